/*
 * Handles sign-in. requestLogin validates the fields and sends an AES-encrypted Login command.
 * response then runs a two-step chain: on a Login reply it saves the credentials and requests the
 * profile, and on the profile reply it stores the profile in activity.userObj and switches to the
 * news screen. checkAutoLogin replays saved credentials through the same path. onClick handles the
 * header buttons itself, with back popping the view and the right button starting the Facebook
 * login, and passes every other view to buttonEvent for login, registration and the terms dialog.
 */
package com.selvador.community.viewcontroller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

public class LoginViewController extends ViewController{
	public static final int GO_TO_MEMBER_VIEW = 100;
	public static final int BACK_TO_LAST_VIEW = 101;
	
	private int actionStatus = GO_TO_MEMBER_VIEW;
	
	private TextView userNameTv;
	private EditText userNameEt;
	
	private TextView pwdTv;
	private EditText pwdEt;
	
	private TextView teamAndConTv;
	private CheckBox acceptCb;
	
	private Button loginBtn;
	private Button signUpBtn;
	
	private JSONArray dataList;
	private FacebookHandler fbHandler;
	
	private ForgotViewController forgotViewCon;
	private RegisterViewController registerViewCon;
	
	private ViewController lastViewCon;
	
	public LoginViewController(AppActivity activity, int _layoutID) {
		super(activity, _layoutID);
	}
	
	public void requestLogin(){		
		try{
			// An empty user name or password stops here with a localized prompt naming the missing
			// field's label, before the waiting indicator is shown.
			if ( userNameEt.getText().length() <= 0 ){
				showaSuccessDialog(Common.getContentByKey("PLEASE_INPUT")+userNameTv.getText());
				return;
			}
			
			if ( pwdEt.getText().length() <= 0 ){
				showaSuccessDialog(Common.getContentByKey("PLEASE_INPUT")+pwdTv.getText());
				return;
			}
			// hasSeparator is checked before the fields are '='-joined below; when it returns true
			// no request is sent.
			if ( hasSeparator(userNameEt.getText(), pwdEt.getText()) ) return;
			
			String requestSt = Constant.REQUEST_HOST;
			
			// E.g. user name bob and password x1 give the plain text Login=bob=x1 before
			// encryption.
			String requestParam = "=" + userNameEt.getText();
			requestParam += "=" + pwdEt.getText();
			
			activity.showWaiting();
			requestSt += "?encryptst=" + Common.getAESEncrySt(
					"Login"+ requestParam);
			
			requestByURL(requestSt);
		}catch(Exception e){}
	}
	
	public void requestGetProsonalInfo(String _userName){
		activity.showWaiting();
		try{
			String requestSt = Constant.REQUEST_HOST;
			requestSt += "?encryptst=" + Common.getAESEncrySt("GetProsonalInfo="+_userName);									
			
			requestByURL(requestSt);
		}catch(Exception e){}
	}
	
	@Override
	protected void response(JSONObject jsonData) {
		activity.hideWaiting();
		try {			
			NSLog.print("jsonData: " + jsonData.toString());
			
			String responseType = jsonData.get("responseType").toString();
			String responseMsg = jsonData.get("responseMsg").toString();
			
			if ( responseType.equals("Login")){
				// Credentials are saved only after the server answers Login, and the password is
				// stored AES-encrypted; checkAutoLogin decrypts it later.
				Common.setData(activity, Constant.SAVE_USER_NAME, userNameEt.getText().toString());
				Common.setData(activity, Constant.SAVE_PASSWORD, Common.getAESEncrySt(pwdEt.getText().toString()));
				
				requestGetProsonalInfo(userNameEt.getText().toString());
			}else if ( responseType.equals("GetProsonalInfo")){
				activity.userObj = jsonData.getJSONObject("data");				
								
				// The view switch happens only after userObj is set, because other screens such as
				// GetPaidViewController read Community_ID and Room_ID from it.
				activity.setViewFlipper(activity.newsViewCon);
				activity.newsViewCon.createInitView();
				
				userNameEt.setText("");
				pwdEt.setText("");
			}
		} catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}
	
