/*
 * Turns a JSON array into list rows. Each row shows one of three sections: an image banner with
 * two captions and a settings button, a text header, or a strip of four titled buttons. createView
 * inflates the layout only for a new view and caches its children in a ViewHolder stored as the
 * view's tag. On every call it hides all three sections and shows the one the item's fields
 * select. All five buttons share the constructor's listener and carry tags it can read.
 */
package com.selvador.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.AsyncImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainViewAdapater extends CoreAdapter {
	static public class ViewHolder {
		RelativeLayout imageLayout;
		AsyncImageView shopImgView;
		TextView commNameTv, commTitleTv;
		
		LinearLayout headerLayout;
		TextView headerTv;
		
		LinearLayout cellLLayout;
		Button cellBtn1, cellBtn2, cellBtn3, cellBtn4, settingBtn;
		TextView titleTv1, titleTv2, titleTv3, titleTv4;
	}
	
	/**
	 * Highest position animated so far. Starting at -1 lets row 0 animate on first display, and
	 * scrolling back to a lower position does not animate it again.
	 */
	private int mLastPosition = -1;
	private View.OnClickListener listener;
	
	public MainViewAdapater(Context pcontext, JSONArray plist, View.OnClickListener mlistener) {
		super(pcontext, plist);
		
		listener = mlistener;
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
				convertView = mInflater.inflate(R.layout.main_view_adapter, null);
				
				holder = new ViewHolder();
				
				holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.imageLayout);
				holder.shopImgView = (AsyncImageView) convertView.findViewById(R.id.shop_image);
				holder.shopImgView.init();
				
				// Keeps a 500:300 aspect at full screen width using integer math. For a 1080-pixel
				// screen, newHeight = 1080 * 300 / 500 = 648; for 1081, the 648.6 truncates to
				// 648.
				int orgImgWidth = 500, orgImgHeight = 300;
				int newWidth = AppActivity.appActivity.screenWidth, newHeight = 0;
				newHeight = (newWidth * orgImgHeight) / orgImgWidth;
				
				NSLog.print("newWidth: " + newWidth + " newHeight: " + newHeight);
				android.view.ViewGroup.LayoutParams params;
				params = holder.shopImgView.getLayoutParams();
				params.width = newWidth;
				params.height = newHeight;
				
				holder.shopImgView.setLayoutParams(params);
				// The same LayoutParams object, holding the computed width and height, is applied
				// to the container too, so both take the image's size.
				holder.imageLayout.setLayoutParams(params);
				
				holder.commNameTv = (TextView) convertView.findViewById(R.id.comm_name_tv);
				holder.commTitleTv = (TextView) convertView.findViewById(R.id.comm_title_tv);
				
				holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.headerLayout);
				holder.headerTv = (TextView) convertView.findViewById(R.id.header_tv);
				
				holder.cellLLayout = (LinearLayout) convertView.findViewById(R.id.cellLayout);
				holder.cellBtn1 = (Button) convertView.findViewById(R.id.cell_btn1);
				// Listeners are attached only when a view is first inflated, and recycled views
				// keep them.
				holder.cellBtn1.setOnClickListener(listener);
				holder.titleTv1 = (TextView) convertView.findViewById(R.id.title1);
				
				holder.cellBtn2 = (Button) convertView.findViewById(R.id.cell_btn2);
				holder.cellBtn2.setOnClickListener(listener);
				holder.titleTv2 = (TextView) convertView.findViewById(R.id.title2);
				
				holder.cellBtn3 = (Button) convertView.findViewById(R.id.cell_btn3);
				holder.cellBtn3.setOnClickListener(listener);
				holder.titleTv3 = (TextView) convertView.findViewById(R.id.title3);
				
				holder.cellBtn4 = (Button) convertView.findViewById(R.id.cell_btn4);
				holder.cellBtn4.setOnClickListener(listener);
				holder.titleTv4 = (TextView) convertView.findViewById(R.id.title4);
				
				holder.settingBtn = (Button) convertView.findViewById(R.id.setting_btn);
				holder.settingBtn.setOnClickListener(listener);
				holder.settingBtn.setTag(Common.getContentByKey("TAB_4"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Each row slides in the first time it is shown; mLastPosition is the furthest row shown.
			if (position > mLastPosition) {
				TranslateAnimation animation = null;
				// Y starts at +1.0 of the row's own height and ends at 0, so the row rises from
				// one row-height below into its slot over 600 ms.
				animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
							0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, +1.0f, Animation.RELATIVE_TO_SELF, 0.0f); // 乘1時向下
				animation.setDuration(600);
				convertView.startAnimation(animation);
				mLastPosition = position;
			}
			
			// getString throws when "url" or "header" is absent, which ends binding in the catch
			// below.
			JSONObject data = jsonList.getJSONObject(position);
			String imageUrl = data.getString("url");
			String headerSt = data.getString("header");
			
			// Hide every section first, because a recycled view may still show the section of the
			// row it last displayed.
			holder.imageLayout.setVisibility(View.GONE);
			holder.headerLayout.setVisibility(View.GONE);
			holder.cellLLayout.setVisibility(View.GONE);
			holder.settingBtn.setVisibility(View.GONE);
			// A non-empty url wins over the header. For example, url "" with header "News" shows
			// the header, and when both are empty the button strip is shown.
			if (imageUrl.length() > 0) {
				holder.imageLayout.setVisibility(View.VISIBLE);
				holder.settingBtn.setVisibility(View.VISIBLE);
				holder.shopImgView.downloadImageFromInternet(imageUrl);
				
				holder.commNameTv.setText(data.getString("commName"));
				holder.commTitleTv.setText(data.getString("commTitle"));
			} else if (headerSt.length() > 0) {
				holder.headerLayout.setVisibility(View.VISIBLE);
				holder.headerTv.setText(headerSt);
			} else {
				holder.cellLLayout.setVisibility(View.VISIBLE);
				
				String title1 = data.getString("title1");
				// btn1 to btn4 hold drawable resource ids used as backgrounds. Each button's tag
				// is its title, so the shared listener can tell which cell was pressed, while
				// settingBtn's tag is the "TAB_4" text.
				holder.cellBtn1.setBackgroundResource(data.getInt("btn1"));
				holder.cellBtn1.setTag(title1);
				holder.titleTv1.setText(title1);
				
				String title2 = data.getString("title2");
				holder.cellBtn2.setBackgroundResource(data.getInt("btn2"));
				holder.cellBtn2.setTag(title2);
				holder.titleTv2.setText(title2);
				
				String title3 = data.getString("title3");
				holder.cellBtn3.setBackgroundResource(data.getInt("btn3"));
				holder.cellBtn3.setTag(title3);
				holder.titleTv3.setText(title3);
				
				String title4 = data.getString("title4");
				holder.cellBtn4.setTag(title4);
				holder.cellBtn4.setBackgroundResource(data.getInt("btn4"));
				holder.titleTv4.setText(title4);
			}
		} catch (Exception e) {
			// Any failure while binding is printed, and convertView is still returned.
			System.out.println("createView Error: " + e);
		}
		return convertView;
	}
}
