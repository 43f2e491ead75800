/*
 * Profile editor backed by activity.userObj. The fields load from userObj, and the user may change
 * name, id, contact and email. The location rows (province to room) only display stored values.
 * Submitting sends an encrypted PersonalInfoEdit string that resends the stored location ids and
 * names unchanged. After the edit reply, a GetProsonalInfo request is made with the account name,
 * and its reply replaces activity.userObj wholesale; the next viewWillAppear shows the new values
 * through resetValue.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class EditUserViewController extends ViewController implements SelectViewController.OnItemClickListener{

	private TextView 	accNameTv, userNameTv, idTv, emailTv, contractTv,
				provinceTv, provinceAnsTv,
				cityTv, cityAnsTv,
				areaTv, areaAnsTv,
				communityTv, communityAnsTv,
				roomTv, roomAnsTv, selTv;
	
	private EditText 	accNameEt, userNameEt, idEt, emailEt, contractEt;
	
	private Button 	submitBtn;
	
	private SelectViewController selectViewCon;
	
	private int actionId;
	
	private JSONArray dataList;
	
	public EditUserViewController(AppActivity activity, int layout) {
		super(activity, layout);
	}
	
	public void requestGetProsonalInfo(String userName){
		activity.showWaiting();
		try{
			requestByURL(
				Constant.REQUEST_HOST + 									  	
				"?encryptst=" + Common.getAESEncrySt(							
						"GetProsonalInfo=" +
						userName)
				);
			
		}catch(Exception ex){}
	}
	
	public void requestPersonalInfoEdit(){
		// Checks run in order: separator check, email non-empty and valid, user name non-empty.
		// Each failure returns before showWaiting; the separator failure returns without any
		// dialog.
		if(hasSeparator(userNameEt.getText(), idEt.getText(), contractEt.getText())) return;
		try{
			StringBuilder requestURL = new StringBuilder();
			requestURL.append(Constant.REQUEST_HOST);
			requestURL.append("?encryptst=");
			
			StringBuilder valueBuilder = new StringBuilder();  			
			valueBuilder.append("PersonalInfoEdit");
			// The account field is disabled in viewDidLoad, so this is the value loaded from
			// User_App_Name.
			valueBuilder.append("=" + accNameEt.getText());
			
			if((emailEt.getText().length()) > 0 && Common.validateEmail(emailEt.getText().toString())){
				valueBuilder.append("=" + emailEt.getText());
			}else{
				showaSuccessDialog(Common.getContentByKey("ERROR_EMAIL"));
				return;
			}
			
			if(userNameEt.getText().length() <= 0){
				showaSuccessDialog(Common.getContentByKey("PLEASE_INPUT") + userNameTv.getText());
				return;
			}else{
				valueBuilder.append("=" + userNameEt.getText());
				valueBuilder.append("=" + idEt.getText());
				valueBuilder.append("=" + contractEt.getText());
				
				// The full text has 16 "="-joined parts, e.g.
				// "PersonalInfoEdit=acc=mail=name=id=tel=pId=prov=cId=city=dId=dist=comId=com=rId=room";
				// a missing userObj key throws and is logged below.
				valueBuilder.append("=" + activity.userObj.getString("ProvinceId"));
				valueBuilder.append("=" + activity.userObj.getString("Province"));
				
				valueBuilder.append("=" + activity.userObj.getString("CityId"));
				valueBuilder.append("=" + activity.userObj.getString("City_Name"));
				
				valueBuilder.append("=" + activity.userObj.getString("DisId"));
				valueBuilder.append("=" + activity.userObj.getString("City_District"));
				
				valueBuilder.append("=" + activity.userObj.getString("Community_ID"));
				valueBuilder.append("=" + activity.userObj.getString("Community_Name"));
				
				valueBuilder.append("=" + activity.userObj.getString("Room_ID"));
				valueBuilder.append("=" + activity.userObj.getString("Room_Name"));
				
				// Reached only after every check passes, so an early return never leaves the
				// waiting indicator shown.
				activity.showWaiting();
				requestURL.append(Common.getAESEncrySt(valueBuilder.toString()));
				requestByURL(requestURL.toString());
			}
		}catch(Exception e){NSLog.print("requestRegister Error: " + e);}
	 }
	
	@Override
	protected void response(JSONObject jsonData) {
		activity.hideWaiting();
		try{
			NSLog.print("jsonData: " + jsonData.toString());
			String action = jsonData.get("responseType").toString();
			String msg = jsonData.get("responseMsg").toString();
			if(action.equals("PersonalInfoEdit")){
				// The refresh is requested with the stored account name, and the dialog is shown
				// at once without waiting for that reply.
				requestGetProsonalInfo(activity.userObj.getString("User_App_Name"));
				showaSuccessDialog(msg);
			}
			else if(action.equals("GetProsonalInfo")){
				// Replaces the whole shared user object that other screens read.
				activity.userObj = jsonData.getJSONObject("data");
			}
			
		}catch(Exception e){
			NSLog.print("response Error: " + e);
		}
	}
	
	@Override
	public void viewDidLoad() {
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);
		
		accNameTv = (TextView)view.findViewById(R.id.acc_name_tv);
		accNameEt = (EditText)view.findViewById(R.id.acc_name_et);
		accNameEt.setEnabled(false);
		
		userNameTv = (TextView)view.findViewById(R.id.user_name_tv);
		userNameEt = (EditText)view.findViewById(R.id.user_name_et);
		
		idTv = (TextView)view.findViewById(R.id.id_tv);
		idEt = (EditText)view.findViewById(R.id.id_et);
		
		emailTv = (TextView)view.findViewById(R.id.email_tv);
		emailEt = (EditText)view.findViewById(R.id.email_et);
		
		contractTv = (TextView)view.findViewById(R.id.contract_tv);
		contractEt = (EditText)view.findViewById(R.id.contract_et);
		contractEt.setInputType(InputType.TYPE_CLASS_PHONE);
		
		provinceTv = (TextView)view.findViewById(R.id.province_tv);
		provinceAnsTv = (TextView)view.findViewById(R.id.province_answer_tv);
		// These placeholders are overwritten by updateUserProfile at the end of viewDidLoad when
		// userObj has the keys.
		provinceAnsTv.setText(Common.getContentByKey("PLEASE_SELECT"));
		
		cityTv = (TextView)view.findViewById(R.id.city_tv);
		cityAnsTv = (TextView)view.findViewById(R.id.city_answer_tv);
		cityAnsTv.setText(Common.getContentByKey("PLEASE_SELECT"));
		
		areaTv = (TextView)view.findViewById(R.id.area_tv);
		areaAnsTv = (TextView)view.findViewById(R.id.area_answer_tv);
		areaAnsTv.setText(Common.getContentByKey("PLEASE_SELECT"));
		
		communityTv = (TextView)view.findViewById(R.id.community_tv);
		communityAnsTv = (TextView)view.findViewById(R.id.community_answer_tv);
		communityAnsTv.setText(Common.getContentByKey("PLEASE_SELECT"));
		
		roomTv = (TextView)view.findViewById(R.id.room_tv);
		roomAnsTv = (TextView)view.findViewById(R.id.room_answer_tv);
		roomAnsTv.setText(Common.getContentByKey("PLEASE_SELECT"));
		
		submitBtn = (Button)view.findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		
		selectViewCon = new SelectViewController(activity, R.layout.select_view_controller, this);
		updateUserProfile();
	}	
	
	private void resetValue(){
		updateUserProfile();
		
	}
	
	private void updateUserProfile(){
		// One try wraps every field, so the first missing key stops all later fields from being
		// filled.
		try{
			accNameEt.setText(activity.userObj.getString("User_App_Name"));
			userNameEt.setText(activity.userObj.getString("User_Name"));
			idEt.setText(activity.userObj.getString("User_Info_No"));
			contractEt.setText(activity.userObj.getString("User_Tel"));
			emailEt.setText(activity.userObj.getString("User_Email"));
			provinceAnsTv.setText(activity.userObj.getString("Province"));
			cityAnsTv.setText(activity.userObj.getString("City_Name"));
			areaAnsTv.setText(activity.userObj.getString("City_District"));
			communityAnsTv.setText(activity.userObj.getString("Community_Name"));
			roomAnsTv.setText(activity.userObj.getString("Room_Name"));
		}catch(Exception e){}
	}
	
	@Override
	public void buttonEvent(View sender) {
		
		if(sender == submitBtn){
			requestPersonalInfoEdit();
		}
	}

	@Override
	public Boolean viewWillAppear() {

		setLang();
		// Reloads every field from userObj each time the screen appears, discarding edits that
		// were never submitted.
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
	protected void setLang(){
		// Clears the back button's text.
		leftMenuBtn.setText("");
		setTitle(Common.getContentByKey("Setting_0"));
		accNameTv.setText(Common.getContentByKey("ACCOUNT_NAME"));
		userNameTv.setText(Common.getContentByKey("USER_NAME"));
		emailTv.setText(Common.getContentByKey("EMAIL"));
		idTv.setText(Common.getContentByKey("USER_ID"));
		contractTv.setText(Common.getContentByKey("CONTACT"));
		
		provinceTv.setText(Common.getContentByKey("PROVINCE"));
		cityTv.setText(Common.getContentByKey("CITY"));
		areaTv.setText(Common.getContentByKey("AREA"));
		communityTv.setText(Common.getContentByKey("COMMUNITY"));
		roomTv.setText(Common.getContentByKey("ROOM_NUMBER"));
		submitBtn.setText(Common.getContentByKey("UPDATE_BUTTON"));
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
