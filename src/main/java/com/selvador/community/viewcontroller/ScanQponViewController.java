/*
 * Scans a QR code for an offer and claims it as a coupon. respnoseResult splits the scanned text
 * on Constant.QRCODE_GET_PATTERN and then on "&seed=" to get the offer id and seed, and sends a
 * GetCoupon request with the user's token and id. Text that does not match ends in a not-found
 * dialog. The reply's message is shown in a dialog whose Close button moves to the wallet view.
 */
package com.selvador.community.viewcontroller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.selvador.community.AppActivity;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zbar.ZbarViewController;

import java.util.Random;

import org.json.JSONObject;

public class ScanQponViewController extends ZbarViewController {
	
	public ScanQponViewController(AppActivity activity, int layoutId) {
		super(activity, layoutId);
		isZbarClass = true;;
	}
	
	@Override
	public void viewDidLoad(){
		super.viewDidLoad();
		
		leftMenuBtn.setVisibility(View.GONE);
	}
	
	@Override
	protected void setLang(){
		return;
	}
	
	@Override
	public Boolean viewWillAppear(){
		setLang();
		return null;
	}
	
	public void requestGetCoupon(String id, String seed){
		activity.showWaiting();
		try{
			NSLog.print("id: " + id + " seed: " + seed);
			
			String requestSt = Constant.REQUEST_HOST;
			// Builds "<host>offer/get?responsetype=GetCoupon&id=..&seed=..&token=..&uid=..",
			// adding each value to the URL as it is.
			requestSt += "offer/get?";
			requestSt += "responsetype=" + "GetCoupon";
			requestSt += "&id=" + id;
			requestSt += "&seed=" + seed;;
			requestSt += "&token=" + activity.tokenKey;
			requestSt += "&uid=" + activity.userObj.getString("id");
			
			// Java's % keeps the sign, so the ram value lies in -999..999; e.g. nextInt() of
			// -12345 gives -345.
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
			// Reply keys are lowercase here, unlike the responseType and responseMsg keys read by
			// the repair and resource controllers.
			String action = jsonData.get("responsetype").toString();
			String msg = jsonData.get("responsemsg").toString();
			if(action.equals("GetCoupon")){
				AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		        ad.setTitle("");
		        ad.setMessage(msg);
		        ad.setNegativeButton(Common.getContentByKey("CLOSE"), new DialogInterface.OnClickListener() {
		             public void onClick(DialogInterface dialog, int id) {
		               	 // Close always moves to the wallet view, whatever message the server
		               	 // sent.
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
			// Scanned text is expected as <pattern><id>&seed=<seed>
			String[] pattern = data.split(Constant.QRCODE_GET_PATTERN);
			if(pattern.length > 1){
				String temp[] = pattern[1].split("&seed=");
				// Without "&seed=" after the pattern, temp[1] throws
				// ArrayIndexOutOfBoundsException, which is logged and leads to the not-found
				// dialog.
				requestGetCoupon(temp[0], temp[1]);
				return;
			}
		}catch(Exception e){
			NSLog.print("respnoseResult error: " + e);
		}
		// Reached whenever the text lacks the pattern or parsing throws.
		showNotFoundDialog(Common.getContentByKey("ERROR_SHOP_QRCODE_FORMAT"));
		
	}
}
