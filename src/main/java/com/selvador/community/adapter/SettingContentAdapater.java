/*
 * Builds settings-menu rows from JSON records that each carry type, icon, title and content. The
 * title and content fill two text views, and the icon is a drawable looked up by the icon string.
 * The type decides whether a row shows a navigation arrow or a checkbox. Views are reused through
 * a ViewHolder stored as the row tag.
 */
package com.selvador.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvador.community.AppActivity;
import com.selvador.community.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingContentAdapater extends CoreAdapter{

	public SettingContentAdapater(Context context,JSONArray mList) {
		super(context, mList);
	}
	
	static class ViewHolder {
		ImageView iconImgView;
		ImageView arrowImgView;
		TextView contentTv;
		TextView subContentTv;
		CheckBox checkbox;
	}
	
	public SettingContentAdapater(Context context,ArrayList mList) {
		super(context, mList);
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		AppActivity this_app = AppActivity.appActivity;
		ViewHolder holder;
		
		try{
			if(convertView==null){
				convertView = mInflater.inflate(R.layout.setting_content_adapter, null);
				holder = new ViewHolder();
		
				holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
				holder.subContentTv = (TextView) convertView.findViewById(R.id.sub_content_tv);
				holder.arrowImgView = (ImageView) convertView.findViewById(R.id.cell_arrow_iv);
				holder.iconImgView = (ImageView) convertView.findViewById(R.id.icon_iv);
				holder.checkbox = (CheckBox) convertView.findViewById(R.id.check_box);
			
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			/*----------------- setting TEXT----------------*/
			 
			 JSONObject data = jsonList.getJSONObject(position);
			 
			 // getString throws when a key is missing. The catch below then logs the error, and
			 // the row returns holding whatever the earlier steps set, including text left from a
			 // recycled record.
			 String type = data.getString("type");
			 String icon = data.getString("icon");
			 String title = data.getString("title");
			 String content = data.getString("content");
			 
			 holder.contentTv.setText(title);
			 holder.subContentTv.setText(content);
			 
			 int resID;
			 // The icon value is used as a drawable resource name in this app's package.
			 resID = this_app.getResources().getIdentifier(icon , "drawable", this_app.getPackageName());
			 holder.iconImgView.setImageResource(resID);
				
			 // Type "A" shows the arrow and "C" shows the checkbox. Any other type changes
			 // neither, so both keep the visibility they had from the layout or the row's last
			 // use.
			 if (type.equals("A")) {
				holder.arrowImgView.setVisibility(View.VISIBLE);
				holder.checkbox.setVisibility(View.GONE);
			 }
			 else if (type.equals("C")) {
				holder.arrowImgView.setVisibility(View.GONE);
				holder.checkbox.setVisibility(View.VISIBLE);
			 }
			
		}
		catch(Exception e) {
			System.out.println("createView Error: " + e);
		}
		
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

}
