/*
 * Turns a JSON array of repair-request records into rows of the job_detail_adapter layout, reading
 * fields such as Contacter, RoomNo, Content, the start and end dates and State. Each inflated row
 * keeps a ViewHolder as its tag, so a recycled row is refilled without looking up its views again.
 * A row at a position beyond any shown before slides up into place. The record's State picks the
 * status text and colour and whether the delete button shows. The button's tag holds the record's
 * Id for the click listener shared by every row.
 */
package com.selvador.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.NSLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepairDetailAdapater extends CoreAdapter implements Animation.AnimationListener{
	private View.OnClickListener onClickListener; 
	private boolean isAddCoupon;
	private DisplayMetrics metrics;
	/**
	 * Highest position that has played the entry animation. Starting at -1 lets position 0 animate
	 * on its first display.
	 */
	private int mLastPosition;
	
	/**
	 * One instance is created per inflated row and stored as that row's tag, caching its child
	 * views.
	 */
	static class ViewHolder {
		ImageView iconIv;
		TextView titleTv;
		TextView leftTopTv;
		TextView rightTopTv;
		TextView leftBottomTv;
		TextView rightBottomTv;
		TextView detailBottomTv;
		TextView statusBottomTv;
		TextView delBtn;

	}
	
	public RepairDetailAdapater(Context context,JSONArray mList) {
		super(context, mList);
		isAddCoupon = false;
		mLastPosition = -1;
	}
	
	public RepairDetailAdapater(Context context,ArrayList mList) {
		super(context, mList);
		isAddCoupon = false;
		mLastPosition = -1;
	}
	
	/**
	 * Call this before any row is inflated. The listener is attached only when createView builds a
	 * new row, so rows built earlier keep the listener they had, or none.
	 */
	public void setOnClickEvent(View.OnClickListener listener) {
		this.onClickListener = listener;
	}
	
	public void setMetrics(DisplayMetrics metrics) {
		this.metrics = metrics;
	}
	
	public void addCoupon() {
		isAddCoupon = true;
	}
	
	public void stopAddCouponAnim() {
		isAddCoupon = false;
	}
	
	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		// Fields are read with opt*, so a record lacking one shows it empty (0 for a number) and
		// leaves no text or delete tag of a recycled row; other errors are logged and swallowed.
		try {
			ViewHolder holder;
			
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.job_detail_adapter, null);
				holder = new ViewHolder();
				holder.iconIv = (ImageView) convertView.findViewById(R.id.icon_iv);
				holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
				holder.leftTopTv = (TextView) convertView.findViewById(R.id.left_top_tv);
				holder.rightTopTv = (TextView) convertView.findViewById(R.id.right_top_tv);
				holder.leftBottomTv = (TextView) convertView.findViewById(R.id.left_bottom_tv);
				holder.rightBottomTv = (TextView) convertView.findViewById(R.id.right_bottom_tv);
				holder.detailBottomTv = (TextView) convertView.findViewById(R.id.detail_bottom_tv);
				holder.statusBottomTv = (TextView) convertView.findViewById(R.id.status_bottom_tv);
				holder.delBtn = (TextView) convertView.findViewById(R.id.del_btn);
				holder.delBtn.setOnClickListener(onClickListener);
				
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			//-------- staring Animation ------------
			if(position > mLastPosition) {
				TranslateAnimation mAnimation = new TranslateAnimation( 
							      TranslateAnimation.RELATIVE_TO_SELF, 0,  
							      TranslateAnimation.RELATIVE_TO_SELF, 0,  
							      TranslateAnimation.RELATIVE_TO_SELF, 1 ,  
							      TranslateAnimation.RELATIVE_TO_SELF, 0); 
				mAnimation.setDuration(600);
				convertView.startAnimation(mAnimation);
				mLastPosition = position;
			}
			
			/*----------------- setting ICON----------------*/
			AppActivity this_app = AppActivity.appActivity;
			int resID;
			String mDrawableName = "service_icon_07";
			// The drawable is looked up by name at run time, so every row gets the same icon
			// whatever its record holds.
			resID = this_app.getResources().getIdentifier(mDrawableName , "drawable", this_app.getPackageName());
			holder.iconIv.setImageResource(resID);
			
			/*----------------- setting TEXT----------------*/
			
			JSONObject data = jsonList.getJSONObject(position);
			 
			NSLog.print("data: " + data);
			holder.titleTv.setText(Common.getContentByKey("SERVICE_6"));
			holder.rightTopTv.setText(Common.getDateByDateTime(data.optString("ResDate")));
			holder.leftTopTv.setText(data.optString("Contacter") + " " +  Common.getContentByKey("ROOM_NUMBER") + " (" + data.optString("RoomNo") + ")");
			holder.detailBottomTv.setText(data.optString("Content"));
			holder.leftBottomTv.setText(Common.getDateByDateTime(data.optString("StartDate")) + " - " +  Common.getDateByDateTime(data.optString("EndDate")));

			int state = data.optInt("State");
			String Approve = data.optString("Approver");
			// A recycled row may still show the previous record's status and a hidden button, so
			// both are reset before the state check.
			holder.statusBottomTv.setText("");
			holder.delBtn.setVisibility(View.VISIBLE);
			// States 1 and 2 hide the delete button; any other state keeps it visible.
			if (state == 0) {
				holder.statusBottomTv.setText(Common.getContentByKey("SERVICE_6_STATE_0"));
				holder.statusBottomTv.setTextColor(Color.RED);
			}
			else if (state == 1) {
				holder.statusBottomTv.setText(Common.getContentByKey("SERVICE_6_STATE_1"));
				holder.statusBottomTv.setTextColor(Color.BLUE);
				holder.delBtn.setVisibility(View.GONE);
			}
			else if (state == 2) {
				holder.statusBottomTv.setText(Common.getContentByKey("SERVICE_6_STATE_2") + " " + Approve);
				holder.statusBottomTv.setTextColor(Color.CYAN);
				holder.delBtn.setVisibility(View.GONE);
			}
			
			// The delete button stores the record's Id as a string, so the listener can tell which
			// record was tapped from the view it receives.
			holder.delBtn.setTag(data.optString("Id"));
		}
		catch(Exception e) {
			NSLog.print("RepairDetailAdapater createView Error: " + e);
		}
		
		return convertView;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * These are empty callbacks required by Animation.AnimationListener.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}



}
