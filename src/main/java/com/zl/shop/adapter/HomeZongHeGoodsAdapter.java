/*
 * Supplies rows for a list of HomepageGoodsEntity items in the combined product layout and opens a
 * product detail screen when a row is tapped. Only Type 1 yields a filled row, and the holder,
 * inflate and binding steps all switch on that one value. The list is held by reference.
 * addMoreData updates it in place and refreshData swaps it, and each then calls
 * notifyDataSetChanged. Each bind attaches a fresh click listener that captures the row's position
 * and reads the list when tapped.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;

import java.util.ArrayList;

public class HomeZongHeGoodsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HomepageGoodsEntity> homeGoodsList;
	/**
	 * Fixed row type returned for every position; it must be lower than the 3 from
	 * getViewTypeCount.
	 */
	private int Type;
	public HomeZongHeGoodsAdapter(Context context,
			ArrayList<HomepageGoodsEntity> homeGoodsList, int Type,
			boolean fa) {
		super();
		this.context = context;
		this.homeGoodsList = homeGoodsList;
		this.Type = Type;
	}
	public HomeZongHeGoodsAdapter(Context context,
			ArrayList<HomepageGoodsEntity> homeGoodsList, int Type,
			boolean fa, boolean s) {
		super();
		this.context = context;
		this.homeGoodsList = homeGoodsList;
		this.Type = Type;
	}

	@Override
	public int getItemViewType(int position) {
		return Type;
	}

	/**
	 * Needs both lists non-null; appends in place, e.g. 20 held plus 10 new gives a getCount of
	 * 30.
	 */
	public void addMoreData(ArrayList<HomepageGoodsEntity> newRecomendList) {
		if (newRecomendList != null) {
			if (homeGoodsList != null) {
				Log.i("CommodityBiz", "----------size--------"
						+ homeGoodsList.size());
				Log.i("CommodityBiz", "----------newSize--------"
						+ newRecomendList.size());
				homeGoodsList.addAll(newRecomendList);
				Log.i("CommodityBiz", "----------size--------"
						+ homeGoodsList.size());
				notifyDataSetChanged();
			}
		}
	}
	/**
	 * Empties the current list object before switching the field to the new list, and is skipped
	 * entirely if no list is held.
	 */
	public void refreshData(ArrayList<HomepageGoodsEntity> newRecomendList) {
		if (homeGoodsList != null) {
			homeGoodsList.clear();
			homeGoodsList = newRecomendList;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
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

	class ViewHolder {


		
		// 综合列表
		ImageView iv_product_img;
		ImageView iv_product_hint;
		ImageView iv_shouxin;
		TextView tv_product_name;
		TextView tv_product_worth;
		ImageView iv_shopping_cart;
		LinearLayout ll_zonghe_item;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;

		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case 1:
				vh = new ViewHolder();
				break;
			default:
				break;
			}

		} else {
			switch (type) {
			case 1:
				vh = (ViewHolder) convertView.getTag();
				break;

			default:
				break;
			}

		}
		// This switch and the next test the field Type rather than the local type, which holds the
		// same value; each call inflates a new row and stores its views in the holder.
		switch (Type) {

		case 1:
			convertView = View.inflate(context,
					R.layout.zonghe_class_alllist_item, null);

			vh.iv_product_img =
					(ImageView) 
					convertView.findViewById(R.id.iv_product_img);
			vh.iv_product_hint = (ImageView) convertView
					.findViewById(R.id.iv_product_hint);
			vh.iv_shouxin = (ImageView) convertView
					.findViewById(R.id.iv_shouxin);
			vh.tv_product_name = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			vh.tv_product_worth = (TextView) convertView
					.findViewById(R.id.tv_product_worth);
			vh.iv_shopping_cart = (ImageView) convertView
					.findViewById(R.id.iv_shopping_cart);
			vh.ll_zonghe_item = (LinearLayout) convertView
					.findViewById(R.id.ll_zonghe_item);
			convertView.setTag(vh);

			break;
		default:
			break;
		}
		switch (Type) {
		case 1:
			ImageLoaderUtil loader = new ImageLoaderUtil();
			loader.ImageLoader(context, homeGoodsList.get(position).getPath(),
					vh.iv_product_img);
			vh.tv_product_name.setText(homeGoodsList.get(position).getProname());
			vh.tv_product_worth.setText(homeGoodsList.get(position).getPrice());
			// A getGiAuthEgo of "00" makes iv_shouxin INVISIBLE, keeping its space, and any other
			// value such as "01" shows it. The flag must be non-null. iv_product_hint is GONE
			// either way.
			if (homeGoodsList.get(position).getGiAuthEgo().equals("00")) {
				vh.iv_product_hint.setVisibility(View.GONE);					
		    	vh.iv_shouxin.setVisibility(View.INVISIBLE);
			}else {
				vh.iv_product_hint.setVisibility(View.GONE);					
		    	vh.iv_shouxin.setVisibility(View.VISIBLE);
			}

			setZhongHeOnClick(position, vh.ll_zonghe_item);//点击综合商品，进入以及界面
			break;
		default:
			break;
		}

		return convertView;
	}

	// 点击综合商品，进入以及界面
	private void setZhongHeOnClick(final int position,
			LinearLayout ll_zonghe_item) {
		// The listener reads homeGoodsList at tap time, so it picks whatever item then sits at the
		// captured position.
		ll_zonghe_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no network only a toast with the error string appears. Otherwise the intent
				// carries requestType "zonghe", the product id and the credit flag. No
				// FLAG_ACTIVITY_NEW_TASK is set, so the start needs context to be an Activity.
				if (YYGGApplication.isNetworkConnected(context)) {
					Intent intent=new Intent(context,XianshiConmmodityParticularsActivity.class);
					intent.putExtra("requestType", "zonghe");
					intent.putExtra("proId", homeGoodsList.get(position).getProid());
					intent.putExtra("isQuaneToBuy", homeGoodsList.get(position).getGiAuthEgo());//授信标志
					context.startActivity(intent);
				}else {
					new  ToastShow(context,context.getString(R.string.error));
				}
			}
		});
		
	}
}
