/*
 * Shows one renovation record read-only, as a vertical stack of labelled cells. The list screen
 * calls setData before pushing this controller. setData clears contentlLayout, builds an array of
 * rows chosen by the record's State, and createReocrd turns each row into a cell. Each row is a
 * triple: a type flag, a localized label from Common.getContentByKey, and a value from the JSON
 * record, with date fields passed through Common.getDateByDateTime.
 */
package com.selvador.community.viewcontroller;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.customUI.FormTextArea;
import com.selvador.community.customUI.FormTextField;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import org.json.JSONObject;

public class RenovationDetailViewController extends ViewController implements AdapterView.OnItemClickListener{
	private DisplayMetrics metrics;
	private LinearLayout contentlLayout;
	private JSONObject dataObj;
	public RenovationDetailViewController(AppActivity activity, int layoutId){
		super(activity, layoutId);
	}
	@Override
	public void viewDidLoad(){
		metrics = new DisplayMetrics();
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);
		// Until this runs, contentlLayout is null, so a setData call made before viewDidLoad fails
		// inside its try block and is only logged.
		contentlLayout = (LinearLayout) view.findViewById(R.id.content_llayout);
	}
	@Override
	protected void setLang(){
		setTitle(Common.getContentByKey("SERVICE_4"));
	}
	public void setData(JSONObject obj){
		try {dataObj = obj;
			// Old cells are removed first, so reusing this controller for another record replaces
			// its rows instead of appending to them.
			contentlLayout.removeAllViews();
			int state = obj.getInt("State");
			// State 0 yields seven rows ending with the Content text area. State 1 yields ten,
			// adding approver, approval date and approval comment before Content. Any other State
			// leaves the layout empty.
			if(state == 0){
				String[][] data = {
						{"0",Common.getContentByKey("RENOVATION_1"),obj.getString("RoomNo")},
						{"0",Common.getContentByKey("RENOVATION_2"),obj.getString("Tel")},
						{"0",Common.getContentByKey("RENOVATION_3"),obj.getString("Contacter")},
						{"0",Common.getContentByKey("RENOVATION_5"),Common.getDateByDateTime(obj.getString("ResDate"))},
						{"0",Common.getContentByKey("RENOVATION_6"),Common.getDateByDateTime(obj.getString("StartDate"))},
						{"0",Common.getContentByKey("RENOVATION_7"),Common.getDateByDateTime(obj.getString("EndDate"))},
						{"1",Common.getContentByKey("RENOVATION_4"),obj.getString("Content")}
				};
				createReocrd(data);
			}else if(state == 1){
				String[][] data = {
						{"0",Common.getContentByKey("RENOVATION_1"),obj.getString("RoomNo")},
						{"0",Common.getContentByKey("RENOVATION_2"),obj.getString("Tel")},
						{"0",Common.getContentByKey("RENOVATION_3"),obj.getString("Contacter")},
						{"0",Common.getContentByKey("RENOVATION_5"),Common.getDateByDateTime(obj.getString("ResDate"))},
						{"0",Common.getContentByKey("RENOVATION_6"),Common.getDateByDateTime(obj.getString("StartDate"))},
						{"0",Common.getContentByKey("RENOVATION_7"),Common.getDateByDateTime(obj.getString("EndDate"))},
						{"0",Common.getContentByKey("RENOVATION_9"),obj.getString("Approver")},
						{"0",Common.getContentByKey("RENOVATION_10"),Common.getDateByDateTime(obj.getString("AppDate"))},
						{"1",Common.getContentByKey("RENOVATION_11"),obj.getString("AppComm")},

						{"1",Common.getContentByKey("RENOVATION_4"),obj.getString("Content")}
				};
				createReocrd(data);
			}

		} catch (Exception e) {
			// A missing key or a non-integer State ends up here. The whole array is built before
			// createReocrd runs, so such a record adds no cells at all.
			NSLog.print("setData Error: " + e);
		}
	}
	// record[0]: "0" = single-line field, "1" = text area
	private void createReocrd(String[][] data){
		for(int i = 0 ; i < data.length ; i++){
			String[] record = data[i];
			// Rows whose flag is neither "0" nor "1" get no cell. Cells are added in array order,
			// so the order of the arrays in setData is the on-screen order.
			if(record[0].equals("0")){
				FormTextField cell = new FormTextField(activity);
				cell.setAnswer(record[1], record[2], Color.BLACK);
				contentlLayout.addView(cell);
			}else if(record[0].equals("1")){
				FormTextArea cell = new FormTextArea(activity);
				cell.setAnswer(record[1], record[2], Color.BLACK);
				contentlLayout.addView(cell);
			}
		}
	}
	@Override
	protected void response(JSONObject jsonData){
		// No request is sent from this controller; the override only hides the waiting indicator.
		activity.hideWaiting();
	}
	@Override
	public void buttonEvent(View sender){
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
	public void delloc(){
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		try {
			NSLog.print("onItemClick");
			activity.viewFlipper.getCurrentView();
			getView();
		} catch (Exception e) {
			NSLog.print("onItemClick Error: " + e);
		}
	}

}
