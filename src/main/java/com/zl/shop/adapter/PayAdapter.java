/*
 * Lists the first count lines of the shared static cart YYGGApplication.Carlist in pay_item rows;
 * the adapter keeps no list of its own, so each row reads the cart at the moment it is drawn.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.Entity.ShoppingCartFragmentListViewEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;

/**
 * The goods being paid for: the first count lines of the lottery cart (YYGGApplication.Carlist),
 * each with its name, number of times bought and money.
 */
public class PayAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Fixed at construction and not checked against the cart: it must not exceed Carlist's size,
	 * or getItem and getView index past the end.
	 */
	private int count;

	public PayAdapter(Context context, int count) {
		this.context = context;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public ShoppingCartFragmentListViewEntity getItem(int position) {
		return YYGGApplication.Carlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.pay_item, null);
			holder = new ViewHolder();
			holder.NameTextView = (TextView) convertView.findViewById(R.id.NameTextView);
			holder.NumberTextView = (TextView) convertView.findViewById(R.id.NumberTextView);
			holder.MoneyTextView = (TextView) convertView.findViewById(R.id.MoneyTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShoppingCartFragmentListViewEntity entity = YYGGApplication.Carlist.get(position);
		holder.NameTextView.setText(entity.getName());
		// The number is followed by 人次 and the money preceded by the ¥ sign, so number 3 and money
		// 3 give "3人次" and "¥3".
		holder.NumberTextView.setText(entity.getNumber() + "人次");
		holder.MoneyTextView.setText("\u00a5" + entity.getMoney());
		return convertView;
	}

	class ViewHolder {
		TextView NameTextView;
		TextView NumberTextView;
		TextView MoneyTextView;
	}
}
