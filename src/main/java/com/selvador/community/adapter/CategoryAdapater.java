/*
 * Renders each string of the list as a title row and highlights the row whose position equals the
 * chosen index: teal background with white text for it, transparent background with dark text for
 * the rest.
 */
package com.selvador.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvador.community.R;

import java.util.ArrayList;

/**
 * Items of a horizontal chooser; the one set by setCatId is shown as chosen.
 */
public class CategoryAdapater extends CoreAdapter {
	/**
	 * -1 matches no position, so no row is highlighted until setCatId is called.
	 */
	private int catId = -1;

	public CategoryAdapater(Context context, ArrayList<String> list) {
		super(context, list);
	}

	public void setCatId(int catId) {
		this.catId = catId;
		// All rows are redrawn, so the previously chosen row loses its colours.
		notifyDataSetChanged();
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.category_adapter, null);
		}
		TextView titleTv = (TextView) convertView.findViewById(R.id.title_tv);
		titleTv.setText(list.get(position).toString());
		boolean chosen = position == catId;
		// Both branches set the colours because a reused convertView may still carry the highlight
		// of the row it showed before.
		titleTv.setBackgroundColor(chosen ? 0xFF00897B : Color.TRANSPARENT);
		titleTv.setTextColor(chosen ? Color.WHITE : 0xFF212121);
		return convertView;
	}
}
