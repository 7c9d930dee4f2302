/*
 * Shows the user's apply records as rows of apply time, amount, status and periods, with a
 * ViewHolder kept in each recycled row's tag. The text and colour of the status cell come from a
 * two-character status code. refreshData swaps the backing list and addMoreData appends to it, and
 * each then calls notifyDataSetChanged.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.Entity.MyApplyWyjListEntity;
import com.zl.shop.R;

import java.util.ArrayList;

public class MyShoppingWyjListAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<MyApplyWyjListEntity> list;

	public MyShoppingWyjListAdapter(Context context,
			ArrayList<MyApplyWyjListEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public MyApplyWyjListEntity getItem(int position) {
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
			convertView = View.inflate(context, R.layout.mine_apply_wyj_list_item, null);
			holder = new ViewHolder();
			holder.tv_apply_date = (TextView) convertView.findViewById(R.id.tv_apply_date);
			holder.tv_apply_status = (TextView) convertView.findViewById(R.id.tv_apply_status);
			holder.tv_apply_price = (TextView) convertView.findViewById(R.id.tv_apply_price);
			holder.tv_return_periods = (TextView) convertView.findViewById(R.id.tv_return_periods);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String applyStatus = list.get(position).getIpcIsCompleted();
		holder.tv_apply_date.setText(list.get(position).getWaApplyTime());
		// Amount and periods are plain string concatenation with a unit string resource appended,
		// so an amount of "50" is followed by the yuan string.
		holder.tv_apply_price.setText(list.get(position).getWaAmount()+context.getResources().getString(R.string.yuan));
		// Only "00" and "01" set the status text and colour; other codes clear the status text.
		// A null status throws.
		if(applyStatus.equals("00")){
			holder.tv_apply_status.setText(context.getResources().getString(R.string.apply_wanyongjing_text8));
			holder.tv_apply_status.setTextColor(context.getResources().getColor(R.color.home_title));
		}else if(applyStatus.equals("01")){
			holder.tv_apply_status.setText(context.getResources().getString(R.string.apply_wanyongjing_text9));
			holder.tv_apply_status.setTextColor(context.getResources().getColor(R.color.little_gray));
		}else{
			// The colour is left as it was here, so a recycled row keeps the colour set when it
			// last showed "00" or "01".
			holder.tv_apply_status.setText("");
		}
		holder.tv_return_periods.setText(list.get(position).getWaPeriods()+context.getResources().getString(R.string.goods_details_text_hint25));
		return convertView;
	}

	class ViewHolder {
		TextView tv_apply_date;
		TextView tv_apply_status;
		TextView tv_apply_price;
		TextView tv_return_periods;
	}

	
	/**
	 * Returns without change when the current list is null. Otherwise it clears the held list
	 * before holding the new one, so passing the same object leaves an empty list.
	 */
	public void refreshData(ArrayList<MyApplyWyjListEntity> MyApplyWyjListEntity) {
		if (list != null) {
			list.clear();
			list = MyApplyWyjListEntity;
			notifyDataSetChanged();
		}
	}

	
	/**
	 * Appends the new items after the existing rows in order; it is skipped when either list is
	 * null.
	 */
	public void addMoreData(ArrayList<MyApplyWyjListEntity> MyApplyWyjListEntity) {
		if (MyApplyWyjListEntity != null && list != null) {
			Log.i("MyOrderListBiz", "----------size--------"
					+ MyApplyWyjListEntity.size());
			Log.i("MyOrderListBiz", "----------newSize--------"
					+ MyApplyWyjListEntity.size());
			list.addAll(MyApplyWyjListEntity);
			Log.i("MyOrderListBiz", "----------size--------" + list.size());
			notifyDataSetChanged();
		}
	}
}
