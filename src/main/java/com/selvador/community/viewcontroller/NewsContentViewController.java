/*
 * Shows one community news item. requestGetCommunityNewsForm sends the encrypted item id, and
 * response passes the returned title and content to setContent, which puts the title in the
 * navigation bar and the body in content_tv.
 */
package com.selvador.community.viewcontroller;

import android.view.View;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;
import com.selvador.community.utils.Common;
import com.selvador.community.utils.Constant;
import com.selvador.community.utils.NSLog;
import com.zaltevio.object.ViewController;

import org.json.JSONObject;

public class NewsContentViewController extends ViewController {
	private TextView content_tv;
	
	public NewsContentViewController(AppActivity activity, int _viewId) {
		super(activity, _viewId);
	}

	public void requestGetCommunityNewsForm(String id){
		activity.showWaiting();
		try {
			String url = Constant.REQUEST_HOST;
			// The id is appended as given after "GetCommunityNewsForm=" and then encrypted into
			// the encryptst query value.
			String paramSt = "GetCommunityNewsForm=" + id;
			paramSt = Common.getAESEncrySt(paramSt);
			url += "?encryptst=" + paramSt;
			requestByURL(url);
		} catch (Exception e) {
		}
	}
	
	protected void response(JSONObject jsonData) {
		activity.hideWaiting();
		try {
			NSLog.print("jsonData: " + jsonData.toString());
			String action = jsonData.get("responseType").toString();
			String msg = jsonData.get("responseMsg").toString();
			if(action.equals("GetCommunityNewsForm")){
				JSONObject obj = jsonData.getJSONObject("data");
				// Both title and content must be present in data; otherwise the exception is
				// logged and the screen keeps its previous text.
				setContent(obj.getString("title") ,obj.getString("content"));
			}
		} catch (Exception e) {
			NSLog.print("response Error: " + e);
		}
	}

	public void viewDidLoad(){
		leftMenuBtn.setVisibility(View.VISIBLE);
		rightMenuBtn.setVisibility(View.GONE);
		content_tv = (TextView)view.findViewById(R.id.content_tv);
	}
	/**
	 * Depends on viewDidLoad having found content_tv first.
	 */
	public void setContent(String title, String content){
		setTitle(title);
		content_tv.setText(content);
	}
	
	protected void setLang(){
	}
	
	@Override
	public Boolean viewWillAppear(){
		setLang();
		return null;
	}
	
	@Override
	public Boolean viewWillDisAppear(){
		return null;
	}
	
	@Override
	public void delloc(){
		
	}
	
}
