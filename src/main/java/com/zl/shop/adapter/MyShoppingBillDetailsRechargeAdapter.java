/*
 * Builds one my_bill_list_item row per BillEntity, writing the goods name, the paid amount behind
 * a currency sign and the payment time, with view lookups cached in a ViewHolder.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.Entity.BillEntity;
import com.zl.shop.R;

import java.util.ArrayList;

/**
 * The items of a bill: goods name, amount paid and the time of payment. A null list (a bill
 * with no items) shows no rows.
 */
public class MyShoppingBillDetailsRechargeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BillEntity> list;

	public MyShoppingBillDetailsRechargeAdapter(Context context, ArrayList<BillEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public BillEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the list view has none to recycle; otherwise the tagged
		// holder is reused and all three texts are overwritten.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.my_bill_list_item, null);
			holder = new ViewHolder();
			holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.tv_pay_amount = (TextView) convertView.findViewById(R.id.tv_pay_amount);
			holder.tv_pay_time = (TextView) convertView.findViewById(R.id.tv_pay_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_goods_name.setText(list.get(position).getGoodsName());
		// U+00A5 is the yen/yuan sign, put in front of the amount string as it is: a payAmount of
		// "20" shows as "¥20".
		holder.tv_pay_amount.setText("\u00a5" + list.get(position).getPayAmount());
		holder.tv_pay_time.setText(list.get(position).getPayTime());
		return convertView;
	}

	class ViewHolder {
		TextView tv_goods_name;
		TextView tv_pay_amount;
		TextView tv_pay_time;
	}
}
