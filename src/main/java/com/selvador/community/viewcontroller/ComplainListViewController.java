/*
 * Lists the current room's complaints from the server and lets the user open one, add one or
 * delete one. Each request is Constant.REQUEST_HOST plus an AES-encrypted "Action=arg=..." string
 * passed to requestByURL. Replies arrive in response, which branches on responseType. A
 * GetComplaintsList reply rebuilds the adapter, and a DelComplaints reply sends a new list
 * request, so a delete ends with a reload. delId carries the row id from the delete button to the
 * dialog's confirm handler.
 */
package com.selvador.community.viewcontroller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.adapter.ComplainAdapater;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplainListViewController extends ViewController implements AdapterView.OnItemClickListener{
	
	private ComplainAdapater adapater;
	/**
	 * Set in onClick from the tapped button's tag and read later by the dialog's Yes handler, so
	 * it holds the last row whose delete was asked for.
	 */
	private String delId;
	private ListView listView;
	/**
	 * Replaced on each list reply; onItemClick indexes it by row position, so it must hold the
	 * same array the adapter shows.
	 */
	private JSONArray dataList;
	
	ComplainViewController complainViewCon;
	/**
	 * Created on the first row tap and reused afterwards; setData refreshes its content each time.
	 */
	ComplainDetailViewController complainDetailViewCon;
	
	public ComplainListViewController(AppActivity activity, int layout) {
		super(activity, layout);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			// Taps are ignored unless this controller's view is the one the flipper currently
			// shows.
			if(activity.viewFlipper.getCurrentView() == getView()){
				JSONObject dataObj = dataList.getJSONObject(position);
				if(complainDetailViewCon == null){
					complainDetailViewCon = new ComplainDetailViewController(activity, R.layout.complain_detail_view_controller);				
				}
				complainDetailViewCon.setData(dataObj);
				activity.pushView(complainDetailViewCon);
			}
		}catch(Exception e){
			NSLog.print("onItemClick Error: " + e);
		}
	}
	
	@Override
	protected void setLang(){
		setTitle(Common.getContentByKey("SERVICE_3"));
		rightMenuBtn.setText(Common.getContentByKey("ADD_BUTTON"));
	}
	
	public void requestGetComplaintsList(){
		activity.showWaiting();
		try{
			// With Community_ID "5" and Room_ID "12" the text encrypted is
			// "GetComplaintsList=5=12=2"; any exception while building or sending the request is
			// swallowed.
			requestByURL(
					Constant.REQUEST_HOST + 									  	
					"?encryptst=" + Common.getAESEncrySt(							
							"GetComplaintsList=" +
							activity.userObj.getString("Community_ID") + "=" + 
							activity.userObj.getString("Room_ID") + "=" +
							"2")
				);
			
		}catch(Exception ex){}
	}
	
	public void requestDeleteRecord(String id){
		activity.showWaiting();
		try{
			// Encrypts "DelComplaints=<id>"; the reply comes back through response and triggers a
			// reload.
			requestByURL(
					Constant.REQUEST_HOST + 									  	
					"?encryptst=" + Common.getAESEncrySt(							
							"DelComplaints=" +
							id
							)
				);
		}catch(Exception ex){}
	}
	
	@Override
	protected void response(JSONObject jsonData) {
		activity.hideWaiting();
		try{
			// A missing responseType key throws and is logged by the outer catch.
			String action = jsonData.get("responseType").toString();
			jsonData.get("responseMsg").toString();
			if(action.equals("GetComplaintsList")){
				// Starts from an empty array so that, if "data" is absent or not an array, the
				// list is cleared rather than left showing old rows.
				dataList = new JSONArray();
				try{dataList = jsonData.getJSONArray("data");}catch(JSONException ex){}
				adapater = new ComplainAdapater(activity, dataList);
				// Makes this controller the adapter's click target, so clicks it passes on reach
				// onClick's last branch.
				adapater.setOnClickEvent(this);
				listView.setAdapter(adapater);
			}
			else if(action.equals("DelComplaints")){
				requestGetComplaintsList();
			}
		}catch(Exception e){
			NSLog.print("response Error: " + e);
		}
	}
	
	@Override
	public void onClick(View sender) {
		try{
			if(sender == leftMenuBtn){
			 	activity.popView();
			}
			else if(sender == rightMenuBtn){
				complainViewCon = new ComplainViewController(activity, R.layout.complain_view_controller);
				activity.pushView(complainViewCon);
			}else{
				// Any sender other than the two menu buttons is treated as a row's delete button
				// whose tag holds the record id; a non-TextView sender makes the cast throw, and
				// the empty catch swallows it.
				TextView btn = (TextView)sender;
				delId = btn.getTag().toString();
				AlertDialog.Builder ad = new AlertDialog.Builder(activity);
				ad.setTitle(Common.getContentByKey("WARNING"));
				ad.setMessage(Common.getContentByKey("WARNING_DELETE_RECORD"));
				ad.setPositiveButton(Common.getContentByKey("YES"), new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						requestDeleteRecord(delId);							
					}
				});
				ad.setNegativeButton(Common.getContentByKey("NO"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				ad.show();
				buttonEvent(sender);			
			}			
		}catch(Exception e){}
	}
	
	@Override
	public void viewDidLoad() {
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.VISIBLE);
		setLang();
		// setItemsCanFocus(true) lets focusable children in rows take focus and clicks, while taps
		// on the row itself still reach onItemClick.
		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setItemsCanFocus(true);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(this);
	}	

	@Override
	public Boolean viewWillAppear() {
		setLang();
		// Reloads the list each time the screen is shown, so the rows stay current after returning
		// from another screen.
		requestGetComplaintsList();
		return null;
	}

	@Override
	public Boolean viewWillDisAppear() {
		requestGetComplaintsList();
		return null;
	}

	@Override
	public void delloc() {

	}
}
