/*
 * Walks the user through five dependent pickers. Tapping a row requests that level's list,
 * filtered by the id chosen one level up, and the reply opens the shared SelectViewController with
 * the names. A choice stores that level's id and name and resets every deeper level. Submit sends
 * the user name, the room id and the typed code; after a successful reply the personal info is
 * fetched again, stored in activity.userObj, and the screen is popped. actionId records which
 * level was last requested, and both response and onItemSelected index the parallel arrays with
 * it.
 */
package com.selvador.community.viewcontroller;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activation of a user who is not certified: province, city, district, community and room, each
 * picked from the server's list, and the room's activation code.
 */
public class AuthenticatedUsersViewController extends ViewController implements SelectViewController.OnItemClickListener {
	/**
	 * These values index every per-level array, so their order must match COMMANDS, ID_KEYS,
	 * NAME_KEYS, LABEL_KEYS and the ids table in viewDidLoad.
	 */
	private static final int PROVINCE = 0, CITY = 1, AREA = 2, COMMUNITY = 3, ROOM = 4;
	// Per level: the request, the list's id and name fields
	private static final String[] COMMANDS = {"GetProvinceInfo", "GetCityInfo", "GetDisInfo", "GetCommunity", "GetRoom"};
	/**
	 * Id field stored for each level; the room list shows its Code field but stores its Id.
	 */
	private static final String[] ID_KEYS = {"ProCode", "CityCode", "DisCode", "Id", "Id"};
	private static final String[] NAME_KEYS = {"ProName", "CityName", "DisName", "Name", "Code"};
	private static final String[] LABEL_KEYS = {"PROVINCE", "CITY", "AREA", "COMMUNITY", "ROOM_NUMBER"};

	private SelectViewController selectViewCon;
	// Made in viewDidLoad: the super constructor calls it before field initializers would run
	private RelativeLayout[] rows;
	private TextView[] titleTvs, answerTvs;
	private String[] selIds;
	private TextView activationTv;
	private EditText activationEt;
	private Button submitBtn;
	private JSONArray dataList;
	/**
	 * Level of the last list request; it is set before sending, so the reply is matched against
	 * COMMANDS[actionId].
	 */
	private int actionId;

	public AuthenticatedUsersViewController(AppActivity activity, int layoutId) {
		super(activity, layoutId);
	}

	// A level's list is asked with the id chosen one level up
	private void requestList(int level) {
		actionId = level;
		activity.showWaiting();
		// Example: level CITY with province id 11 chosen sends "GetCityInfo=11", while PROVINCE
		// sends plain "GetProvinceInfo".
		String requestValue = COMMANDS[level] + (level > PROVINCE ? "=" + selIds[level - 1] : "");
		requestByURL(Constant.REQUEST_HOST + "?encryptst=" + Common.getAESEncrySt(requestValue));
	}

	public void requestAuthenticatedUser() {
		if (hasSeparator(activationEt.getText())) return;
		try {
			activity.showWaiting();
			// Fields are joined with "=", for example "AuthenticatedUser=name=42=1234" for room id
			// 42 and code 1234.
			String requestValue = "AuthenticatedUser=" + activity.userObj.getString("User_App_Name") + "=" + selIds[ROOM] + "=" + activationEt.getText();
			requestByURL(Constant.REQUEST_HOST + "?encryptst=" + Common.getAESEncrySt(requestValue));
		} catch (Exception e) {
			NSLog.print("requestAuthenticatedUser Error: " + e);
		}
	}

	public void requestGetProsonalInfo() {
		try {
			activity.showWaiting();
			requestByURL(Constant.REQUEST_HOST + "?encryptst=" + Common.getAESEncrySt("GetProsonalInfo=" + activity.userObj.getString("User_App_Name")));
		} catch (Exception e) {
		}
	}

