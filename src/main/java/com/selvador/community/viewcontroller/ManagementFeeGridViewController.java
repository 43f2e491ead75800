/*
 * Shows a one-row menu of four fee types, each an icon and a localized title, and opens a fee
 * detail screen for the one tapped. createMenuView builds the row as a JSON object and hands it to
 * MainViewAdapater with this controller passed in; onClick handles the resulting button clicks.
 * onClick maps the button's tag back to a fee type by comparing it with the same localized titles,
 * starts that type's request and pushes the new screen.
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

public class ManagementFeeGridViewController extends ViewController implements AdapterView.OnItemClickListener{
	private DisplayMetrics metrics;
	private ListView listView;
	private MainViewAdapater adapater;
	private ManagementFeeViewController manFeeViewCon;

	public ManagementFeeGridViewController(AppActivity activity, int _layoutID) {
		super(activity, _layoutID);		
	}	

	@Override
	public void viewDidLoad() {	
		metrics = new DisplayMetrics();
		
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);		
		
		listView = (ListView)view.findViewById(R.id.list_view);
		listView.setItemsCanFocus(true);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(this);
		
		createMenuView();
	}

	@Override
	protected void setLang() {
		setTitle(Common.getContentByKey("CHARGE_6"));
	}

	@Override
	public void delloc() {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	private void createMenuView() {
		try {
			JSONArray menuList = new JSONArray();
			JSONObject menuObj = new JSONObject();

			menuObj.put("header", "");
			menuObj.put("url", "");
			menuObj.put("btn1", R.drawable.charge_03);
			menuObj.put("title1", Common.getContentByKey("CHARGE_3"));
			menuObj.put("btn2", R.drawable.charge_02);
			menuObj.put("title2", Common.getContentByKey("CHARGE_2"));			
			menuObj.put("btn3", R.drawable.charge_04);
			menuObj.put("title3", Common.getContentByKey("CHARGE_4"));			
			menuObj.put("btn4", R.drawable.service_icon_06);
			menuObj.put("title4", Common.getContentByKey("CHARGE_10"));			

			menuList.put(menuObj);
			adapater = new MainViewAdapater(activity, menuList, this);
			listView.setAdapter(adapater);
		} catch (Exception e) {}
	}
	
	@Override
	public void onClick(View sender) {
		try{
			Button senderBtn = (Button)sender;
			// The tag is compared against the CHARGE_* texts the menu was built with, giving types
			// 0 to 3 in menu order; a tag that matches none still pushes the screen, but without a
			// request.
			String tagSt = senderBtn.getTag().toString();

			if ( manFeeViewCon != null){
				manFeeViewCon = null;
			}

			
			// A fresh controller is made on every tap, and its request is issued before pushView.
			manFeeViewCon = new ManagementFeeViewController( activity, R.layout.charge_view_controller);
			manFeeViewCon.setTypeTitle(tagSt);
			
			if ( tagSt.equals(Common.getContentByKey("CHARGE_3")) ){
				manFeeViewCon.requestGetPayableByType(0);
			}
			else if ( tagSt.equals(Common.getContentByKey("CHARGE_2")) ){
				manFeeViewCon.requestGetPayableByType(1);
			}
			else if ( tagSt.equals(Common.getContentByKey("CHARGE_4")) ){
				manFeeViewCon.requestGetPayableByType(2);
			}
			else if ( tagSt.equals(Common.getContentByKey("CHARGE_10")) ){
				manFeeViewCon.requestGetPayableByType(3);
			}
				
			activity.pushView(manFeeViewCon);
			
			buttonEvent(sender);			
		}catch(Exception e){
			NSLog.print("onClick Error: " + e);
			// Any failure, such as a sender that is not a Button or has no tag, pops the current
			// view.
			activity.popView();
		}		
	}

	@Override
	public Boolean viewWillAppear() {
		setLang();
		// The menu is rebuilt on each appearance so the titles, and therefore the tags compared in
		// onClick, follow the current language.
		createMenuView();
		
		return null;
	}	
	
	@Override
	public Boolean viewWillDisAppear() {
		return null;
	}	
}
