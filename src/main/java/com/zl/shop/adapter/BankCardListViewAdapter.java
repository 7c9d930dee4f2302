/*
 * Feeds a list or grid with one cell per BankCardEntity from the list given at construction,
 * inflating mine_add_bankcard_item and filling its logo image and bank name text. Recycled cells
 * reuse the views cached in a ViewHolder tag.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.BankCardEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * The banks a card can be added for: each cell shows the bank's logo and name.
 */
public class BankCardListViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BankCardEntity> list;

	public BankCardListViewAdapter(Context context, ArrayList<BankCardEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no cells and never asks for an item.
		return list == null ? 0 : list.size();
	}

	@Override
	public BankCardEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh cell is inflated and searched for its views; a recycled one brings its
		// holder in the tag, and both fields are then overwritten so no earlier bank stays
		// visible.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.mine_add_bankcard_item, null);
			holder = new ViewHolder();
			holder.ImageView = (ImageView) convertView.findViewById(R.id.ImageView);
			holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// biLogo is the logo's address as the server gives it.
		new ImageLoaderUtil().ImageLoader(context, list.get(position).getBiLogo(), holder.ImageView);
		holder.tv_bank_name.setText(list.get(position).getBiBankName());
		return convertView;
	}

	class ViewHolder {
		ImageView ImageView;
		TextView tv_bank_name;
	}
}
