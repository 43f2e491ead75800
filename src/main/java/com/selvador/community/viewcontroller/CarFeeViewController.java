/*
 * Shows a read-only car fee record. viewDidLoad binds seven label/value TextView pairs and sends
 * GetPayableByType for the user's community and room; response() writes the fields of the first
 * returned record into the value views. setLang fills the labels and button text on every
 * viewWillAppear. The submit button and item clicks trigger no request.
 */
package com.selvador.community.viewcontroller;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarFeeViewController extends ViewController implements AdapterView.OnItemClickListener {
	/**
	 * Label views receive localized text in setLang.
	 */
	TextView title0NameTv, title1NameTv, title2NameTv, title3NameTv, title4NameTv, title5NameTv, remarkNameTv;
	/**
	 * Value views are filled only from the GetPayableByType reply.
	 */
	TextView title0AnsTv, title1AnsTv, title2AnsTv, title3AnsTv, title4AnsTv, title5AnsTv, remarkAnsTv;
	Button submitBtn;
	private DisplayMetrics metrics;
	private JSONArray dataList;
	private String complainType;

	public CarFeeViewController(AppActivity activity, int layoutId) {
		super(activity, layoutId);
	}

	@Override
	public void viewDidLoad() {
		metrics = new DisplayMetrics();
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);

		title0NameTv = (TextView) view.findViewById(R.id.title0_tv);
		title0AnsTv = (TextView) view.findViewById(R.id.title0_answer_tv);

		title1NameTv = (TextView) view.findViewById(R.id.title1_tv);
		title1AnsTv = (TextView) view.findViewById(R.id.title1_answer_tv);

		title2NameTv = (TextView) view.findViewById(R.id.title2_tv);
		title2AnsTv = (TextView) view.findViewById(R.id.title2_answer_tv);

		title3NameTv = (TextView) view.findViewById(R.id.title3_tv);
		title3AnsTv = (TextView) view.findViewById(R.id.title3_answer_tv);

		title4NameTv = (TextView) view.findViewById(R.id.title4_tv);
		title4AnsTv = (TextView) view.findViewById(R.id.title4_answer_tv);

		title5NameTv = (TextView) view.findViewById(R.id.title5_tv);
		title5AnsTv = (TextView) view.findViewById(R.id.title5_answer_tv);

		remarkNameTv = (TextView) view.findViewById(R.id.remark_name_tv);
		remarkAnsTv = (TextView) view.findViewById(R.id.remark_answer_tv);

		submitBtn = (Button) view.findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);

		// Sent once per viewDidLoad, while labels are refreshed on every viewWillAppear.
		requestGetPayableByType();
	}

	@Override
	protected void setLang() {
		setTitle(Common.getContentByKey("CHARGE_2"));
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

	@Override
	public void buttonEvent(View sender) {
		if (sender == submitBtn) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only reads the current flipper view and calls getView; nothing on screen changes.
		try {
			@SuppressWarnings("unused")
			View v = activity.viewFlipper.getCurrentView();
			getView();

		} catch (Exception e) {
			NSLog.print("onItemClick Error: " + e);
		}
	}

	/*********** Communication ********************/

	public void requestGetPayableByType() {
		activity.showWaiting();

		try {
			String request = "GetPayableByType";
			request += "="
					+ ""
					+ activity.userObj.getString("Community_ID")
					+ "=";
			request += ""
					+ activity.userObj.getString("Room_ID")
					+ "=";
			request += "2";
			String url = Constant.REQUEST_HOST + "?encryptst="
					+ Common.getAESEncrySt(request);

			requestByURL(url);

		} catch (Exception e) {

		}
	}

	@Override
	protected void response(JSONObject jsonData) {
		// Hides the waiting indicator before parsing so it clears even when the reply is
		// malformed.
		activity.hideWaiting();

		try {
			NSLog.print("jsonData: " + jsonData.toString());
			String action = jsonData.get("responseType").toString();
			String msg = jsonData.get("responseMsg").toString();

			if (action.equals("GetPayableByType")) {
				try {
					// This local dataList shadows the field, which keeps its old value.
					JSONArray dataList = jsonData.getJSONArray("data");
					// Only the first record is used; an empty array leaves every value view
					// unchanged, and a missing key stops the remaining assignments, so a reply
					// without UnitPrice fills only the first two values.
					if (dataList.length() > 0) {
						JSONObject obj = dataList.getJSONObject(0);
						title0AnsTv.setText(obj.getString("Title"));
						title1AnsTv.setText(obj.getString("PaymentUnit"));
						title2AnsTv.setText(obj.getString("UnitPrice"));
						title3AnsTv.setText(obj.getString("FeePayable"));
						title4AnsTv.setText(obj.getString("BeginTime"));
						title5AnsTv.setText(obj.getString("EndTime"));
						remarkAnsTv.setText(obj.getString("Remark"));
					}
				} catch (Exception e) {

				}
			}
		} catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}
}
