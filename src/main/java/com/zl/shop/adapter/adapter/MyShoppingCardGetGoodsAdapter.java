/*
 * Turns a list of won-goods entities into rows of one of two forms, chosen by the who string given
 * to the constructor. For "MyShoppingCardGetGoodsFragment" a row reuses a recycled view through
 * ViewHolder and shows name, price, number, time and image. Any other value inflates a fresh view
 * on every call and sets the order status text and the sun button from the entity's state and
 * share status. setOnClick then attaches three listeners per row that capture its position and
 * state. The share button calls the static showShare, which builds and shows a OnekeyShare dialog.
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.zl.shop.Entity.MyShoppingCardGetGoodsEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.view.MyShoppingAddressManagementActivity;
import com.zl.shop.view.MySunListActivity;

import java.util.ArrayList;

public class MyShoppingCardGetGoodsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MyShoppingCardGetGoodsEntity> listEntity;
	private String who;

	public MyShoppingCardGetGoodsAdapter(Context context,
			ArrayList<MyShoppingCardGetGoodsEntity> listEntity, String who) {
		this.context = context;
		this.listEntity = listEntity;
		this.who = who;
	}

	@Override
	public int getCount() {
		return listEntity == null ? 0 : listEntity.size();
	}

	@Override
	public MyShoppingCardGetGoodsEntity getItem(int position) {
		return listEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// who must not be null, since equals is called on it.
		if (who.equals("MyShoppingCardGetGoodsFragment")) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.user_getgood_item, null);
				holder = new ViewHolder();
				holder.Image = (ImageView) convertView.findViewById(R.id.Image);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.number = (TextView) convertView
						.findViewById(R.id.number);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(listEntity.get(position).getName());
			holder.price.setText(listEntity.get(position).getPrice());
			holder.number.setText(listEntity.get(position).getNumber());
			holder.time.setText(listEntity.get(position).getTime());
			ImageLoaderUtil util = new ImageLoaderUtil();
			util.ImageLoader(context, listEntity.get(position).getImage(),
					holder.Image);
		} else {
			// This form ignores convertView and inflates on every call. Any property not set below
			// therefore keeps its value from the layout file.
			convertView = View.inflate(context,
					R.layout.my_shopping_card_get_goods_item, null);

			ViewHolder1 holder1 = new ViewHolder1();
			holder1.Image = (ImageView) convertView.findViewById(R.id.Image);
			holder1.title = (TextView) convertView.findViewById(R.id.title);
			holder1.Winner = (TextView) convertView.findViewById(R.id.Winner);
			holder1.time = (TextView) convertView.findViewById(R.id.time);
			holder1.OrderStatusTextView = (TextView) convertView
					.findViewById(R.id.OrderStatusTextView);
			holder1.SunButton = (Button) convertView
					.findViewById(R.id.btn_SunButton);
			holder1.share = (Button) convertView.findViewById(R.id.share);
			// 判断状态
			final String state = listEntity.get(position).getState();

			if (state.equals("1")) {
				holder1.OrderStatusTextView.setText(context.getResources()
						.getString(R.string.state1));
				holder1.OrderStatusTextView.setEnabled(true);
			} else if (state.equals("2")) {
				holder1.OrderStatusTextView.setText(context.getResources()
						.getString(R.string.state2));
			} else if (state.equals("3")) {
				holder1.OrderStatusTextView.setText(context.getResources()
						.getString(R.string.state3));
			} else if (state.equals("4")) {
				holder1.OrderStatusTextView.setText(context.getResources()
						.getString(R.string.state4));
			} else if (state.equals("10")) {
				holder1.OrderStatusTextView.setText(context.getResources()
						.getString(R.string.state10));
				// Only in state "10" does the share status drive the sun button. "-1" and "1" make
				// it clickable, while "0" and "2" only change its text.
				if (listEntity.get(position).getShareStatus().equals("-1")) {
					holder1.SunButton.setClickable(true);
					holder1.SunButton.setEnabled(true);
				} else if (listEntity.get(position).getShareStatus()
						.equals("0")) {
					holder1.SunButton.setText(context.getResources().getString(
							R.string.waiting_for_audit));
				} else if (listEntity.get(position).getShareStatus()
						.equals("1")) {
					holder1.SunButton.setText(context.getResources().getString(
							R.string.not_approved));
					holder1.SunButton.setClickable(true);
					holder1.SunButton.setEnabled(true);
				} else if (listEntity.get(position).getShareStatus()
						.equals("2")) {
					holder1.SunButton.setText(context.getResources().getString(
							R.string.approved));
				}
			} else if (state.equals("11")) {
				holder1.OrderStatusTextView.setText(context.getResources()
						.getString(R.string.state11));
			}

			holder1.title.setText(listEntity.get(position).getName());

			holder1.time.setText(listEntity.get(position).getTime());
			ImageLoaderUtil util = new ImageLoaderUtil();
			util.ImageLoader(context, listEntity.get(position).getImage(),
					holder1.Image);
			// Listeners are attached for every state, but each one checks the state before acting.
			setOnClick(holder1.share, holder1.SunButton,
					holder1.OrderStatusTextView, position, state);

		}

		return convertView;
	}

	/**
	 * Position and state are captured as finals at bind time. A click therefore acts on the entity
	 * bound when the row was built, read from listEntity at click time.
	 */
	private void setOnClick(Button share, Button sunButton,
			TextView orderStatusTextView, final int position, final String state) {
		sunButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The sun button acts only in state "10", opening the sun list with the entity's
				// spell-buy product id.
				if (state.equals("10")) {

					Intent intent = new Intent(context, MySunListActivity.class);
					intent.putExtra("productId", listEntity.get(position)
							.getSpellbuyProductId());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
		orderStatusTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the status text acts only in state "1", opening address management with
				// a marker of this adapter and the product id.
				if (state.equals("1")) {
					Intent intent = new Intent(context,
							MyShoppingAddressManagementActivity.class);
					intent.putExtra("who", "MyShoppingCardGetGoodsAdapter");
					intent.putExtra("productId", listEntity.get(position)
							.getSpellbuyProductId());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A null platform skips setPlatform, and false for showContentEdit becomes
				// setSilent(true).
				showShare(context, null, false,
						listEntity.get(position).getName(),
						listEntity.get(position).getImage());

			}
		});

	}

	/**
	 * Static, so it needs only a Context and can run without an adapter instance. The title, site
	 * and venue come from the app_name string.
	 */
	public static void showShare(Context context, String platformToShare,
			boolean showContentEdit, String content, String image) {
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(!showContentEdit);
		// 指定分享平台，和slient一起使用可以直接分享到指定的平台

		if (platformToShare != null) {
			oks.setPlatform(platformToShare);

		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(context.getResources().getString(R.string.app_name));
		oks.setTitleUrl("http://www.shop.example/");
		oks.setText(content);
		oks.setImageUrl(image);
		oks.setUrl("http://www.shop.example/");
		oks.setComment("分享");
		oks.setSite(context.getResources().getString(R.string.app_name));
		oks.setSiteUrl("http://www.shop.example/");
		oks.setVenueName(context.getResources().getString(R.string.app_name));
		oks.setVenueDescription("This is a beautiful place!");
		oks.setShareFromQQAuthSupport(false);
		oks.show(context);
	}

	/**
	 * Holder for the "MyShoppingCardGetGoodsFragment" form. getView fills only the image and the
	 * four text fields listed first.
	 */
	class ViewHolder {
		ImageView Image;
		TextView name;
		TextView price;
		TextView number;
		TextView time;
		TextView StateTextView;
		TextView state;
		RadioButton SunButton;
	}

	/**
	 * Holder for the other form. It is built anew with each inflated view and is never stored as a
	 * tag.
	 */
	class ViewHolder1 {
		ImageView Image;
		TextView title;
		TextView Winner;
		TextView time;
		TextView OrderStatusTextView;
		Button SunButton;
		Button share;
	}
}
