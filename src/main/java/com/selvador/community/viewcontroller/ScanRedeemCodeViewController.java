/*
 * Redeems a chosen coupon at a shop by scanning the shop's QR code. The caller sets the coupon
 * through setCouponId before scanning. respnoseResult takes the shop id from the scanned text and
 * sends a RedeemCoupon request with the user's token, id, shop id and coupon id. The reply's
 * message is shown in a dialog whose Close button moves to the wallet view, and unmatched scans
 * end in a not-found dialog.
 */
package com.selvador.community.viewcontroller;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selvador.community.AppActivity;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zbar.ZbarViewController;

import java.util.Random;

import org.json.JSONObject;

public class ScanRedeemCodeViewController extends ZbarViewController {
	
	/**
	 * Empty until setCouponId runs; whatever value it holds is sent as the id parameter.
	 */
	private String couponId = "";
	public boolean isQBook = false;
	
	public ScanRedeemCodeViewController(AppActivity activity, int layoutId) {
		super(activity, layoutId);
		isZbarClass = true;;
	}
	
	@Override
	public void viewDidLoad(){
		super.viewDidLoad();
	}
	
	public void setCouponId(String couponId){
		this.couponId = couponId;
	}
	
	@Override
	protected void setLang(){
		// scanContent belongs to the scanner base class; this sets its prompt text.
		scanContent.setText(Common.getContentByKey("WARNING_SRAN"));
	}
	
	
	public void requestRedeemCouponById(String shopId){
		activity.showWaiting();
		try{  
			String requestSt = Constant.REQUEST_HOST;
			requestSt += "offer/redeem?";
			requestSt += "&responsetype=" + "RedeemCoupon";
			requestSt += "&token=" + activity.tokenKey;
			requestSt += "&uid=" + activity.userObj.getString("id");
			requestSt += "&shop_id=" + shopId;
			// The coupon id comes from setCouponId and the shop id from the scan, so one scan
			// redeems the coupon chosen beforehand.
			requestSt += "&id=" + couponId;
			
			// As in the coupon scan, ram lies in -999..999 because % keeps the sign of nextInt().
			String requestURL = requestSt;requestURL += "&ram=" + new Random().nextInt()%1000;
			requestByURL(requestURL);
		}catch(Exception e){
			NSLog.print("requestGetCouponDetail Error: " + e);
		}
		
	}
	
	@Override
	protected void response(JSONObject jsonData){
		activity.hideWaiting();
		try {
			String action = jsonData.get("responsetype").toString();
			String msg = jsonData.get("responsemsg").toString();
			if(action.equals("RedeemCoupon")){
				AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		        ad.setTitle("");
		        ad.setMessage(msg);
		        ad.setNegativeButton(Common.getContentByKey("CLOSE"), new DialogInterface.OnClickListener() {
		             public void onClick(DialogInterface dialog, int id) {
		               	 // Close always moves to the wallet view, whether the redeem succeeded or
		               	 // not.
		               	 activity.goToWalletView();
		            	 dialog.cancel();
		              }
	         });
		        ad.show();
			}
		} catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}
	
	@Override
	public void respnoseResult(String data){
		System.out.println("data: " + data);
		try{
			// The part after the redeem prefix is the shop id
			String[] pattern = data.split("http://redeem-host.example/sq2/index.php/offer/redeem&shop_id=");
			
			for(int i = 0; i < pattern.length; i++){
				NSLog.print("pattern["+i + "]: " + pattern[i]);
			}
			NSLog.print("pattern: " + pattern + " pattern length: " + pattern.length);
			if(pattern.length > 1){
				// Only the piece right after the first prefix is used as the shop id.
				requestRedeemCouponById(pattern[1]);
				return;
			}
		}catch(Exception e){
		}
		// Reached when the prefix is missing or an exception was thrown, which the catch above
		// ignores.
		showNotFoundDialog(Common.getContentByKey("ERROR_SHOP_QRCODE_FORMAT"));
		
	}
}
