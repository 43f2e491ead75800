/*
 * Shows the payable fee for the logged-in user's room, one fee type at a time. viewDidLoad binds
 * the views, builds a horizontal type strip whose first and last entries are blank spacers, and
 * requests the first type; tapping another type in onItemClick requests again. Each request clears
 * the seven answer fields and sends an AES-encrypted command built from the user's Community_ID
 * and Room_ID. response fills the fields from the first record of the reply. typeId is 0-based,
 * while the strip position and the type sent to the server are both typeId + 1.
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
import org.json.JSONObject;

public class GetPaidViewController extends ViewController implements AdapterView.OnItemClickListener{
	private DisplayMetrics metrics;
	
	/**
	 * 0-based index of the selected fee type; the constructor's 1 is replaced by 0 in
	 * createTypeMenu before the first request is made.
	 */
	private int typeId;
	private String complainType;
	
	private HorizontalListView typeListView;
	private CategoryAdapater typeAdapater;
	TextView title0NameTv, title0AnsTv;
	TextView title1NameTv, title1AnsTv;
	TextView title2NameTv, title2AnsTv;
	TextView title3NameTv, title3AnsTv;
	TextView title4NameTv, title4AnsTv;
	TextView title5NameTv, title5AnsTv;
	TextView remarkNameTv, remarkAnsTv;
	
	Button submitBtn;
	
	private JSONArray typeList;
	private JSONArray dataList;
	
	private TextView typeTitleTv;
	
	public GetPaidViewController(AppActivity activity, int _layoutID) {
		super(activity, _layoutID);
		
		typeId = 1;
	}	

	@Override
	public void viewDidLoad() {
		metrics = new DisplayMetrics();
		
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);
		
		typeTitleTv = (TextView)view.findViewById(R.id.type_tv);
		
		typeListView = (HorizontalListView)view.findViewById(R.id.type_list_view);
		typeListView.setOnItemClickListener(this);
		
		title0NameTv = (TextView)view.findViewById(R.id.title0_tv);
		title0AnsTv = (TextView)view.findViewById(R.id.title0_answer_tv);
		
		title1NameTv = (TextView)view.findViewById(R.id.title1_tv);
		title1AnsTv = (TextView)view.findViewById(R.id.title1_answer_tv);
		
		title2NameTv = (TextView)view.findViewById(R.id.title2_tv);
		title2AnsTv = (TextView)view.findViewById(R.id.title2_answer_tv);
		
		title3NameTv = (TextView)view.findViewById(R.id.title3_tv);
		title3AnsTv = (TextView)view.findViewById(R.id.title3_answer_tv);
		
		title4NameTv = (TextView)view.findViewById(R.id.title4_tv);
		title4AnsTv = (TextView)view.findViewById(R.id.title4_answer_tv);
		
		title5NameTv = (TextView)view.findViewById(R.id.title5_tv);
		title5AnsTv = (TextView)view.findViewById(R.id.title5_answer_tv);
		
		remarkNameTv = (TextView)view.findViewById(R.id.remark_name_tv);
		remarkAnsTv = (TextView)view.findViewById(R.id.remark_answer_tv);

		submitBtn = (Button)view.findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		
		// Must run before the request below, because createTypeMenu resets typeId to 0 and the
		// first request uses that value.
		createTypeMenu();
		
		requestGetPayableByType(typeId);
	}	
	
	@Override
	protected void setLang() {
		setTitle(Common.getContentByKey("CHARGE_6"));
		
		typeTitleTv.setText(Common.getContentByKey("FEE_TYPE"));		
		title0NameTv.setText(Common.getContentByKey("CHARGE_TITLE_0"));
		title1NameTv.setText(Common.getContentByKey("CHARGE_TITLE_1"));
		title2NameTv.setText(Common.getContentByKey("CHARGE_TITLE_2"));
		title3NameTv.setText(Common.getContentByKey("CHARGE_TITLE_3"));
		title4NameTv.setText(Common.getContentByKey("CHARGE_TITLE_4"));
		title5NameTv.setText(Common.getContentByKey("CHARGE_TITLE_5"));
		remarkNameTv.setText(Common.getContentByKey("CHARGE_TITLE_6"));
		
		submitBtn.setText(Common.getContentByKey("PAY_NOW"));
	}
	
	@Override
	public void delloc() {
		
	}
	
	private void createTypeMenu() {
		try {
			ArrayList<String> cat = new ArrayList<String>();
			
			// Empty strings at both ends pad the strip so the four real types sit at positions 1
			// to 4; onItemClick ignores taps on the pads.
			cat.add("");
			cat.add(Common.getContentByKey("CHARGE_3"));
			cat.add(Common.getContentByKey("CHARGE_2"));
			cat.add(Common.getContentByKey("CHARGE_4"));	
			cat.add(Common.getContentByKey("CHARGE_10"));
			cat.add("");

			typeId = 0;
			typeAdapater = new CategoryAdapater(activity, cat);
			typeListView.setAdapter(typeAdapater);

			// The highlighted and centred position is typeId + 1 to skip the leading pad; with
			// typeId 0 this is position 1, the CHARGE_3 entry.
			typeAdapater.setCatId(typeId + 1);
			typeListView.setCenter(typeId + 1);

		} catch (Exception e) {
		}
	}
	
	public void requestGetPayableByType(int _typeId){
		activity.showWaiting();
		try{
			String requestSt = Constant.REQUEST_HOST;
			// The plain text is '='-joined, e.g. Community_ID 5, Room_ID 12 and _typeId 0 give
			// GetPayableByType=5=12=1; a missing key in userObj throws and shows ERROR_RESPONSE
			// instead of sending.
			requestSt += "?encryptst=" + Common.getAESEncrySt(
					"GetPayableByType="+ activity.userObj.getString("Community_ID")+"="+
					activity.userObj.getString("Room_ID")+"="+
					(_typeId+1));
			
			// Old values are cleared first, so a failed or empty reply does not leave the previous
			// type's figures on screen.
			title0AnsTv.setText("");
			title1AnsTv.setText("");
			title2AnsTv.setText("");
			title3AnsTv.setText("");
			title4AnsTv.setText("");
			title5AnsTv.setText("");
			remarkAnsTv.setText("");

			requestByURL(requestSt);
		}catch(Exception e){
			showaSuccessDialog(Common.getContentByKey("ERROR_RESPONSE"));
		}
	}
	
	@Override
	protected void response(JSONObject jsonData) {
		activity.hideWaiting();
		try{
			NSLog.print("jsonData: " + jsonData.toString());
			
			String responseType = jsonData.get("responseType").toString();
			String responseMsg = jsonData.get("responseMsg").toString();
			// Only replies tagged GetPayableByType update the screen; an empty data array leaves
			// the cleared fields blank.
			if ( responseType.equals("GetPayableByType")){
				try{
					JSONArray dataList = jsonData.getJSONArray("data");
					if ( dataList.length() > 0){
						// Only the first record is shown; any further records in data are ignored.
						JSONObject jsonObj = dataList.getJSONObject(0);
						
						title0AnsTv.setText(jsonObj.getString("Title"));
						title1AnsTv.setText(jsonObj.getString("PaymentUnit"));
						title2AnsTv.setText(jsonObj.getString("UnitPrice"));
						title3AnsTv.setText(jsonObj.getString("FeePayable"));
						title4AnsTv.setText(jsonObj.getString("BeginTime"));
						title5AnsTv.setText(jsonObj.getString("EndTime"));
						remarkAnsTv.setText(jsonObj.getString("Remark"));
					}
				}catch(Exception e){}
			}
		}catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}

	@Override
	public void buttonEvent(View sender) {
		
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			NSLog.print("onItemClick");


			// Taps are ignored unless this controller's view is the one the flipper currently
			// shows.
			if ( activity.viewFlipper.getCurrentView() != getView()){
				return;
			}

			if (parent == typeListView){
				if (position == 0 || position == typeAdapater.getCount() - 1) return; // the blank spacers
				// E.g. tapping position 2 (CHARGE_2) sets typeId 1, and the request then sends
				// type 2.
				typeId = position - 1;	//first list item is a blank spacer
				typeAdapater.setCatId(position);
				typeListView.setCenter(position);

				requestGetPayableByType(typeId);
			}
		} catch (Exception e) {
			NSLog.print("onItemClick Error: " + e);
		}
	}
}
