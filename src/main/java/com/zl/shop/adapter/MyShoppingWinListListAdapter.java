/*
 * Shows the user's won prizes as rows of prize name and winning time. Recycled rows are reused
 * through a ViewHolder kept in the view tag. refreshData swaps in a new list and addMoreData
 * appends a page; both redraw with notifyDataSetChanged.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.Entity.MyWinGoodsListEntity;
import com.zl.shop.R;

import java.util.ArrayList;

public class MyShoppingWinListListAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<MyWinGoodsListEntity> list;

	public MyShoppingWinListListAdapter(Context context,
			ArrayList<MyWinGoodsListEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public MyWinGoodsListEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a brand-new row inflates the layout and looks up its views; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.mine_win_goods_item, null);
			holder = new ViewHolder();
			holder.tv_win_goods_name = (TextView) convertView.findViewById(R.id.tv_win_goods_name);
			holder.tv_win_date = (TextView) convertView.findViewById(R.id.tv_win_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name cell is a string-resource prefix followed by the prize name.
		holder.tv_win_goods_name.setText(context.getResources().getString(R.string.xinyong_text_hint28)+list.get(position).getWrPrizeName());
		holder.tv_win_date.setText(list.get(position).getWrWinningTime());
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_win_goods_name;
		TextView tv_win_date;
	}

	
	/**
	 * Does nothing when the current list is null. Otherwise it clears the held list object and
	 * then holds the new one, so passing the list already held leaves it empty, since clear runs
	 * first.
	 */
	public void refreshData(ArrayList<MyWinGoodsListEntity> myWinGoodsListEntity) {
		if (list != null) {
			list.clear();
			list = myWinGoodsListEntity;
			notifyDataSetChanged();
		}
	}

	
	/**
	 * Appends the page after the existing rows in order; nothing happens if either list is null.
	 */
	public void addMoreData(ArrayList<MyWinGoodsListEntity> myWinGoodsListEntity) {
		if (myWinGoodsListEntity != null && list != null) {
			Log.i("MyOrderListBiz", "----------size--------"
					+ myWinGoodsListEntity.size());
			Log.i("MyOrderListBiz", "----------newSize--------"
					+ myWinGoodsListEntity.size());
			list.addAll(myWinGoodsListEntity);
			Log.i("MyOrderListBiz", "----------size--------" + list.size());
			notifyDataSetChanged();
		}
	}
}
