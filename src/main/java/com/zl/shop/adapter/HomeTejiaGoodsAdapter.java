/*
 * Binds home-page goods into list rows whose layout is chosen once by the adapter's type: 0 for
 * the xianshi layout and 1 for the tejia layout. getView takes or creates a holder, inflates the
 * layout, binds its views, then fills them from the entity at the position. Only tejia rows are
 * clickable, and a click opens the product detail screen when the network is connected. The
 * backing list is shared with the caller.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zl.shop.Entity.HomepageGoodsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.custom.view.RoundCornerImageView;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;

import java.util.ArrayList;

public class HomeTejiaGoodsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HomepageGoodsEntity> homeGoodsList;
	/**
	 * A single view type for all rows, because getItemViewType returns it regardless of position.
	 */
	private int Type;
	/**
	 * Stores the context, the caller's list reference and the type.
	 */
	public HomeTejiaGoodsAdapter(Context context,
                                 ArrayList<HomepageGoodsEntity> homeGoodsList, int type,
                                 boolean temp) {
		this.context = context;
		this.homeGoodsList = homeGoodsList;
		Type = type;

	}
	public HomeTejiaGoodsAdapter(Context context,
			ArrayList<HomepageGoodsEntity> homeGoodsList, int type,
			boolean temp,boolean isStartAnim) {
		this.context = context;
		this.homeGoodsList = homeGoodsList;
		Type = type;

	}
	/**
	 * Appends to the end of the current list. Ten rows plus ten new ones give twenty, which suits
	 * loading further pages. Nothing happens if either list is null.
	 */
	public void addMoreData(ArrayList<HomepageGoodsEntity> newRecomendList) {

		if (newRecomendList!=null&&homeGoodsList!=null) {
			Log.i("CommodityBiz", "----------size--------"+homeGoodsList.size());
			Log.i("CommodityBiz", "----------newSize--------"+newRecomendList.size());
			homeGoodsList.addAll(newRecomendList);
			Log.i("CommodityBiz", "----------size--------"+homeGoodsList.size());
			notifyDataSetChanged();
		}
	}

	/**
	 * Clears the current list object, which may be the caller's, then switches to the new one.
	 * After a null new list, getCount returns 0 and later refreshes are ignored.
	 */
	public void refreshData(ArrayList<HomepageGoodsEntity> newRecomendList) {
		if (homeGoodsList!=null) {
			homeGoodsList.clear();
			homeGoodsList=newRecomendList;
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		// A null list reports zero rows.
		return homeGoodsList == null ? 0 : homeGoodsList.size();
	}

	@Override
	public HomepageGoodsEntity getItem(int position) {
		return homeGoodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		return Type;
	}

	@Override
	public int getViewTypeCount() {
		// The framework requires each value from getItemViewType to be below three.
		return 3;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		XianshiViewHolder xianshiHolder = null;
		TejiaViewHolder tejiaHolder = null;
		int type = getItemViewType(position);
		// A recycled view supplies its holder through its tag; otherwise a new holder is created
		// for the type.
		if (convertView == null) {
			switch (type) {
			case 0:
				xianshiHolder = new XianshiViewHolder();
				break;
			case 1:
				tejiaHolder = new TejiaViewHolder();
				break;
			}

		} else {
			switch (type) {
			case 0:
				xianshiHolder = (XianshiViewHolder)convertView.getTag();
				break;
			case 1:
				tejiaHolder = (TejiaViewHolder)convertView.getTag();
				break;
			}

		}
		// Each call inflates a new layout, rebinds the holder fields to it and sets the holder as
		// its tag.
		switch(type){

			case 0:
				convertView = View.inflate(context, R.layout.home_xianshi_goods_item, null);
				xianshiHolder.iv_home_goods = (RoundCornerImageView)convertView.findViewById(R.id.iv_home_goods);
				xianshiHolder.tv_product_name = (TextView)convertView.findViewById(R.id.tv_shoufu);
				xianshiHolder.tv_product_fenqi= (TextView)convertView.findViewById(R.id.tv_product_fenqi);
				convertView.setTag(xianshiHolder);
				break;
			case 1:
				convertView = View.inflate(context, R.layout.tejia_fragment_item, null);
				tejiaHolder.iv_tejia_goods = (ImageView)convertView.findViewById(R.id.iv_tejia_goods);
				tejiaHolder.tv_product_name = (TextView)convertView.findViewById(R.id.tv_product_name);
				tejiaHolder.tv_product_worth = (TextView)convertView.findViewById(R.id.tv_product_worth);
				tejiaHolder.tv_product_tejia = (TextView)convertView.findViewById(R.id.tv_product_tejia);
				tejiaHolder.ll_tejia_item = (LinearLayout)convertView.findViewById(R.id.ll_tejia_item);
				convertView.setTag(tejiaHolder);
				break;

		}
			view = convertView;
			
			switch(type){

			case 0:
				ImageLoaderUtil imageLoader = new ImageLoaderUtil();
				// getPath is passed directly to the image loader, so the entity must hold a full
				// image address.
				imageLoader.ImageLoader(context, homeGoodsList.get(position).getPath(), xianshiHolder.iv_home_goods);
				// The home_text_hint3 string is put in front of getMin; a min of "99" shows that
				// text followed by 99.
				xianshiHolder.tv_product_fenqi.setText(context.getResources().getString(R.string.home_text_hint3) + homeGoodsList.get(position).getMin());
				break;
			case 1:
				ImageLoaderUtil imageLoader1 = new ImageLoaderUtil();
				imageLoader1.ImageLoader(context, homeGoodsList.get(position).getPath(), tejiaHolder.iv_tejia_goods);
				tejiaHolder.tv_product_name.setText(homeGoodsList.get(position).getProname());
				tejiaHolder.tv_product_worth.setText(context.getResources().getString(R.string.tejia_text_hint1) + homeGoodsList.get(position).getMarketprice());
				// ORing in STRIKE_THRU_TEXT_FLAG keeps the paint's existing flags while striking
				// through the market price.
				tejiaHolder.tv_product_worth.getPaint().setFlags(tejiaHolder.tv_product_worth.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间加横线
				// The special price is shown next to the struck market price, with the
				// tejia_text_hint2 string in front.
				tejiaHolder.tv_product_tejia.setText(context.getResources().getString(R.string.tejia_text_hint2) + homeGoodsList.get(position).getPrice());
					// Only type 1 rows get a click listener; xianshi rows do not respond to taps.
					setTejiaShiOnClick(position,tejiaHolder.ll_tejia_item);
				
				break;
			
			}
			return view;
		
	}
	private void setTejiaShiOnClick(final int position,LinearLayout ll_tejia_item) {
		ll_tejia_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checked at click time; when offline, the error string is shown as a toast
				// instead.
				if (YYGGApplication.isNetworkConnected(context)) {
					Intent intent = new Intent(context, XianshiConmmodityParticularsActivity.class);
					// Always opens the detail screen with requestType "tejia" and the entity's
					// getProid as proId, read from the list when the row is clicked.
					intent.putExtra("requestType", "tejia");
					intent.putExtra("proId", homeGoodsList.get(position).getProid());
					context.startActivity(intent);
				} else {
					new ToastShow(context,context.getString(R.string.error));
				}
			}
		});
	}
	/**
	 * View holder for the xianshi layout, stored as the row's tag.
	 */
	class XianshiViewHolder{
        RoundCornerImageView iv_home_goods;
		ImageView limitBuyImage;
		TextView tv_product_name;
		TextView tv_product_fenqi;
	}
	/**
	 * View holder for the tejia layout; ll_tejia_item is the row container that receives clicks.
	 */
	class TejiaViewHolder{
		ImageView iv_tejia_goods;
		TextView tv_product_name;
		TextView tv_product_worth;
		TextView tv_product_tejia;
		LinearLayout ll_tejia_item;
	} 

}
