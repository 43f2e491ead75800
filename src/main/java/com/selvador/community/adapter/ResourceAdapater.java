/*
 * Shows a JSON array of bookable resources as rows of the resource_adapter layout: the name, the
 * capacity with a people label, the status count and a booking button. Rows are recycled through a
 * ViewHolder kept as each view's tag. Newly reached positions slide up from one row-height below.
 * The booking button's tag carries the resource's id, and the button is shown only for records
 * open to reservation.
 */
package com.selvador.community.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.NSLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceAdapater extends CoreAdapter implements Animation.AnimationListener{
	private View.OnClickListener onClickListener; 
	private boolean isAddCoupon;
	private DisplayMetrics metrics;
	private int mLastPosition;
	
	static class ViewHolder {
		TextView resourceNameTv;
		TextView capTitleTv;
		TextView capNameTv;
		TextView numOfCapTitleTv;
		TextView numOfCapNameTv;
		Button bookingBtn;
	}
	
	public ResourceAdapater(Context context,JSONArray mList) {
		super(context, mList);
		isAddCoupon = false;
		mLastPosition = -1;
	}
	
	public ResourceAdapater(Context context,ArrayList mList) {
		super(context, mList);
		isAddCoupon = false;
		mLastPosition = -1;
	}
	
	/**
	 * The listener is attached only to newly inflated rows, so it must be set before the list
	 * first asks for rows.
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
		ViewHolder holder;
		// A missing key reads as empty (0 for a number); any other error is logged and the row
		// is returned with whatever fields were set before the failure.
		try {
			if (convertView == null ) {
				convertView = mInflater.inflate(R.layout.resource_adapter, null);
				holder = new ViewHolder();
				holder.resourceNameTv = (TextView) convertView.findViewById(R.id.resource_name_tv);
				holder.capTitleTv = (TextView) convertView.findViewById(R.id.capacity_title_tv);
				holder.capNameTv = (TextView) convertView.findViewById(R.id.capacity_name_tv);
				holder.numOfCapTitleTv = (TextView) convertView.findViewById(R.id.num_count_title_tv);
				holder.numOfCapNameTv = (TextView) convertView.findViewById(R.id.num_count_name_tv);
				holder.bookingBtn = (Button) convertView.findViewById(R.id.booking_btn);
				holder.bookingBtn.setOnClickListener(onClickListener);
				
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
			
			/*----------------- setting TEXT----------------*/
			
			JSONObject data = jsonList.getJSONObject(position);
			holder.resourceNameTv.setText(data.optString("Resourse_Name"));
			holder.capTitleTv.setText(Common.getContentByKey("CAPACITY") + ": ");
			// The count and the label are joined with no space between them. A Resourse_Cunt of 8
			// gives "8" directly followed by the PEOPLE text.
			holder.capNameTv.setText(data.optString("Resourse_Cunt") + Common.getContentByKey("PEOPLE"));
			holder.numOfCapTitleTv.setText(Common.getContentByKey("NUM_OF_COUNT") + ": ");
			holder.numOfCapNameTv.setText(data.optString("Resourse_Status"));
			holder.bookingBtn.setText(Common.getContentByKey("NOW_BOOKING"));
			// The tag is set on every bind, so a recycled button always points at the resource now
			// shown, never at the one it showed before.
			holder.bookingBtn.setTag(data.optString("ResourseId"));
			
			int isRes = data.optInt("If_Reservation");
			// The button is hidden first so that a recycled row cannot keep it visible. Only
			// If_Reservation equal to 1 shows it. A missing key reads as 0, which keeps the button
			// hidden.
			holder.bookingBtn.setVisibility(View.GONE);
			if (isRes == 1) {
				holder.bookingBtn.setVisibility(View.VISIBLE);
			}
		
		}
		catch(Exception e) {
			NSLog.print("createView Error: " + e);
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
