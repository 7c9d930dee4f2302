/*
 * Shows a list of purchase periods as text rows and highlights the row whose product id equals the
 * id given to the constructor. Row 0 uses the "ongoing" suffix and every other row uses the
 * "shopping" suffix. Colours are chosen per row in getView, and each row can be restored to the
 * look it was inflated with.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.Entity.ShoppingNumberEntity;
import com.zl.shop.R;

import java.util.ArrayList;

public class NumberShoppingAdapter extends BaseAdapter{
	private ArrayList<ShoppingNumberEntity> list;
	private Context context;
	private String Id;
	/**
	 * Keeps the row's TextView together with the background and text colours it had when first
	 * inflated, so a recycled row can be reset after being recoloured.
	 */
	class ViewHolder{
		TextView textView;
		/**
		 * Captured once per inflated view, before any recolouring, so restoring later brings back
		 * the layout's own look and not a previous row's highlight.
		 */
		Drawable background;
		ColorStateList textColors;
	}
	

	public NumberShoppingAdapter(Context context,
			ArrayList<ShoppingNumberEntity> list,String Id) {
		this.context = context;
		this.list = list;
		this.Id=Id;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ShoppingNumberEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new view is inflated and tagged, and a recycled view reuses its holder, so
		// findViewById runs once per view.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.number_shopping_item,
					null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			holder.background = holder.textView.getBackground();
			holder.textColors = holder.textView.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Four cases from two tests: is it row 0, and does its id match Id. For example, with Id
		// "12", row 0 id "11" and row 2 id "12", row 0 gets the ongoing text in accent colour on
		// the original background, and row 2 gets white text on an accent background.
		if(position == 0 && !Id.equals(list.get(position).getSpellbuyProductId())){
			holder.textView.setText(context.getResources().getString(R.string.the_first)+list.get(position).getProductPeriod()+context.getResources().getString(R.string.gou_ongoing));
			holder.textView.setBackgroundDrawable(holder.background);
			holder.textView.setTextColor(context.getResources().getColor(R.color.homepage_car_one));
		}else if(position==0 && Id.equals(list.get(position).getSpellbuyProductId())){
			holder.textView.setText(context.getResources().getString(R.string.the_first)+list.get(position).getProductPeriod()+context.getResources().getString(R.string.gou_ongoing));
			holder.textView.setBackgroundColor(context.getResources().getColor(R.color.homepage_car_one));
			holder.textView.setTextColor(context.getResources().getColor(R.color.white));
		}else if(Id.equals(list.get(position).getSpellbuyProductId()) && position != 0){
			holder.textView.setText(context.getResources().getString(R.string.the_first)+list.get(position).getProductPeriod()+context.getResources().getString(R.string.shopping));
			holder.textView.setBackgroundColor(context.getResources().getColor(R.color.homepage_car_one));
			holder.textView.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			holder.textView.setText(context.getResources().getString(R.string.the_first)+list.get(position).getProductPeriod()+context.getResources().getString(R.string.shopping));
			holder.textView.setBackgroundDrawable(holder.background);
			holder.textView.setTextColor(holder.textColors);
		}
		return convertView;
	}

}
