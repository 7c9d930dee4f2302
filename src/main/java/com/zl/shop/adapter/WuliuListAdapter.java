/*
 * Binds a list of WuliuItemEntity rows into the wuliu_list_item layout, showing each entry's
 * status and time, and reuses row views through a holder kept in the view's tag. The row at
 * position 0 is painted with the blue_text_wuliu colour and the blue_yuan2x image. Every other row
 * is reset to the colours and drawable the layout had when first inflated, so a recycled view that
 * once showed row 0 loses its highlight.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.WuliuListEntity.WuliuItemEntity;
import com.zl.shop.R;

import java.util.ArrayList;

public class WuliuListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<WuliuItemEntity> wuliuItemEntityArrayList;

	public WuliuListAdapter(Context context,
			ArrayList<WuliuItemEntity> wuliuItemEntityArrayList) {
		this.context = context;
		this.wuliuItemEntityArrayList = wuliuItemEntityArrayList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never asks getItem or getView for a
		// position.
		return wuliuItemEntityArrayList == null ? 0
				: wuliuItemEntityArrayList.size();
	}

	@Override
	public WuliuItemEntity getItem(int position) {
		return wuliuItemEntityArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.wuliu_list_item, null);
			holder = new ViewHodler();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.iv_yuan = (ImageView) convertView.findViewById(R.id.iv_yuan);
			// Captured once per inflated view, before any highlight is applied, so the else branch
			// below can restore the layout's own look.
			holder.timeColors = holder.tv_time.getTextColors();
			holder.descColors = holder.tv_desc.getTextColors();
			holder.yuanDrawable = holder.iv_yuan.getDrawable();
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		holder.tv_desc.setText(wuliuItemEntityArrayList.get(position)
				.getStatus());
		holder.tv_time
				.setText(wuliuItemEntityArrayList.get(position).getTime());
		// Example: a view first bound at position 0 turns blue; when it scrolls out and is reused
		// for position 7, it takes the else branch and gets the saved colours and drawable back.
		if (position == 0) {
			holder.tv_time.setTextColor(context.getResources().getColor(
					R.color.blue_text_wuliu));
			holder.tv_desc.setTextColor(context.getResources().getColor(
					R.color.blue_text_wuliu));
			holder.iv_yuan.setImageResource(R.drawable.blue_yuan2x);
		} else {
			holder.tv_time.setTextColor(holder.timeColors);
			holder.tv_desc.setTextColor(holder.descColors);
			holder.iv_yuan.setImageDrawable(holder.yuanDrawable);
		}
		return convertView;
	}

	class ViewHodler {
		TextView tv_time, tv_desc;
		ImageView iv_yuan;
		ColorStateList timeColors, descColors;
		Drawable yuanDrawable;
	}
}
