/*
 * Fills request rows from a JSON array using job_detail_adapter, with an icon looked up by
 * drawable name and a fixed localized "SERVICE_4" title. Each row shows dates, the contact and
 * room, the content text, and a status line whose text and colour follow State. The delete control
 * is tagged with the record's Id and is hidden when State is 1. Its click listener must be set
 * with setOnClickEvent before rows are inflated, because it is attached only then.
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

public class RenovationDetailAdapater extends CoreAdapter implements Animation.AnimationListener {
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
	
	private DisplayMetrics metrics;
	private boolean isAddCoupon = false;
	/**
	 * Highest position animated so far; -1 lets row 0 animate on first display.
	 */
	private int mLastPosition = -1;
	private View.OnClickListener onClickListener;
	
	public RenovationDetailAdapater(Context pcontext, ArrayList plist) {
		super(pcontext, plist);
	}
	
	public RenovationDetailAdapater(Context pcontext, JSONArray plist) {
		super(pcontext, plist);
	}
	
	public void setOnClickEvent(View.OnClickListener paramListener) {
		onClickListener = paramListener;
	}
	
	public void setMetrics(DisplayMetrics paramDisplayMetrics) {
		metrics = paramDisplayMetrics;
	}
	
	public void addCoupon() {
		isAddCoupon = true;
	}
	
	public void stopAddCouponAnim() {
		isAddCoupon = false;
	}
	
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	public boolean isEnabled(int position) {
		return true;
	}
	
	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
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
				// Captures whatever onClickListener holds now; a listener set later reaches only
				// rows inflated afterwards.
				holder.delBtn.setOnClickListener(onClickListener);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Each row slides in the first time it is shown; mLastPosition is the furthest row shown.
			if (position > mLastPosition) {
				TranslateAnimation animation = null;
				animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
							0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, +1.0f, Animation.RELATIVE_TO_SELF, 0.0f); // 乘1時向下
				animation.setDuration(600);
				convertView.startAnimation(animation);
				mLastPosition = position;
			}

			String mDrawableName = "service_icon_07";
			// getIdentifier resolves the drawable by name on every bind and returns 0 when no such
			// resource exists.
			int resID = AppActivity.appActivity.getResources().getIdentifier(mDrawableName, "drawable", AppActivity.appActivity.getPackageName());
			holder.iconIv.setImageResource(resID);
			JSONObject data = jsonList.getJSONObject(position);
			// Logs the whole record for each bound row.
			NSLog.print("data: " + data);
			holder.titleTv.setText(Common.getContentByKey("SERVICE_4"));
			holder.rightTopTv.setText(Common.getDateByDateTime(data.optString("ResDate")));
			// For example, Contacter "A" and RoomNo "12" give "A", then the localized ROOM_NUMBER
			// text, then "(12)".
			holder.leftTopTv.setText(data.optString("Contacter") + " " + Common.getContentByKey("ROOM_NUMBER") + " (" + data.optString("RoomNo") + ")");
			holder.detailBottomTv.setText(data.optString("Content"));
			holder.leftBottomTv.setText(Common.getDateByDateTime(data.optString("StartDate")) + " - " + Common.getDateByDateTime(data.optString("EndDate")));
			
			int state = data.optInt("State");
			String approver = data.optString("Approver");
			// Reset before branching, so a recycled row does not keep the previous record's status
			// text or hidden delete control.
			holder.statusBottomTv.setText("");
			holder.delBtn.setVisibility(View.VISIBLE);
			// State 0 shows the STATE_0 text in red with delete visible. State 1 shows the STATE_1
			// text and Approver in yellow and hides delete. A missing State reads as 0, and other
			// values leave the text blank and delete visible.
			if (state == 0) {
				holder.statusBottomTv.setText(Common.getContentByKey("SERVICE_4_STATE_0"));
				holder.statusBottomTv.setTextColor(Color.RED);
			} else if (state == 1) {
				holder.statusBottomTv.setText(Common.getContentByKey("SERVICE_4_STATE_1") + " " + approver);
				holder.statusBottomTv.setTextColor(Color.YELLOW);
				holder.delBtn.setVisibility(View.GONE);
			}
			
			// Id is read with optString so a numeric or string Id both become the tag
			// string given to the delete listener.
			holder.delBtn.setTag(data.optString("Id"));
		} catch (Exception e) {
			// Binding errors are logged, and the view is returned as far as binding got.
			NSLog.print("createView Error: " + e);
		}
		return convertView;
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
