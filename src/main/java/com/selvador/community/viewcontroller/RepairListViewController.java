/*
 * Lists the repair records for the user's community room and lets the user open, add or delete
 * them. viewWillAppear sends an encrypted GetRepairList request, and response fills the list from
 * the reply's "data" array. Tapping a row pushes a reused detail controller, the right menu button
 * pushes a fresh add form, and a row's delete button asks for confirmation before sending
 * DelRepair. A DelRepair reply triggers a reload, so the list always comes from the server rather
 * than being edited locally.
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
import com.selvador.community.adapter.RepairDetailAdapater;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairListViewController extends ViewController implements AdapterView.OnItemClickListener{
	
	RepairViewController repairViewCon;
	/**
	 * Created on the first row tap and reused for later taps, so it always shows the record that
	 * setData last received.
	 */
	RepairDetailViewController repairDetailViewCon;
	private RepairDetailAdapater adapater;
	
	
	private ListView listView;
	/**
	 * Id of the row whose delete button was tapped last; the dialog's Yes handler reads it later,
	 * so it holds whichever row was tapped most recently when Yes is pressed.
	 */
	private String delId ;
	/**
	 * The "data" array from the last GetRepairList reply; row positions from the ListView index
	 * directly into it.
	 */
	private JSONArray dataList;
	
	public RepairListViewController(AppActivity activity, int layoutId) {
		super(activity, layoutId);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		try{
			// Only acts while this controller's view is the one the flipper shows, so taps
			// reaching the list while another view is on top do nothing.
			if(activity.viewFlipper.getCurrentView() == getView()){
				JSONObject dataObj = dataList.getJSONObject(position);
				if(repairDetailViewCon == null)
					repairDetailViewCon = new RepairDetailViewController(activity, R.layout.repair_detail_view_controller);
				repairDetailViewCon.setData(dataObj);
				
				activity.pushView(repairDetailViewCon);
			}
		}catch(Exception e){
			NSLog.print("onItemClick Error: " + e);
		}
	}
	
	@Override
	protected void setLang(){
		setTitle(Common.getContentByKey("SERVICE_6"));
		rightMenuBtn.setText(Common.getContentByKey("ADD_BUTTON"));	
	}
	
	
	public void requestGetRepairList(){
		activity.showWaiting();
		try{
			// The plain text is "GetRepairList=<Community_ID>=<Room_ID>", encrypted and sent as
			// the encryptst value; a missing key in userObj throws and no request is sent.
			String requestURL = Constant.REQUEST_HOST
									+ "?encryptst="
									+ Common.getAESEncrySt("GetRepairList=" + activity.userObj.getString("Community_ID") +"=" +activity.userObj.getString("Room_ID"));
			requestByURL(requestURL);
		}catch(Exception e){
		}
	}
	
	public void requestDeleteRecord(String id){
		activity.showWaiting();
		try{
			String requestURL = Constant.REQUEST_HOST
									+ "?encryptst="
									+ Common.getAESEncrySt("DelRepair=" + id);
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
			if(action.equals("GetRepairList")){
				dataList = new JSONArray();
				try{
					// A reply without a "data" array throws here, the catch ignores it, and the
					// adapter gets the empty array, so the list shows no rows.
					dataList = jsonData.getJSONArray("data");
				}catch(JSONException e){
	
				}
				adapater = new RepairDetailAdapater(activity, dataList);
				// Adapter row buttons report clicks to onClick here, which is how delete buttons
				// reach its final branch.
				adapater.setOnClickEvent(this);
				listView.setAdapter(adapater);
			}else if(action.equals("DelRepair")){
				requestGetRepairList();
			}
			
		} catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}
	
	@Override
	public void onClick(View sender){
		try{
			if (sender == leftMenuBtn) {
				activity.popView();
			}else  if(sender == rightMenuBtn){
				// A new form controller is built on every tap, so its fields start fresh each
				// time.
				repairViewCon = new RepairViewController(activity, R.layout.repair_view_controller);
				activity.pushView(repairViewCon);
			}else{
				// Any other clicked view is a row's delete button carrying the record id as its tag
				TextView btn = (TextView)sender;
				// The tag set by the adapter is the record id later sent in DelRepair.
				delId = btn.getTag().toString();
				AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		        ad.setTitle(Common.getContentByKey("WARNING"));
		        ad.setMessage(Common.getContentByKey("WARNING_DELETE_RECORD"));
		        ad.setPositiveButton(Common.getContentByKey("YES"), new DialogInterface.OnClickListener() {
		             public void onClick(DialogInterface dialog, int id) {
		                 dialog.cancel();
		                 requestDeleteRecord(delId);
		             }
		        });
		        ad.setNegativeButton(Common.getContentByKey("NO"), new DialogInterface.OnClickListener() {
		             public void onClick(DialogInterface dialog, int id) {
		            	 dialog.cancel();
		              }
	         });
		        ad.show();	
				buttonEvent(sender);
			}			
		}catch(Exception e){
			
		}	

	}
	
	@Override
	public void viewDidLoad() {
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.VISIBLE);
		
		setLang();
		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setItemsCanFocus(true);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(this);
	}

	@Override
	public Boolean viewWillAppear() {
		setLang();
		// Reloads on every appearance, including the return from the add and detail views, so new
		// or changed records are shown.
		requestGetRepairList();
		return null;
	}

	@Override
	public Boolean viewWillDisAppear() {
		requestGetRepairList();
		return null;
	}

	@Override
	public void delloc() {

	}

}
