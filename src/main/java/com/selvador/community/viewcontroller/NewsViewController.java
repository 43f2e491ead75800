/*
 * Builds the home menu and routes menu taps to feature screens. createInitView requests the
 * community banner image when a user object exists. response turns the returned src into an http
 * URL, and createMenuView builds a list of banner, header and four-button rows for
 * MainViewAdapater, which also receives this controller. onClick matches a tapped button's tag
 * against the same localized titles used in those rows and pushes the matching controller, most of
 * them only after a login check. Child controllers are stored in fields, but only two are reused
 * between taps.
 */
package com.selvador.community.viewcontroller;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.adapter.MainViewAdapater;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsViewController extends ViewController implements AdapterView.OnItemClickListener, android.widget.AbsListView.OnScrollListener {
	private ListView listView;
	private MainViewAdapater adapater;
	private JSONArray dataList;
    
    /**
     * Child screens opened from onClick: resourceViewCon and commNewsViewCon are created once and
     * reused, while the others are replaced by a new instance on every tap.
     */
    CommNewsViewController commNewsViewCon;
    ComplainListViewController complainListViewCon;
    RepairListViewController repairListViewCon;
	RenovationListViewController renovationListViewCon;
	ManagementFeeGridViewController manFeeGridViewCon;
	ResourceViewController resourceViewCon;
    AssociationNewsViewController assViewCon;
    BookingListViewController bookingListViewCon;
    PaidByTypeGridViewController paidByTypeGridViewCon;
    /**
     * First visible list position, recorded by onScrollStateChanged.
     */
    private int mLastFirstVisibleItem;
    private int mLastVisibleItemCount;
	
	public NewsViewController(AppActivity activity, int _viewId) {
		super(activity, _viewId);
	}
	
	@Override
	protected void setLang(){
	}
	
	@Override
	public void viewDidLoad(){
		listView = (ListView)view.findViewById(R.id.list_view);
		listView.setItemsCanFocus(true);
		listView.setTextFilterEnabled(true);		
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	public void createInitView(){
		try {
			// Without a user object no request is sent and no menu is built, because
			// createMenuView runs only from the image-list response.
			if(activity.userObj != null){
				requestGetCommunityNewsImgList();
			}
		} catch (Exception e) {
		}
	}
	/**
	 * All requests here share one shape: "<action>=<argument>" encrypted with Common.getAESEncrySt
	 * and sent as the encryptst query parameter on REQUEST_HOST. Here the argument is the given
	 * user name.
	 */
	public void requestGetProsonalInfo(String userName){
		activity.showWaiting();
		try {
			String url = Constant.REQUEST_HOST;
			String paramSt = "GetProsonalInfo=" + userName;
			paramSt = Common.getAESEncrySt(paramSt);
			url += "?encryptst=" + paramSt;
			requestByURL(url);
		} catch (Exception e) {
		}
	}
	
	public void requestGetCommunityNewsList(){
		activity.showWaiting();
		try {
			String url = Constant.REQUEST_HOST;
			// Throws if userObj is null or has no Community_ID, and the error is swallowed.
			String paramSt = "GetCommunityNewsList=" + activity.userObj.getString("Community_ID");
			paramSt = Common.getAESEncrySt(paramSt);
			url += "?encryptst=" + paramSt;
			requestByURL(url);
		} catch (Exception e) {
		}
	}
	
	public void requestGetCommunityNewsImgList(){
		activity.showWaiting();
		try {
			String url = Constant.REQUEST_HOST;
			String paramSt = "GetCommunityNewsImgList=" + activity.userObj.getString("Community_ID");
			paramSt = Common.getAESEncrySt(paramSt);
			url += "?encryptst=" + paramSt;
			requestByURL(url);
		} catch (Exception e) {
			// Unlike the other requests here, a failure in this one shows the ERROR_RESPONSE
			// dialog.
			showaSuccessDialog(Common.getContentByKey("ERROR_RESPONSE"));
		}
	}
	
	@Override
	public Boolean viewWillAppear(){
		return null;
	}
	
	@Override
	public Boolean viewWillDisAppear(){
		return null;
	}

	@Override
	public void onClick(View object){
		try {
			Button btn = null;
			String tagSt = "";
			// A view that is not a Button, or a button without a tag, throws here, and the tap is
			// dropped silently.
			btn = (Button)object;
			tagSt = btn.getTag().toString();
			
			// Tags are compared with localized strings, so each branch matches the title text that
			// createMenuView gave the button in the current language.
			if(tagSt.equals(Common.getContentByKey("SERVICE_1"))){
                // isLogin(this, false) gates the screen; when it returns false nothing is pushed.
                if(activity.isLogin(this, false)){
    				if(resourceViewCon == null){
    					resourceViewCon = new ResourceViewController(activity, R.layout.resource_view_controller);
    				}
    				// The cached resource screen reloads its list on every visit.
    				resourceViewCon.requestGetResourceList();
    				activity.pushView(resourceViewCon);
                }
			}else if(tagSt.equals(Common.getContentByKey("SERVICE_2"))){
				if(commNewsViewCon == null){
					commNewsViewCon = new CommNewsViewController(activity, R.layout.comm_news_view_controller);
				}
                commNewsViewCon.requestGetCommunityNewsList();
                activity.pushView(commNewsViewCon);
			}else if(tagSt.equals(Common.getContentByKey("SERVICE_3"))){
                if(activity.isLogin(this, false)){
                    // The complaint, renovation and repair lists all use the
                    // job_list_view_controller layout.
                    complainListViewCon = new ComplainListViewController(activity, R.layout.job_list_view_controller);
                    activity.pushView(complainListViewCon);
                }
			}else if(tagSt.equals(Common.getContentByKey("SERVICE_4"))){
				if(activity.isLogin(this, false)){
					renovationListViewCon = new RenovationListViewController(activity, R.layout.job_list_view_controller);
					activity.pushView(renovationListViewCon);
				}
			}else if(tagSt.equals(Common.getContentByKey("SERVICE_5"))){
                if(activity.isLogin(this, false)){
                	bookingListViewCon = new BookingListViewController(activity, R.layout.booking_list_view_controller);
                    activity.pushView(bookingListViewCon);
                }
			}else if(tagSt.equals(Common.getContentByKey("SERVICE_6"))){
                if(activity.isLogin(this, false)){
                	repairListViewCon = new RepairListViewController(activity, R.layout.job_list_view_controller);
                	activity.pushView(repairListViewCon);
                }
			}else if(tagSt.equals(Common.getContentByKey("SERVICE_7"))){
				// Association news opens without a login check, as community news does.
				assViewCon = new AssociationNewsViewController(activity, R.layout.association_news_view_controller);
				assViewCon.requestGetAssociationNewsList();
				activity.pushView(assViewCon);
			}else if(tagSt.equals(Common.getContentByKey("CHARGE_6"))){
				if(activity.isLogin(this, false)){
					// Both fee screens use the management_fee_grid_view_controller layout.
					manFeeGridViewCon = new ManagementFeeGridViewController(activity, R.layout.management_fee_grid_view_controller);
					activity.pushView(manFeeGridViewCon);
				}
			}else if(tagSt.equals(Common.getContentByKey("CHARGE_7"))){
				if(activity.isLogin(this, false)){
					paidByTypeGridViewCon = new PaidByTypeGridViewController(activity, R.layout.management_fee_grid_view_controller);
					activity.pushView(paidByTypeGridViewCon);
				}
			}else if(tagSt.equals(Common.getContentByKey("TAB_4"))){
				// The shared setting controller is rebuilt with createView before each push.
				activity.settingViewCon.createView();
				activity.pushView(activity.settingViewCon);
			}
			// Runs after every branch, including when no tag matched.
			buttonEvent(object);
		} catch (Exception e) {
		}
	}
	
	private void createMenuView(String imgUrl){
		try {
			JSONArray dataList = new JSONArray();
			
			JSONObject obj6 = new JSONObject();
			// Banner row: it carries the image URL and a community caption but no buttons.
			obj6.put("header", "");
			obj6.put("url", imgUrl);
			// Users with IsCertified "0" see the NOT_CERTIFIED label. Certified users instead get
			// "Province - City_Name" and "City_District (Community_Name)".
			if(activity.userObj.getString("IsCertified").equals("0")){
				obj6.put("commName", Common.getContentByKey("NOT_CERTIFIED"));
				obj6.put("commTitle", "");
			}else{
				obj6.put("commName", activity.userObj.getString("Province") + " - " + activity.userObj.getString("City_Name"));
				obj6.put("commTitle", activity.userObj.getString("City_District") + " (" + activity.userObj.getString("Community_Name") + ")");
			}
			dataList.put(obj6);
			
			JSONObject obj0 = new JSONObject();
			// Header rows set the header text and an empty url; button rows leave the header
			// empty.
			obj0.put("url", "");
			obj0.put("header", Common.getContentByKey("TAB_2"));
			dataList.put(obj0);
			
			JSONObject obj1 = new JSONObject();
			obj1.put("header", "");
			obj1.put("url", "");
			// Each button row has four slots, btn1 to btn4 holding drawable ids and title1 to
			// title4 holding their labels.
			obj1.put("btn1", R.drawable.service_icon_01);
			obj1.put("title1", Common.getContentByKey("SERVICE_1"));
			obj1.put("btn2", R.drawable.service_icon_02);
			obj1.put("title2", Common.getContentByKey("SERVICE_2"));
			obj1.put("btn3", R.drawable.service_icon_03);
			obj1.put("title3", Common.getContentByKey("SERVICE_3"));
			obj1.put("btn4", R.drawable.service_icon_04);
			obj1.put("title4", Common.getContentByKey("SERVICE_4"));
			dataList.put(obj1);

			JSONObject obj3 = new JSONObject();
			obj3.put("header", "");
			obj3.put("url", "");
			obj3.put("btn1", R.drawable.service_icon_05);
			obj3.put("title1", Common.getContentByKey("SERVICE_5"));
			obj3.put("btn2", R.drawable.service_icon_06);
			obj3.put("title2", Common.getContentByKey("SERVICE_6"));
			obj3.put("btn3", R.drawable.service_icon_07);
			obj3.put("title3", Common.getContentByKey("SERVICE_7"));
			// Unused slots get the white drawable and an empty title, so every row keeps four
			// slots.
			obj3.put("btn4", R.drawable.white);
			obj3.put("title4", "");
			dataList.put(obj3);
			
			JSONObject obj2 = new JSONObject();
			obj2.put("url", "");
			obj2.put("header", Common.getContentByKey("TAB_1"));
			dataList.put(obj2);

			JSONObject obj4 = new JSONObject();
			obj4.put("header", "");
			obj4.put("url", "");
			obj4.put("btn1", R.drawable.charge_06);
			obj4.put("title1", Common.getContentByKey("CHARGE_6"));
			obj4.put("btn2", R.drawable.charge_07);
			obj4.put("title2", Common.getContentByKey("CHARGE_7"));
			obj4.put("btn3", R.drawable.white);
			obj4.put("title3", "");
			obj4.put("btn4", R.drawable.white);
			obj4.put("title4", "");
			dataList.put(obj4);

			// A row of four blank slots ends the list.
			JSONObject obj5 = new JSONObject();
			obj5.put("header", "");
			obj5.put("url", "");
			obj5.put("btn1", R.drawable.white);
			obj5.put("title1", "");
			obj5.put("btn2", R.drawable.white);
			obj5.put("title2", "");
			obj5.put("btn3", R.drawable.white);
			obj5.put("title3", "");
			obj5.put("btn4", R.drawable.white);
			obj5.put("title4", "");
			dataList.put(obj5);
			
			adapater = new MainViewAdapater(activity, dataList, this);
			listView.setAdapter(adapater);
		} catch (Exception e) {
		}
	}

	@Override
	protected void response(JSONObject jsonData) {
		activity.hideWaiting();
		try {
			NSLog.print("jsonData: " + jsonData.toString());
			String action = jsonData.get("responseType").toString();
			String msg = jsonData.get("responseMsg").toString();
			if(action.equals("GetCommunityNewsImgList")){
	    		StringBuilder sBuild = new StringBuilder("http://");
				JSONObject dataObj;
				try {
					dataObj = jsonData.getJSONObject("data");
					sBuild.append(dataObj.getString("src"));
				} catch (JSONException e) {
				}
				createMenuView(sBuild.toString());
			}
		}catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		try {
			activity.viewFlipper.getCurrentView();
		} catch (Exception e) {
			NSLog.print("onItemClick Error: " + e);
		}
	}
	
	@Override
	public void delloc(){
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getChildAt(0) is null while no rows are on screen, so the position is recorded only when
        // at least one row is showing.
        if (view.getChildAt(0) != null) 
        {
             mLastFirstVisibleItem = listView.getFirstVisiblePosition();
        }
	}
}
