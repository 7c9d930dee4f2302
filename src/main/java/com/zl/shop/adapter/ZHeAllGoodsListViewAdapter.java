/*
 * Lists goods in one of three row layouts chosen by a type fixed at construction; getView fetches
 * or creates the holder for that type, inflates the layout and fills it. Only type 1 rows receive
 * data: the image comes from a fixed picture request built with the entity's file path, the name
 * and price are shown, and a marker image is shown or hidden from the entity's auth flag. Clicking
 * a type 1 row opens XianshiConmmodityParticularsActivity with requestType "zonghe", the goods id
 * and that flag, or shows an error toast when offline.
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

import com.zl.shop.Entity.ZongHeClassEntity.ZongHeGoodsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;

import java.util.ArrayList;

public class ZHeAllGoodsListViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ZongHeGoodsEntity> goodsList;
	private int Type;
	private boolean isAdd;
	private int cureentBuy;
	private int limitSize;
	private boolean isStartAnim = true;

	/**
	 * The isStartAnim flag defaults to true when the four-argument constructor is used instead.
	 */
	public ZHeAllGoodsListViewAdapter(Context context,
			ArrayList<ZongHeGoodsEntity> goodsList, int TYPE, int screenWidth,
			boolean isAdd, boolean isStartAnim) {
		this.context = context;
		this.goodsList = goodsList;
		this.Type = TYPE;
		this.isAdd = isAdd;
		this.isStartAnim = isStartAnim;
	}

	public ZHeAllGoodsListViewAdapter(Context context,
			ArrayList<ZongHeGoodsEntity> goodsList, int TYPE, boolean isAdd) {
		this.context = context;
		this.goodsList = goodsList;
		this.Type = TYPE;
		this.isAdd = isAdd;
	}

	/**
	 * Appends in place to the list handed to the constructor and redraws; the call is ignored when
	 * either list is null.
	 */
	public void addMoreDataList(ArrayList<ZongHeGoodsEntity> newRecomendList) {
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
	 * Clears the old list, if any, before adopting newRecomendList, so other holders of the old
	 * list see it emptied. Passing the current list back in leaves it empty.
	 */
	public void refreshData(ArrayList<ZongHeGoodsEntity> newRecomendList) {
		if (goodsList != null) {
			goodsList.clear();
		}
		// A null newRecomendList makes getCount report zero rows.
		goodsList = newRecomendList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goodsList == null ? 0 : goodsList.size();
	}

	@Override
	public ZongHeGoodsEntity getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return Type;
	}

	/**
	 * The type values 1 to 3 must stay below this count for the list view's view recycling.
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
		// A new layout is inflated on every call, even for a recycled convertView, which only
		// supplies its holder; a type outside 1 to 3 returns convertView unchanged.
		switch (Type) {
		case 1:
			convertView = View.inflate(context,
					R.layout.zonghe_class_alllist_item, null);
			holder.iv_product_img = (ImageView) convertView
					.findViewById(R.id.iv_product_img);
			holder.iv_product_hint = (ImageView) convertView
					.findViewById(R.id.iv_product_hint);
			holder.iv_shouxin = (ImageView) convertView
					.findViewById(R.id.iv_shouxin);
			holder.tv_product_name = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			holder.tv_product_worth = (TextView) convertView
					.findViewById(R.id.tv_product_worth);
			holder.iv_shopping_cart = (ImageView) convertView
					.findViewById(R.id.iv_shopping_cart);
			holder.ll_zonghe_item = (LinearLayout) convertView
					.findViewById(R.id.ll_zonghe_item);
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
		// Only type 1 is filled here; type 2 and 3 rows come back as the bare inflated layout with
		// no text, image or click listener.
		switch (Type) {
		case 1:
			ImageLoaderUtil util1 = new ImageLoaderUtil();
			// The entity's file path becomes the path parameter of a fixed picture request.
			util1.ImageLoader(context,
					"https://shop.example/api/common/showPic.action?type=02&path="
					+ goodsList.get(position).getGfFilePath(),
					holder.iv_product_img);
			holder.tv_product_name
					.setText(goodsList.get(position).getGiName());
			holder.tv_product_worth.setText(goodsList.get(position)
					.getGiPrice());

			// getGiAuthEgo must be non-null, since equals is called on it. For "00" the shouxin
			// mark is INVISIBLE, keeping its space so the row does not shift; any other value
			// shows it. iv_product_hint is GONE in both branches.
			if (goodsList.get(position).getGiAuthEgo().equals("00")) {
				holder.iv_product_hint.setVisibility(View.GONE);
				holder.iv_shouxin.setVisibility(View.INVISIBLE);
			} else {
				holder.iv_product_hint.setVisibility(View.GONE);
				holder.iv_shouxin.setVisibility(View.VISIBLE);
			}
			setZhongHeOnClick(position, holder.ll_zonghe_item);
			break;

		default:
			break;
		}

		return convertView;
	}

	private void setZhongHeOnClick(final int position,
			LinearLayout ll_zonghe_item) {
		// The listener reads goodsList at click time by the captured position, so it follows
		// whatever list refreshData last installed.
		ll_zonghe_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (YYGGApplication.isNetworkConnected(context)) {
					Intent intent = new Intent(context,
							XianshiConmmodityParticularsActivity.class);
					intent.putExtra("requestType", "zonghe");
					intent.putExtra("proId", goodsList.get(position).getGiId());
					// The same auth flag that toggles the shouxin mark is passed on as
					// isQuaneToBuy.
					intent.putExtra("isQuaneToBuy", goodsList.get(position)
							.getGiAuthEgo());
					context.startActivity(intent);
				} else {
					new ToastShow(context, context
							.getString(R.string.error));
				}
			}
		});
	}

	/**
	 * Holder for type 1 rows; ViewHolder1 and ViewHolder2 hold the type 2 and type 3 layouts.
	 */
	class ViewHolder {
		TextView tv_product_name, tv_product_worth;
		ImageView iv_product_img;
		ImageView iv_product_hint, iv_shouxin, iv_shopping_cart;
		LinearLayout ll_zonghe_item;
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
