/*
 * Shows the payable charges for the user's room, filtered by one of four fee types. createTypeMenu
 * fills a horizontal type strip. A tap on the strip becomes a type index that onItemClick passes
 * to requestGetPayableByType, which clears the list and sends an encrypted request. response then
 * fills the list from the returned data array. A tap on a list row opens a shared
 * ChargeDetailViewController for that row. typeId is the zero-based type shared by these steps,
 * and the server receives it plus one.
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
import com.selvador.community.adapter.PayAdapater;
import com.selvador.community.customUI.HorizontalListView;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManagementFeeViewController extends ViewController implements AdapterView.OnItemClickListener {
	private HorizontalListView typeListView;
	private CategoryAdapater typeAdapater;
	private ListView listView;
	private PayAdapater adapater;
	private JSONArray dataList;
	private String complainType;
	private TextView typeTitleTv;
	/**
	 * Zero-based index into the four real fee types; createTypeMenu resets it to 0 before any
	 * request is made.
	 */
	private int typeId = 1;
	private ChargeDetailViewController chargeDetailViewCon;
	private DisplayMetrics metrics;
	
	public ManagementFeeViewController(AppActivity activity, int _viewId) {
		super(activity, _viewId);
	}

	public void viewDidLoad(){
		metrics = new DisplayMetrics();
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);
		
		typeTitleTv =(TextView)view.findViewById(R.id.type_tv);
		
		typeListView = (HorizontalListView)view.findViewById(R.id.type_list_view);
		typeListView.setOnItemClickListener(this);
		typeListView.setVisibility(View.GONE);
		
		listView = (ListView)view.findViewById(R.id.list_view);
		listView.setItemsCanFocus(true);
		listView.setTextFilterEnabled(true);		
		listView.setOnItemClickListener(this);
		
		createTypeMenu();
	}

	protected void setLang(){
		setTitle(Common.getContentByKey("CHARGE_6"));
	}
	public void setTypeTitle(String st){
		typeTitleTv.setText(Common.getContentByKey("FEE_TYPE") + ": " + st);
	}
	private void createTypeMenu(){
		try {
			ArrayList<String> cat = new ArrayList<String>();
			// Blank entries at both ends let the first and last real types be centered
			cat.add("");
			cat.add(Common.getContentByKey("CHARGE_3"));
			cat.add(Common.getContentByKey("CHARGE_2"));
			cat.add(Common.getContentByKey("CHARGE_4"));
			cat.add(Common.getContentByKey("CHARGE_10"));
			cat.add("");
			typeId = 0;
			typeAdapater = new CategoryAdapater(activity, cat);
			typeListView.setAdapter(typeAdapater);
			// The leading blank pushes the first real type to list position 1, so the highlighted
			// and centered position is typeId + 1; with typeId 0 that is position 1.
			typeAdapater.setCatId(typeId + 1);
			typeListView.setCenter(typeId + 1);
			// The count includes both blank entries, six in all.
			typeListView.listCount = cat.size();
		} catch (Exception e) {
		}
	}
	
	/**
	 * type is zero-based; the request body is
	 * "GetPayableByType=<Community_ID>=<Room_ID>=<type+1>", encrypted with Common.getAESEncrySt
	 * and sent as the encryptst query parameter.
	 */
	public void requestGetPayableByType(int type){
		activity.showWaiting();
		typeId = type;
		try {
			String url = Constant.REQUEST_HOST;
			String paramSt = "GetPayableByType=" + activity.userObj.getString("Community_ID") + "=";
			paramSt += activity.userObj.getString("Room_ID") + "=";
			paramSt += (type + 1);
			paramSt = Common.getAESEncrySt(paramSt);
			// An empty adapter goes in first so rows of the previously chosen type are not shown
			// while the new request is pending.
			adapater = new PayAdapater(activity, new JSONArray());
			listView.setAdapter(adapater);
			url += "?encryptst=" + paramSt;
			requestByURL(url);
		} catch (Exception e) {
		}
	}
	@Override
	protected void response(JSONObject jsonData) {
		activity.hideWaiting();
		try {
			NSLog.print("jsonData: " + jsonData.toString());
			String action = jsonData.get("responseType").toString();
			String msg = jsonData.get("responseMsg").toString();
			if(action.equals("GetPayableByType")){
				try {
					// A missing or non-array "data" field jumps to the inner catch and shows the
					// NO_DATA dialog, leaving dataList at its previous value.
					dataList = jsonData.getJSONArray("data");
					adapater = new PayAdapater(activity, dataList);
					listView.setAdapter(adapater);
				} catch (Exception e) {
					showaSuccessDialog(Common.getContentByKey("NO_DATA"));
				}
			}
		} catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}
	
	@Override
	public void buttonEvent(View object){
		
	}
	
	@Override
	public Boolean viewWillAppear(){
		setLang();
		return null;
	}
	
	@Override
	public Boolean viewWillDisAppear(){
		// Leaving this screen sends a new request for the current typeId.
		requestGetPayableByType(typeId);
		return null;
	}
	
	@Override
	public void delloc(){
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		try {
			View currentView = activity.viewFlipper.getCurrentView();
			// Clicks are ignored unless this controller's view is the one currently shown by the
			// activity's view flipper.
			if(currentView == getView()){
				if(a == typeListView){
					// Strip positions are offset by the leading blank: tapping position 3 gives
					// typeId 2, and the request then sends 3. Tapping a blank end gives -1 or 4,
					// so the request sends 0 or 5.
					typeId = position - 1;
					typeAdapater.setCatId(position);
					typeListView.setCenter(position);
					requestGetPayableByType(typeId);
				}else{
					// position indexes dataList, the array last set by response; before any
					// response dataList is null and the exception is only logged.
					JSONObject dataObj = dataList.getJSONObject(position);
					// The detail controller is built once and reused, receiving the tapped row
					// through setData before each push.
					if(chargeDetailViewCon == null){
						chargeDetailViewCon = new ChargeDetailViewController(activity, R.layout.charge_detail_view_controller);
					}
					chargeDetailViewCon.setData(dataObj);
					activity.pushView(chargeDetailViewCon);
				}
			}
		} catch (Exception e) {
			NSLog.print("onItemClick Error: " + e);
		}
	}
	
}
