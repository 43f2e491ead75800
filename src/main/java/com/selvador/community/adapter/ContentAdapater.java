/*
 * Shows each list element's toString in the content_tv text of a row inflated from
 * content_adapter, reusing convertView when one is given.
 */
package com.selvador.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvador.community.R;

import java.util.ArrayList;

/**
 * One text a row.
 */
public class ContentAdapater extends CoreAdapter {

	public ContentAdapater(Context context, ArrayList list) {
		super(context, list);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.content_adapter, null);
		}
		TextView contentTv = (TextView) convertView.findViewById(R.id.content_tv);
		// Elements of any type work, since only their toString is shown.
		contentTv.setText(list.get(position).toString());
		return convertView;
	}
}
