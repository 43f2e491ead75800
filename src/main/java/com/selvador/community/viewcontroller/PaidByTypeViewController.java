/*
 * Lists the user's fee records for one charge type and lets the user switch type or open a record.
 * viewDidLoad binds the views, builds the hidden horizontal type strip and requests type 0.
 * requestGetPaidByType clears the list and sends an encrypted GetPaidByType query for the user's
 * community and room; response then fills the list from the returned "data" array. onItemClick
 * tells the two lists apart: a tap on the strip changes typeId and sends a new request, while a
 * tap on a record passes that JSON object to a reused PaidDetailViewController.
 */
package com.selvador.community.viewcontroller;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.adapter.CategoryAdapater;
import com.selvador.community.adapter.PaidAdapater;
import com.selvador.community.customUI.HorizontalListView;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaidByTypeViewController extends ViewController implements AdapterView.OnItemClickListener {
	private DisplayMetrics metrics;
	private ListView listView;
	private HorizontalListView typeListView;
	/**
	 * Holds the last "data" array received; positions in the record list index straight into it.
	 */
	private JSONArray dataList;
	private PaidAdapater adapater;
	private CategoryAdapater typeAdapater;
	private PaidDetailViewController paidDetailViewCon;
	private ChargeDetailViewController chargeDetailViewCon;
	/**
	 * A 0-based type index. The initial 1 is overwritten with 0 by createTypeMenu before the first
	 * request is sent.
	 */
	private int typeId = 1;
	private String complainType;
	private TextView typeTitleTv;
	
	public PaidByTypeViewController(AppActivity activity, int resId) {
		super(activity, resId); 
	}

	@Override
	public void viewDidLoad() {
		metrics = new DisplayMetrics();
		
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE); 
		
		typeTitleTv = (TextView) view.findViewById(R.id.type_tv);
		typeListView = (HorizontalListView) view.findViewById(R.id.type_list_view);
		typeListView.setOnItemClickListener(this);
		typeListView.setVisibility(View.GONE);
		
		listView = (ListView) view.findViewById(R.id.list_view); 
		listView.setItemsCanFocus(true);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(this); 
		
		createTypeMenu();
		requestGetPaidByType(typeId);
	}
	
	/**
	 * typeTitleTv is bound in viewDidLoad, so the view must be loaded before this is called. For
	 * example, a title "X" is shown as the FEE_TYPE text followed by ": X".
	 */
	public void setTypeTitle(String title) {
		typeTitleTv.setText(Common.getContentByKey("FEE_TYPE") + ": " + title);
	}
	
	@Override
	protected void setLang() {
		setTitle(Common.getContentByKey("CHARGE_7"));
	}
	
	private void createTypeMenu() {
	    try {
	    	// empty entries pad both ends, so list positions are type index + 1
	    	ArrayList<String> catList = new ArrayList<String>();
			catList.add(""); 
			catList.add(Common.getContentByKey("CHARGE_3"));
			catList.add(Common.getContentByKey("CHARGE_2"));
			catList.add(Common.getContentByKey("CHARGE_4"));
			catList.add(Common.getContentByKey("CHARGE_10"));
			catList.add("");
			
			// Starts on the first type. Because of the leading padding entry, that type sits at
			// position 1 of the 6 entries.
			typeId = 0; 
			typeAdapater = new CategoryAdapater(activity, catList);
			typeListView.setAdapter(typeAdapater);
			typeAdapater.setCatId(typeId + 1);
			typeListView.setCenter(typeId + 1);
			// The count includes both padding entries, so it is 6, not 4.
			typeListView.listCount = catList.size();	
	    } catch (Exception e) {}
	}
	
	/**
	 * Takes a 0-based index, and the server receives it plus one. For example, index 2 with
	 * community C and room R gives the plain payload "GetPaidByType=C=R=3" before encryption. If
	 * userObj lacks either ID, getString throws, the exception is swallowed and nothing is sent.
	 */
	public void requestGetPaidByType(int PaidByType) {
		activity.showWaiting();
		
		try {
			String requestHost = Constant.REQUEST_HOST;
			
			String requestValue = "GetPaidByType=" + activity.userObj.getString("Community_ID") + "=";
			requestValue += activity.userObj.getString("Room_ID") + "=" + (PaidByType + 1); 
			
			String encryptSt = Common.getAESEncrySt(requestValue);
			
			// An empty adapter is set before sending, so the previous type's rows disappear while
			// the new reply is awaited.
			adapater = new PaidAdapater(activity, new JSONArray());
			listView.setAdapter(adapater);
			
			requestByURL(requestHost + "?encryptst=" + encryptSt);
			
 		} catch (Exception e) {}
	}
	
	/**
	 * The waiting indicator is hidden for every reply, including replies of other types, which are
	 * then ignored. A missing responseType or responseMsg key throws; the error is logged and the
	 * method returns.
	 */
	@Override
	protected void response(JSONObject jsonData) {
		activity.hideWaiting();
		
		try {
			NSLog.print("jsonData: "+jsonData.toString()); 
			String responseTypeSt = jsonData.get("responseType").toString(); 
			jsonData.get("responseMsg").toString(); 
			
			if (!responseTypeSt.equals("GetPaidByType")) {
				return;
			}
		} catch (Exception e) {
			NSLog.print("response Error: " + e);
			return;
		}
		
		try {
			// If the "data" key is missing, the list stays empty from the request step, and
			// dataList keeps its previous value.
			dataList = jsonData.getJSONArray("data");
			adapater = new PaidAdapater(activity, dataList);
			listView.setAdapter(adapater); 
		} catch (Exception e) {}
 	}

	@Override
	public void buttonEvent(View v) { }

	@Override
	public Boolean viewWillAppear() {
		setLang();
		
		return null;
	}

	@Override
	public Boolean viewWillDisAppear() { return null; }

	@Override
	public void delloc() { }

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		try {
			// Acts only while this controller's view is the one shown in the flipper, so taps that
			// reach it while another view is on top do nothing.
			if (activity.viewFlipper.getCurrentView() == getView()) {
				if (l == typeListView) {
					// Strip positions are one past the type index because of the padding. For
					// example, tapping position 3 selects type 2, and the server receives 3.
					typeId = position - 1;
					typeAdapater.setCatId(position);
					typeListView.setCenter(position);
					
					requestGetPaidByType(typeId);
				} else {
					// Before any reply arrives, dataList is null; the resulting exception is
					// caught and logged.
					JSONObject dataObj = dataList.getJSONObject(position);
					// The detail controller is created once and reused; setData rebuilds its rows
					// on each tap.
					if (paidDetailViewCon == null) {
						paidDetailViewCon = new PaidDetailViewController(activity, R.layout.complain_detail_view_controller);
					}
					paidDetailViewCon.setData(dataObj);
					activity.pushView(paidDetailViewCon);
				}
 			}
		} catch (Exception e) {
			NSLog.print("onItemClick Error: " + e);
		}
		
	}

}
