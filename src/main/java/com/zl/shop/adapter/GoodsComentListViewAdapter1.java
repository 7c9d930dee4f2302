/*
 * Feeds a list of product comments to a ListView, drawing every row with one of two layouts picked
 * by the type given at construction. getView inflates the layout for that type and collects its
 * child views into the matching holder. It then fills them from the comment at that position: up
 * to three photo URLs built from the comment's path string, the nickname, the content, and the
 * order time behind a string-resource prefix. addMoreData appends a page of comments and
 * refreshData swaps in a new list; both call notifyDataSetChanged so the ListView asks again for
 * the count and rows.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.GoodsDetailsCommentEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;

import java.util.ArrayList;

public class GoodsComentListViewAdapter1 extends BaseAdapter {

	private Context context;
	// 列表
	private ArrayList<GoodsDetailsCommentEntity> comentsList;
	/**
	 * Layout selector fixed for the adapter's life: 1 uses goods_details_coment_item with
	 * ViewHolder1, and 2 uses goods_coment_item with ViewHolder, which adds a head image and a
	 * comment time; any other value binds nothing.
	 */
	private int type;

	public GoodsComentListViewAdapter1(Context context,
                                       ArrayList<GoodsDetailsCommentEntity> comentsList, int type) {
		super();
		this.context = context;
		this.comentsList = comentsList;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list reports no rows, so the ListView never asks getView or getItem for a
		// position.
		return comentsList == null ? 0 : comentsList.size();
	}

	@Override
	public GoodsDetailsCommentEntity getItem(int position) {
		// There is no null check here; getCount returning 0 for a null list keeps this from being
		// reached by the ListView.
		return comentsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id, so an id says nothing about which comment it belongs to
		// once the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Only the holder matching type is ever set; the other stays null and is never touched.
		ViewHolder1 holder1 = null;
		ViewHolder holder = null;

		// A recycled row carries the holder it was tagged with below, so the casts match as long
		// as type never changes.
		if (convertView == null) {
			switch (type) {
				case 1:
					holder1 = new ViewHolder1();
					break;
				case 2:
					holder = new ViewHolder();

					break;

				default:
					break;
			}

		} else {
			switch (type) {
				case 1:
					holder1 = (ViewHolder1) convertView.getTag();
					break;
				case 2:
					holder = (ViewHolder) convertView.getTag();
					break;
				default:
					break;
			}

		}

		// Each call inflates a fresh layout for the type, even when a recycled row was passed in,
		// and stores the newly found child views into the holder; the holder is re-tagged on the
		// new view so the next recycle can read it back.
		switch (type) {
			case 1:
				convertView = View.inflate(context,
						R.layout.goods_details_coment_item, null);
				holder1.tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				holder1.tv_acc_addr = (TextView) convertView
						.findViewById(R.id.tv_acc_addr);
				holder1.tv_coment_desc = (TextView) convertView
						.findViewById(R.id.tv_coment_desc);
				holder1.tv_buy_date = (TextView) convertView
						.findViewById(R.id.tv_buy_date);
				holder1.iv_coment_img1 = (ImageView) convertView
						.findViewById(R.id.iv_coment_img1);
				holder1.iv_coment_img2 = (ImageView) convertView
						.findViewById(R.id.iv_coment_img2);
				holder1.iv_coment_img3 = (ImageView) convertView
						.findViewById(R.id.iv_coment_img3);
				convertView.setTag(holder1);

				break;
			case 2:
				convertView = View.inflate(context,
						R.layout.goods_coment_item, null);
				holder.iv_user_head = (ImageView) convertView
						.findViewById(R.id.iv_user_head);
				holder.tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				holder.tv_coment_time = (TextView) convertView
						.findViewById(R.id.tv_coment_time);
				holder.tv_coment_desc = (TextView) convertView
						.findViewById(R.id.tv_coment_desc);
				holder.tv_buy_date = (TextView) convertView
						.findViewById(R.id.tv_buy_date);
				holder.iv_coment_img1 = (ImageView) convertView
						.findViewById(R.id.iv_coment_img1);
				holder.iv_coment_img2 = (ImageView) convertView
						.findViewById(R.id.iv_coment_img2);
				holder.iv_coment_img3 = (ImageView) convertView
						.findViewById(R.id.iv_coment_img3);
				convertView.setTag(holder);

				break;

			default:
				break;
		}
		// Binding works on the just-inflated views, so every image view starts with the visibility
		// given in the layout and is only switched to visible here.
		switch (type) {
			case 1:
				ImageLoaderUtil util1 = new ImageLoaderUtil();

				String[] imagess = comentsList.get(position).getPaths()
						.split(";");
				for (int i = 0; i < imagess.length; i++) {
					if (i == 0) {
						holder1.iv_coment_img1.setVisibility(View.VISIBLE);
						util1.ImageLoader(context, "https://shop.example" + imagess[i], holder1.iv_coment_img1);
					} else if (i == 1) {
						holder1.iv_coment_img2.setVisibility(View.VISIBLE);
						util1.ImageLoader(context, "https://shop.example" + imagess[i], holder1.iv_coment_img2);
					} else if (i == 2) {
						holder1.iv_coment_img3.setVisibility(View.VISIBLE);
						util1.ImageLoader(context, "https://shop.example" + imagess[i], holder1.iv_coment_img3);
					}
				}
				holder1.tv_user_name.setText(comentsList.get(position)
						.getNickname());
				holder1.tv_coment_desc.setText(comentsList.get(position)
						.getContent());
				// The buy-date text is the localized prefix from goods_coment_text_hint1 followed
				// directly by the raw order time string.
				holder1.tv_buy_date
						.setText(context
								.getResources()
								.getString(R.string.goods_coment_text_hint1)
								+ comentsList.get(position).getOrdertime());

				break;
			case 2:
				ImageLoaderUtil util = new ImageLoaderUtil();

				// Type 2 paths are comma-separated instead; images are otherwise mapped the same
				// way, in order, at most three.
				String[] images = comentsList.get(position).getPaths()
						.split(",");
				for (int i = 0; i < images.length; i++) {
					if (i == 0) {
						holder.iv_coment_img1.setVisibility(View.VISIBLE);
						util.ImageLoader(context, "https://shop.example" + images[i], holder.iv_coment_img1);
					} else if (i == 1) {
						holder.iv_coment_img2.setVisibility(View.VISIBLE);
						util.ImageLoader(context, "https://shop.example" + images[i], holder.iv_coment_img2);
					} else if (i == 2) {
						holder.iv_coment_img3.setVisibility(View.VISIBLE);
						util.ImageLoader(context, "https://shop.example" + images[i], holder.iv_coment_img3);
					}
				}
				holder.tv_user_name.setText(comentsList.get(position)
						.getNickname());
				// Only the type 2 layout shows the comment's creation time.
				holder.tv_coment_time.setText(comentsList.get(position)
						.getCreatetime());
				holder.tv_coment_desc.setText(comentsList.get(position)
						.getContent());
				holder.tv_buy_date
						.setText(context
								.getResources()
								.getString(R.string.goods_coment_text_hint1)
								+ comentsList.get(position).getOrdertime());

				break;
			default:
				break;
		}

		// For a type other than 1 or 2 nothing is inflated, so the view passed in is returned as
		// it came.
		return convertView;
	}

	/**
	 * Child views of goods_coment_item, used when type is 2.
	 */
	class ViewHolder {
		ImageView iv_user_head;
		TextView tv_user_name;
		TextView tv_coment_time;
		TextView tv_coment_desc;
		TextView tv_buy_date;
		ImageView iv_coment_img1, iv_coment_img2, iv_coment_img3;

	}

	/**
	 * Child views of goods_details_coment_item, used when type is 1; it has an address field in
	 * place of the head image and time.
	 */
	class ViewHolder1 {
		TextView tv_user_name;
		TextView tv_acc_addr;
		TextView tv_coment_desc;
		TextView tv_buy_date;
		ImageView iv_coment_img1, iv_coment_img2, iv_coment_img3;

	}

	// 加载更多
	public void addMoreData(ArrayList<GoodsDetailsCommentEntity> orderList) {
		// Appends the next page to the current list object in place and redraws; it does nothing
		// when either list is null, including after refreshData has installed a null list.
		if (orderList != null && comentsList != null) {
			Log.i("MyOrderListBiz", "----------size--------"
					+ orderList.size());
			Log.i("MyOrderListBiz", "----------newSize--------"
					+ orderList.size());
			comentsList.addAll(orderList);
			Log.i("MyOrderListBiz", "----------size--------"
					+ comentsList.size());
			notifyDataSetChanged();
		}

	}

	// 刷新数据
	public void refreshData(ArrayList<GoodsDetailsCommentEntity> newRecomendList) {
		// Nothing happens while the current list is null. Otherwise the old list object is emptied
		// before the reference is swapped, so any other holder of that list, such as the caller
		// that passed it to the constructor, sees it empty too. If newRecomendList is null,
		// getCount then returns 0 and later calls here and to addMoreData do nothing.
		if (comentsList != null) {
			comentsList.clear();
			comentsList = newRecomendList;
			notifyDataSetChanged();
		}

	}
}
