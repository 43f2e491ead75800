/*
 * Lets the user set a new password. buttonEvent requires the two masked fields to match before
 * requestChangePwd sends a ChangePwd request with the app user name and the new value. On a
 * ChangePwd reply, the value returned by Common.getAESEncrySt for that password is stored under
 * Constant.SAVE_PASSWORD, the view is popped and the server message is shown.
 */
package com.selvador.community.viewcontroller;

import android.text.InputType;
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

import org.json.JSONObject;

public class ChangePwdViewController extends ViewController {
	private TextView newPwdTv, rePwdTv;
	private EditText newPwdEt, rePwdEt;
	private Button submitBtn;

	public ChangePwdViewController(AppActivity activity, int layoutId) {
		super(activity, layoutId);
	}
	
	/**
	 * Returns before showWaiting when hasSeparator is true, so no request is sent and no indicator
	 * appears; otherwise the request is "ChangePwd=<User_App_Name>=<password>".
	 */
	public void requestChangePwd() {
		if (hasSeparator(rePwdEt.getText())) return;
		activity.showWaiting();

		try {
			String url = Constant.REQUEST_HOST + "?encryptst=";
			StringBuilder requestBuilder = new StringBuilder();			
			requestBuilder.append("ChangePwd");
			requestBuilder.append("=");
			requestBuilder.append(activity.userObj.getString("User_App_Name")+"=");
			requestBuilder.append(rePwdEt.getText().toString());
			
			String enUrl = Common.getAESEncrySt(requestBuilder.toString());
			requestByURL(url + enUrl);

		} catch (Exception e) {

		}
	}

	@Override
	protected void response(JSONObject jsonData) {
		activity.hideWaiting();

		try {
			NSLog.print("jsonData: " + jsonData.toString());
			String action = jsonData.get("responseType").toString();
			String msg = jsonData.get("responseMsg").toString();

			// The saved value is read from rePwdEt when the reply arrives, not from what was sent.
			if (action.equals("ChangePwd")) {								
				Common.setData(activity, Constant.SAVE_PASSWORD, Common.getAESEncrySt(rePwdEt.getText().toString()));
				activity.popView();
				showaSuccessDialog(msg);
			}
		} catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}

	@Override
	public void viewDidLoad() {
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);

		newPwdTv = (TextView) view.findViewById(R.id.acc_name_tv);
		newPwdEt = (EditText) view.findViewById(R.id.acc_name_et);
		// The two InputType constants occupy separate bits, so adding them equals OR-ing them,
		// giving masked text input.
		newPwdEt.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
		rePwdTv = (TextView) view.findViewById(R.id.activation_tv);
		rePwdEt = (EditText) view.findViewById(R.id.activation_et);
		rePwdEt.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
		submitBtn = (Button) view.findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
	}

	private void resetValue() {
	}

	@Override
	public void buttonEvent(View sender) {
		if (sender == submitBtn) {
			String newPwd = newPwdEt.getText().toString();
			String reNewPwd = rePwdEt.getText().toString();
			// Plain string comparison, so two empty fields count as matching and go on to
			// requestChangePwd.
			if (!newPwd.equals(reNewPwd)) {
				showaSuccessDialog(Common.getContentByKey(("ERROR_REG_PWD_NOT_MATCH")));
			} else {
				requestChangePwd();
			}
		}
	}

	@Override
	public Boolean viewWillAppear() {
		setLang();
		resetValue();
		return null;
	}

	@Override
	public Boolean viewWillDisAppear() {
		return null;
	}

	@Override
	public void delloc() {
	}

	@Override
	protected void setLang() {
		// Clears the left menu button's text before the localized labels are set.
		leftMenuBtn.setText("");
		setTitle(Common.getContentByKey("Setting_3"));
		newPwdTv.setText(Common.getContentByKey("NEW_PASSWORD"));
		rePwdTv.setText(Common.getContentByKey("RE_PASSWORD"));
		submitBtn.setText(Common.getContentByKey("CONFIRM_BUTTON"));
	}
}
