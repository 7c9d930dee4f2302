/*
 * Binds home-page goods into non-clickable list rows, using either the xianshi layout (type 0) or
 * the xinyong layout (type 1), chosen once by the constructor. getView takes or creates a holder,
 * inflates the layout, binds its views, then loads the image and sets the text from the entity.
 * The list is shared with the caller and can be replaced as a whole.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.HomepageGoodsEntity;
import com.zl.shop.R;
import com.zl.shop.custom.view.RoundCornerImageView;
import com.zl.shop.util.ImageLoaderUtil;

import java.util.ArrayList;

public class HomeXianshiGoodsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HomepageGoodsEntity> homeGoodsList;
	/**
	 * Applies to every row because getItemViewType ignores the position.
	 */
	private int Type;
	public HomeXianshiGoodsAdapter(Context context, ArrayList<HomepageGoodsEntity> homeGoodsList, int type, boolean temp) {
		super();
		this.context = context;
		this.homeGoodsList = homeGoodsList;
		Type = type;

	}
	public HomeXianshiGoodsAdapter(Context context,
			ArrayList<HomepageGoodsEntity> homeGoodsList, int type,
			boolean temp,boolean isStartAnim) {
		super();
		this.context = context;
		this.homeGoodsList = homeGoodsList;
		Type = type;

	}
	/**
	 * Despite its name, this replaces the contents: the list is cleared before the new items are
	 * added, so 8 old and 5 new leave 5. It is skipped if either list is null.
	 */
	public void addMoreData(ArrayList<HomepageGoodsEntity> newRecomendList) {

		if (newRecomendList!=null&&homeGoodsList!=null) {
			homeGoodsList.clear();
			Log.i("CommodityBiz", "----------size--------"+homeGoodsList.size());
			Log.i("CommodityBiz", "----------newSize--------"+newRecomendList.size());
			homeGoodsList.addAll(newRecomendList);
			Log.i("CommodityBiz", "----------size--------"+homeGoodsList.size());
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the current list object, which may be the caller's, before switching to the new one.
	 * After a null new list, later calls do nothing.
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
		// A null list gives zero rows.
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
		// Three types are declared, so getItemViewType must return 0, 1 or 2.
		return 3;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		XianshiViewHolder xianshiHolder = null;
		XinyongViewHolder xinyongHolder =null;
		int type = getItemViewType(position);
		// A recycled view gives back its holder through its tag; a missing one gets a new holder
		// for the type.
		if (convertView == null) {
			switch (type) {
			case 0:
				xianshiHolder = new XianshiViewHolder();
				break;
			case 1:
				xinyongHolder = new XinyongViewHolder();
				break;
			}

		} else {
			switch (type) {
			case 0:
				xianshiHolder = (XianshiViewHolder)convertView.getTag();
				break;
			case 1:
				xinyongHolder = (XinyongViewHolder)convertView.getTag();
				break;
			}

		}
		// A new layout is inflated on every call, and the holder fields are rebound to it before
		// it is tagged.
		switch(type){

			case 0:
				convertView = View.inflate(context, R.layout.home_xianshi_goods_item, null);
				xianshiHolder.iv_home_goods = (RoundCornerImageView)convertView.findViewById(R.id.iv_home_goods);
				xianshiHolder.tv_product_name = (TextView)convertView.findViewById(R.id.tv_shoufu);
				xianshiHolder.tv_product_fenqi= (TextView)convertView.findViewById(R.id.tv_product_fenqi);
				convertView.setTag(xianshiHolder);
				break;
			case 1:
				convertView = View.inflate(context,R.layout.home_xinyong_goods_item,null);
				xinyongHolder.iv_home_xinyong_goods = (RoundCornerImageView)convertView.findViewById(R.id.iv_home_xinyong_goods);
				xinyongHolder.tv_product_name = (TextView)convertView.findViewById(R.id.tv_product_name);
				xinyongHolder.tv_product_fenqi = (TextView)convertView.findViewById(R.id.tv_xinyong_product_fenqi);
				convertView.setTag(xinyongHolder);
				break;

		}
			view = convertView;
			
			switch(type){

			case 0:
				ImageLoaderUtil imageLoader = new ImageLoaderUtil();
				// getPath is loaded as is, so the entity must hold a complete image address.
				imageLoader.ImageLoader(context, homeGoodsList.get(position).getPath(), xianshiHolder.iv_home_goods);
				xianshiHolder.tv_product_fenqi.setText(context.getResources().getString(R.string.home_text_hint3) + homeGoodsList.get(position).getMin());
				break;
			case 1:
				ImageLoaderUtil imageLoaderXinyong = new ImageLoaderUtil();
				imageLoaderXinyong.ImageLoader(context, homeGoodsList.get(position).getPath(), xinyongHolder.iv_home_xinyong_goods);
				// Only the xinyong layout shows the product name.
				xinyongHolder.tv_product_name.setText(homeGoodsList.get(position).getProname());
				// Both layouts put the home_text_hint3 string in front of getMin; for "120" the
				// text is that string followed by 120.
				xinyongHolder.tv_product_fenqi.setText(context.getResources().getString(R.string.home_text_hint3) + homeGoodsList.get(position).getMin());
				break;
			}
			return view;
		
	}
    /**
     * Holder for the xinyong layout, stored as the row's tag.
     */
    class XinyongViewHolder {
        RoundCornerImageView iv_home_xinyong_goods;
        ImageView limitBuyImage;
        TextView tv_product_name;
        TextView tv_product_fenqi;
    }
	class XianshiViewHolder{
        RoundCornerImageView iv_home_goods;
		ImageView limitBuyImage;
		TextView tv_product_name;
		TextView tv_product_fenqi;
	}


}
