/*
 * Shows each string of the given list as one search_hot_fragment_item cell, with a null list
 * giving no cells.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.R;

import java.util.ArrayList;

/**
 * The hot search words, one per cell.
 */
public class SearchHotAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> list;

	public SearchHotAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView HotTextView;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.search_hot_fragment_item, null);
			HotTextView = (TextView) convertView.findViewById(R.id.HotTextView);
			// With a single view per cell there is no holder class: the TextView itself is the
			// tag, read back when the cell is recycled.
			convertView.setTag(HotTextView);
		} else {
			HotTextView = (TextView) convertView.getTag();
		}
		// The text is set on every call so a recycled cell shows the current word.
		HotTextView.setText(list.get(position));
		return convertView;
	}
}
