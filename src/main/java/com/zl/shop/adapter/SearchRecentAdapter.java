/*
 * Lists recent search strings with a final clear row. The constructor appends an empty string, so
 * the last position uses the clear layout and every earlier position shows its text. Clear rows
 * get no data bound here.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.R;

import java.util.ArrayList;

public class SearchRecentAdapter extends BaseAdapter {
	static final int TYPE_1 = 1;
	static final int TYPE_2 = 2;
	private Context context;
	private ArrayList<String> list;
	private ArrayList<String> list1;

	public SearchRecentAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
		// list1 is the same object as list, so the appended "" also shows up in the caller's list,
		// and each adapter built on that list appends another.
		list1 = list;
		list1.add("");
	}

	@Override
	public int getCount() {
		return list1 == null ? 0 : list1.size();
	}

	@Override
	public String getItem(int position) {
		return list1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The last position is TYPE_1 (the clear row) and every other position is TYPE_2; with size 4,
	 * position 3 is the clear row.
	 */
	@Override
	public int getItemViewType(int position) {
		int p;
		p = position + 1;
		if (p == list1.size()) {
			p = TYPE_1;
		} else {
			p = TYPE_2;
		}
		return p;
	}

	@Override
	public int getViewTypeCount() {
		// The types used are 1 and 2, and ListView needs every type below this count, hence 3.
		return 3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			if (type == TYPE_1) {
				ViewHolder1 holder1 = new ViewHolder1();
				convertView = View.inflate(context,
						R.layout.search_racently_clear_item, null);
				holder1.Clear = (RelativeLayout) convertView
						.findViewById(R.id.Clear);
				convertView.setTag(holder1);

			} else if (type == TYPE_2) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.search_recently_text_item, null);
				holder.SearchTextView = (TextView) convertView
						.findViewById(R.id.SearchTextView);
				convertView.setTag(holder);

			}
		} else {
			if (type == TYPE_1) {
				ViewHolder1 holder1 = (ViewHolder1) convertView.getTag();
			} else if (type == TYPE_2) {
				holder = (ViewHolder) convertView.getTag();
			}

		}
		if (type == TYPE_1) {
			ViewHolder1 holder1 = (ViewHolder1) convertView.getTag();
		} else if (type == TYPE_2) {
			// Reads from list, which is list1, so positions line up with getCount.
			holder.SearchTextView.setText(list.get(position));
		}

		return convertView;
	}

	class ViewHolder {
		TextView SearchTextView;
	}

	class ViewHolder1 {
		RelativeLayout Clear;
	}
}
