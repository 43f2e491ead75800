/*
 * Lists the current room's renovation records and lets the user open, add or delete them.
 * Appearing or disappearing sends an encrypted GetRenovationList request. response routes each
 * reply by its responseType: a list reply rebuilds the adapter over dataList, and a delete reply
 * triggers a reload. Row taps push a shared detail controller filled from dataList. The right
 * button pushes a new entry form. Any other click is treated as a row's delete button and
 * confirmed through a dialog, with delId carrying the record id from the click to the
 * confirmation.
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
import com.selvador.community.adapter.RenovationDetailAdapater;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenovationListViewController extends ViewController implements AdapterView.OnItemClickListener{
	private ListView listView;
	private RenovationDetailAdapater adapater;
	private JSONArray dataList;
	RenovationViewController renovationViewCon;
	RenovationDetailViewController renovationDetailViewCon;
	private String delId;
	public RenovationListViewController(AppActivity activity, int layoutId){
		super(activity, layoutId);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		try {
			// Acts only while this controller's view is the one showing in the activity's view
			// flipper, so taps arriving while another screen is on top are ignored.
			if(activity.viewFlipper.getCurrentView() == getView()){
				// position indexes dataList, the same array the current adapter was built from in
				// response.
				JSONObject dataObj = dataList.getJSONObject(position);
				// The detail controller is created once and reused for every tap. setData refills
				// it before each push.
				if(renovationDetailViewCon == null){
					renovationDetailViewCon = new RenovationDetailViewController(activity, R.layout.renovation_detail_view_controller);
				}
				renovationDetailViewCon.setData(dataObj);
				activity.pushView(renovationDetailViewCon);
			}
		} catch (Exception e) {
			NSLog.print("onItemClick Error: " + e);
		}
	}
	@Override
	protected void setLang(){
		setTitle(Common.getContentByKey("SERVICE_4"));
		rightMenuBtn.setText(Common.getContentByKey("ADD_BUTTON"));
	}
	public void requestGetRenovationList() {
		activity.showWaiting();
		try {
			// The plain text "GetRenovationList=<Community_ID>=<Room_ID>", for example
			// "GetRenovationList=C1=101", is encrypted and sent as the encryptst parameter. If
			// userObj lacks either key, the exception is swallowed and no request is sent.
			requestByURL(Constant.REQUEST_HOST +
					"?encryptst=" + Common.getAESEncrySt("GetRenovationList="
					+activity.userObj.getString("Community_ID") + "="
					+activity.userObj.getString("Room_ID")));
		} catch (Exception e) {
		}
	}
	public void requestDeleteRecord(String id) {
		activity.showWaiting();
		try {
			requestByURL(Constant.REQUEST_HOST +
					"?encryptst=" + Common.getAESEncrySt("DelRenovation="
							+id));
		} catch (Exception e) {
		}
	}
	@Override
	protected void response(JSONObject jsonData){
		activity.hideWaiting();
		try {
			NSLog.print("jsonData: " + jsonData.toString());
			String action = jsonData.get("responseType").toString();
			// get throws when responseMsg is absent, so such a reply goes to the catch block and
			// changes nothing.
			jsonData.get("responseMsg").toString();
			if(action.equals("GetRenovationList")){
				// The array is reset first, so a reply without a data array shows an empty list
				// instead of the previous rows.
				dataList = new JSONArray();
				try {
					dataList = jsonData.getJSONArray("data");
				} catch (JSONException e) {}
				adapater = new RenovationDetailAdapater(activity, dataList);
				adapater.setOnClickEvent(this);
				listView.setAdapter(adapater);
			}else if(action.equals("DelRenovation")){
				// A completed delete requests the list again, so the removed row disappears.
				requestGetRenovationList();
			}

		} catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}
	@Override
	public void onClick(View object) {
		try {
			if(object == leftMenuBtn){
				activity.popView();
			}else if(object == rightMenuBtn){
				renovationViewCon = new RenovationViewController(activity, R.layout.repair_view_controller);
				activity.pushView(renovationViewCon);
			}else {
				// delete button of a list row; its tag holds the record id
				TextView btn = (TextView) object;
				// delId is a field because the dialog's positive-button listener reads it later,
				// after onClick has returned. That listener's own id parameter is the dialog
				// button id, not the record.
				delId = btn.getTag().toString();
				AlertDialog.Builder ad = new AlertDialog.Builder(activity);
				ad.setTitle(Common.getContentByKey("WARNING"));
				ad.setMessage(Common.getContentByKey("WARNING_DELETE_RECORD"));
				ad.setPositiveButton(Common.getContentByKey("YES"),new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						requestDeleteRecord(delId);
					}
				});
				ad.setNegativeButton(Common.getContentByKey("NO"),new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				ad.show();
				buttonEvent(object);
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void viewDidLoad(){
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.VISIBLE);
		setLang();
		listView = (ListView) view.findViewById(R.id.list_view);
		// Lets focusable views inside rows, such as the delete buttons, take focus.
		listView.setItemsCanFocus(true);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(this);
	}
	@Override
	public Boolean viewWillAppear(){
		setLang();
		requestGetRenovationList();
		return null;
	}

	@Override
	public Boolean viewWillDisAppear() {
		// The list is also re-requested when this screen disappears, not only when it appears.
		requestGetRenovationList();
		return null;
	}

	@Override
	public void delloc(){
	}

}
