/*
 * Turns each AccountDetailsEntity into an account_details_item row, with the kind fixed at
 * construction deciding how every amount of this adapter is written.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.Entity.AccountDetailsEntity;
import com.zl.shop.R;

import java.util.ArrayList;

/**
 * Account detail rows: date, kind of entry and amount. type is the list's kind as TheDetailBiz
 * asks for it: 1 points (shown as a number), 2 spending (shown "-12元"), 3 top-ups ("+12元").
 */
public class MyShoppingAccountDetailsRechargeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AccountDetailsEntity> list;
	/**
	 * Any value other than 2 or 3, not only 1, shows the amount bare.
	 */
	private int type;

	public MyShoppingAccountDetailsRechargeAdapter(Context context,
			ArrayList<AccountDetailsEntity> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public AccountDetailsEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows are inflated; recycled ones carry their holder in the tag, and all three
		// texts are rewritten below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.account_details_item, null);
			holder = new ViewHolder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_pay_type = (TextView) convertView.findViewById(R.id.tv_pay_type);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccountDetailsEntity entity = list.get(position);
		holder.tv_time.setText(entity.getDate());
		holder.tv_pay_type.setText(entity.getInterfaceType());
		// The yuan string comes from resources and is appended after the amount: money "3.5" gives
		// "+3.5" followed by that string when type is 3, and just "3.5" when type is 1.
		if (type == 2) {
			holder.tv_money.setText("-" + entity.getMoney() + context.getResources().getString(R.string.yuan));
		} else if (type == 3) {
			holder.tv_money.setText("+" + entity.getMoney() + context.getResources().getString(R.string.yuan));
		} else {
			holder.tv_money.setText(entity.getMoney());
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_time;
		TextView tv_pay_type;
		TextView tv_money;
	}
}
