/*
 * Runs the registration form and handles a chain of location lookups. Tapping submit calls
 * requestUserIsExist, which checks the account name and sends an encrypted UserIsExist query.
 * response treats any UserIsExist reply as the signal to call requestRegister, which validates the
 * form and sends SimpleRegister; that reply's message is shown in a dialog and the screen is
 * popped. The province, city, district, community and room lookups each return a list that
 * response turns into names and shows in the shared SelectViewController, which reports selections
 * through onItemSelected.
 */
package com.selvador.community.viewcontroller;

import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterViewController extends ViewController implements SelectViewController.OnItemClickListener {
	private SelectViewController selectViewCon;
	/**
	 * Holds the rows of the most recent location reply; each level's reply overwrites it.
	 */
	private JSONArray dataList;
	private TextView accNameTv, userNameTv, pwdTv, idTv, contractTv;
	private EditText accNameEt, userNameEt, pwdEt, idEt, contractEt;
	private Button submitBtn;
	private int actionId; 
	private TextView selTv;
	private String selProID = "";
	private String selCityID = "";
	private String selDisID = ""; 
	private String selCommID = "";
	private String selRoomID = "";
	
	public RegisterViewController(AppActivity activity, int resId) {
		super(activity, resId);
	}

	/**
	 * Each lookup follows the same pattern: show the waiting indicator, build a "Command=argument"
	 * payload, encrypt it with Common.getAESEncrySt, and send it to Constant.REQUEST_HOST as the
	 * encryptst parameter. The reply is handled in response according to its responseType.
	 */
	public void requestGetRoom(String comID) {
		activity.showWaiting();
		
		try {
			String requestHost = Constant.REQUEST_HOST;
			
			String requestValue = "GetRoom=" + comID;
			
			String encryptSt = Common.getAESEncrySt(requestValue);
			requestByURL(requestHost + "?encryptst=" + encryptSt);
			
 		} catch (Exception e) {}
	}
	
	public void requestGetCommunity(String disCode) { 
		activity.showWaiting();
		
		try {
			String requestHost = Constant.REQUEST_HOST;
			
			String requestValue = "GetCommunity=" + disCode;
			
			String encryptSt = Common.getAESEncrySt(requestValue);
			requestByURL(requestHost + "?encryptst=" + encryptSt);
			
 		} catch (Exception e) {}
	}
	
	public void requestGetDisInfo(String cityCode) { 
		activity.showWaiting();
		
		try {
			String requestHost = Constant.REQUEST_HOST;
			
			String requestValue = "GetDisInfo=" + cityCode;
			
			String encryptSt = Common.getAESEncrySt(requestValue);
			requestByURL(requestHost + "?encryptst=" + encryptSt);
			
 		} catch (Exception e) {}
	}
	
	public void requestGetCityInfo(String proCode) {
		activity.showWaiting();
		
		try {
			String requestHost = Constant.REQUEST_HOST;
			
			String requestValue = "GetCityInfo=" + proCode;
			
			String encryptSt = Common.getAESEncrySt(requestValue);
			requestByURL(requestHost + "?encryptst=" + encryptSt);
			
 		} catch (Exception e) {}
	}
	
	public void requestGetProvinceInfo() {
		activity.showWaiting();
		
		try {
			String requestHost = Constant.REQUEST_HOST;
			
			// The province lookup takes no argument, so the payload is only the command name.
			String requestValue = "GetProvinceInfo";
			
			String encryptSt = Common.getAESEncrySt(requestValue);
			requestByURL(requestHost + "?encryptst=" + encryptSt);
			
 		} catch (Exception e) {}
	}
	
	public void requestGetCertifiedCode() {
		activity.showWaiting();
		
		try {
			String requestHost = Constant.REQUEST_HOST;
			
			String requestValue = "GetCertifiedCode";
			
			String encryptSt = Common.getAESEncrySt(requestValue);
			requestByURL(requestHost + "?encryptst=" + encryptSt);
			
 		} catch (Exception e) { }
	}
	
	public void requestUserIsExist() {
		// An empty account name shows a prompt made from the label's current text, and no request
		// is sent.
		if (accNameEt.getText().length() <= 0) {
			showaSuccessDialog(Common.getContentByKey("PLEASE_INPUT") + accNameTv.getText());
			return;
		}
		// Returns without a request when hasSeparator returns true for the five field values. In
		// that case no waiting indicator has been shown.
		if (hasSeparator(accNameEt.getText(), pwdEt.getText(), userNameEt.getText(), idEt.getText(), contractEt.getText())) return;
		
		activity.showWaiting();
		
		try {
			String requestHost = Constant.REQUEST_HOST;
			
			// Checks only the account name; the other fields are validated later, in
			// requestRegister.
			String requestValue = "UserIsExist" + "=" + accNameEt.getText();
			
			String encryptSt = Common.getAESEncrySt(requestValue);
			requestByURL(requestHost + "?encryptst=" + encryptSt);
			
 		} catch (Exception e) {}
	}
	
	/**
	 * Account, password and user name are required and are checked in that order; the first empty
	 * one shows its prompt and stops the method. ID and contact are appended even when empty: with
	 * both blank, the payload is "SimpleRegister=acc=pw=name==".
	 */
	public void requestRegister() {
		
		try { 
			StringBuilder requestURL = new StringBuilder();
			requestURL.append(Constant.REQUEST_HOST);
  			
			requestURL.append("?encryptst=");
			
			StringBuilder requestValue = new StringBuilder();
			requestValue.append("SimpleRegister");
			
			if (accNameEt.getText().length() <= 0) {
				showaSuccessDialog(Common.getContentByKey("PLEASE_INPUT") + accNameTv.getText());
				return;
			}
			requestValue.append("=" + accNameEt.getText());
			
			if (pwdEt.getText().length() <= 0) {
				showaSuccessDialog(Common.getContentByKey("PLEASE_INPUT") + pwdTv.getText());
				return;
			}
			requestValue.append("=" + pwdEt.getText());
			
			if (userNameEt.getText().length() <= 0) {
				showaSuccessDialog(Common.getContentByKey("PLEASE_INPUT") + userNameTv.getText());
				return;
			}
			requestValue.append("=" + userNameEt.getText());
			
			requestValue.append("=" + idEt.getText());
			requestValue.append("=" + contractEt.getText());
			
			// The waiting indicator is shown only after validation passes, so a failed check
			// leaves nothing to hide.
			activity.showWaiting();
  			requestURL.append(Common.getAESEncrySt(requestValue.toString()));
  			
 			requestByURL(requestURL.toString());
 		} catch (Exception e) { NSLog.print("requestRegister Error: " + e); }
	}

	@Override
	protected void response(JSONObject jsonData) {
		// Every reply hides the indicator first. A missing responseType or responseMsg key goes to
		// the outer catch and is only logged.
		activity.hideWaiting();
		
		try {
			NSLog.print("jsonData: "+jsonData.toString()); 
			String responseTypeSt = jsonData.get("responseType").toString(); 
			String msg = jsonData.get("responseMsg").toString(); 
			 
			// Province and city replies have no fallback: a missing "data" array goes to the outer
			// catch, and no selector is pushed.
			if (responseTypeSt.equals("GetProvinceInfo")) {
				dataList = jsonData.getJSONArray("data");
				
				ArrayList<String> selList = new ArrayList<String>();
				for (int i = 0; i < dataList.length(); i++) {
					JSONObject dataObj = dataList.getJSONObject(i);
					selList.add(dataObj.getString("ProName"));
				}
				// The selector receives the names in reply order, under the title taken from
				// selTv.
				selectViewCon.setData(selTv.getText().toString(), selList);
				activity.pushView(selectViewCon);
 			} else if (responseTypeSt.equals("GetCityInfo")) {
				dataList = jsonData.getJSONArray("data");
 				
 				ArrayList<String> selList = new ArrayList<String>();
				for (int i = 0; i < dataList.length(); i++) {
					JSONObject dataObj = dataList.getJSONObject(i);
					selList.add(dataObj.getString("CityName"));
				}
				selectViewCon.setData(selTv.getText().toString(), selList);
				activity.pushView(selectViewCon);
			} else if (responseTypeSt.equals("GetDisInfo")) {
				// District, community and room replies fall back to an empty array and show a
				// NO_DATA dialog. The selector is still pushed, but with no rows.
				try {
					dataList = jsonData.getJSONArray("data");
				} catch (JSONException e) {
					dataList = new JSONArray();
					showaSuccessDialog(Common.getContentByKey("NO_DATA"));
				}
 				
 				ArrayList<String> selList = new ArrayList<String>();
				for (int i = 0; i < dataList.length(); i++) {
					JSONObject dataObj = dataList.getJSONObject(i);
					selList.add(dataObj.getString("DisName"));
				}
				
				selectViewCon.setData(selTv.getText().toString(), selList);
				activity.pushView(selectViewCon);
			} else if (responseTypeSt.equals("GetCommunity")) {
				try {
					dataList = jsonData.getJSONArray("data");
				} catch (JSONException e) {
					dataList = new JSONArray();
					showaSuccessDialog(Common.getContentByKey("NO_DATA"));
				}
 				
 				ArrayList<String> selList = new ArrayList<String>();
				for (int i = 0; i < dataList.length(); i++) {
					JSONObject dataObj = dataList.getJSONObject(i);
					selList.add(dataObj.getString("Name"));
				}
				
				selectViewCon.setData(selTv.getText().toString(), selList);
				activity.pushView(selectViewCon);
			} else if (responseTypeSt.equals("GetRoom")) {
				try {
					dataList = jsonData.getJSONArray("data");
				} catch (JSONException e) {
					dataList = new JSONArray();
					showaSuccessDialog(Common.getContentByKey("NO_DATA"));
				}
 				
 				ArrayList<String> selList = new ArrayList<String>();
				// Community rows are labeled by their "Name" field and room rows by their "Code"
				// field.
				for (int i = 0; i < dataList.length(); i++) {
					JSONObject dataObj = dataList.getJSONObject(i);
					selList.add(dataObj.getString("Code"));
				}
				
				selectViewCon.setData(selTv.getText().toString(), selList);
				activity.pushView(selectViewCon);
			} else if (responseTypeSt.equals("SimpleRegister")) { 
				// The server's message is shown whatever the outcome, and the register screen is
				// popped in either case.
				showaSuccessDialog(msg);
				activity.popView();
			} else if (responseTypeSt.equals("UserIsExist")) {  
				// The UserIsExist reply's message is not examined here; every such reply goes on
				// to registration, which shows the waiting indicator again.
				requestRegister();
  			} else if (responseTypeSt.equals("GetCertifiedCode")) { 
				
 			}
		} catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}

	@Override
	public void viewDidLoad() {
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE); 
		
		accNameTv = (TextView) view.findViewById(R.id.acc_name_tv);
		accNameEt = (EditText) view.findViewById(R.id.acc_name_et);
		
		pwdTv = (TextView) view.findViewById(R.id.pwd_tv);
		pwdEt = (EditText) view.findViewById(R.id.pwd_et);
		// Adding these two constants equals combining their bits, because they occupy separate
		// bits; the result is a text field with masked input.
		pwdEt.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		userNameTv = (TextView) view.findViewById(R.id.user_name_tv);
		userNameEt = (EditText) view.findViewById(R.id.user_name_et);
		
		idTv = (TextView) view.findViewById(R.id.id_tv);
		idEt = (EditText) view.findViewById(R.id.id_et);
		
		contractTv = (TextView) view.findViewById(R.id.contract_tv);
		contractEt = (EditText) view.findViewById(R.id.contract_et);
		// Opens the phone keypad for the contact field.
		contractEt.setInputType(InputType.TYPE_CLASS_PHONE); 
		
		submitBtn = (Button) view.findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		
		// A single selector, created on each view load, is shared by every location level and
		// reports back to this controller.
		selectViewCon = new SelectViewController(activity, R.layout.select_view_controller, this);
	}

	private void resetValue() {
	}
	
	@Override
	public void buttonEvent(View v) {
		// Only the submit button is handled; it starts the two-step sequence of checking the user
		// and then registering.
		if (v == submitBtn) {
			requestUserIsExist();
		}
	}

	@Override
	public Boolean viewWillAppear() {
		setLang();
		resetValue();
		return null;
	}

	@Override
	public Boolean viewWillDisAppear() { return null; }

	@Override
	public void delloc() { }

	@Override
	protected void setLang() {
		// Clears the left button's label, then fills the title, field labels and submit text from
		// the current language.
		leftMenuBtn.setText("");

		setTitle(Common.getContentByKey("REGISTER"));

		accNameTv.setText(Common.getContentByKey("ACCOUNT_NAME"));
		userNameTv.setText(Common.getContentByKey("USER_NAME"));
		pwdTv.setText(Common.getContentByKey("PASSWORD"));
		idTv.setText(Common.getContentByKey("USER_ID"));
		contractTv.setText(Common.getContentByKey("CONTACT"));
 
		submitBtn.setText(Common.getContentByKey("CONFIRM_BUTTON"));
	}

	/**
	 * The selector's callback; a selection made here has no effect.
	 */
	@Override
	public void onItemSelected(AdapterView<?> l, View v, int position, long id) { }

}