	@Override
	public void onClick(View sender) {
		try{
			if ( sender == leftMenuBtn){
				// lastLoginViewCon gets its disappear callback before the pop; when it is null,
				// only the pop happens.
				if ( activity.lastLoginViewCon != null ){
					activity.lastLoginViewCon.viewWillDisAppear();
				}
				activity.popView();
			}
			else if ( sender == rightMenuBtn ){
				 activity.showWaiting();

				 // The handler is created here on the clicking thread, so handleMessage, and with
				 // it the Facebook login, runs on that thread's looper after the worker's 100 ms
				 // pause.
				 fbHandler = new FacebookHandler();
				 new Thread(){
					 public void run() {
						 super.run();
						 Message msg = new Message();
						 msg.what = 1;
						 
						 try{
							 Thread.sleep(100);
						 }catch(Exception e){}
						 
						 fbHandler.sendMessage(msg);				 
					 }
				 }.start();				
			}
			else
				buttonEvent(sender);
		}catch(Exception e){}
	}
	
	/**
	 * Receives the message posted by the worker thread in onClick and starts the Facebook login;
	 * the message's what value is not checked.
	 */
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
	public void delloc() {
	}

	@Override
	public void viewDidLoad() {
		userNameTv = (TextView)view.findViewById(R.id.user_name_tv);
		userNameEt = (EditText)view.findViewById(R.id.user_name_et);
		userNameEt.setHintTextColor(0xFFFF6800);
				
		acceptCb = (CheckBox)view.findViewById(R.id.accept_cb);
		teamAndConTv = (TextView)view.findViewById(R.id.team_and_con_tv);
		teamAndConTv.setOnClickListener(this);
		
		pwdTv = (TextView)view.findViewById(R.id.pwd_tv);
		pwdEt = (EditText)view.findViewById(R.id.pwd_et);
		pwdEt.setHintTextColor(0xFFFF6800);		
		
		loginBtn = (Button)view.findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);		

		signUpBtn = (Button)view.findViewById(R.id.sign_up_btn);
		signUpBtn.setOnClickListener(this);		
	}
	
	public void checkAutoLogin(){
		String userNameSt = Common.getData( activity, Constant.SAVE_USER_NAME );
		// The stored password is decrypted before going back into the field, undoing the
		// encryption applied when response saved it.
		String pwdSt = Common.getAESDecrySt(Common.getData( activity, Constant.SAVE_PASSWORD ));
		
		// Auto-login runs only if a user name was saved, and it does not apply the terms checkbox
		// check that buttonEvent applies to the login button.
		if ( userNameSt.length() > 0 ){
			userNameEt.setText(userNameSt);
			pwdEt.setText(pwdSt);
			
			requestLogin();
		}
	}
	
	@Override
	protected void setLang() {
		userNameTv.setText(Common.getContentByKey("ACCOUNT_NAME"));
		pwdTv.setText(Common.getContentByKey("PASSWORD"));
		
		loginBtn.setText(Common.getContentByKey("LOGIN"));
		signUpBtn.setText(Common.getContentByKey("REGISTER"));
		
		teamAndConTv.setText(Common.getContentByKey("T_AND_C_CHECK_BOX"));		
	}
	
	private void showTeamAndCondDialog(){
		String tAndC = Common.getContentByKey("T_AND_C");
		// Each '|' in the localized text becomes a blank line, which splits the text into
		// paragraphs.
		tAndC = tAndC.replace("|", "\n\n");
		
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);  		  
		ad.setTitle("Terms & Conditions");  
		ad.setMessage(tAndC);
		
		ad.setPositiveButton(Common.getContentByKey("CONFIRM_BUTTON"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		
		ad.show();
	}
	
	@Override
	public void buttonEvent(View sender) {
		activity.hideKeyborad();
		if ( sender == loginBtn){
			if ( !acceptCb.isChecked() )
				showaSuccessDialog(Common.getContentByKey("ERROR_NO_ACCEPT"));
			else
				requestLogin();
		}
		else if ( sender == signUpBtn){
			registerViewCon = new RegisterViewController( activity, R.layout.register_view_controller);
			activity.pushView(registerViewCon);
		}
		else if ( sender == teamAndConTv){
			showTeamAndCondDialog();
		}
	}
	
	/**
	 * Records the requested after-login behaviour, one of the two constants above, together with
	 * the screen to return to.
	 */
	public void setActionStatus(int _actionStatus, ViewController _viewCon){
		this.actionStatus = _actionStatus;
		this.lastViewCon = _viewCon;
	}
	
	public void blockBackEvent(boolean _block){
		if ( _block )
			leftMenuBtn.setVisibility(View.GONE);
		else
			leftMenuBtn.setVisibility(View.VISIBLE);
	}
	
	@Override
	public Boolean viewWillAppear() {
		setLang();		
		
		activity.setTabViewStatus(View.GONE);
		return null;
	}

	@Override
	public Boolean viewWillDisAppear() {
		return null;
	}
}
