/*
 * Shows one payable charge and lets the user pay it in an embedded web page. setData fills the
 * value labels from a JSON record and keeps that record, and launchWeb later reads the record's id
 * and amount from it, so setData must run after viewDidLoad and before the pay button is tapped.
 * Tapping submit opens the payment overlay and loads the portal with an encrypted query. The page
 * client watches for the portal's result pages, closes the overlay, shows a message and, on
 * success, pops this controller. setLang runs on each viewWillAppear to refresh the captions.
 */
package com.selvador.community.viewcontroller;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import org.json.JSONObject;

public class ChargeDetailViewController extends ViewController implements AdapterView.OnItemClickListener
{
	/**
	 * Label pairs: each ...NameTv holds a localized caption set in setLang, and the matching
	 * ...AnsTv holds the value set in setData.
	 */
	TextView title0NameTv, title0AnsTv, title1NameTv, title1AnsTv, title2NameTv, title2AnsTv, title3NameTv, title3AnsTv, title4NameTv, title4AnsTv, title5NameTv, title5AnsTv, remarkNameTv, remarkAnsTv;
	Button submitBtn;
	private Button closeBtn;
	/**
	 * Record given to setData; launchWeb reads its "Id" and "FeePayable", so it is null until
	 * setData runs.
	 */
	private JSONObject dataObj;
	/**
	 * Overlay holding the payment web view and close button; launchWeb shows it and closeWebView
	 * hides it.
	 */
	private RelativeLayout paymentRlayout;
	private DisplayMetrics metrics;
	private WebView _webView;
	
	public ChargeDetailViewController(AppActivity context, int layoutID)
	{
		super(context, layoutID);
	}

	public void viewDidLoad()
	{
		metrics = new DisplayMetrics();
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);
		
