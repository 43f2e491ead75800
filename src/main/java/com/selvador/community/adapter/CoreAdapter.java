/*
 * Abstract list adapter backed either by an ArrayList or by a JSONArray, depending on which
 * constructor is used. The count and the items come from list when it is set, and from jsonList
 * otherwise. Each row's id is its position, and getView hands every row to the subclass's
 * createView.
 */
package com.selvador.community.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

public abstract class CoreAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected Context context;
	protected ArrayList list;
	public boolean isRest;
	protected JSONArray jsonList;

	public CoreAdapter(Context context, ArrayList list) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;

	}

	public CoreAdapter(Context context, JSONArray list) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.jsonList = list;
	}

	public abstract View createView(int position, View convertView,
			ViewGroup parent);

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

		// Null observers are ignored rather than passed on to BaseAdapter.
		if (observer != null) {

			super.unregisterDataSetObserver(observer);

		}
	}

	@Override
	public int getCount() {

		if(list != null)
		{

			return list.size();
		
		}else{
			
			return jsonList.length();
			
		}
	}

	@Override
	public Object getItem(int position) {
		
		if(list != null)
		{

			return list.get(position);
		
		}else{
			try{
				return jsonList.getJSONObject(position);
				
			}catch(Exception e)
			{
				// If the element at position is missing or is not a JSON object, the boxed Integer
				// position is returned in place of an item.
				return position;
			}
			
		}


	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return createView(position, convertView, parent);

	}

}
