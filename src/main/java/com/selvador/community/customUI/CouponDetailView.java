/*
 * Coupon card that inflates its layout into itself, sizes the shop image from the screen width,
 * and shows a shop name and description taken from a JSON object. setData must run before
 * loadImage, because loadImage downloads whatever path setData last stored. If a key is missing,
 * setData logs the error, and any text already set stays while imagePath keeps its old value.
 */
package com.selvador.community.customUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.AsyncImageView;

import org.json.JSONObject;

public class CouponDetailView extends RelativeLayout {
	private View view;
	private AsyncImageView shopImgView;
	private TextView detailTv,titleTv;
	private String imagePath;
	
	public CouponDetailView(Context context) {
		super(context);
		initView();
		
	}
	
	public CouponDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		
	}
	
	public CouponDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		initView();
		
	}
	public void setData(JSONObject dataObj){
		try {
			
			titleTv.setText(dataObj.getString("shopName"));
			detailTv.setText(dataObj.getString("description"));
			imagePath = dataObj.getString("photo");
		} catch (Exception e) {
			NSLog.print("CouponView setData Error: " + e);
			
		}		
	}
	public void loadImage(){
		shopImgView.downloadImageFromInternet(imagePath);
	}
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns this layout itself, so the findViewById calls
		// below search the inflated children.
		view = layoutInflater.inflate(R.layout.coupon_view, this, true);
		shopImgView = (AsyncImageView)view.findViewById(R.id.shop_image);
		shopImgView.init();
		int orgImgWidth = 613;
		int orgImgHeight = 93;
		int newWidth = AppActivity.appActivity.screenWidth;
		// Keeps the 613:93 aspect ratio by multiplying before dividing, e.g. a 1080-pixel screen
		// gives 1080 * 93 / 613 = 163 after integer division.
		int newHeight = newWidth * orgImgHeight / orgImgWidth;
		ViewGroup.LayoutParams params = shopImgView.getLayoutParams();
		params.width = newWidth;
		params.height = newHeight;
		shopImgView.setLayoutParams(params);
		
		titleTv = (TextView)view.findViewById(R.id.shop_name_tv);
		detailTv = (TextView)view.findViewById(R.id.shop_detail_tv);
		
	}
	

}
