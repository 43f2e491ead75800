/*
 * Form for filing a complaint: contact name, phone, a type from a server-supplied list, one of two
 * mutually exclusive checkboxes, and free text. On load it requests GetComplaintsType. The reply
 * fills dataList and builds a SelectViewController from the type names. That chooser is pushed
 * when the type row is tapped and reports back through onItemSelected, which sets complainType.
 * Submitting requires a chosen type and a false hasSeparator result, then sends an encrypted
 * "AddComplaints=..." string. The reply's message is shown and the screen is popped.
 */
package com.selvador.community.viewcontroller;

import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplainViewController extends ViewController implements SelectViewController.OnItemClickListener{
	
	TextView 	contactNameTv,
				telNameTv,
				complainTypeTv,
				complainTypeAnsTv,
				commandTv,
				complainTv,
				contentTv;
	
	CheckBox 	commandCb,
				complainCb;
	
	RelativeLayout complainTypeRl;
	
	EditText 	contactEt,
				telEt,
				contentEt;
	
	Button 	submitBtn;
	
	/**
	 * Type records in reply order; selList is built in the same order, so a chooser position maps
	 * straight back to an index here.
	 */
	private JSONArray dataList;
	
	/**
	 * Null until a type is picked; requestAddComplaints refuses to send while it is null.
	 */
	private String complainType;
	
	/**
	 * Stays null until a GetComplaintsType reply is parsed.
	 */
	SelectViewController selectViewCon;

	public ComplainViewController(AppActivity activity, int layout) {
		super(activity, layout);
	}
	
	@Override
	protected void setLang(){
		setTitle(Common.getContentByKey("SERVICE_3"));
		contactNameTv.setText(Common.getContentByKey("COMPLAIN_CONTACT"));
		telNameTv.setText(Common.getContentByKey("COMPLAIN_TEL"));
		complainTypeTv.setText(Common.getContentByKey("COMPLAIN_TYPE"));
		commandTv.setText(Common.getContentByKey("COMPLAIN_OPT_0"));
		complainTv.setText(Common.getContentByKey("COMPLAIN_OPT_1"));
		contentTv.setText(Common.getContentByKey("COMPLAIN_CONTENT"));
		submitBtn.setText(Common.getContentByKey("CONFIRM_BUTTON"));
	}
	
	@Override
	public void viewDidLoad() {
		leftMenuBtn.setVisibility(View.VISIBLE);
		
		contactNameTv = (TextView)view.findViewById(R.id.contact_name_tv);
		contactEt = (EditText)view.findViewById(R.id.contact_et);
		telNameTv = (TextView)view.findViewById(R.id.tel_name_tv);
		telEt = (EditText)view.findViewById(R.id.tel_et);
		telEt.setInputType(InputType.TYPE_CLASS_PHONE);
		
		complainTypeRl = (RelativeLayout) view.findViewById(R.id.complain_type_rl);
		complainTypeRl.setOnClickListener(this);
		
		complainTypeTv = (TextView) view.findViewById(R.id.complain_type_tv);		
		complainTypeAnsTv = (TextView) view.findViewById(R.id.complain_type_answer_tv);
		
		commandCb = (CheckBox)view.findViewById(R.id.command_cb);
		commandCb.setOnClickListener(this);
		// The command box starts checked, so an untouched form sends "1" as its last field.
		commandCb.setChecked(true);
		commandTv = (TextView)view.findViewById(R.id.command_cb_tv);
		complainCb = (CheckBox)view.findViewById(R.id.complain_cb);
		complainCb.setOnClickListener(this);
		complainTv = (TextView)view.findViewById(R.id.complain_cb_tv);
		contentTv = (TextView)view.findViewById(R.id.content_name_tv);
		contentEt = (EditText)view.findViewById(R.id.content_et);
		
		submitBtn = (Button)view.findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		
		requestGetComplaintsType();
	}
	
	public void requestGetComplaintsType(){
		activity.showWaiting();
		try{
			requestByURL(
				Constant.REQUEST_HOST + 									  	
				"?encryptst=" + Common.getAESEncrySt(							
					"GetComplaintsType")
				);
		}catch(Exception ex){}
	}
	
	public void requestAddComplaints(){
		if(complainType == null){
			showaSuccessDialog(Common.getContentByKey("PLEASE_SELECT") + complainTypeTv.getText());
			return;
		}
		// The payload joins fields with "="; if hasSeparator returns true for contact, content or
		// tel, the method returns without sending or showing a dialog.
		if(hasSeparator(contactEt.getText(), contentEt.getText(), telEt.getText())) return;
		activity.showWaiting();
		try{
			StringBuilder requestURL = new StringBuilder();
			requestURL.append(Constant.REQUEST_HOST);
			requestURL.append("?encryptst=");
			
			StringBuilder valueBuilder = new StringBuilder();  			
			// With Room_ID "12", type "3", contact "A", content "B", tel "555" and the command box
			// checked, this builds "AddComplaints=12=3=A=B=555=1".
			valueBuilder.append("AddComplaints=");
			valueBuilder.append(activity.userObj.getString("Room_ID") + "=");
			valueBuilder.append(complainType + "=");
			valueBuilder.append(contactEt.getText().toString() + "=");
			valueBuilder.append(contentEt.getText().toString() + "=");
			valueBuilder.append(telEt.getText() + "=");
			
			// Only a checked command box gives "1". Both the complain-only case and the case where
			// neither box is checked give "0".
			if(commandCb.isChecked())valueBuilder.append("1");
			else valueBuilder.append("0");
			NSLog.print("valueBuilder.toString(): " + valueBuilder.toString());
			
			requestURL.append(Common.getAESEncrySt(valueBuilder.toString()));
			requestByURL(requestURL.toString());
		}catch(Exception ex){}
	}
	
	@Override
	protected void response(JSONObject jsonData) {
		activity.hideWaiting();
		try{
			NSLog.print("jsonData: " + jsonData.toString());
			String action = jsonData.get("responseType").toString();
			String msg = jsonData.get("responseMsg").toString();
			if(action.equals("AddComplaints")){
				// Shows the server's message, then returns to the previous screen.
				showaSuccessDialog(msg);
				activity.popView();
			}
			else if(action.equals("GetComplaintsType")){
				// A reply without a usable "data" array is dropped silently, leaving the previous
				// chooser, or none.
				try{
					dataList = jsonData.getJSONArray("data");
					ArrayList<String> selList = new ArrayList<String>();
					for(int i=0;i<dataList.length();i++){
						JSONObject obj = dataList.getJSONObject(i);
						selList.add(obj.getString("Name"));
					}
					// Rebuilt on every type reply, with this controller as the listener for
					// selections.
					selectViewCon = new SelectViewController(activity, R.layout.select_view_controller, this);
					selectViewCon.setData(Common.getContentByKey("COMPLAIN_TYPE"), selList);
					
				}catch(Exception ex){}
			}
		}catch(Exception e){
			NSLog.print("response Error: " + e);
		}
	}
	
	@Override 
	public void buttonEvent(View sender) {
		// The keyboard is hidden for every sender before dispatch.
		activity.hideKeyborad();
		if(sender == submitBtn){
			requestAddComplaints();
		}		
		else if(sender == commandCb){
			// Clicking a checked box to clear it changes nothing else, so both boxes can end up
			// unchecked.
			if(commandCb.isChecked())complainCb.setChecked(false);
		}
		else if(sender == complainCb){
			if(complainCb.isChecked())commandCb.setChecked(false);
		}
		else if(sender == complainTypeRl){
			activity.pushView(selectViewCon);
		}
	}

	@Override
	public Boolean viewWillAppear() {
		setLang();
		try{
			// Prefills from userObj each time the screen appears, overwriting whatever was in
			// these two fields.
			contactEt.setText(activity.userObj.getString("User_Name"));
			telEt.setText(activity.userObj.getString("User_Tel"));
		}catch(Exception e){NSLog.print("viewWillAppear: " + e);}
		return null;
	}

	@Override
	public Boolean viewWillDisAppear() {
		// Runs when this screen shows again after the type chooser: what the user typed stays.
		try{
			// Fills a field only if it is empty.
			if(contactEt.length() == 0) contactEt.setText(activity.userObj.getString("User_Name"));
			if(telEt.length() == 0) telEt.setText(activity.userObj.getString("User_Tel"));
		}catch(Exception e){NSLog.print("viewWillAppear: " + e);}
		return null;
	}

	@Override
	public void delloc() {
		
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
		try{
			// Relies on position matching dataList order; the record's Id becomes the value sent,
			// and its Name becomes the shown answer.
			JSONObject obj = dataList.getJSONObject(position);
			complainType = obj.getString("Id");
			complainTypeAnsTv.setText(obj.getString("Name"));
		}catch(Exception ex){}
	}
}
