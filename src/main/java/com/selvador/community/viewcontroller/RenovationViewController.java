/*
 * Provides a form for submitting a new renovation request. viewDidLoad binds the views, defaults
 * both date fields to Common.getCurrentDate, and sends GetComplaintsType. viewWillAppear sets the
 * labels and prefills the contact name and phone from activity.userObj. Tapping a date row opens
 * MyDatePickerDialog seeded from that row's text. selDateAnsTv records which field datePickerEvent
 * writes back to. Submit builds a positional "="-joined message, and an AddRenovation reply shows
 * the server message and pops back.
 */
package com.selvador.community.viewcontroller;

import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.customUI.MyDatePickerDialog;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import org.json.JSONArray;
import org.json.JSONObject;

public class RenovationViewController extends ViewController implements SelectViewController.OnItemClickListener, MyDatePickerDialog.DatePickerListener{
	TextView contactNameTv, telNameTv, startDateTv, endDateTv, contentTv;
	EditText contactNameEt, telEt, contentEt;
	TextView selDateAnsTv;
	RelativeLayout startDateRl, endDateRl;
	TextView startDateAnsTv, endDateAnsTv;
	Button submitBtn;
	SelectViewController selectViewCon;
	private JSONArray dataList;
	public RenovationViewController(AppActivity activity, int layoutId){
		super(activity, layoutId);
	}
	@Override
	protected void setLang(){
		setTitle(Common.getContentByKey("SERVICE_4"));
		// setLang touches views bound in viewDidLoad, so it must not run before that.
		contactNameTv.setText(Common.getContentByKey("COMPLAIN_CONTACT"));
		telNameTv.setText(Common.getContentByKey("COMPLAIN_TEL"));
		startDateTv.setText(Common.getContentByKey("START_DATE"));
		endDateTv.setText(Common.getContentByKey("END_DATE"));
		contentTv.setText(Common.getContentByKey("COMPLAIN_CONTENT"));
		submitBtn.setText(Common.getContentByKey("CONFIRM_BUTTON"));
	}
	@Override
	public void viewDidLoad(){
		leftMenuBtn.setVisibility(View.VISIBLE);
		contactNameTv = (TextView)view.findViewById(R.id.contact_name_tv);
		contactNameEt = (EditText)view.findViewById(R.id.contact_et);

		telNameTv = (TextView)view.findViewById(R.id.tel_name_tv);
		telEt = (EditText)view.findViewById(R.id.tel_et);
		telEt.setInputType(InputType.TYPE_CLASS_PHONE);

		startDateRl = (RelativeLayout) view.findViewById(R.id.start_date_rl);
		startDateRl.setOnClickListener(this);
		startDateTv = (TextView)view.findViewById(R.id.start_date_tv);
		startDateAnsTv = (TextView)view.findViewById(R.id.start_date_answer_tv);
		startDateAnsTv.setText(Common.getCurrentDate());

		endDateRl = (RelativeLayout) view.findViewById(R.id.end_date_rl);
		endDateRl.setOnClickListener(this);
		endDateTv = (TextView)view.findViewById(R.id.end_date_tv);
		endDateAnsTv = (TextView)view.findViewById(R.id.end_date_answer_tv);
		endDateAnsTv.setText(Common.getCurrentDate());

		contentTv = (TextView)view.findViewById(R.id.content_name_tv);
		contentEt = (EditText)view.findViewById(R.id.content_et);

		submitBtn = (Button) view.findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		// The reply to this request falls through response, which acts only on AddRenovation, so
		// the reply just hides the waiting indicator.
		requestGetComplaintsType();
	}
	public void requestGetComplaintsType() {
		activity.showWaiting();
		try {
			requestByURL(Constant.REQUEST_HOST +
					"?encryptst=" + Common.getAESEncrySt(
							"GetComplaintsType"));
		} catch (Exception e) {
		}
	}
	public void requestAddRenovation() {
		// If hasSeparator returns true for the contact, content or phone text, the method returns
		// before showing the waiting indicator, and nothing is sent.
		if (hasSeparator(contactNameEt.getText(), contentEt.getText(), telEt.getText())) return;
		activity.showWaiting();
		try {
			// fields are joined with "=" before encryption
			StringBuilder valueBuilder = new StringBuilder();
			valueBuilder.append("AddRenovation=");
			// The fields are positional: room id, contact, content, phone, start date, end date.
			// With room "101", the message begins "AddRenovation=101=" and ends with the two date
			// texts exactly as displayed. Reordering these appends changes the message.
			valueBuilder.append(activity.userObj.getString("Room_ID")+"=");
			valueBuilder.append(contactNameEt.getText().toString()+"=");
			valueBuilder.append(contentEt.getText().toString()+"=");
			valueBuilder.append(telEt.getText()+"=");
			valueBuilder.append(startDateAnsTv.getText()+"=");
			valueBuilder.append(endDateAnsTv.getText().toString());

			NSLog.print("valueBuilder.toString(): " + valueBuilder.toString());
			requestByURL(Constant.REQUEST_HOST +
					"?encryptst=" + Common.getAESEncrySt(valueBuilder.toString()));
		} catch (Exception e) {
		}
	}
	@Override
	protected void response(JSONObject jsonData){
		activity.hideWaiting();
		try {
			NSLog.print("jsonData: " + jsonData.toString());
			String action = jsonData.get("responseType").toString();
			String msg = jsonData.get("responseMsg").toString();
			if(action.equals("AddRenovation")){
				// The server's responseMsg is shown, and the form is then popped, returning to the
				// screen below it.
				showaSuccessDialog(msg);
				activity.popView();
			}
		} catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}
	@Override
	public void buttonEvent(View sender){
		// The keyboard is hidden before any action, including taps on the date rows.
		activity.hideKeyborad();
		if(sender == submitBtn){
			requestAddRenovation();
		}else if(sender == startDateRl){
			// selDateAnsTv must be set before the dialog is shown, because datePickerEvent writes
			// into whatever field it holds at that moment.
			selDateAnsTv = startDateAnsTv;
			// Common.dateStToInt parses the field's text into year, month and day. The month is
			// passed one lower, so a text month of 05 is passed as 4.
			int[] temp = Common.dateStToInt(selDateAnsTv.getText().toString());
			MyDatePickerDialog myDatePickerDialog = new MyDatePickerDialog(activity,
					temp[0], (temp[1]-1), temp[2],
					selDateAnsTv, this);
			myDatePickerDialog.show();
		}else if(sender == endDateRl){
			selDateAnsTv = endDateAnsTv;
			int[] temp = Common.dateStToInt(selDateAnsTv.getText().toString());
			MyDatePickerDialog myDatePickerDialog = new MyDatePickerDialog(activity,
					temp[0], (temp[1]-1), temp[2],
					selDateAnsTv, this);
			myDatePickerDialog.show();
		}
	}
	@Override
	public Boolean viewWillAppear(){
		setLang();
		try {
			// This runs on every appearance, so the name and phone are reset to the stored user
			// values each time. If the phone key is missing, the name is already set and the error
			// is only logged.
			contactNameEt.setText(activity.userObj.getString("User_Name"));
			telEt.setText(activity.userObj.getString("User_Tel"));
		} catch (Exception e) {
			NSLog.print("viewWillAppear: " + e);
		}
		return null;
	}

	@Override
	public Boolean viewWillDisAppear() {
		return null;
	}

	@Override
	public void delloc(){
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View itemView,
			int position, long id) {
		try {
			dataList.getJSONObject(position);
		} catch (Exception e) {
		}
	}
	@Override
	public void datePickerEvent(String yaer, String month, String day, View sender) {
		// Month and day go through Common.addZeroForNum with width 2. The resulting text is what
		// dateStToInt parses when the picker reopens and what requestAddRenovation sends.
		selDateAnsTv.setText(yaer+"-"+Common.addZeroForNum(month, 2) +"-"+Common.addZeroForNum(day, 2));
	}

}