	@Override
	protected void response(JSONObject jsonData) {
		activity.hideWaiting();
		try {
			String action = jsonData.get("responseType").toString();
			// A reply for a level other than the last one requested matches none of the branches
			// and is ignored.
			if (action.equals(COMMANDS[actionId])) {
				try {
					dataList = jsonData.getJSONArray("data");
				} catch (JSONException e) {
					dataList = new JSONArray();
					showaSuccessDialog(Common.getContentByKey("NO_DATA"));
				}
				ArrayList<String> selList = new ArrayList<String>();
				for (int i = 0; i < dataList.length(); i++) {
					selList.add(dataList.getJSONObject(i).getString(NAME_KEYS[actionId]));
				}
				// The picker is titled with this level's row label.
				selectViewCon.setData(titleTvs[actionId].getText().toString(), selList);
				activity.pushView(selectViewCon);
			} else if (action.equals("AuthenticatedUser")) {
				showaSuccessDialog(jsonData.get("responseMsg").toString());
				// Fetches the profile again so that userObj reflects the activation before the
				// screen closes.
				requestGetProsonalInfo();
			} else if (action.equals("GetProsonalInfo")) {
				activity.userObj = jsonData.getJSONObject("data");
				activity.popView();
			}
		} catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		try {
			// position indexes dataList because the picker's list was built from it in the same
			// order.
			JSONObject dataObj = dataList.getJSONObject(position);
			selIds[actionId] = dataObj.getString(ID_KEYS[actionId]);
			answerTvs[actionId].setText(dataObj.getString(NAME_KEYS[actionId]));
			// A new choice clears the levels below it
			for (int i = actionId + 1; i <= ROOM; i++) {
				// An empty id marks the level as unchosen; requesting a deeper level then sends an
				// empty parent id.
				selIds[i] = "";
				answerTvs[i].setText(Common.getContentByKey("PLEASE_SELECT"));
			}
		} catch (Exception e) {
			NSLog.print("onItemSelected Error: " + e);
		}
	}

	@Override
	public void viewDidLoad() {
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);
		int[][] ids = {
				{R.id.province_rl, R.id.province_tv, R.id.province_answer_tv},
				{R.id.city_rl, R.id.city_tv, R.id.city_answer_tv},
				{R.id.area_rl, R.id.area_tv, R.id.area_answer_tv},
				{R.id.community_rl, R.id.community_tv, R.id.community_answer_tv},
				{R.id.room_rl, R.id.room_tv, R.id.room_answer_tv}};
		rows = new RelativeLayout[5];
		titleTvs = new TextView[5];
		answerTvs = new TextView[5];
		// Starting with empty strings rather than null keeps the concatenation in requestList from
		// producing the text "null".
		selIds = new String[]{"", "", "", "", ""};
		for (int i = 0; i < ids.length; i++) {
			rows[i] = (RelativeLayout) view.findViewById(ids[i][0]);
			rows[i].setOnClickListener(this);
			titleTvs[i] = (TextView) view.findViewById(ids[i][1]);
			answerTvs[i] = (TextView) view.findViewById(ids[i][2]);
		}
		activationTv = (TextView) view.findViewById(R.id.activation_tv);
		activationEt = (EditText) view.findViewById(R.id.activation_et);
		submitBtn = (Button) view.findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		// A single picker serves all five levels and reports every choice back through
		// onItemSelected.
		selectViewCon = new SelectViewController(activity, R.layout.select_view_controller, this);
	}

	@Override
	public void buttonEvent(View sender) {
		activity.hideKeyborad();
		if (sender == submitBtn) {
			requestAuthenticatedUser();
			return;
		}
		for (int i = 0; i < rows.length; i++) {
			// Rows map to levels by index; tapping the third row, for example, requests AREA.
			if (sender == rows[i]) requestList(i);
		}
	}

	@Override
	protected void setLang() {
		setTitle(Common.getContentByKey("ACTICATION_USER"));
		for (int i = 0; i < titleTvs.length; i++) {
			titleTvs[i].setText(Common.getContentByKey(LABEL_KEYS[i]));
		}
		activationTv.setText(Common.getContentByKey("ACTIVATION_CODE"));
		submitBtn.setText(Common.getContentByKey("CONFIRM_BUTTON"));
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
