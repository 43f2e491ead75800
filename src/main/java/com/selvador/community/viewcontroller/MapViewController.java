/*
 * Requests map data for one shop category and hands the returned object to createLocation, which
 * reads its coordinates as doubles. requestGetShop builds a plain query URL carrying the category
 * id and the activity's current latitude and longitude. response acts only on replies whose
 * responsetype is GetShopMap. The response keys here are lowercase, unlike the responseType and
 * responseMsg keys read by the other controllers.
 */
package com.selvador.community.viewcontroller;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import java.util.Random;

import org.json.JSONObject;

public class MapViewController extends ViewController implements AdapterView.OnItemClickListener {
	private DisplayMetrics metrics;
	private String shopName;
	private JSONObject dataObj;
	private int zoomLevel = 12;
	public MapViewController(AppActivity activity, int _viewId) {
		super(activity, _viewId);
	}

	public void viewDidLoad(){
		metrics = new DisplayMetrics();
		// Fills metrics with the default display's size and density.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		leftMenuBtn.setVisibility(View.VISIBLE);
		leftMenuBtn.setBackgroundResource(R.drawable.top_back);
		rightMenuBtn.setVisibility(View.GONE);
	}

	protected void setLang(){
	}
	public void setFocusShopName(String st){
		shopName = st;
	}
	public void goToCetner(){
		
	}
	
	public void createLocation(JSONObject obj){
		try {
			NSLog.print("createLocation");
			// Coordinates arrive as strings; a missing key or text that is not a number throws,
			// and the error is printed to standard output.
			double lat = Double.parseDouble(obj.getString("coord_lat"));
			double lang = Double.parseDouble(obj.getString("coord_long"));
		} catch (Exception e) {
			System.out.println("createLocation Error: " + e);
		}
	}
	
	public void clearMap(){
	}
	
	public void requestGetShop(String typeId){
		activity.showWaiting();
		try {
			String requestStr = Constant.REQUEST_HOST;
			requestStr += "shop/json?";
			requestStr += "&" + "responsetype=" + "GetShopMap";
			// typeId is inserted into the URL as given, without URL encoding.
			requestStr += "&" + "id=" + typeId;
			requestStr += "&" + "lat=" + activity.myLat;
			requestStr += "&" + "long=" + activity.myLong;
			String url = requestStr;
			// Random parameter keeps the response from being served from a cache
			url += "&" + "ram=" + (new Random().nextInt() % 1000);
			requestByURL(url);
		} catch (Exception e) {
			NSLog.print("requestGetCouponDetail Error: " + e);
		}
	}
	
	@Override
	protected void response(JSONObject jsonData) {
		activity.hideWaiting();
		try {
			String action = jsonData.get("responsetype").toString();
			String msg = jsonData.get("responsemsg").toString();
			if(action.equals("GetShopMap")){
				// A reply without an object under "data" throws here and is only logged, so
				// createLocation is not reached.
				dataObj = jsonData.getJSONObject("data");
				NSLog.print("dataObj: " + dataObj);
				createLocation(dataObj);
			}
		} catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}
	
	@Override
	public void buttonEvent(View object){
		
	}
	
	@Override
	public Boolean viewWillAppear(){
		setLang();
		goToCetner();
		return null;
	}
	
	@Override
	public Boolean viewWillDisAppear(){
		return null;
	}
	
	@Override
	public void delloc(){
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
	}
	
}
