/*
 * Lists goods in one of three row layouts, chosen once for the whole adapter by the type passed to
 * the constructor: 1 uses xianshi_fragment_item, 2 xinyong_fragment_item and 3
 * tejia_fragment_item. getView looks up or creates the holder for that type, inflates the layout,
 * fills the holder's views from the entity at the position and attaches a click listener. Each
 * click listener checks the network, then opens XianshiConmmodityParticularsActivity with a
 * requestType naming the layout and the product id, or shows an error toast when offline.
 * addMoreData and refreshData change the backing list and call notifyDataSetChanged to redraw.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.XianshiFragmentListViewEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;

import java.util.ArrayList;

public class XianshiFragmentListViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<XianshiFragmentListViewEntity> goodsList;
	/**
	 * Layout selector fixed at construction; getItemViewType returns it for every position, and
	 * both switches in getView branch on it.
	 */
	private int Type;
	private int screenWidth;
	private boolean isAdd;
	private int cureentBuy;
	private int limitSize;
	private boolean isStartAnim = true;

	/**
	 * Leaves isStartAnim at its default of true; the other constructor lets the caller set it.
	 */
	public XianshiFragmentListViewAdapter(Context context,
			ArrayList<XianshiFragmentListViewEntity> goodsList, int TYPE,
			int screenWidth, boolean isAdd) {
		this.context = context;
		this.goodsList = goodsList;
		this.Type = TYPE;
		this.screenWidth = screenWidth;
		this.isAdd = isAdd;
	}

	public XianshiFragmentListViewAdapter(Context context,
			ArrayList<XianshiFragmentListViewEntity> goodsList, int TYPE,
			int screenWidth, boolean isAdd, boolean isStartAnim) {
		this.context = context;
		this.goodsList = goodsList;
		this.Type = TYPE;
		this.screenWidth = screenWidth;
		this.isAdd = isAdd;
		this.isStartAnim = isStartAnim;
	}

	/**
	 * Appends in place to the list given to the constructor, so any caller still holding that list
	 * sees the new items too; the call is ignored when either list is null.
	 */
	public void addMoreData(
			ArrayList<XianshiFragmentListViewEntity> newRecomendList) {
		if (newRecomendList != null) {
			if (goodsList != null) {
				Log.i("CommodityBiz", "----------size--------"
						+ goodsList.size());
				Log.i("CommodityBiz", "----------newSize--------"
						+ newRecomendList.size());
				this.goodsList.addAll(newRecomendList);
				Log.i("CommodityBiz", "----------size--------"
						+ goodsList.size());
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Empties the current list before swapping in the new one, which also empties it for anyone
	 * else holding it; passing the current list in leaves the adapter empty. When the adapter was
	 * built with a null list the call does nothing, so the new list is never adopted.
	 */
	public void refreshData(
			ArrayList<XianshiFragmentListViewEntity> newRecomendList) {
		if (goodsList != null) {
			goodsList.clear();
			goodsList = newRecomendList;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return goodsList == null ? 0 : goodsList.size();
	}

	@Override
	public XianshiFragmentListViewEntity getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every position reports the same type, so the list view only offers back rows built with this
	 * adapter's layout, and the getTag casts below match the holder class.
	 */
	@Override
	public int getItemViewType(int position) { // *条目项总共有三种状态，第一种限时项，第二种信用项，第三种特价项
		return Type;
	}

	/**
	 * Android requires each view type to lie between 0 and getViewTypeCount() - 1; returning 4
	 * keeps the type values 1 to 3 in range.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		// Only the holder for this type is created or fetched; the other two stay null, and a type
		// outside 1 to 3 leaves all three null.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case 1:
				holder = new ViewHolder();
				break;
			case 2:
				holder1 = new ViewHolder1();
				break;
			case 3:
				holder2 = new ViewHolder2();
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case 1:
				holder = (ViewHolder) convertView.getTag();
				break;
			case 2:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case 3:
				holder2 = (ViewHolder2) convertView.getTag();
				break;

			default:
				break;
			}
		}
		// A fresh layout is inflated on every call, even when convertView was passed in; the
		// recycled view only supplies its holder, whose fields are then pointed at the new views.
		// For a type outside 1 to 3 nothing is inflated and convertView is returned as it came.
		switch (Type) {
		case 1:
			convertView = View.inflate(context, R.layout.xianshi_fragment_item,
					null);
			holder.iv_product_img = (ImageView) convertView
					.findViewById(R.id.iv_product_img);
			holder.tv_product_name = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			holder.tv_pro_worth_v = (TextView) convertView
					.findViewById(R.id.tv_pro_worth_v);
			holder.tv_shichang_worth_v = (TextView) convertView
					.findViewById(R.id.tv_shichang_worth_v);
			holder.tv_surplus_num = (TextView) convertView
					.findViewById(R.id.tv_surplus_num);
			holder.btn_now_buy = (Button) convertView
					.findViewById(R.id.btn_now_buy);
			holder.rl_xianshi_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_xianshi_item);
			convertView.setTag(holder);
			break;
		case 2:
			convertView = View.inflate(context,
					R.layout.xinyong_fragment_item, null);
			holder1.iv_xinyong_goods = (ImageView) convertView
					.findViewById(R.id.iv_xinyong_goods);
			holder1.tv_product_name = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			holder1.tv_product_worth = (TextView) convertView
					.findViewById(R.id.tv_product_worth);
			holder1.tv_xinyong_product_fenqi = (TextView) convertView
					.findViewById(R.id.tv_xinyong_product_fenqi);
			holder1.ll_xinyong_item = (LinearLayout) convertView
					.findViewById(R.id.ll_xinyong_item);
			convertView.setTag(holder1);
			break;
		case 3:
			convertView = View.inflate(context, R.layout.tejia_fragment_item,
					null);
			holder2.iv_tejia_goods = (ImageView) convertView
					.findViewById(R.id.iv_tejia_goods);
			holder2.tv_product_name = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			holder2.tv_product_worth = (TextView) convertView
					.findViewById(R.id.tv_product_worth);
			holder2.tv_product_tejia = (TextView) convertView
					.findViewById(R.id.tv_product_tejia);
			holder2.ll_tejia_item = (LinearLayout) convertView
					.findViewById(R.id.ll_tejia_item);
			convertView.setTag(holder2);
			break;

		default:
			break;
		}
		switch (Type) {
		case 1:
			ImageLoaderUtil util1 = new ImageLoaderUtil();
			util1.ImageLoader(context, goodsList.get(position).getPath(),
					holder.iv_product_img);
			// OR-ing in the strike-through flag keeps the paint's other flags and changes nothing
			// if it is already set.
			holder.tv_shichang_worth_v.getPaint().setFlags(
					holder.tv_shichang_worth_v.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_product_name.setText(goodsList.get(position).getName());
			holder.tv_pro_worth_v.setText(context.getResources().getString(
					R.string.xianshi_text_hint6)
					+ goodsList.get(position).getPrice());
			holder.tv_shichang_worth_v
					.setText(goodsList.get(position).getMarketprice());
			// getNum must hold a decimal integer; anything else makes Integer.valueOf throw
			// NumberFormatException.
			int proNums = Integer.valueOf(goodsList.get(position).getNum()
					.toString());
			// Zero stock shows the hint13 text and the kuang2 background, and the button keeps the
			// text of the newly inflated layout. Otherwise the remaining text is hint7, the count,
			// then hint8: a count of 5 reads hint7 + "5" + hint8.
			if (proNums == 0) {
				holder.tv_surplus_num.setText(context.getResources()
						.getString(R.string.xianshi_text_hint13));
				holder.btn_now_buy
						.setBackgroundResource(R.drawable.xianshi_status_button_kuang2);
			} else {
				holder.tv_surplus_num.setText(context.getResources()
						.getString(R.string.xianshi_text_hint7)
						+ goodsList.get(position).getNum()
						+ context.getResources().getString(
								R.string.xianshi_text_hint8));
				holder.btn_now_buy.setText(context.getResources().getString(
						R.string.xianshi_text_hint5));
				holder.btn_now_buy
						.setBackgroundResource(R.drawable.xianshi_status_button_kuang1);
			}
			// The listener is bound again on each getView, so the click always carries the
			// position this row was last bound to.
			setXianShiOnClick(position, holder.rl_xianshi_item);
			break;
		case 2:
			ImageLoaderUtil util2 = new ImageLoaderUtil();
			util2.ImageLoader(context, goodsList.get(position).getPath(),
					holder1.iv_xinyong_goods);
			holder1.tv_product_name.setText(goodsList.get(position).getName());
			holder1.tv_product_worth.setText(context.getResources().getString(
					R.string.xianshi_text_hint6)
					+ goodsList.get(position).getPrice());
			// Here the shown price itself is struck through, unlike type 1, where the struck value
			// is the market price.
			holder1.tv_product_worth.getPaint().setFlags(
					holder1.tv_product_worth.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder1.tv_xinyong_product_fenqi.setText(context.getResources()
					.getString(R.string.home_text_hint3)
					+ goodsList.get(position).getMin());
			setXinYongOnClick(holder1.ll_xinyong_item, position);
			break;
		case 3:
			ImageLoaderUtil util3 = new ImageLoaderUtil();
			util3.ImageLoader(context, goodsList.get(position).getPath(),
					holder2.iv_tejia_goods);
			holder2.tv_product_name.setText(goodsList.get(position).getName());
			// The market price carries the tejia_text_hint1 label and is struck through, while the
			// tejia_text_hint2 line shows the current price.
			holder2.tv_product_worth.setText(context.getResources().getString(
					R.string.tejia_text_hint1)
					+ goodsList.get(position).getMarketprice());
			holder2.tv_product_worth.getPaint().setFlags(
					holder2.tv_product_worth.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder2.tv_product_tejia.setText(context.getResources().getString(
					R.string.tejia_text_hint2)
					+ goodsList.get(position).getPrice());
			setTejiaOnClick(holder2.ll_tejia_item, position);
			break;

		default:
			break;
		}

		return convertView;
	}

	/**
	 * The listener keeps only the position and reads goodsList when clicked, so after refreshData
	 * it resolves against the list then held. The xianshi and tejia helpers below follow the same
	 * pattern and differ only in the requestType value.
	 */
	private void setXinYongOnClick(LinearLayout ll_xinyong_item,
			final int position) {
		ll_xinyong_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (YYGGApplication.isNetworkConnected(context)) {
					Intent intent = new Intent(context,
							XianshiConmmodityParticularsActivity.class);
					intent.putExtra("requestType", "xinyong");
					intent.putExtra("proId", goodsList.get(position).getProid());
					context.startActivity(intent);
				} else {
					new ToastShow(context, context
							.getString(R.string.error));
				}
			}
		});
	}

	private void setXianShiOnClick(final int position,
			RelativeLayout rl_xianshi_item) {
		rl_xianshi_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (YYGGApplication.isNetworkConnected(context)) {
					Intent intent = new Intent(context,
							XianshiConmmodityParticularsActivity.class);
					intent.putExtra("requestType", "xianshi");
					intent.putExtra("proId", goodsList.get(position).getProid());
					context.startActivity(intent);
				} else {
					new ToastShow(context, context
							.getString(R.string.error));
				}
			}
		});
	}

	private void setTejiaOnClick(LinearLayout ll_tejia_item, final int position) {
		ll_tejia_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (YYGGApplication.isNetworkConnected(context)) {
					Intent intent = new Intent(context,
							XianshiConmmodityParticularsActivity.class);
					intent.putExtra("requestType", "tejia");
					intent.putExtra("proId", goodsList.get(position).getProid());
					context.startActivity(intent);
				} else {
					new ToastShow(context, context
							.getString(R.string.error));
				}
			}
		});
	}

	/**
	 * Holder for type 1 rows; ViewHolder1 serves type 2 and ViewHolder2 type 3.
	 */
	class ViewHolder {
		TextView tv_pro_worth_v, tv_product_name, tv_shichang_worth_v,
				tv_surplus_num;
		ImageView iv_product_img;
		Button btn_now_buy;
		RelativeLayout rl_xianshi_item;
	}

	class ViewHolder1 {
		ImageView iv_xinyong_goods;
		TextView tv_product_name, tv_product_worth, tv_xinyong_product_fenqi;
		LinearLayout ll_xinyong_item;
	}

	class ViewHolder2 {
		ImageView iv_tejia_goods;
		TextView tv_product_name, tv_product_worth, tv_product_tejia;
		LinearLayout ll_tejia_item;
	}
}
