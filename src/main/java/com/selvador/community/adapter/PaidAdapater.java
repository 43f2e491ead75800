/*
 * Fills payment receipt rows from a JSON array using the pay_adapter layout, with children cached
 * in a ViewHolder kept as each row's tag. Every row shows the fixed localized "CHARGE_7" title
 * plus the record's title, number, payment type with payee, and receipt date. A row slides in the
 * first time its position is reached.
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

public class PaidAdapater extends CoreAdapter implements Animation.AnimationListener {
	static class ViewHolder {
		TextView titleTv;
		TextView leftTopTv;
		TextView rightTopTv;
		TextView leftBottomTv;
		TextView rightBottomTv;
	}
	
	private DisplayMetrics metrics;
	private boolean isAddCoupon = false;
	/**
	 * Highest position animated so far; -1 lets row 0 animate on first display.
	 */
	private int mLastPosition = -1;
	private View.OnClickListener onClickListener;
	
	public PaidAdapater(Context pcontext, ArrayList plist) {
		super(pcontext, plist);
	}
	
	public PaidAdapater(Context pcontext, JSONArray plist) {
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
				convertView = mInflater.inflate(R.layout.pay_adapter, null);
				
				holder = new ViewHolder();
				holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
				holder.leftTopTv = (TextView) convertView.findViewById(R.id.left_top_tv);
				holder.rightTopTv = (TextView) convertView.findViewById(R.id.right_top_tv);
				holder.leftBottomTv = (TextView) convertView.findViewById(R.id.left_bottom_tv);
				holder.rightBottomTv = (TextView) convertView.findViewById(R.id.right_bottom_tv);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Each row slides in the first time it is shown; mLastPosition is the furthest row shown.
			if (position > mLastPosition) {
				TranslateAnimation animation = null;
				// Y moves from +1.0 of the row's own height to 0, so the row rises one row-height
				// into place over 600 ms.
				animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
							0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, +1.0f, Animation.RELATIVE_TO_SELF, 0.0f); // 乘1時向下
				animation.setDuration(600);
				convertView.startAnimation(animation);
				mLastPosition = position;
			}
			
			// getJSONObject throws when position is outside the array, ending binding in the catch
			// below. The optString reads after it do not throw and give "" for missing keys.
			JSONObject data = jsonList.getJSONObject(position);
			holder.titleTv.setText(Common.getContentByKey("CHARGE_7"));
			holder.leftTopTv.setText(data.optString("Title"));
			holder.rightTopTv.setText(data.optString("No"));
			// Joined as "type - payee"; PaymentType "Cash" with no Payee key shows "Cash - ".
			holder.leftBottomTv.setText(data.optString("PaymentType") + " - " + data.optString("Payee"));
			holder.rightBottomTv.setText(data.optString("ReceiptDate"));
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