		title0NameTv = (TextView) view.findViewById(R.id.title0_tv);
		title0AnsTv = (TextView) view.findViewById(R.id.title0_answer_tv);
		title1NameTv = (TextView) view.findViewById(R.id.title1_tv);
		title1AnsTv = (TextView) view.findViewById(R.id.title1_answer_tv);
		title2NameTv = (TextView) view.findViewById(R.id.title2_tv);
		title2AnsTv = (TextView) view.findViewById(R.id.title2_answer_tv);
		title3NameTv = (TextView) view.findViewById(R.id.title3_tv);
		title3AnsTv = (TextView) view.findViewById(R.id.title3_answer_tv);
		title4NameTv = (TextView) view.findViewById(R.id.title4_tv);
		title4AnsTv = (TextView) view.findViewById(R.id.title4_answer_tv);
		title5NameTv = (TextView) view.findViewById(R.id.title5_tv);
		title5AnsTv = (TextView) view.findViewById(R.id.title5_answer_tv);
		remarkNameTv = (TextView) view.findViewById(R.id.remark_name_tv);
		remarkAnsTv = (TextView) view.findViewById(R.id.remark_answer_tv);
		submitBtn = (Button) view.findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		
		_webView = (WebView) view.findViewById(R.id.payment_wv);
		closeBtn = (Button) view.findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(this);
		paymentRlayout = (RelativeLayout) view.findViewById(R.id.payment_rl);
	}
	
	/**
	 * Hides the overlay and replaces the portal page with an empty load, so the page is not left
	 * loaded behind the hidden overlay.
	 */
	private void closeWebView()
	{
		paymentRlayout.setVisibility(View.GONE);
		_webView.loadUrl("");
	}

	protected void setLang()
	{
		setTitle(Common.getContentByKey("CHARGE_6"));
		title0NameTv.setText(Common.getContentByKey("CHARGE_TITLE_0"));
		title1NameTv.setText(Common.getContentByKey("CHARGE_TITLE_1"));
		title2NameTv.setText(Common.getContentByKey("CHARGE_TITLE_2"));
		title3NameTv.setText(Common.getContentByKey("CHARGE_TITLE_3"));
		title4NameTv.setText(Common.getContentByKey("CHARGE_TITLE_4"));
		title5NameTv.setText(Common.getContentByKey("CHARGE_TITLE_5"));
		remarkNameTv.setText(Common.getContentByKey("CHARGE_TITLE_6"));
		submitBtn.setText(Common.getContentByKey("PAY_NOW"));
	}

	// ==================
	// request
	// ==================
	public void requestGetPayableByType(int type)
	{
		activity.showWaiting();
		// Fields are joined with "=" in a fixed order: action name, community id, room id, then
		// type plus one, so type 0 is sent as 1.
		try
		{
			// generate string with parameters and encrypt with AES
			String paramSt = "GetPayableByType" + "="
					+ activity.userObj.getString("Community_ID") + "="
					+ activity.userObj.getString("Room_ID") + "="
					+ (type + 1);
			paramSt = Common.getAESEncrySt(paramSt);
			// The encrypted string is sent as the only "encryptst" query value on the request
			// host.
			requestByURL(Constant.REQUEST_HOST + "?encryptst=" + paramSt);
		}
		catch (Exception e)
		{
		}
	}

	// =====================
	// View Process
	// =====================
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void launchWeb()
	{
		// If dataObj is still null or a key is missing, the exception is caught after the overlay
		// and the waiting indicator have already been shown.
		try
		{
			activity.showWaiting();
			paymentRlayout.setVisibility(View.VISIBLE);
			
			String url = "https://www.pay-portal.example:8076/defaultPay.aspx";
			// The query value is the community id, app user name, record Id and FeePayable joined
			// with "=", then encrypted and appended after "?encryptst=".
			StringBuilder param = new StringBuilder();
			param.append(url);
			param.append("?encryptst=");
			// pre-generate string
			String paramSt = activity.userObj.getString("Community_ID") + "="
			+ activity.userObj.getString("User_App_Name") + "="
			+ dataObj.get("Id") + "="
			+ dataObj.get("FeePayable");
			// encrypt string
			paramSt = Common.getAESEncrySt(paramSt);
			// append to url
			param.append(paramSt);
			
			// Scales the portal page to the screen width and enables JavaScript so scripted pages
			// run.
			_webView.getSettings().setLoadWithOverviewMode(true);
			_webView.getSettings().setUseWideViewPort(true);
			_webView.getSettings().setJavaScriptEnabled(true);
			
			_webView.setWebViewClient(new WebViewClient(){
				public void onPageStarted(WebView view, String url, Bitmap favicon)
				{
					// The result is found by an exact match on the URL of each page as it starts
					// loading; a result URL carrying a query string or another host or port would
					// not match, and the overlay would stay open.
					if (url.equals("https://www.pay-portal.example:8076/failed.aspx"))
					{
						closeWebView();
						showaSuccessDialog(Common.getContentByKey("ERROR_PAYMENT_TRANSECTION"));
					}
					else if (url.equals("https://www.pay-portal.example:8076/success.aspx"))
					{
						// On success the overlay closes, the message shows, and this controller is
						// popped off so the previous screen returns.
						closeWebView();
						showaSuccessDialog(Common.getContentByKey("PAYMENT_SUCCESS"));
						activity.popView();
					}
				}
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					// Returning false lets the web view load every navigation itself, so redirects
					// to the result pages still pass through onPageStarted.
					return false;
				}
				public void onPageFinished (WebView view, String url)
				{
					// Ends the waiting indicator started in launchWeb each time a page finishes
					// loading.
					activity.hideWaiting();
				}
				
				public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
				{
				}
			});
			// Appending "" turns the StringBuilder into the full URL string.
			_webView.loadUrl(param+"");
		}
		catch (Exception e)
		{
		}
	}

	public void setData(JSONObject obj)
	{
		try
		{
			// The record is stored before the labels are filled, so launchWeb still sees it even
			// if a missing key stops the rest of this method.
			dataObj = obj;
			
			title0AnsTv.setText(obj.getString("Title"));
			title1AnsTv.setText("\uffe5 " + obj.getString("PaymentUnit"));
			title2AnsTv.setText("\uffe5 " + obj.getString("UnitPrice"));
			title3AnsTv.setText("\uffe5 " + obj.getString("FeePayable"));
			title4AnsTv.setText(obj.getString("BeginTime"));
			title5AnsTv.setText(obj.getString("EndTime"));
			remarkAnsTv.setText(obj.getString("Remark"));
		}
		catch (Exception e)
		{
		}
	}
	
	// ===================
	// request callback
	// ===================
	protected void response(JSONObject jsonData)
	{
		// Hides the indicator before parsing, so it clears even when the reply lacks a key and the
		// catch runs.
		activity.hideWaiting();
		try
		{
			NSLog.print("jsonData: " + jsonData.toString());
			
			String responseType = jsonData.get("responseType").toString();
			String responseMsg = jsonData.get("responseMsg").toString();

			if(responseType.equals("GetPayableByType"))
			{
				
			}
		}
		catch (Exception e)
		{
			NSLog.print("response Error: " + e);
		}
	}

	public void buttonEvent(View sender)
	{
		// Buttons are matched by identity: close only hides the overlay, and submit builds the
		// payment URL and opens it.
		if(sender == closeBtn)
			closeWebView();
		else if(sender == submitBtn)
			launchWeb();
	}

	/**
	 * Captions are re-localized on every appearance; the Boolean result is always null.
	 */
	public Boolean viewWillAppear()
	{
		this.setLang();
		return null;
	}

	public Boolean viewWillDisAppear()
	{
		return null;
	}

	public void delloc()
	{
		return;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			NSLog.print("onItemClick");
			View currentView = activity.viewFlipper.getCurrentView();
			if (currentView == this.getView())
			{
			}
		}
		catch (Exception e)
		{
			NSLog.print("onItemClick Error: " + e);
		}
	}

}
