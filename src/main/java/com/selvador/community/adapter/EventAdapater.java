/*
 * Fills each news row from the JSON object at its position in the array held by the base adapter,
 * putting its title and date fields into the two text views.
 */
package com.selvador.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvador.community.R;
import com.selvador.community.utils.NSLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * News rows: title and date.
 */
public class EventAdapater extends CoreAdapter {

	public EventAdapater(Context context, JSONArray list) {
		super(context, list);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.event_adapter, null);
		}
		try {
			// optString gives an empty string for a missing field, so only a non-object entry or a
			// bad position reaches the catch, which logs it and returns the row unfilled.
			JSONObject data = jsonList.getJSONObject(position);
			((TextView) convertView.findViewById(R.id.title_tv)).setText(data.optString("title"));
			((TextView) convertView.findViewById(R.id.date_tv)).setText(data.optString("date"));
		} catch (Exception e) {
			NSLog.print("createView Error: " + e);
		}
		return convertView;
	}
}
