/*
 * Fills each software_reward_item row from one FriendsIntegealEntity of the given list, caching
 * the three text views in a ViewHolder so recycled rows skip the lookups.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.Entity.FriendsIntegealEntity;
import com.zl.shop.R;

import java.util.ArrayList;

/**
 * Invite rewards: each row shows what the friend did, the date and the reward (e.g. "5元").
 */
public class FriendsIntegealAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<FriendsIntegealEntity> list;

	public FriendsIntegealAdapter(Context context, ArrayList<FriendsIntegealEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public FriendsIntegealEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and tagged with their holder; recycled rows take the holder back
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.software_reward_item, null);
			holder = new ViewHolder();
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every text is set on every call, since a recycled row still holds the previous entry's
		// words; the friend's action, the consumption date and the reward go to content, time and
		// money in that order.
		holder.tv_content.setText(list.get(position).getFriends());
		holder.tv_time.setText(list.get(position).getConsumption());
		holder.tv_money.setText(list.get(position).getReward());
		return convertView;
	}

	class ViewHolder {
		TextView tv_content;
		TextView tv_time;
		TextView tv_money;
	}
}
