/*
 * Draws one record_item row per ShoppingRecordEntity of the given list: the buyer's face image is
 * handed to ImageLoaderUtil for the round image view, and the name, place, count and date are
 * written as text. Views are looked up once per inflated row and kept in a ViewHolder tag.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.ShoppingRecordEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * Everyone's buys of one period: the buyer's picture, name and place, how many times and when.
 */
public class RecordAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ShoppingRecordEntity> list;

	public RecordAdapter(Context context, ArrayList<ShoppingRecordEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ShoppingRecordEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated; a recycled one gives back its holder, and every field is set
		// again below so no earlier buyer stays visible.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.record_item, null);
			holder = new ViewHolder();
			holder.circleImageView = (ImageView) convertView.findViewById(R.id.circleImageView);
			holder.NameTextView = (TextView) convertView.findViewById(R.id.NameTextView);
			holder.LocationTextView = (TextView) convertView.findViewById(R.id.LocationTextView);
			holder.NumberTextView = (TextView) convertView.findViewById(R.id.NumberTextView);
			holder.TimeTextView = (TextView) convertView.findViewById(R.id.TimeTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShoppingRecordEntity entity = list.get(position);
		new ImageLoaderUtil().ImageLoader(context, entity.getFaceImg(), holder.circleImageView);
		holder.NameTextView.setText(entity.getUsername());
		// The place is wrapped in brackets and the count framed by 参与了 and 人次: location "X" and
		// buyCount 2 give "(X)" and "参与了2人次".
		holder.LocationTextView.setText("(" + entity.getLocation() + ")");
		holder.NumberTextView.setText("参与了" + entity.getBuyCount() + "人次");
		holder.TimeTextView.setText(entity.getDate());
		return convertView;
	}

	class ViewHolder {
		ImageView circleImageView;
		TextView NameTextView;
		TextView LocationTextView;
		TextView NumberTextView;
		TextView TimeTextView;
	}
}
