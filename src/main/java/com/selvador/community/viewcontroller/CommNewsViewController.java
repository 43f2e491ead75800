/*
 * Lists community news and opens the item the user picks. requestGetCommunityNewsList sends an
 * encrypted request. response stores the reply's "data" array and binds it to the list through
 * EventAdapater. onItemClick reads the same array by row position and builds a
 * NewsContentViewController, asks it to load that item, and then pushes it.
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

public class CommNewsViewController extends ViewController implements AdapterView.OnItemClickListener
{
	private EventAdapater adapater;
	private ListView listView;
	
	/**
	 * Array from the last news reply; both the adapter and onItemClick index it, so row positions
	 * line up with records. It is null until a reply arrives.
	 */
	private JSONArray	dataList;
	private NewsContentViewController newsContentViewCon;
	
	public CommNewsViewController(AppActivity context, int layoutID)
	{
		super(context, layoutID);
	}

	public void viewDidLoad()
	{
		leftMenuBtn.setVisibility(View.VISIBLE);
		// The title is set here and again on every appearance.
		this.setLang();
		
		listView = (ListView)view.findViewById(R.id.list_view);
		listView.setItemsCanFocus(true);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(this);
	}

	protected void setLang()
	{
		setTitle(Common.getContentByKey("SERVICE_2"));
	}

	// ==================
	// request
	// ==================
	public void requestGetCommunityNewsList()
	{
		activity.showWaiting();
		// The request is the action name and community id joined with "=", encrypted, and sent as
		// the "encryptst" query value.
		try
		{
			// generate string with parameters and encrypt with AES
			String paramSt = "GetCommunityNewsList" + "="
					+ activity.userObj.getString("Community_ID");
			paramSt = Common.getAESEncrySt(paramSt);
			requestByURL(Constant.REQUEST_HOST + "?encryptst=" + paramSt);
		}
		catch (Exception e)
		{
		}
	}

	// ===================
	// request callback
	// ===================
	protected void response(JSONObject jsonData)
	{
		// Hides the indicator first, so it clears even if the reply cannot be parsed.
		activity.hideWaiting();
		try
		{
			NSLog.print("jsonData: " + jsonData.toString());
			
			String responseType = jsonData.get("responseType").toString();
			String responseMsg = jsonData.get("responseMsg").toString();

			if(responseType.equals("GetCommunityNewsList"))
			{
				// A reply without a "data" array throws here and is logged; the list then keeps
				// whatever adapter it had.
				dataList = jsonData.getJSONArray("data");
				
				adapater = new EventAdapater(activity, dataList);
				listView.setAdapter(adapater);
			}
		}
		catch (Exception e)
		{
			NSLog.print("response Error: " + e);
		}
	}

	public Boolean viewWillAppear()
	{
		this.setLang();
		return null;
	}

	public Boolean viewWillDisAppear()
	{
		return null;
	}

	public void delloc()
	{
		return;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			View currentView = activity.viewFlipper.getCurrentView();
			// Acts only while this list is the flipper's current view.
			if (currentView == this.getView())
			{
				// The position indexes dataList directly; for example, row 2 opens the record at
				// index 2. If no reply has arrived, dataList is null and the error is logged.
				JSONObject dataObj = dataList.getJSONObject(position);
				
				newsContentViewCon = new NewsContentViewController(activity, R.layout.news_content_view_controller);
				// The detail request starts before the push, using the record's "id".
				newsContentViewCon.requestGetCommunityNewsForm(dataObj.getString("id"));
				activity.pushView(newsContentViewCon);
			}
		}
		catch (Exception e)
		{
			NSLog.print("onItemClick Error: " + e);
		}
	}

}
