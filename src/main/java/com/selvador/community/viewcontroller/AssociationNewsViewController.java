/*
 * Lists the news of the user's community. requestGetAssociationNewsList sends an encrypted request
 * carrying the community id, and response builds an EventAdapater over the returned array. A
 * tapped row opens a new NewsContentViewController, which fetches that item by its id before being
 * pushed.
 */
package com.selvador.community.viewcontroller;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.adapter.EventAdapater;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssociationNewsViewController extends ViewController implements AdapterView.OnItemClickListener {
	private EventAdapater adapater;
	private ListView listView;
	private JSONArray dataList;
	private NewsContentViewController newsContentViewCon;

	public AssociationNewsViewController(AppActivity context, int layoutID) {
		super(context, layoutID);
	}

	public void viewDidLoad() {
		leftMenuBtn.setVisibility(View.VISIBLE);
		setLang();
		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
	}

	protected void setLang() {
		setTitle(Common.getContentByKey("SERVICE_7"));
	}

	public void requestGetAssociationNewsList() {
		activity.showWaiting();
		try {
			String paramSt = "GetAssociationNewsList=" + activity.userObj.getString("Community_ID");
			requestByURL(Constant.REQUEST_HOST + "?encryptst=" + Common.getAESEncrySt(paramSt));
		} catch (Exception e) {
		}
	}

	protected void response(JSONObject jsonData) {
		activity.hideWaiting();
		try {
			// Replies of other types are ignored; a reply without a data array is logged and
			// leaves the previous list in place.
			if (jsonData.get("responseType").toString().equals("GetAssociationNewsList")) {
				dataList = jsonData.getJSONArray("data");
				adapater = new EventAdapater(activity, dataList);
				listView.setAdapter(adapater);
			}
		} catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}

	public Boolean viewWillAppear() {
		setLang();
		return null;
	}

	public Boolean viewWillDisAppear() {
		return null;
	}

	public void delloc() {
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Taps are ignored unless this screen is the flipper's current view, so rows of a
			// screen that is not on top push nothing.
			if (activity.viewFlipper.getCurrentView() == getView()) {
				newsContentViewCon = new NewsContentViewController(activity, R.layout.news_content_view_controller);
				// dataList is the same array the adapter shows, so position maps directly to its
				// object.
				newsContentViewCon.requestGetCommunityNewsForm(dataList.getJSONObject(position).getString("id"));
				activity.pushView(newsContentViewCon);
			}
		} catch (Exception e) {
			NSLog.print("onItemClick Error: " + e);
		}
	}
}
