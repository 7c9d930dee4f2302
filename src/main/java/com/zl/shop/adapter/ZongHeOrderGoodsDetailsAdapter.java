/*
 * Shows the goods lines of an order's details, each row with image, name, specification, count,
 * price and a payment label. goType chooses the image URL and name style: "01" adds type=02 to the
 * image query, shows the hint icon and sets the plain name, while any other value omits it, hides
 * the icon and prefixes "[自营]" in its own colour through TextParser. goPayWay "00" shows the
 * item's monthly payment in a blue framed label, and any other value hides the icon and shows
 * "全额购". refreshData and addMoreData replace or append the backing list and notify the view.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.ZongHeGoodsOrderDetailsEntitys;
import com.zl.shop.R;
import com.zl.shop.helpclass.TextParser;
import com.zl.shop.util.ImageLoaderUtil;

import java.util.ArrayList;

public class ZongHeOrderGoodsDetailsAdapter extends BaseAdapter{
	/**
	 * Reported as the view type of every row; only 0 is drawn, and it must stay 0 or 1 to fit
	 * getViewTypeCount.
	 */
	private int Type;
	private Context context;
	private String goPayWay;
	private ArrayList<ZongHeGoodsOrderDetailsEntitys.ProDetailsItemEntity> proDetailsItemEntityArrayList;
	private String goType;
	@Override
	public int getItemViewType(int position) {
		return Type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	public ZongHeOrderGoodsDetailsAdapter(Context context, ArrayList<ZongHeGoodsOrderDetailsEntitys.ProDetailsItemEntity> proDetailsItemEntityArrayList,String goPayWay,String goType ,int type){
		this.context = context;
		this.goPayWay = goPayWay;
		this.goType = goType;
		this.proDetailsItemEntityArrayList = proDetailsItemEntityArrayList;
		this.Type = type;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return proDetailsItemEntityArrayList == null? 0 : proDetailsItemEntityArrayList.size();
	}

	@Override
	public ZongHeGoodsOrderDetailsEntitys.ProDetailsItemEntity getItem(int position) {
		return proDetailsItemEntityArrayList.get(position);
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
				// goType and goPayWay are compared with equals on themselves, so both must be
				// non-null.
				if (goType.equals("01")){
					util.ImageLoader(context, "https://shop.example/api/zlygCommon/showPic.action?type=02&path=" + proDetailsItemEntityArrayList.get(position).getGiPath(), holder.iv_product_img);
					// The hint icon ends up visible only when goType is "01" and goPayWay is "00":
					// goType "01" with another pay way hides it later, and any other goType hides
					// it here, where the "00" branch does not change visibility.
					holder.iv_limit_hint.setVisibility(View.VISIBLE);
					holder.tv_pro_name.setText(proDetailsItemEntityArrayList.get(position).getGiName());

				}else {
					util.ImageLoader(context, "https://shop.example/api/zlygCommon/showPic.action?path=" + proDetailsItemEntityArrayList.get(position).getGiPath(), holder.iv_product_img);
					holder.iv_limit_hint.setVisibility(View.GONE);
					// The name is built from two styled parts, "[自营]" in the home_title colour and
					// the goods name in xianshi_hint1, both at size 24.
					TextParser textParser = new TextParser();
					textParser.append("[自营]",24,context.getResources().getColor(R.color.home_title));
					textParser.append(proDetailsItemEntityArrayList.get(position).getGiName(),24,context.getResources().getColor(R.color.xianshi_hint1));
					textParser.parse(holder.tv_pro_name);
				}
				holder.tv_pro_desc.setText(proDetailsItemEntityArrayList.get(position).getGcoSpecification());
				// A count of 3 is shown as "×3".
				holder.tv_goods_num.setText("×"+proDetailsItemEntityArrayList.get(position).getGoCount());
				holder.tv_goods_price.setText(proDetailsItemEntityArrayList.get(position).getGiPrice());
				if(goPayWay.equals("00")){
					holder.iv_limit_hint.setImageResource(R.drawable.shouxin2x);
					holder.tv_pro_fenqi.setBackgroundResource(R.drawable.goods_order_fenqi_kuang);
					holder.tv_pro_fenqi.setTextColor(context.getResources().getColor(R.color.blue_text));
					holder.tv_pro_fenqi.setText(proDetailsItemEntityArrayList.get(position).getMonthlyPayment());
				}else {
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
	public void refreshData(ArrayList<ZongHeGoodsOrderDetailsEntitys.ProDetailsItemEntity> newRecomendList) {
		// Clears the current list object in place and then adopts the new one; with no current
		// list nothing happens and the new list is dropped.
		if(proDetailsItemEntityArrayList != null){
			proDetailsItemEntityArrayList.clear();
			proDetailsItemEntityArrayList = newRecomendList;
			notifyDataSetChanged();
		}
	}
	/**
	 * Appends in place to the current list; a null argument or a null current list leaves
	 * everything unchanged.
	 */
	public void addMoreData(ArrayList<ZongHeGoodsOrderDetailsEntitys.ProDetailsItemEntity> orderList) {
		if(orderList==null||proDetailsItemEntityArrayList == null)
			return;
		// With 10 rows and 5 incoming, the log shows 5, 5 and then 15.
		Log.i("MyOrderListBiz","----------size--------"+orderList.size());
		Log.i("MyOrderListBiz","----------newSize--------"+orderList.size());
		proDetailsItemEntityArrayList.addAll(orderList);
		Log.i("MyOrderListBiz","----------size--------"+proDetailsItemEntityArrayList.size());
		notifyDataSetChanged();
	}
}
