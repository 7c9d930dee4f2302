/*
 * Supplies rows for a list of HomepageGoodsEntity items, every row drawn with one layout picked by
 * the Type fixed at construction. Type 0 shows an image and a minimum-value line, and type 1 also
 * shows the product name. The list passed in is kept by reference, so addMoreData grows the
 * caller's own list. Both update methods call notifyDataSetChanged, so the widget asks again for
 * getCount and getView. getView runs three switches on the same type: it gets a holder, inflates
 * and fills it, then binds the entity at the position.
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

public class HomeXinyongGoodsAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<HomepageGoodsEntity> homeGoodsList;
	/**
	 * Row layout selector used for every position; getItemViewType reports it, so it must stay
	 * below the 3 returned by getViewTypeCount.
	 */
	private int  Type ;
	public HomeXinyongGoodsAdapter(Context context,
			ArrayList<HomepageGoodsEntity> homeGoodsList,
			int Type,boolean fa)  {
		super();
		this.context = context;
		this.homeGoodsList = homeGoodsList;
		this.Type=Type;
	
	}
	public HomeXinyongGoodsAdapter(Context context,
			ArrayList<HomepageGoodsEntity> homeGoodsList,int Type,
			boolean fa,boolean s) {
		super();
		this.context = context;
		this.homeGoodsList = homeGoodsList;
		this.Type=Type;
	}

	@Override
	public int getItemViewType(int position) {
		return Type;
	}
	/**
	 * Does nothing when either list is null; otherwise appends in place, so getCount grows by the
	 * new list's size, e.g. 10 held plus 5 new gives 15 rows.
	 */
	public void addMoreData(
			ArrayList<HomepageGoodsEntity> newRecomendList) {
		if(newRecomendList!=null){
			if(homeGoodsList!=null){
				Log.i("CommodityBiz", "----------size--------"+homeGoodsList.size());
				Log.i("CommodityBiz", "----------newSize--------"+newRecomendList.size());
				homeGoodsList.addAll(newRecomendList);
				Log.i("CommodityBiz", "----------size--------"+homeGoodsList.size());
				notifyDataSetChanged();
			}
		}
	}
	/**
	 * Runs only when a list is already held; the old list object is emptied in place before the
	 * field is pointed at the new one, and a null new list then gives a count of 0.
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
		return homeGoodsList==null?0:homeGoodsList.size();
	}

	@Override
	public HomepageGoodsEntity getItem(int position) {
		return homeGoodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    class  ViewHolder{
    	RoundCornerImageView iv_home_goods;
    	TextView tv_product_name;
    	TextView tv_product_fenqi;
		ImageView limitBuyImage;
    }
    class ViewHolder1{
    	RoundCornerImageView iv_home_xinyong_goods;
    	TextView tv_product_name;
    	TextView tv_product_fenqi;
		ImageView limitBuyImage;
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		ViewHolder1 vh1=null;
		 int type = getItemViewType(position);
			// A fresh row gets a new holder and a recycled row gives back the one in its tag; a
			// type other than 0 or 1 leaves both holders null.
			if (convertView == null) {
				switch (type) {
				case 0:
					vh=new ViewHolder();
					break;
				case 1:
					vh1=new ViewHolder1();
				default:
					break;
				}
			
			}else {
				switch (type) {
				case 0:
					 vh = (ViewHolder) convertView.getTag();
					break;
				case 1:
					vh1 = (ViewHolder1) convertView.getTag();
				default:
					break;
				}
				
			}
		// A new layout is inflated here on each call, recycled or not, and its views are stored
		// into whichever holder the first switch produced.
		switch (type) {
		case 0:
			convertView=View.inflate(context, R.layout.home_xianshi_goods_item, null);
			vh.iv_home_goods=(RoundCornerImageView) convertView.findViewById(R.id.iv_home_goods);
			// The tv_shoufu view is kept in the holder's tv_product_name field.
			vh.tv_product_name=(TextView) convertView.findViewById(R.id.tv_shoufu);
			vh.tv_product_fenqi=(TextView) convertView.findViewById(R.id.tv_product_fenqi);
			convertView.setTag(vh);
			break;
		case 1:
			convertView=View.inflate(context, R.layout.home_xinyong_goods_item, null);
			vh1.iv_home_xinyong_goods=(RoundCornerImageView) convertView.findViewById(R.id.iv_home_xinyong_goods);
			vh1.tv_product_name=(TextView) convertView.findViewById(R.id.tv_product_name);
			vh1.tv_product_fenqi=(TextView) convertView.findViewById(R.id.tv_xinyong_product_fenqi);
			convertView.setTag(vh1);
		break;
		default:

			break;
		}
		  
		switch (type) {
		case 0:
			ImageLoaderUtil loader=new ImageLoaderUtil();
			loader.ImageLoader(context, homeGoodsList.get(position).getPath(), vh.iv_home_goods);
			// The text is the home_text_hint3 string with getMin() appended directly, with no
			// separator; type 0 sets no product name.
			vh.tv_product_fenqi.setText(context.getResources().getString(R.string.home_text_hint3)+homeGoodsList.get(position).getMin());
			break;
		case 1:
			ImageLoaderUtil loader1 =new ImageLoaderUtil();
			 loader1.ImageLoader(context, homeGoodsList.get(position).getPath(), vh1.iv_home_xinyong_goods);
			 vh1.tv_product_name.setText(homeGoodsList.get(position).getProname());
			 vh1.tv_product_fenqi.setText(context.getResources().getString(R.string.home_text_hint3)+homeGoodsList.get(position).getMin());
			 break;
		default:
			break;
		}
		
		return convertView;
	}
}
