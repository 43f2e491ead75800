/*
 * Shows a one-row menu of four charge categories and opens the fee list for the tapped category.
 * createMenuView puts four button/title pairs, with empty header and url, into a single JSON
 * object and passes it to MainViewAdapater with this controller as the click target. It runs when
 * the view loads and again each time the view appears. onClick matches the tapped button's tag
 * against the same four localized titles to pick a type index from 0 to 3, starts that request on
 * a new PaidByTypeViewController and pushes it.
 */
package com.selvador.community.viewcontroller;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.adapter.MainViewAdapater;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaidByTypeGridViewController extends ViewController implements AdapterView.OnItemClickListener {
	private MainViewAdapater adapater;
	private DisplayMetrics metrics;
	private ListView listView;
	private PaidByTypeViewController paidByTypeViewCon;

	public PaidByTypeGridViewController(AppActivity activity, int resId) {
		super(activity, resId);
	}

	@Override
	protected void setLang() {
		setTitle(Common.getContentByKey("CHARGE_7"));
	}

	/**
	 * Rebuilt on every appearance so the titles follow the current language. listView must already
	 * be bound by viewDidLoad. Any exception before the adapter is set is swallowed, and the
	 * previous adapter stays in place.
	 */
	private void createMenuView() { 
	    try {
	    	JSONArray dataList = new JSONArray();
	    	JSONObject dataObj = new JSONObject();
	    		dataObj.put("header", "");
	    		dataObj.put("url", "");
	    		
	    		dataObj.put("btn1", R.drawable.charge_03);
				dataObj.put("title1", Common.getContentByKey("CHARGE_3"));
				
				dataObj.put("btn2", R.drawable.charge_02);
				dataObj.put("title2", Common.getContentByKey("CHARGE_2")); 
			   
				dataObj.put("btn3", R.drawable.charge_04);
				dataObj.put("title3", Common.getContentByKey("CHARGE_4"));
				
				dataObj.put("btn4", R.drawable.service_icon_06);
				dataObj.put("title4", Common.getContentByKey("CHARGE_10"));
					
				dataList.put(dataObj);
			
			adapater = new MainViewAdapater(activity, dataList, this);
			listView.setAdapter(adapater);
	    } catch (Exception e) {}
	}
	
	@Override
	public void onClick(View v) {
		try {
			Button b = (Button) v;
			// The tag is compared with the four titles below. Only a match starts a request; a tag
			// matching none of them still gets a new controller pushed, with no request made.
			String pageSt = b.getTag().toString(); 
		 
			if (paidByTypeViewCon != null) {
				paidByTypeViewCon = null;
			}
			// A new controller is built on every tap, and the old reference is simply replaced.
			// For example, a tag equal to the CHARGE_2 title selects index 1, which the request
			// sends to the server as type 2.
			paidByTypeViewCon = new PaidByTypeViewController(activity, R.layout.charge_view_controller);
			paidByTypeViewCon.setTypeTitle(pageSt);
			if (pageSt.equals(Common.getContentByKey("CHARGE_3"))) {
				paidByTypeViewCon.requestGetPaidByType(0);
			} else if (pageSt.equals(Common.getContentByKey("CHARGE_2"))) {
				paidByTypeViewCon.requestGetPaidByType(1);
			} else if (pageSt.equals(Common.getContentByKey("CHARGE_4"))) {
				paidByTypeViewCon.requestGetPaidByType(2);
			} else if (pageSt.equals(Common.getContentByKey("CHARGE_10"))) {
				paidByTypeViewCon.requestGetPaidByType(3);
			}
			activity.pushView(paidByTypeViewCon);
			buttonEvent(v);
		} catch (Exception e) { 
			NSLog.print("onClick Error: " + e);
			activity.popView();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) { }

	@Override
	public void viewDidLoad() {
		metrics = new DisplayMetrics();
		
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE); 

		listView = (ListView) view.findViewById(R.id.list_view); 
		listView.setItemsCanFocus(true);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(this);
		
		createMenuView();
	}

	@Override
	public Boolean viewWillAppear() {
		setLang();
		createMenuView();
		return null;
	}

	@Override
	public Boolean viewWillDisAppear() { return null; }

	@Override
	public void delloc() { }

}
