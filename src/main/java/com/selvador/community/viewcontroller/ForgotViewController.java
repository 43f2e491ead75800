/*
 * Lets a user ask for a password reset by email. The submit button, wired in viewDidLoad, calls
 * requestForgot, which sends the typed address as a query parameter through the inherited
 * requestByURL. The reply arrives in response, which clears the field, pops this screen and shows
 * a localized success message; the reply itself is only logged.
 */
package com.selvador.community.viewcontroller;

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

import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgotViewController extends ViewController{

	private TextView emailTv;
	private EditText emailEt;
	private Button submitBtn;
	
	private JSONArray dataList;
	
	public ForgotViewController(AppActivity activity, int _layoutID) {
		super(activity, _layoutID);
	}
	
	public void requestForgot(){
		activity.showWaiting();
		try{
			String requestSt = Constant.REQUEST_HOST;
			requestSt += "user/forgetPassword";
			
			Random r = new Random();			
			// nextInt can be negative, so ram falls in -999..999; e.g. -1234567 % 1000 gives -567.
			int ram = r.nextInt() % 1000;
			requestSt += "?ram=" + ram;
			// The email is URL-encoded as UTF-8 so that characters such as + or @ reach the server
			// as one query value.
			requestSt += "&email=" + URLEncoder.encode(emailEt.getText().toString(), "UTF-8");
			
			requestByURL(requestSt);
		}catch(Exception e){}
	}
	
	@Override
	protected void response(JSONObject jsonData) {
		activity.hideWaiting();
		try {
			// The field is cleared before the screen is popped, so a later display of this same
			// instance starts empty.
			emailEt.setText("");
			activity.popView();
			
			NSLog.print("jsonData: " + jsonData.toString());

			showaSuccessDialog(Common.getContentByKey("SUCCESS_FORGOT_PASSWORD"));
		} catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}
	
	@Override
	public void delloc() {
	}

	@Override
	public void viewDidLoad() {		
		leftMenuBtn.setVisibility(View.VISIBLE);
		
		emailEt = (EditText)view.findViewById(R.id.email_et);		
		emailTv = (TextView)view.findViewById(R.id.email_tv);		
		submitBtn = (Button)view.findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);		
	}

	@Override
	protected void setLang() {
		emailTv.setText(Common.getContentByKey("EMAIL"));
		submitBtn.setText(Common.getContentByKey("CONFIRM_BUTTON"));
	}
	
	@Override
	public void buttonEvent(View sender) {
		if ( sender == submitBtn){
			requestForgot();
		}
	}

	@Override
	public Boolean viewWillAppear() {
		setLang();
		
		return null;
	}

	@Override
	public Boolean viewWillDisAppear() {
		return null;
	}
}
