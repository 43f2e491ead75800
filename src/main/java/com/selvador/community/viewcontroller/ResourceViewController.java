/*
 * Lists the community's shared resources and sends category picks on to a booking screen.
 * viewDidLoad prepares the list and creates the booking controller kept on the activity. Once
 * requestGetResourceList is called, response builds the list from the reply's "data" array. A row
 * button's tag names a category; buttonEvent pushes the shared booking controller and hands it
 * that category.
 */
package com.selvador.community.viewcontroller;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.adapter.ResourceAdapater;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceViewController extends ViewController implements AdapterView.OnItemClickListener{
	
	private ResourceAdapater adapter;
	private JSONArray dataList;
	private ArrayList<String> itemArray;
	private ListView listView;
	public ResourceViewController(AppActivity activity, int layoutId) {
		super(activity, layoutId);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		try{
			if(activity.viewFlipper.getCurrentView() == getView()){
				JSONObject dataObj = dataList.getJSONObject(position);
			}
		}catch(Exception e){
			NSLog.print("onItemClick Error: " + e);
		}
	}
	
	@Override
	protected void setLang(){
		setTitle(Common.getContentByKey("SERVICE_1"));
	}
	
	public void requestGetResourceType(){
		activity.showWaiting();
		// The plain payload is just "ResourceType"; response has no branch for that reply, so it
		// only hides the waiting indicator.
		try{
			StringBuilder valueBuilder = new StringBuilder();
			valueBuilder.append("ResourceType");
			
			String requestURL = Constant.REQUEST_HOST
									+ "?encryptst="
									+ Common.getAESEncrySt(valueBuilder.toString());
			requestByURL(requestURL);
		}catch(Exception e){
		}
	}
	
	public void requestGetResourceList(){
		activity.showWaiting();
		try{
			StringBuilder valueBuilder = new StringBuilder();
			valueBuilder.append("GetCommunityResourceList=");
			// The payload is "GetCommunityResourceList=<Community_ID>".
			valueBuilder.append(activity.userObj.getString("Community_ID"));
			
			String requestURL = Constant.REQUEST_HOST
									+ "?encryptst="
									+ Common.getAESEncrySt(valueBuilder.toString());
			requestByURL(requestURL);
		}catch(Exception e){
		}
	}
	
	@Override
	protected void response(JSONObject jsonData){
		activity.hideWaiting();
		try {
			NSLog.print("jsonData: " + jsonData.toString());
			String action = jsonData.get("responseType").toString();
			
			String msg = jsonData.get("responseMsg").toString();
			if(action.equals("GetCommunityResourceList")){
				// A reply without a "data" array throws here; the error is logged and the previous
				// adapter stays in place.
				dataList = jsonData.getJSONArray("data");
				adapter = new ResourceAdapater(activity, dataList);
				// Row buttons report clicks back to this controller, reaching buttonEvent with the
				// category tag.
				adapter.setOnClickEvent(this);
				listView.setAdapter(adapter);
			}
			
		} catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}
	
	@Override
	public void buttonEvent(View sender) {
		activity.hideKeyborad();
		// The button's tag holds the resource category to open in the booking view
		Button btn = (Button)sender;
		// Appending "" turns a missing tag into the text "null" instead of throwing.
		String tag = btn.getTag() + "";
		
		// The controller is pushed first and only then given the category; both calls use the
		// instance created in viewDidLoad.
		activity.pushView(activity.bookingViewCon);
		activity.bookingViewCon.setSelectCat(tag);
	}
	
	
	@Override
	public void viewDidLoad(){
		leftMenuBtn.setVisibility(View.VISIBLE);
		setLang();
		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setItemsCanFocus(true);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(this);
		// Stored on the activity so buttonEvent can reach it; each viewDidLoad run replaces it
		// with a new instance.
		activity.bookingViewCon = new BookingViewController(activity, R.layout.booking_view_controller);
	}
	
	@Override
	public Boolean viewWillAppear(){
		setLang();
		return null;
	}
	
	@Override
	public Boolean viewWillDisAppear() {
		return null;
	}
	
	@Override
	public void delloc() {
	}
}
