/*
 * Shows one repair record read-only, as labelled cells stacked in contentlLayout. The list screen
 * is expected to call setData after viewDidLoad has found the layout. setData clears the layout
 * and selects a row set from State and Fee. createReocrd then renders the rows in array order, as
 * single-line fields or text areas. Each row is a triple of type flag, localized label and record
 * value. Most date values pass through Common.getDateByDateTime.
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

public class RepairDetailViewController extends ViewController implements AdapterView.OnItemClickListener{
	private DisplayMetrics metrics;
	private LinearLayout contentlLayout;
	private JSONObject dataObj;
	public RepairDetailViewController(AppActivity activity, int layoutId){
		super(activity, layoutId);
	}
	@Override
	public void viewDidLoad(){
		metrics = new DisplayMetrics();
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);
		contentlLayout = (LinearLayout) view.findViewById(R.id.content_llayout);
	}
	@Override
	protected void setLang(){
		setTitle(Common.getContentByKey("SERVICE_6"));
	}
	public void setData(JSONObject obj){
		try {dataObj = obj;
		// Clearing first lets this controller be reused for another record without stacking rows.
		// Because it happens before any key is read, a record that fails to parse leaves the
		// screen empty.
		contentlLayout.removeAllViews();
		int state = obj.getInt("State");
		// State 0 shows seven rows, from room number to the Content text area.
		if(state == 0){
			String[][] data = {
					{"0",Common.getContentByKey("REPAIR_1"),obj.getString("RoomNo")},
					{"0",Common.getContentByKey("REPAIR_2"),obj.getString("Tel")},
					{"0",Common.getContentByKey("REPAIR_3"),obj.getString("Contacter")},
					{"0",Common.getContentByKey("REPAIR_4"),Common.getDateByDateTime(obj.getString("ResDate"))},
					{"0",Common.getContentByKey("REPAIR_5"),Common.getDateByDateTime(obj.getString("StartDate"))},
					{"0",Common.getContentByKey("REPAIR_6"),Common.getDateByDateTime(obj.getString("EndDate"))},
					{"1",Common.getContentByKey("REPAIR_18"),obj.getString("Content")}
			};
			createReocrd(data);
		}else if(state >= 1){
			// A missing Fee key throws and ends the build with nothing shown. A non-empty Fee
			// gives 17 rows including the Fee row. An empty Fee gives the same layout minus that
			// row, 16 rows.
			String fee = obj.getString("Fee");
			if(fee.length() > 0){
				String[][] data = {
						{"0",Common.getContentByKey("REPAIR_1"),obj.getString("RoomNo")},
						{"0",Common.getContentByKey("REPAIR_2"),obj.getString("Tel")},
						{"0",Common.getContentByKey("REPAIR_3"),obj.getString("Contacter")},
						{"0",Common.getContentByKey("REPAIR_4"),Common.getDateByDateTime(obj.getString("ResDate"))},
						{"0",Common.getContentByKey("REPAIR_5"),Common.getDateByDateTime(obj.getString("StartDate"))},
						{"0",Common.getContentByKey("REPAIR_6"),Common.getDateByDateTime(obj.getString("EndDate"))},
						
						{"0",Common.getContentByKey("REPAIR_7"),obj.getString("Approver")},
						{"0",Common.getContentByKey("REPAIR_8"),obj.getString("Fee")},
						{"0",Common.getContentByKey("REPAIR_9"),obj.getString("AppDate")},
						
						{"0",Common.getContentByKey("REPAIR_11"),obj.getString("ConUnit")},
						{"0",Common.getContentByKey("REPAIR_12"),obj.getString("ConLeader")},
						{"0",Common.getContentByKey("REPAIR_13"),obj.getString("LeaderPhone")},
						{"0",Common.getContentByKey("REPAIR_10"),obj.getString("AppComm")},

						{"0",Common.getContentByKey("REPAIR_14"),obj.getString("AcceptMan")},
						{"0",Common.getContentByKey("REPAIR_15"),Common.getDateByDateTime(obj.getString("AcceptDate"))},
						{"1",Common.getContentByKey("REPAIR_16"),obj.getString("AcceptComm")},

						{"1",Common.getContentByKey("REPAIR_18"),obj.getString("Content")}
				};		
				createReocrd(data);
			}else{
				String[][] data = {
						{"0",Common.getContentByKey("REPAIR_1"),obj.getString("RoomNo")},
						{"0",Common.getContentByKey("REPAIR_2"),obj.getString("Tel")},
						{"0",Common.getContentByKey("REPAIR_3"),obj.getString("Contacter")},
						{"0",Common.getContentByKey("REPAIR_4"),Common.getDateByDateTime(obj.getString("ResDate"))},
						{"0",Common.getContentByKey("REPAIR_5"),Common.getDateByDateTime(obj.getString("StartDate"))},
						{"0",Common.getContentByKey("REPAIR_6"),Common.getDateByDateTime(obj.getString("EndDate"))},

						{"0",Common.getContentByKey("REPAIR_7"),obj.getString("Approver")},
						{"0",Common.getContentByKey("REPAIR_9"),obj.getString("AppDate")},

						{"0",Common.getContentByKey("REPAIR_11"),obj.getString("ConUnit")},
						{"0",Common.getContentByKey("REPAIR_12"),obj.getString("ConLeader")},
						{"0",Common.getContentByKey("REPAIR_13"),obj.getString("LeaderPhone")},
						{"0",Common.getContentByKey("REPAIR_10"),obj.getString("AppComm")},

						{"0",Common.getContentByKey("REPAIR_14"),obj.getString("AcceptMan")},
						{"0",Common.getContentByKey("REPAIR_15"),Common.getDateByDateTime(obj.getString("AcceptDate"))},
						{"1",Common.getContentByKey("REPAIR_16"),obj.getString("AcceptComm")},

						{"1",Common.getContentByKey("REPAIR_18"),obj.getString("Content")}
				};
				createReocrd(data);
			}
		}

	} catch (Exception e) {
		// The whole array is built before createReocrd runs, so a missing key or a non-integer
		// State adds no cells at all.
		NSLog.print("setData Error: " + e);
	}
	}
	// record[0]: "0" = single-line field, "1" = text area
	private void createReocrd(String[][] data){
		for(int i = 0 ; i < data.length ; i++){
			String[] record = data[i];
			if(record[0].equals("0")){
				// Each added cell logs its type flag, so the log shows the row sequence that was
				// rendered.
				NSLog.print("Add to Layout 0");
				FormTextField cell = new FormTextField(activity);
				cell.setAnswer(record[1], record[2], Color.BLACK);
				contentlLayout.addView(cell);
			}else if(record[0].equals("1")){
				NSLog.print("Add to Layout 1");
				FormTextArea cell = new FormTextArea(activity);
				cell.setAnswer(record[1], record[2], Color.BLACK);
				contentlLayout.addView(cell);
			}
		}
	}
	@Override
	protected void response(JSONObject jsonData){
		// This controller sends no request, so the override only hides the waiting indicator.
		activity.hideWaiting();
	}
	@Override
	public void buttonEvent(View sender){
	}
	@Override
	public Boolean viewWillAppear(){
		// The title is set on each appearance, because viewDidLoad here does not call setLang.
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
