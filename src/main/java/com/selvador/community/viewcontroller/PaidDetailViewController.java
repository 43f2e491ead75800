/*
 * Shows the fields of one fee record as a vertical form. The caller passes the record to setData
 * and then pushes this controller. setData needs viewDidLoad to have bound contentlLayout first;
 * it clears the layout and adds one labeled row per field. No requests start here, so response
 * only hides the waiting indicator, and an item click only logs.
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

public class PaidDetailViewController extends ViewController implements AdapterView.OnItemClickListener {
	private DisplayMetrics metrics;
	/**
	 * Keeps the last record passed to setData.
	 */
	private JSONObject dataObj;
	private LinearLayout contentlLayout;
	
	public PaidDetailViewController(AppActivity activity, int resId) {
		super(activity, resId);
	}

	@Override
	public void viewDidLoad() {
		metrics = new DisplayMetrics();
		
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE); 
		
		contentlLayout = (LinearLayout) view.findViewById(R.id.content_llayout);
	}

	@Override
	protected void setLang() {
		setTitle(Common.getContentByKey("CHARGE_7"));
	}

	public void setData(JSONObject dataObj) {
		try {
			this.dataObj = dataObj;
			// The layout is cleared first so a reused controller never shows rows from an earlier
			// record.
			contentlLayout.removeAllViews();
			
			// Each row is {kind, label, value}. Kind "0" renders a single-line FormTextField and
			// kind "1" a FormTextArea; only Remark uses the area. Both amounts get a fullwidth yen
			// sign prefix, and ReceiptDate is converted by Common.getDateByDateTime. A missing key
			// throws here, after removeAllViews has run, so the layout is left empty and the error
			// is logged.
			String[][] data = { 
					{ "0", Common.getContentByKey("PAID_0"), dataObj.getString("No") }, 
					{ "0", Common.getContentByKey("PAID_1"), dataObj.getString("Title") }, 
					{ "0", Common.getContentByKey("PAID_2"), "\uffe5 " + dataObj.getString("FeesPaid") }, 
					{ "0", Common.getContentByKey("PAID_3"), "\uffe5 " + dataObj.getString("AmountPaid") }, 
					{ "0", Common.getContentByKey("PAID_4"), dataObj.getString("PaymentType") }, 
					{ "0", Common.getContentByKey("PAID_5"), dataObj.getString("Payee") }, 
					{ "0", Common.getContentByKey("PAID_6"), Common.getDateByDateTime(dataObj.getString("ReceiptDate")) },
					{ "1", Common.getContentByKey("PAID_7"), dataObj.getString("Remark") }
			};
			
			for (int i = 0; i < data.length; i++) {
				String[] row = data[i];
				// A row whose kind is neither "0" nor "1" adds nothing.
				if (row[0].equals("0")) {
					NSLog.print("Add to Layout 0");
					FormTextField view = new FormTextField(activity);
					view.setAnswer(row[1], row[2], Color.BLACK);
					contentlLayout.addView(view);
				} else if (row[0].equals("1")) {
					NSLog.print("Add to Layout 1");
					FormTextArea view = new FormTextArea(activity);
					view.setAnswer(row[1], row[2], Color.BLACK);
					contentlLayout.addView(view);
				}
			}
		} catch (Exception e) { 
			NSLog.print("setData Error: " + e); 
		}
	}
	
	@Override
	protected void response(JSONObject jsonData) {
		// Only dismisses a waiting indicator; no reply is processed.
		activity.hideWaiting();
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
			NSLog.print("onItemClick");
			// Uses the same current-view guard as the list screens, but the branch itself does
			// nothing.
			if (activity.viewFlipper.getCurrentView() == getView()) {
 
			}
		} catch (Exception e) {
			NSLog.print("onItemClick Error: " + e);
		}
		
	}

}
