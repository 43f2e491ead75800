/*
 * Fills booking rows from a JSON array using the job_detail_adapter layout. Each row shows a fixed
 * localized title, the record's date, resource and user names, a state label, and a delete
 * control. The delete control's tag is the record's ResId, and it is shown only when IsCancel is
 * non-zero. setOnClickEvent must be called before rows are first inflated, because the listener is
 * attached to the delete control only at inflation.
 */
package com.selvador.community.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.NSLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAppointmentDetailAdapater extends CoreAdapter implements Animation.AnimationListener {
	static class ViewHolder {
		TextView titleTv;
		TextView leftTopTv;
		TextView rightTopTv;
		TextView leftBottomTv;
		TextView rightBottomTv;
		TextView detailBottomTv;
		TextView delBtn;
	}
	
	private DisplayMetrics metrics;
	/**
	 * Highest position animated so far; -1 lets row 0 animate on first display.
	 */
	private int mLastPosition = -1;
	private View.OnClickListener onClickListener;
	
	public MyAppointmentDetailAdapater(Context pcontext, ArrayList plist) {
		super(pcontext, plist);
	}
	
	public MyAppointmentDetailAdapater(Context pcontext, JSONArray plist) {
		super(pcontext, plist);
	}
	
	public void setOnClickEvent(View.OnClickListener paramListener) {
		onClickListener = paramListener;
	}
	
	public void setMetrics(DisplayMetrics paramDisplayMetrics) {
		metrics = paramDisplayMetrics;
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
				holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
				holder.leftTopTv = (TextView) convertView.findViewById(R.id.left_top_tv);
				holder.rightTopTv = (TextView) convertView.findViewById(R.id.right_top_tv);
				holder.leftBottomTv = (TextView) convertView.findViewById(R.id.left_bottom_tv);
				holder.rightBottomTv = (TextView) convertView.findViewById(R.id.right_bottom_tv);
				holder.detailBottomTv = (TextView) convertView.findViewById(R.id.detail_bottom_tv);
				
				holder.delBtn = (TextView) convertView.findViewById(R.id.del_btn);
				// Captures whatever onClickListener holds now; a listener set afterwards reaches
				// only rows inflated later.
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
			
			// Only State and IsCancel steer the row; other fields are copied as text, and
			// optString gives "" for missing keys.
			JSONObject data = jsonList.getJSONObject(position);
			holder.titleTv.setText(Common.getContentByKey("SERVICE_5"));
			holder.rightTopTv.setText(data.optString("Date"));
			holder.leftBottomTv.setText(data.optString("ResourseName"));
			holder.leftTopTv.setText(data.optString("UserName"));
			
			// optInt yields 0 for a missing State, so such records show the CANCEL_BOOKING text; 1
			// shows BOOKING.
			int state = data.optInt("State");
			if (state == 0) {
				holder.rightBottomTv.setText(Common.getContentByKey("CANCEL_BOOKING"));
			} else if (state == 1) {
				holder.rightBottomTv.setText(Common.getContentByKey("BOOKING"));
			}
			
			// ResId becomes the delete control's tag, which the click listener can read from the
			// clicked view.
			holder.delBtn.setTag(data.optString("ResId"));
			// A missing IsCancel also reads as 0 and hides the delete control; any other value,
			// such as 1, shows it.
			int isCancel = data.optInt("IsCancel");
			if (isCancel == 0) {
				holder.delBtn.setVisibility(View.GONE);
			} else {
				holder.delBtn.setVisibility(View.VISIBLE);
			}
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
