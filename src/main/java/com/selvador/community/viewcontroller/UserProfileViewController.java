/*
 * Shows and edits the signed-in user's profile. Name, telephone, gender and age group appear as
 * list rows, and a header image can be taken with the camera or picked from the gallery.
 * viewWillAppear copies those four fields from activity.userObj into local strings and rebuilds
 * the list. Tapping a row stores its index in actionId and pushes one shared SelectViewController,
 * whose onItemSelected callback writes the choice back into the matching string. The confirm
 * button sends the fields to user/edit, and an edit reply triggers a device-id login that
 * refreshes userObj and the token.
 */
package com.selvador.community.viewcontroller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.adapter.SettingContentAdapater;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileViewController extends ViewController implements AdapterView.OnItemClickListener, SelectViewController.OnItemClickListener
{
	private TextView headPicTv, passwordTv, reconfirmTv;
	private ImageView headPicIv, previewIv;
	private EditText passwordEt, reconfirmEt;
	private Bitmap headImg;
	private RelativeLayout perviewRlayout;
	private ListView listView;
	private SettingContentAdapater adapter;
	/**
	 * Row labels for the list, each "label@value" except the final logout row, refilled in place
	 * by updateListRecord.
	 */
	private ArrayList<String> optList;	
	private SelectViewController selectViewCon;
	/**
	 * Index of the last tapped row; onItemSelected reads it to decide which field the picker's
	 * result belongs to, so it must be set before the picker is pushed.
	 */
	private int actionId;
	/**
	 * Working copies of the profile fields, sent by requestUserEdit and shown by updateListRecord.
	 */
	private String name, tel, gender, ageGroup, password, rePassword;
	private JSONArray dataList;
	
	public UserProfileViewController(AppActivity context, int layoutId)
	{
		super(context, layoutId);
	}

	/**
	 * Builds a GET URL from the activity's uid and token plus the four profile strings, each
	 * URL-encoded as UTF-8. A JSONException from a missing id is caught and logged, and then no
	 * request is sent.
	 */
	public void requestUserEdit()
	{
		activity.showWaiting();
		
		try
		{		
			String requestSt=Constant.REQUEST_HOST;
			requestSt+="user/edit?";
			requestSt+="&responsetype=UserEdit";
			requestSt+="&uid="+URLEncoder.encode(activity.userObj.getString("id"), "UTF-8");
			requestSt+="&token="+URLEncoder.encode(String.valueOf(activity.tokenKey), "UTF-8");

			requestSt+="&name="+URLEncoder.encode(name, "UTF-8");
			requestSt+="&tel="+URLEncoder.encode(tel, "UTF-8");
			// new_password is added only when the reconfirm field has text, so an empty pair
			// leaves the password unchanged.
			if(reconfirmEt.getText().length()>0)
				requestSt+="&new_password="+URLEncoder.encode(reconfirmEt.getText().toString(), "UTF-8");
			requestSt+="&gender="+URLEncoder.encode(gender, "UTF-8");
			requestSt+="&age_group="+URLEncoder.encode(ageGroup, "UTF-8");
			
			String requestURL=requestSt;		
			// nextInt can be negative, so this suffix ranges from -999 to 999; it only varies the
			// URL between calls.
			requestURL+="&ram="+new Random().nextInt()%1000;
			requestByURL(requestURL);				
		}
		catch (Exception e)
		{
	       	NSLog.print("requestGetCouponDetail Error: "+e);
		}		
	}

	/**
	 * Logs in with the activity's udid alone; the reply replaces userObj and tokenKey in the login
	 * branch of response. Exceptions here are swallowed without a log.
	 */
	public void requestLoginByDeviceId()
	{
		activity.showWaiting();
		
		try
		{		
			String requestSt=Constant.REQUEST_HOST+"user/login";
			
			requestSt+="?ram="+new Random().nextInt()%1000;
			requestSt+="&responsetype=login";
			requestSt+="&device_id="+URLEncoder.encode(String.valueOf(activity.udid), "UTF-8");
			
			requestByURL(requestSt);
		}
		catch (Exception e)
		{
			
		}
	}
	
	public void requestUserLogout()
	{
		activity.showWaiting();
		
		try
		{		
			String requestSt=Constant.REQUEST_HOST+"user/logout?";
			requestSt+="&responsetype=UserLogout";
			requestSt+="&uid="+URLEncoder.encode(activity.userObj.getString("id"), "UTF-8");
			requestSt+="&token="+URLEncoder.encode(String.valueOf(activity.tokenKey), "UTF-8");

			String requestURL=requestSt;
			requestURL+="&ram="+new Random().nextInt()%1000;
			requestByURL(requestURL);				
		}
		catch (Exception e)
		{
	       	NSLog.print("requestGetCouponDetail Error: "+e);
		}		
	}
	
	/**
	 * Hides the waiting indicator first, then dispatches on responsetype. A reply missing
	 * responsetype or responsemsg throws before any branch runs and is only logged; unknown types
	 * are ignored.
	 */
	@Override
	protected void response(JSONObject jsonData)
	{
		activity.hideWaiting();
		
    	try
        {				
    		NSLog.print("jsonData: "+jsonData.toString());
    		String action=jsonData.get("responsetype").toString(); 
    		String msg=jsonData.get("responsemsg").toString(); 
    					
    		if(action.equals("login"))
    		{
    			try
    			{    				
    				activity.userObj=jsonData.getJSONObject("data"); 
    				activity.tokenKey=jsonData.getString("token");
    				// Persists the token under USER_LOG; the logout branch below clears the same
    				// key with an empty string.
    				Common.setData(activity, Constant.USER_LOG, activity.tokenKey);   			
        			showaSuccessDialog(msg);
    			}
    			catch (Exception e)
    			{
    				NSLog.print("LoginViewController Error: "+e);
    			}    		
    		}
    		else if(action.equals("UserLogout"))
    		{
    			activity.userObj=null;
    			activity.tokenKey="";
    			Common.setData(activity, Constant.USER_LOG, "");
    			activity.popView();
    		}
    		else if(action.equals("UserEdit"))
    		{    			
    			// An edit reply is not read for user data; a device-id login is issued instead,
    			// and its own reply then lands in the login branch to reload userObj.
    			requestLoginByDeviceId();
    		}
    		
        }
        catch (Exception e)
        {
        	NSLog.print("response Error: "+e);
        }
	}
		
	/**
	 * Binds views and listeners once: header and preview images route taps to onClick, and list
	 * rows route to onItemClick.
	 */
	@Override
	public void viewDidLoad()
	{
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setBackgroundResource(R.drawable.top_tisk); 
		
		headPicTv=(TextView)view.findViewById(R.id.head_pic_tv);
		headPicIv=(ImageView)view.findViewById(R.id.head_pic_iv);
		headPicIv.setOnClickListener(this);
		
		listView=(ListView)view.findViewById(R.id.list_view);
		listView.setItemsCanFocus(true); 
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(this);

    	passwordTv=(TextView)view.findViewById(R.id.password_tv);    	
    	passwordEt=(EditText)view.findViewById(R.id.password_et);
    	reconfirmTv=(TextView)view.findViewById(R.id.reconfirm_tv);
    	reconfirmEt=(EditText)view.findViewById(R.id.reconfirm_et);
    	    	
    	perviewRlayout=(RelativeLayout)view.findViewById(R.id.preview_rl);
    	previewIv=(ImageView)view.findViewById(R.id.preview_iv);
    	previewIv.setOnClickListener(this);
    	
    	// One picker serves every row; this controller is passed as its listener so results come
    	// back to onItemSelected.
    	selectViewCon=new SelectViewController(activity,R.layout.select_view_controller,this);
    	
    // Strings start empty so the URL builder and list have values before viewWillAppear fills
    // them.
    name="";
    tel="";
    gender="";
    ageGroup="";	
	}  
	
	@Override
	protected void setLang()
	{
		headPicTv.setText(Common.getContentByKey("HEAD_IMAGE"));
		passwordTv.setText(Common.getContentByKey("REPASSWORD"));
		reconfirmTv.setText(Common.getContentByKey("RECONFIRM"));
	}	
	
	/**
	 * Offers camera, gallery or cancel. The chosen index picks the code given to
	 * dispatchTakePictureIntent, 100 for camera and 102 for gallery, and every choice hides the
	 * preview overlay.
	 */
	private void showPopupMenu()
	{        
        final CharSequence[] items = {Common.getContentByKey("TAKE_A_NEW_PHOTO"), Common.getContentByKey("FROM_YOUR_DEVICE_GALLERY"),  Common.getContentByKey("CANCEL_BUTTON")};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(Common.getContentByKey("CHOOSE_PROFILE_PICTURE"));
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item)
            {                
                if(item==0)
                {
                    //photograph
                    activity.dispatchTakePictureIntent(100);
                	perviewRlayout.setVisibility(View.GONE);
                }
                else if(item==1)
                {
                    //select photo from gallery
                    activity.dispatchTakePictureIntent(102);
                	perviewRlayout.setVisibility(View.GONE);
                }
                else if(item==2)
                {
                	perviewRlayout.setVisibility(View.GONE);
                }
            }
        });        
        AlertDialog alert = builder.create();
        alert.show();
    }
	
	/**
	 * Left button pops the view. Right button saves, unless either password field has text and the
	 * two differ. For example, "abc" and "" differ and show the mismatch message, while two empty
	 * fields skip the check. Exceptions are swallowed.
	 */
	@Override
	public void onClick(View clickedView)
	{
		try
		{
			if(clickedView==leftMenuBtn)
			{
				activity.popView();
			}
			else if(clickedView==rightMenuBtn)
			{
				if((reconfirmEt.getText().length()>0 || passwordEt.getText().length()>0) && !passwordEt.getText().toString().equals(reconfirmEt.getText().toString()))
				{
					showaSuccessDialog(Common.getContentByKey("ERROR_REG_PWD_NOT_MATCH"));
					return;
				}
				
				requestUserEdit();
			}
			else	
				buttonEvent(clickedView);
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * While no photo is held, a header tap opens the source menu; once a photo exists, the tap
	 * shows it in the preview overlay instead, and tapping the preview opens the menu again to
	 * replace it.
	 */
	@Override
	public void buttonEvent(View sender)
	{
		if(headPicIv==sender)
		{
			if(headImg==null)
				showPopupMenu();
			else
			{
				perviewRlayout.setVisibility(RelativeLayout.VISIBLE);
				previewIv.setImageBitmap(headImg);
			}
		}
		else if(previewIv==sender)
		{
			showPopupMenu();
		}
	}
	
	/**
	 * Keeping the bitmap in headImg makes later header taps open the preview rather than the menu.
	 */
	public void onGetPhotoResult(Bitmap photo)
	{
		headImg=photo;
		headPicIv.setImageBitmap(photo);
	}

	/**
	 * Reloads the fields from userObj when a user is set, hides the preview and rebuilds the list.
	 * getString throws on a missing key, which stops the copying there and leaves later fields
	 * unchanged.
	 */
	@Override
	public Boolean viewWillAppear() 
	{
		setLang();
		perviewRlayout.setVisibility(RelativeLayout.GONE);
		try
		{
			if(activity.userObj!=null)
			{
				name=activity.userObj.getString("username");
				tel=activity.userObj.getString("tel");
				gender=activity.userObj.getString("gender");
				ageGroup=activity.userObj.getString("age_group");
			}
		}
		catch (JSONException e)
		{
		}
		updateListRecord();
		return null;
	}
	
	/**
	 * Refills optList in a fixed order that must match the row indexes used by onItemClick and
	 * onItemSelected: 0 name, 1 tel, 2 gender, 3 age group, 4 logout. A new adapter is made on
	 * each call.
	 */
	private void updateListRecord()
	{
		if(optList==null)
			optList=new ArrayList<String>();

		while(optList.size()>0)
			optList.remove(0);

		optList.add(Common.getContentByKey("NAME")+"@"+name);
		optList.add(Common.getContentByKey("TEL")+"@"+tel);
		optList.add(Common.getContentByKey("GENDER")+"@"+gender);
		optList.add(Common.getContentByKey("AGE_GROUP")+"@"+ageGroup);
		optList.add(Common.getContentByKey("LOGOUT"));

		adapter=new SettingContentAdapater(activity,optList);
    	listView.setAdapter(adapter);
	}
	
	@Override
	public Boolean viewWillDisAppear() 
	{
		
		return null;
	}
	
	@Override
	public void delloc()
	{
        
	}
	
	/**
	 * For text rows the returned view is cast to EditText and its text taken. For list rows,
	 * position indexes a list built in the same order as in onItemClick, so the two must stay
	 * identical. For example, actionId 3 with position 1 sets ageGroup to "18-30".
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		if(actionId==0)
		{
			EditText contentEt=(EditText)view;
			
			name=contentEt.getText().toString();
		}
		else if(actionId==1)
		{
			EditText contentEt=(EditText)view;
			
			tel=contentEt.getText().toString();
		}
		else if(actionId==2)
		{
			ArrayList<String> langList = new ArrayList<String>();
			langList.add(Common.getContentByKey("MALE"));
			langList.add(Common.getContentByKey("FEMALE"));
			
			gender=langList.get(position);
		}
		else if(actionId==3)
		{
			ArrayList<String> langList = new ArrayList<String>();
			langList.add("<18");
			langList.add("18-30");
			langList.add("31-40");
			langList.add("41<");

			ageGroup=langList.get(position);
		}
		updateListRecord();
	}
	
	/**
	 * Text rows pass the current value and a keyboard type (plain text for name, phone for tel);
	 * choice rows pass their options. Row 4 logs out without opening the picker.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		actionId=position;
		if(position==0)
		{
			selectViewCon.setData("", name, InputType.TYPE_CLASS_TEXT);
	    	activity.pushView(selectViewCon);
		}	
		else if(position==1)
		{
			selectViewCon.setData("", tel, InputType.TYPE_CLASS_PHONE);
	    	activity.pushView(selectViewCon);
		}	
		else if(position==2)
		{
			ArrayList<String> langList = new ArrayList<String>();
			langList.add(Common.getContentByKey("MALE"));
			langList.add(Common.getContentByKey("FEMALE"));

			selectViewCon.setData("", langList);
	    	activity.pushView(selectViewCon);
		}	
		else if(position==3)
		{
			ArrayList<String> langList = new ArrayList<String>();
			langList.add("<18");
			langList.add("18-30");
			langList.add("31-40");
			langList.add("41<");

			selectViewCon.setData("", langList);
	    	activity.pushView(selectViewCon);
		}	
		else if(position==4)
		{
			requestUserLogout();
		}	
	}
	
    /**
     * Each message delivered to this handler starts a login through activity.facebookConnector.
     */
    private class FacebookHandler extends Handler
    {		
		@Override
		public void handleMessage(Message msg)
		{
			loginFbconnect();						 
			super.handleMessage(msg);			
		}
    }
    
    private void loginFbconnect()
    {
		activity.facebookConnector.login();
    }
}
