/*
 * Test screen for sending a raw request URL and viewing the reply. viewDidLoad pre-fills the URL
 * field with an encrypted GetProvinceInfo request. The request button sends whatever URL is in the
 * field and echoes it into the result text, and response() then replaces that text with the
 * server's JSON. Clicks reach buttonEvent through the overridden onClick, which discards any
 * exception.
 */
package com.selvador.community.viewcontroller;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestingViewController extends ViewController { 
		
	private TextView resultTv;
	private EditText urlEt;
	
	private Button requestBtn;
	
	private String resultSt;
	
	private JSONArray dataList;
	
	public TestingViewController(AppActivity activity, int intRID) {
        super(activity, intRID);
	}
		
	/******* Base **********/
	
	public void viewDidLoad() {
		
		resultTv = (TextView) view.findViewById(R.id.result_tv);
		urlEt = (EditText) view.findViewById(R.id.url_et);
		
		StringBuilder requestURL = new StringBuilder();
		
		// The pre-filled value has the form REQUEST_HOST?encryptst=<AES of "GetProvinceInfo">,
		// with no parameter after the command name.
		requestURL.append(Constant.REQUEST_HOST).append("?");
		requestURL.append("encryptst=");
		
		StringBuilder paramsList = new StringBuilder();
		paramsList.append("GetProvinceInfo");
		requestURL.append(Common.getAESEncrySt(paramsList.toString()));
		
		urlEt.setText(requestURL);
		
		requestBtn = (Button) view.findViewById(R.id.submit_url_btn);
		requestBtn.setOnClickListener(this);
		
	}

	
	@Override
	protected void setLang(){
		
	}	
	    
	@Override
    public Boolean viewWillAppear(){
    	setLang();
    	
    	return null;
		
	}
	    
	@Override
	public Boolean viewWillDisAppear(){
		
		return null;
	}
		
	
	@Override
	public void delloc() {

	}
	
	/******* Server **********/
	
    public void requestTest() {
		
		activity.showWaiting();
		
		try{

			StringBuilder requestURL = new StringBuilder();
			
			// The field text is sent unchanged, so any hand edit to the URL is what goes to the
			// server.
			requestURL.append(urlEt.getText().toString());
			
			requestByURL(requestURL.toString());
			
			// Until a reply arrives, the result area shows the URL that was sent.
			resultSt = requestURL.toString();
			
			resultTv.setText(resultSt);
			
		} catch (Exception e) {
			// A failure while building or sending shows a localized error dialog; the waiting
			// indicator shown above is not hidden on this path.
			showaSuccessDialog(Common.getContentByKey("ERROR_RESPONSE"));
		}
    }
    
	// receive data after get from server
	protected void response(JSONObject jsonData ){		
		// Pairs with showWaiting in requestTest and runs before parsing, so the indicator clears
		// even if updating the text fails.
		activity.hideWaiting();
		
		try{
		
			// show the raw response
			resultTv.setText(jsonData.toString());
			
        }catch(Exception e){
        	
            NSLog.print("response Error: "+e);
        }
	}	

	/******* Other Functions **********/
	
	
	  
	@Override
    public void onClick(View view) {
        try{
            // Every click goes straight to buttonEvent, and any exception it throws is dropped.
            this.buttonEvent(view);

        }catch(Exception e){

        }
    }
	
	 @SuppressLint("HandlerLeak")
		private class FacebookHandler extends Handler {
			public void handleMessage(Message msg) {
				loginFbconnect();
				
				super.handleMessage(msg);

			}

		}
	  
	private void loginFbconnect() {
		activity.facebookConnector.login();
	}

	@Override
	public void buttonEvent(View sender) {
		// The keyboard is hidden on any click, before checking which button was pressed.
		activity.hideKeyborad();
		
		if (sender == requestBtn) {
			
			requestTest();
			
		}

	}

	
}
