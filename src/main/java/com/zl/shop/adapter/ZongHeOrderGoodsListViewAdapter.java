/*
 * Shows the goods of one merchant's order as rows with image, name, specification, count, price
 * and a payment label. Every image is loaded from the picture URL with type=02 plus the item's
 * goods path. goPayWay "00" builds an instalment label from the currency symbol, the per-period
 * amount, "×", the period count and a suffix string, while any other value hides the hint icon and
 * shows "全额购". refreshData and addMoreData replace or append the backing list and notify the view.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.ZongHeGoodsListEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;

import java.util.ArrayList;

public class ZongHeOrderGoodsListViewAdapter extends BaseAdapter{
	/**
	 * Reported as the view type of every row; only 0 is drawn, and it must stay 0 or 1 to fit
	 * getViewTypeCount.
	 */
	private int Type;
	private Context context;
	private String goPayWay;
	private ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity.ZongHeOrderEntity> zongHeOrderEntityArrayList;
	@Override
	public int getItemViewType(int position) {
		return Type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	public ZongHeOrderGoodsListViewAdapter(Context context, ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity.ZongHeOrderEntity> zongHeOrderEntityArrayList,String goPayWay ,int type){
		this.context = context;
		this.goPayWay = goPayWay;
		this.zongHeOrderEntityArrayList = zongHeOrderEntityArrayList;
		this.Type = type;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown instead of failing.
		return zongHeOrderEntityArrayList == null? 0 : zongHeOrderEntityArrayList.size();
	}

	@Override
	public ZongHeGoodsListEntity.ZongHeMerchantsEntity.ZongHeOrderEntity getItem(int position) {
		return zongHeOrderEntityArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// holder is set only for type 0; the binding steps below depend on that.
		ViewHolder holder = null;
		int type = getItemViewType(position);
		if (view == null) {
			switch (type) {
			case 0:
				holder = new ViewHolder();
				break;
			}
		} else {
			switch (type) {
			case 0:
				holder = (ViewHolder) view.getTag();
				break;
			}
		}
		switch (type) {
			case 0:
				// A fresh row layout is inflated on each call and replaces the passed view, so the
				// holder's fields are rebound before being stored as the tag.
				view = View.inflate(context, R.layout.zonghe_goods_order_lv_item, null);
				holder.iv_limit_hint = (ImageView) view.findViewById(R.id.iv_limit_hint);
				holder.iv_product_img = (ImageView) view.findViewById(R.id.iv_product_img);
				holder.tv_goods_num = (TextView) view.findViewById(R.id.tv_goods_num);
				holder.tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
				holder.tv_pro_fenqi = (TextView) view.findViewById(R.id.tv_pro_fenqi);
				holder.tv_pro_desc = (TextView) view.findViewById(R.id.tv_pro_desc);
				holder.tv_pro_name = (TextView) view.findViewById(R.id.tv_pro_name);
				view.setTag(holder);
				break;
		}
		switch (type) {
			case 0:
				ImageLoaderUtil util = new ImageLoaderUtil();
					util.ImageLoader(context, "https://shop.example/api/zlygCommon/showPic.action?type=02&path=" + zongHeOrderEntityArrayList.get(position).getGcoGoodsPath(), holder.iv_product_img);
					holder.tv_pro_name.setText(zongHeOrderEntityArrayList.get(position).getGcoGoodsName());

				holder.tv_pro_desc.setText(zongHeOrderEntityArrayList.get(position).getGcoSpecification());
				holder.tv_goods_num.setText("×" + zongHeOrderEntityArrayList.get(position).getGcoCount());
				holder.tv_goods_price.setText(zongHeOrderEntityArrayList.get(position).getGoodPrice());
				// goPayWay must be non-null because equals is called on it.
				if (goPayWay.equals("00")) {
					// Only the icon image is set here; its visibility stays as the freshly
					// inflated layout defines it.
					holder.iv_limit_hint.setImageResource(R.drawable.shouxin2x);
					holder.tv_pro_fenqi.setBackgroundResource(R.drawable.goods_order_fenqi_kuang);
					holder.tv_pro_fenqi.setTextColor(context.getResources().getColor(R.color.blue_text));
					// The label is the fuhao string, the amount, "×", the period, then the
					// apply_wanyongjing_text10 string; with amount "100.00" and period "12" the
					// middle reads "100.00×12".
					holder.tv_pro_fenqi.setText(context.getResources().getString(R.string.fuhao) + zongHeOrderEntityArrayList.get(position).getGcoFenqiAmount() +
							"×" + zongHeOrderEntityArrayList.get(position).getGcoPeriod() + context.getResources().getString(R.string.apply_wanyongjing_text10));
				} else {
					holder.iv_limit_hint.setVisibility(View.GONE);
					holder.tv_pro_fenqi.setTextColor(context.getResources().getColor(R.color.home_title));
					holder.tv_pro_fenqi.setBackgroundResource(R.drawable.goods_order_fenqi_kuang1);
					holder.tv_pro_fenqi.setText("全额购");
				}
				break;
		}
		return view;
	}
	class ViewHolder {
		ImageView iv_limit_hint;
		ImageView iv_product_img;
		TextView tv_goods_num,tv_goods_price,tv_pro_name,tv_pro_desc,tv_pro_fenqi;
	}
	public void refreshData(ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity.ZongHeOrderEntity> newRecomendList) {
		// Clears the current list object in place and then adopts the new one; with no current
		// list nothing happens and the new list is dropped.
		if(zongHeOrderEntityArrayList != null){
			zongHeOrderEntityArrayList.clear();
			zongHeOrderEntityArrayList = newRecomendList;
			notifyDataSetChanged();
		}
	}
	/**
	 * Appends in place to the current list; a null argument or a null current list leaves
	 * everything unchanged.
	 */
	public void addMoreData(ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity.ZongHeOrderEntity> orderList) {
		if(orderList==null||zongHeOrderEntityArrayList == null)
			return;
		// With 10 rows and 5 incoming, the log shows 5, 5 and then 15.
		Log.i("MyOrderListBiz","----------size--------"+orderList.size());
		Log.i("MyOrderListBiz","----------newSize--------"+orderList.size());
		zongHeOrderEntityArrayList.addAll(orderList);
		Log.i("MyOrderListBiz","----------size--------"+zongHeOrderEntityArrayList.size());
		notifyDataSetChanged();
	}
}
