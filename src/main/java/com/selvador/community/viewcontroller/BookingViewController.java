/*
 * Drives a three-step booking picker (resource, date, free time slot), each step shown in a
 * HorizontalListView. viewDidLoad requests the community's resource list, and response()
 * dispatches each reply by its responseType and chains the next request: loaded resources trigger
 * a date request for the first resource, and loaded dates trigger a time request for the first
 * date. Every list is padded with a blank entry at each end, so list position p maps to JSON index
 * p-1, kept in catId, dateId and timeId. Submit sends MakeAppointment built from the selected
 * resource and time slot.
 */
package com.selvador.community.viewcontroller;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.adapter.CategoryAdapater;
import com.selvador.community.customUI.HorizontalListView;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingViewController extends ViewController implements AdapterView.OnItemClickListener {
	private HorizontalListView typeListView, catListView, dateListView, timeListView;
	private DisplayMetrics metrics;
	/**
	 * Server arrays behind the three pickers; timeList holds only the unreserved slots of the last
	 * time reply, so timeId indexes that filtered list and not the raw reply.
	 */
	private JSONArray dataList, catList, dateList, timeList;
	ManagementFeeViewController manFeeViewCon;
	
	private TextView  catTitleTv, dateTitleTv, timeTitleTv;
	
	
	private CategoryAdapater catAdapater, dateAdapater, timeAdapater;
	Button submitBtn;
	
	/**
	 * Zero-based indices into catList, dateList and timeList; the matching list position is index
	 * + 1 because of the leading blank pad.
	 */
	private int catId = 0, dateId = 0, timeId = 0;
	/**
	 * Holds the last resource id passed to setSelectCat.
	 */
	private String perResourseId = "";

	public BookingViewController(AppActivity activity, int layoutId) {
		super(activity, layoutId);
	}

	/**
	 * Scans catList for entries whose ResourseId equals the argument, selects a match at index i
	 * (list position i+1) and requests its dates; any exception, such as catList still being null
	 * before the resource list arrives, is swallowed, and the id is recorded either way.
	 */
	public void setSelectCat(String resourseId){
		try{
			for (int i = 0 ; i < catList.length() ; i++){
				JSONObject obj = catList.getJSONObject(i);
				String catResId = obj.getString("ResourseId");				
				if (catResId.equals(resourseId)){
					catId = i;
					catAdapater.setCatId(i+1);
					catListView.setCenter(i+1);
					requestGetResourceDateTime(resourseId);
				}
			}
		}catch(Exception ex){
			
		}
		perResourseId = resourseId;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 and positions past the array length are the blank pads and are ignored; with
		// 3 resources the list has 5 rows, positions 1..3 map to indices 0..2, and 0 and 4 do
		// nothing.
		if (parent == catListView){
			if (position == 0){
				
			}else if (position > catList.length()){
			
			}else{
				catAdapater.setCatId(position);
				catListView.setCenter(position);
				
				// A new date request is sent only when the selection changes; tapping the already
				// selected item just recentres it.
				if (position-1 != catId) {
					catId = position-1;
					try {
						JSONObject obj = catList.getJSONObject(catId);
						requestGetResourceDateTime(obj.getString("ResourseId"));
					} catch (Exception e) {
						
					}
				}
			}
		}else if (parent == dateListView){
			if (position == 0){
				
			}else if (position > dateList.length()){
			
			}else{
				dateAdapater.setCatId(position);
				dateListView.setCenter(position);
				
				if (position-1 != dateId) {
					dateId = position-1;
					try {
						JSONObject obj = dateList.getJSONObject(dateId);
						// Times are requested for the currently selected resource combined with
						// the tapped date's Date string.
						requestGetResourcePeriod(catList.getJSONObject(catId).getString("ResourseId"), obj.getString("Date"));
					} catch (JSONException e) {
						
					}
				}
			}
		}else if (parent == timeListView){
			if (position == 0){
				
			}else if (position > timeList.length()){
			
			}else{
				// Choosing a time sends no request; it only sets the timeId that
				// requestMakeAppointment reads.
				timeId = position-1;
				timeAdapater.setCatId(position);
				timeListView.setCenter(position);
			}
		}
	}
	
	@Override
	protected void setLang() {
		setTitle(Common.getContentByKey("SERVICE_5"));
		submitBtn.setText(Common.getContentByKey("CONFIRM_BUTTON"));
	}
	
	@Override
	public void viewDidLoad() {
		metrics = new DisplayMetrics();
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);

		NSLog.print("0");
		// The views must be bound before requestGetCommunityResourceList, because its reply builds
		// the menus into them; all three lists share this controller as click listener and
		// onItemClick tells them apart by parent.
		catTitleTv = (TextView)view.findViewById(R.id.cat_tv);
		catTitleTv.setText(Common.getContentByKey("RESOURCE_CATEGORY"));
		catListView= (HorizontalListView)view.findViewById(R.id.cat_list_view);
		catListView.setOnItemClickListener(this);
		
		NSLog.print("1");
		dateTitleTv = (TextView)view.findViewById(R.id.date_tv);
		dateTitleTv.setText(Common.getContentByKey("RESOURCE_DATE"));
		dateListView= (HorizontalListView)view.findViewById(R.id.date_list_view);
		dateListView.setOnItemClickListener(this);
		
		NSLog.print("2");
		timeTitleTv = (TextView)view.findViewById(R.id.time_tv);
		timeTitleTv.setText(Common.getContentByKey("RESOURCE_TIME"));
		timeListView= (HorizontalListView)view.findViewById(R.id.time_list_view);
		timeListView.setOnItemClickListener(this);
		
		submitBtn = (Button) view.findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		
		requestGetCommunityResourceList();
		
	}

	@Override
	public void buttonEvent(View sender) {
		activity.hideKeyborad();
		
		if (sender == submitBtn){
			requestMakeAppointment();
		}

	}
	
	/****** Request Communication ************/
	public void requestGetResourceType() {
		activity.showWaiting();

		try {
			String request = "GetResourceType";
			String url = Constant.REQUEST_HOST + "?encryptst="
					+ Common.getAESEncrySt(request);
			requestByURL(url);

		} catch (Exception e) {

		}
	}
	
	public void requestGetCommunityResourceList() {
		activity.showWaiting();

		try {
			String request = "GetCommunityResourceList";
			request += "="
					+ activity.userObj.getString("Community_ID");
			String url = Constant.REQUEST_HOST + "?encryptst="
					+ Common.getAESEncrySt(request);
			requestByURL(url);

		} catch (Exception e) {

		}
	}
	
	/**
	 * Example request: "GetResourceList=<Community_ID>=<typeId>".
	 */
	public void requestGetResourceList(String typeId) {
		activity.showWaiting();

		try {
			String request = "GetResourceList";
			request += "="
					+ ""+ activity.userObj.getString("Community_ID")+"=";
			request += ""+typeId;
			String url = Constant.REQUEST_HOST + "?encryptst="
					+ Common.getAESEncrySt(request);
			requestByURL(url);

		} catch (Exception e) {

		}
	}
	
	/**
	 * Example request: "GetResourceDateTime=<resourceId>=3".
	 */
	public void requestGetResourceDateTime(String resourceId) {
		activity.showWaiting();

		try {
			String request = "GetResourceDateTime";
			request += "="
					+ ""+resourceId+"=";
			request += "3";			
			
			String url = Constant.REQUEST_HOST + "?encryptst=" + Common.getAESEncrySt(request);
			requestByURL(url);

		} catch (Exception e) {

		}
	}
	
	public void requestGetResourcePeriod(String typeId, String date) {
		activity.showWaiting();

		try {
			String request = "GetResourceTimeByDateStr";
			request += "="
					+ ""+typeId+"=";
			request += date;			
			
			String url = Constant.REQUEST_HOST + "?encryptst=" + Common.getAESEncrySt(request);
			requestByURL(url);

		} catch (Exception e) {

		}
	}
	
	/**
	 * Example request: "MakeAppointment=<ResourseId>=<User_App_Name>=<time Id>"; if timeList is
	 * null or empty, getJSONObject throws and the catch below prompts the user instead of sending.
	 */
	public void requestMakeAppointment() {
		activity.showWaiting();

		try {
			String url = Constant.REQUEST_HOST;
			StringBuilder requestBuilder = new StringBuilder();
			
			requestBuilder.append("MakeAppointment=");
			
			NSLog.print("catId: "+catId);
			NSLog.print("timeId: "+timeId);
			requestBuilder.append(catList.getJSONObject(catId).getString("ResourseId")+"=");
			requestBuilder.append(activity.userObj.getString("User_App_Name")+"=");
			requestBuilder.append(timeList.getJSONObject(timeId).getString("Id"));

			NSLog.print(requestBuilder.toString());
			String enUrl = Common.getAESEncrySt(requestBuilder.toString());
			url += "?encryptst=" + enUrl;
			requestByURL(url);

		} catch (Exception e) {
			// no time was loaded or chosen
			showaSuccessDialog(Common.getContentByKey("PLEASE_SELECT") + timeTitleTv.getText());
		}
	}
	
	@Override
	protected void response(JSONObject jsonData) {
		// The waiting indicator is hidden first, so it clears even when parsing the reply fails.
		activity.hideWaiting();

		try {
			String action = jsonData.get("responseType").toString();
			String msg = jsonData.get("responseMsg").toString();

			if (action.equals("GetResourceType")) {
				catList = jsonData.getJSONArray("data");
				createCatMenu();
				
				// createCatMenu has just reset catId to 0, so requesting the first entry keeps the
				// request and the centred item in step.
				if (catList.length() > 0){
					JSONObject obj = catList.getJSONObject(0);
					requestGetResourceList(obj.getString("Id"));
				}
			} else if (action.equals("GetCommunityResourceList")) {
				catList = jsonData.getJSONArray("data");
				createCatMenu();
				
				if (catList.length() > 0){
					JSONObject obj = catList.getJSONObject(0);
					requestGetResourceDateTime(obj.getString("ResourseId"));
				}
			} else if (action.equals("GetResourceDateTime")) {
				// A fresh dateList is built on every reply; if it is empty or data is missing,
				// timeList is cleared and the time menu rebuilt so slots from the previous
				// resource do not remain.
				dateList = new JSONArray();
				JSONArray list;
				try{
					list = jsonData.getJSONArray("data");
					if (list.length() > 0){
						for (int i = 0 ; i < list.length() ; i++){
							JSONObject obj = list.getJSONObject(i);
							dateList.put(obj);
						}
						JSONObject obj = dateList.getJSONObject(0);
						requestGetResourcePeriod(catList.getJSONObject(catId).getString("ResourseId"), obj.getString("Date"));
					}else{
						timeList = new JSONArray();
						createTimeMenu();
					}
				}catch(JSONException ex){
					dateList = new JSONArray();
					timeList = new JSONArray();
					createTimeMenu();
				}
				// Runs after the branches above, resetting dateId to 0 to match the first date
				// whose times were just requested.
				createDateMenu();
			} else if (action.equals("GetResourceTimeByDateStr")) {
				timeList = new JSONArray();
				JSONArray list;
				try{
					list = jsonData.getJSONArray("data");
					if (list.length() > 0){
						for (int i = 0 ; i < list.length() ; i++){
							JSONObject obj = list.getJSONObject(i);
							// Only slots with IsReserve equal to 0 are kept.
							if (obj.getInt("IsReserve") == 0) timeList.put(obj);
						}
					}
				}catch(JSONException ex){
					timeList = new JSONArray();
				}
				createTimeMenu();
			} else if (action.equals("MakeAppointment")) {
				showaSuccessDialog(msg);
				// Shows the server message and then leaves this view.
				activity.popView();
			}
		} catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}
	
	/**
	 * Builds labels with a blank at each end so the first and last real items can be centred;
	 * resource names [A, B] become ["", A, B, ""], listCount 4, and position 1 (A) is centred
	 * while catId resets to 0.
	 */
	private void createCatMenu(){
		try {
			ArrayList<String> cat = new ArrayList<String>();
			String left = "";
			cat.add(left);
			
			for (int i = 0 ; i < catList.length() ; i++){
				JSONObject obj = catList.getJSONObject(i);
				String name = obj.getString("Resourse_Name");
				cat.add(name);
			}
			String right = "";
			cat.add(right);
			
			catId = 0; 
			catAdapater = new CategoryAdapater(activity, cat);
			catListView.setAdapter(catAdapater);
			catListView.listCount = cat.size();

			catAdapater.setCatId(catId + 1);
			catListView.setCenter(catId + 1);
						
		} catch (Exception e) {

		}
	}
	
	/**
	 * The list is hidden when dateList is empty; in that case the previous adapter and dateId are
	 * left in place.
	 */
	private void createDateMenu(){
		try {
			ArrayList<String> cat = new ArrayList<String>();
			dateListView.setVisibility(View.GONE);
			
			if (dateList.length() > 0){
				dateListView.setVisibility(View.VISIBLE);
				String left = "";
				cat.add(left);
				
				for (int i = 0 ; i < dateList.length() ; i++){
					JSONObject obj = dateList.getJSONObject(i);
					String name = obj.getString("Date");
					cat.add(name);
				}
				String right = "";
				cat.add(right);
				
				dateId = 0; 
				dateAdapater = new CategoryAdapater(activity, cat);
				dateListView.setAdapter(dateAdapater);
				dateListView.listCount = cat.size();
	
				dateAdapater.setCatId(dateId + 1);
				dateListView.setCenter(dateId + 1);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Unlike the date menu, the adapter is replaced even when timeList is empty, so the hidden
	 * list gets an empty adapter, and timeId resets to 0 in both cases.
	 */
	private void createTimeMenu(){
		try {
			ArrayList<String> cat = new ArrayList<String>();
			timeListView.setVisibility(View.GONE);
			
			if (timeList.length() > 0){
				timeListView.setVisibility(View.VISIBLE);
				String left = "";
				cat.add(left);
				
				for (int i = 0 ; i < timeList.length() ; i++){
					JSONObject obj = timeList.getJSONObject(i);
					String name = obj.getString("Time");
					cat.add(name);
				}
				String right = "";
				cat.add(right);
			}
			
			timeId = 0; 
			timeAdapater = new CategoryAdapater(activity, cat);
			timeListView.setAdapter(timeAdapater);
			timeListView.listCount = cat.size();

			timeAdapater.setCatId(timeId + 1);
			timeListView.setCenter(timeId + 1);
		} catch (Exception e) {

		}
	}

	@Override
	public Boolean viewWillAppear() {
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
