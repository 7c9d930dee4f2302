/*
 * Lists recent search terms and ends with one extra row that holds a clear control. The
 * constructor appends an empty string to the caller's list, and because list and list1 are the
 * same object, the caller's list grows by one entry. The last position maps to the clear row and
 * every other position to a text row.
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.R;

import java.util.ArrayList;

/**
 * 搜索的历史记录
 * 
 */
public class SearchRecentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> list; // 集合
	private ArrayList<String> list1; // 集合


	static final int TYPE_1 = 1;
	static final int TYPE_2 = 2;


	public SearchRecentAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
		// list1 refers to the same list, not a copy, so the add below changes the caller's list
		// too.
		list1= list;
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

	@Override
	public int getItemViewType(int position) {
		// For 3 entries plus the appended "", size is 4, so only position 3 is TYPE_1.
		return position + 1 == list1.size() ? TYPE_1 : TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		// View types must lie between 0 and count minus 1, and the types used are 1 and 2, so the
		// count has to be at least 3.
		return 3;
	}

	class ViewHolder {
		TextView SearchTextView;
	}
	class ViewHolder1 {
		RelativeLayout Clear;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder1 holder1 = null;
		final int viewType = getItemViewType(position);
		// Views are recycled per type, so the tag is always the holder class that matches
		// viewType.
		if (convertView == null) {
			switch (viewType) {
				case TYPE_1:
					holder1 = new ViewHolder1();
					convertView = View.inflate(context, R.layout.search_racently_clear_item, null);
					holder1.Clear = (RelativeLayout) convertView.findViewById(R.id.Clear);//点击
					convertView.setTag(holder1); // 绑定ViewHolder对象
					break;

				case TYPE_2:
					holder = new ViewHolder();
					convertView = View.inflate(context, R.layout.search_recently_text_item, null);
					holder.SearchTextView = (TextView) convertView.findViewById(R.id.SearchTextView);//点击
					convertView.setTag(holder); // 绑定ViewHolder对象
					break;
			}
		} else {
			switch (viewType) {
				case TYPE_1:
					holder1 = (ViewHolder1) convertView.getTag(); // 获取ViewHolder对象
					break;
				case TYPE_2:
					holder = (ViewHolder) convertView.getTag(); // 获取ViewHolder对象
					break;
			}
		}


		//给布局载入数据
		switch (viewType) {
			case TYPE_1:
				holder1 = (ViewHolder1) convertView.getTag(); // 获取ViewHolder对象

				break;

			case TYPE_2:
				// The clear row has no text; only text rows read their term from list.
				holder.SearchTextView.setText(list.get(position));
				break;
		}


		return convertView;
	}


}
