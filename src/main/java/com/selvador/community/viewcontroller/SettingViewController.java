/*
 * Settings screen: a three-row option list drawn by SettingContentAdapater, plus a logout button.
 * createView rebuilds the rows on load, on appearance and on disappearance, so the first row
 * follows the user's current certification flag. Tapping a row matches its stored title against
 * localized strings to pick which sub-screen to push. Logout sends an encrypted request. When the
 * server answers with responseType Logout, response() clears the saved credentials and switches
 * the flipper to the login screen.
 */
package com.selvador.community.viewcontroller;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.adapter.SettingContentAdapater;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingViewController extends ViewController implements AdapterView.OnItemClickListener, SelectViewController.OnItemClickListener { 
	
	private LoginViewController loginViewCon;
	private AuthenticatedUsersViewController authenticatedUserViewCon;
	private EditUserViewController editUserViewCon;
	private ChangePwdViewController changePwdViewCon;
	private AboutUsViewController aboutViewCon;
	private WebViewController webViewCon;
	private SelectViewController selectViewCon;
	
	private ListView listView;
	private Button logoutBtn;
	
	private SettingContentAdapater adapter;
	private ArrayList<String> optList;
	
	/**
	 * Row titles kept from the last createView call; onItemClick indexes this array by list
	 * position, so its order must match the adapter's rows.
	 */
	private String[] titles;
	
	public SettingViewController(AppActivity activity, int intRID) {
        super(activity, intRID);
	}
		
	/******* Base **********/
	
	public void viewDidLoad() {
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);
		
		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setItemsCanFocus(true);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(this);
		
		logoutBtn = (Button) view.findViewById(R.id.logout_btn);
		logoutBtn.setOnClickListener(this);

		// This screen is registered as the picker's listener, but its onItemSelected does nothing.
		selectViewCon = new SelectViewController(activity, R.layout.select_view_controller, this);
		
		createView();
		
	}

	
	public void createView() {
		
			JSONArray dataList = new JSONArray();
		
			titles = new String[3];
	
			try {
				
				// An IsCertified value of "0" puts the activation entry in row 0, and any other
				// value puts the edit-user entry there. If reading the flag throws, titles[0]
				// stays null, and a tap on that row then fails inside onItemClick's try and does
				// nothing.
				if (activity.userObj.getString("IsCertified").equals("0")) {
					
					titles[0] = Common.getContentByKey("ACTICATION_USER");
					
				} else {
				
					titles[0] = Common.getContentByKey("Setting_0");
					
				}
				
			} catch (Exception e) {}
	
	
			titles[1] = Common.getContentByKey("Setting_3");
			titles[2] = Common.getContentByKey("Setting_4");
			
			// Parallel arrays indexed like titles, so each has exactly three entries; row i gets
			// type "A", icons[i] and an empty content.
			String[] contents = new String[]{"", "", ""};
			
			String[] types = new String[]{"A", "A", "A"};
			
			String[] icons = new String[]{"small_icon_06", "small_icon_09", "small_icon_10"};
			
			try {
	            
				for (int i=0; i < titles.length; i++) {
					
					JSONObject obj = new JSONObject();
					
					obj.put("type", types[i]);
					obj.put("icon", icons[i]);
					obj.put("title", titles[i]);
					obj.put("content", contents[i]);
					
					dataList.put(obj); 
				}		
	            
			} catch (JSONException ex) {
				
			}
	
			// A new adapter on each rebuild replaces the previous rows.
			adapter = new SettingContentAdapater(activity, dataList);
			listView.setAdapter(adapter);
	}	
	
	
	/******* Server **********/
	
    public void requestLogout() {
    	
    	activity.showWaiting();
		
		try{

			StringBuilder requestURL = new StringBuilder();
			
			// Built as REQUEST_HOST?encryptst=<AES of "Logout=<saved user name>">; for a saved
			// name u, the encrypted part is the AES form of "Logout=u".
			requestURL.append(Constant.REQUEST_HOST).append("?");
			requestURL.append("encryptst=");
			
			StringBuilder paramsList = new StringBuilder();
			paramsList.append("Logout=").append(Common.getData(activity, Constant.SAVE_USER_NAME));
			requestURL.append(Common.getAESEncrySt(paramsList.toString()));
			
			// The server reply arrives later in response(), which hides the waiting indicator
			// shown above.
			requestByURL(requestURL.toString());

		} catch (Exception e) {

		}
    }
    
	// receive data after get from server
	protected void response(JSONObject jsonData ){
		activity.hideWaiting();
		
		try{
            NSLog.print("jsonData: " + jsonData.toString());

            // responseType selects the action. The next line reads responseMsg only to ensure it
            // exists: a reply without it throws, lands in the catch, and skips the logout
            // handling.
            String action = jsonData.get("responseType").toString();
            jsonData.get("responseMsg").toString();
            
            if (action.equals("Logout")) {
            	 // Stored user name and password are blanked before switching to the login screen,
            	 // so the next launch does not reuse them.
            	 Common.setData(activity, Constant.SAVE_USER_NAME, "");
                 Common.setData(activity, Constant.SAVE_PASSWORD, "");
                 activity.setViewFlipper(activity.loginViewCon);
            }
           
        }catch(Exception e){
        	
            NSLog.print("response Error: "+e);
            
        }
	}

	
	@Override
	protected void setLang(){
		setTitle(Common.getContentByKey("TAB_4"));
		
		logoutBtn.setText(Common.getContentByKey("LOGOUT"));	
	}
	
	
	@Override
    public Boolean viewWillAppear(){
    	setLang();
    	createView();
    	
    	return null;
		
	}
	    
	@Override
	public Boolean viewWillDisAppear(){
		createView();
		
		return null;
	}
		
	
	@Override
	public void delloc() {

	}

	
	/******* Other Functions **********/
		
	@Override
	public void buttonEvent(View sender) {
		activity.hideKeyborad();
		
		if (sender == logoutBtn) {
			
			requestLogout();
		}

	} 
	  
	  
	  
	  @Override
	  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		  
		  try{
				
				if (activity.viewFlipper.getCurrentView() == this.getView()) {
					
					// The row is identified by its localized text rather than its index. For
					// example, a certified user tapping row 0 gets the Setting_0 text and opens
					// the edit-user screen. If two keys resolve to the same text, the earlier
					// branch wins.
					String optSt = titles[position];

					if (optSt.equals(Common.getContentByKey("Setting_0"))) { // edit user
						if (editUserViewCon == null) {
							editUserViewCon = new EditUserViewController(activity, R.layout.edit_user_view_controller);
						}
						
						activity.pushView(editUserViewCon);
						
					} else if (optSt.equals(Common.getContentByKey("ACTICATION_USER"))) {
						
						if (authenticatedUserViewCon == null) {
							
							authenticatedUserViewCon = new AuthenticatedUsersViewController(activity, R.layout.authenticated_user_view_controller);
							
						}
						
						activity.pushView(authenticatedUserViewCon);
						
					} else if (optSt.equals(Common.getContentByKey("Setting_3"))) {
						// The change-password screen is rebuilt on every tap, unlike the
						// edit-user, activation and about screens, which are cached.
						changePwdViewCon = new ChangePwdViewController(activity, R.layout.change_pwd_user_view_controller);
						activity.pushView(changePwdViewCon);
						
					}else if (optSt.equals(Common.getContentByKey("Setting_4"))) {
						if (aboutViewCon == null) {
							aboutViewCon = new AboutUsViewController(activity, R.layout.about_us_view_controller);
						}
						
						activity.pushView(aboutViewCon);
							
					} 
				}
				
	            
	            
	        }catch(Exception e){
	            
	        	
	        }
	  }
	 
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
}
