/*
 * Binds a list of combined shopping orders to list rows, one row per MyZongHeOrderEntity. getView
 * inflates the row, fills in the totals, the merchant header and a nested goods grid, then uses
 * the order's trimmed status code to choose the status text and which action buttons show. Each
 * clickable view stores its row position as a tag. The row click and the listeners from setOnclick
 * read that tag back to find the order and open detail, review, logistics or payment screens.
 * Cancel, confirm-receipt and contact actions go through toShowDialog, which saves the action and
 * row in fields that the dialog's confirm button reads when clicked.
 */
package com.zl.shop.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.MyZongHeOrderEntity;
import com.zl.shop.R;
import com.zl.shop.biz.AccGoodsBiz;
import com.zl.shop.biz.CancelOrderBiz;
import com.zl.shop.custom.view.BottomAlertDialog;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.view.MyOrderCheckWuliuActivity;
import com.zl.shop.view.XinyongOrderPayActivity;
import com.zl.shop.view.ZongHeGoodsOrderComentActivity;
import com.zl.shop.view.ZongHeGoodsOrderDetailsActivity;

import java.util.ArrayList;

public class MyZongHeShoppingOrderListAdapter extends BaseAdapter {

	/**
	 * Kept by reference, not copied. refreshData clears it and addMoreData appends to it, so a
	 * caller holding the same list sees those changes.
	 */
	private ArrayList<MyZongHeOrderEntity>  myZongHeOrderEntityArrayList;

	private Context context;
	private String goType;
	/**
	 * getView only handles the value 1. With any other value no holder is made, nothing is bound,
	 * and the convertView passed in is returned as it is, which may be null.
	 */
	private int type;
	/**
	 * Shared by the row click and the logistics listener, and overwritten on every click.
	 */
	private Intent intent;
	private LoadFrame frame;
	/**
	 * Row position of the latest toShowDialog call. The dialog's confirm listener reads it when
	 * clicked, not when the dialog opens.
	 */
	private int dialogTag;
	private String dialogType;
	private Handler handler;
	private Activity activity;
	private String Status;
	private String payType ;
	private String payWayType ;
	
	public MyZongHeShoppingOrderListAdapter(Context context,
			Activity activity,Handler handler,LoadFrame frame, ArrayList<MyZongHeOrderEntity> myZongHeOrderEntityArrayList,
			int type) {
		super();
		this.context = context;
		this.myZongHeOrderEntityArrayList = myZongHeOrderEntityArrayList;
		this.type = type;
		this.frame = frame;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows. getItem has no such check and would throw on a null list.
		return myZongHeOrderEntityArrayList == null ? 0 : myZongHeOrderEntityArrayList.size();
	}

	@Override
	public MyZongHeOrderEntity getItem(int position) {
		return myZongHeOrderEntityArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each branch below switches on type, so holder is non-null only when type is 1.
		ViewHolder holder = null;
		if (convertView == null) {
			switch (type) {
			case 1:
				holder = new ViewHolder();
				break;
			}
		} else {
			switch (type) {
			case 1:
				holder = (ViewHolder) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case 1:

			// A new layout is inflated on every call, even when a recycled convertView was passed.
			// The holder is then re-pointed at the new views, so it never refers to views from an
			// earlier bind.
			convertView = View.inflate(context, R.layout.my_zonghe_order_list_item, null);

			holder.ll_item_layout = (LinearLayout) convertView.findViewById(R.id.ll_item_layout);
			holder.tv_total_price = (TextView) convertView
					.findViewById(R.id.tv_total_price);
			holder.tv_total_num = (TextView) convertView
					.findViewById(R.id.tv_total_num);
			holder.gv_goods = (MyGridView) convertView
					.findViewById(R.id.gv_goods);
			holder.tv_merchant_status = (TextView) convertView.findViewById(R.id.tv_merchant_status);
			holder.tv_merchant_name = (TextView) convertView
					.findViewById(R.id.tv_merchant_name);
			holder.iv_merchant_logo = (ImageView) convertView.findViewById(R.id.iv_merchant_logo);
			holder.btn_hint1 = (Button) convertView.findViewById(R.id.btn_hint1);
			holder.btn_contect_us = (Button) convertView.findViewById(R.id.btn_contect_us);
			holder.btn_check_logistics = (Button) convertView.findViewById(R.id.btn_check_logistics);
			holder.btn_cancel_order = (Button) convertView.findViewById(R.id.btn_cancel_order);
			holder.btn_pay_order = (Button) convertView.findViewById(R.id.btn_pay_order);
			
			
			// Listeners read the position back from these tags instead of capturing it. That is
			// why every clickable view gets the current position here.
			holder.btn_pay_order.setTag(position);
			holder.ll_item_layout.setTag(position);
			holder.gv_goods.setTag(position);
			holder.btn_cancel_order.setTag(position);
			holder.btn_contect_us.setTag(position);
			holder.btn_check_logistics.setTag(position);
			
			convertView.setTag(holder);
			break;
		}
		switch (type) {
		case 1:

			holder.tv_total_price.setText(myZongHeOrderEntityArrayList.get(position).getTotalOrderAmount());
			holder.tv_total_num.setText(myZongHeOrderEntityArrayList.get(position).getTotalOrderCount());
			
			payWayType = myZongHeOrderEntityArrayList.get(position).getGoPayWay();
			goType = myZongHeOrderEntityArrayList.get(position).getGoType();
			
			
			// goType must be non-null, or equals throws. "00" shows a fixed name and the bundled
			// logo. "01" shows the shop name and loads the logo from the picture endpoint, with
			// getSiLogoPath appended as the path. Other values leave the layout's defaults.
			if(goType.equals("00")){
				holder.tv_merchant_name.setText("示例店铺自营");
				holder.iv_merchant_logo.setImageResource(R.drawable.zl_shop_logo2x);
			}else if(goType.equals("01")){
				
				holder.tv_merchant_name.setText(myZongHeOrderEntityArrayList.get(position).getGoShopName());
				ImageLoaderUtil util = new ImageLoaderUtil();
				util.ImageLoader(context, "https://shop.example/api/common/showPic.action?type=02&path=" + myZongHeOrderEntityArrayList.get(position).getSiLogoPath(), holder.iv_merchant_logo);
				
			}

			// A new goods adapter is built on every bind. It receives the order's goods list, id,
			// status, pay way and goType, so the grid always matches this row.
			MyZongHeOrderGoodsListViewAdapter zongHeOrderGoodsListViewAdapter = new MyZongHeOrderGoodsListViewAdapter(context, myZongHeOrderEntityArrayList.get(position).getGoodsList(), myZongHeOrderEntityArrayList.get(position).getGoId(), myZongHeOrderEntityArrayList.get(position).getGoStatus(), myZongHeOrderEntityArrayList.get(position).getGoPayWay(), 0,goType);
			holder.gv_goods.setAdapter(zongHeOrderGoodsListViewAdapter);
			
			if(payWayType.equals("00")){
				
			}else if(payWayType.equals("02")){
				
			}
			
			// Trimming lets a padded code such as " 03 " still match. A null status throws here.
			String goodsStatus= myZongHeOrderEntityArrayList.get(position).getGoStatus().trim();
			
			// Each branch sets the status text, the pay button's label and state, and the
			// visibility of the four action buttons. A code with no branch leaves everything as
			// the freshly inflated layout has it.
			if(goodsStatus.equals("00")){
				
			    holder.btn_pay_order.setText(context.getResources().getString(R.string.my_order_text_hint25));
			    holder.tv_merchant_status.setText(context.getResources().getString(R.string.my_order_text_hint10));
			    holder.btn_pay_order.setVisibility(View.VISIBLE);
			    holder.btn_check_logistics.setVisibility(View.GONE);
			    holder.btn_cancel_order.setVisibility(View.GONE);
				holder.btn_contect_us.setVisibility(View.VISIBLE);
				
				
			}else if(goodsStatus.equals("01")){
				holder.tv_merchant_status.setText("等待商家发货");
				holder.btn_pay_order.setText("待发货");
				// The button is disabled and restyled, then hidden on the next lines, so for "01"
				// only cancel and contact stay visible.
				holder.btn_pay_order.setEnabled(false);
				holder.btn_pay_order.setBackgroundResource(R.drawable.xianshi_status_button_kuang2);
				holder.btn_pay_order.setVisibility(View.GONE);
				holder.btn_cancel_order.setVisibility(View.VISIBLE ); 
				holder.btn_contect_us.setVisibility(View.VISIBLE);
				holder.btn_check_logistics.setVisibility(View.GONE);
			}else if(goodsStatus.equals("02")){
				holder.btn_pay_order.setText("支付失败");
				holder.tv_merchant_status.setText("支付失败");
				holder.btn_pay_order.setEnabled(false);
				holder.btn_pay_order.setBackgroundResource(R.drawable.xianshi_status_button_kuang2);
				holder.btn_pay_order.setVisibility(View.VISIBLE);
				holder.btn_cancel_order.setVisibility(View.GONE);
				holder.btn_contect_us.setVisibility(View.GONE);
				holder.btn_check_logistics.setVisibility(View.GONE);
				
			}else if(goodsStatus.equals("03")){//待签收
				
				// "03" is the only status that shows the logistics button, next to the
				// confirm-receipt pay button.
				holder.tv_merchant_status.setText("等待买家收货");
				holder.btn_pay_order.setText("确认收货");
				holder.btn_pay_order.setVisibility(View.VISIBLE);
				holder.btn_contect_us.setVisibility(View.VISIBLE);
				holder.btn_cancel_order.setVisibility(View.GONE);
				holder.btn_check_logistics.setVisibility(View.VISIBLE);
				
			}else if(goodsStatus.equals("04")){//待评价
				
				holder.btn_pay_order.setText("评价");
				holder.tv_merchant_status.setText("等待评价");
				holder.btn_pay_order.setVisibility(View.VISIBLE);
				holder.btn_cancel_order.setVisibility(View.GONE);
				holder.btn_contect_us.setVisibility(View.GONE);
				holder.btn_check_logistics.setVisibility(View.GONE);
				
			}else if(goodsStatus.equals("05")){
				holder.btn_pay_order.setEnabled(false);
				holder.btn_pay_order.setText("已退货");
				holder.tv_merchant_status.setText("已退货");
				holder.btn_pay_order.setBackgroundResource(R.drawable.xianshi_status_button_kuang2);
				holder.btn_pay_order.setVisibility(View.VISIBLE);
				holder.btn_cancel_order.setVisibility(View.GONE);
				holder.btn_contect_us.setVisibility(View.VISIBLE);
				holder.btn_check_logistics.setVisibility(View.GONE);
			}else if(goodsStatus.equals("06")){
				holder.btn_pay_order.setEnabled(false);
				holder.btn_pay_order.setText("已结束");
				holder.tv_merchant_status.setText("交易成功");
	  		    holder.btn_pay_order.setBackgroundResource(R.drawable.xianshi_status_button_kuang2);
				holder.btn_pay_order.setVisibility(View.VISIBLE);
				holder.btn_cancel_order.setVisibility(View.GONE);
				holder.btn_contect_us.setVisibility(View.GONE);
				holder.btn_check_logistics.setVisibility(View.GONE);
				 
			}else if(goodsStatus.equals("07")){//已取消
				holder.btn_pay_order.setEnabled(false);
				holder.btn_pay_order.setText("已取消");
				holder.tv_merchant_status.setText("已取消订单");
	  		    holder.btn_pay_order.setBackgroundResource(R.drawable.xianshi_status_button_kuang2);
				holder.btn_pay_order.setVisibility(View.VISIBLE);
				holder.btn_cancel_order.setVisibility(View.GONE);
				holder.btn_contect_us.setVisibility(View.VISIBLE);
				holder.btn_check_logistics.setVisibility(View.GONE);
			}else if(goodsStatus.equals("09")){
				holder.tv_merchant_status.setText("已退款");
				holder.btn_pay_order.setEnabled(false);
	  		    holder.btn_pay_order.setBackgroundResource(R.drawable.xianshi_status_button_kuang2);
				holder.btn_pay_order.setText("已退款");
				holder.btn_pay_order.setVisibility(View.VISIBLE);
				holder.btn_cancel_order.setVisibility(View.GONE);
				holder.btn_contect_us.setVisibility(View.VISIBLE);
				holder.btn_check_logistics.setVisibility(View.GONE);
				 
			}else if(goodsStatus.equals("12")){//待退款
				holder.tv_merchant_status.setText("待商家退款");
				holder.btn_pay_order.setEnabled(false);
	  		    holder.btn_pay_order.setBackgroundResource(R.drawable.xianshi_status_button_kuang2);
				holder.btn_pay_order.setText("待退款");
				holder.btn_pay_order.setVisibility(View.VISIBLE);
				holder.btn_cancel_order.setVisibility(View.GONE);
				holder.btn_contect_us.setVisibility(View.VISIBLE);
				holder.btn_check_logistics.setVisibility(View.GONE);
			}else if(goodsStatus.equals("98")){
				holder.tv_merchant_status.setText("");
				holder.btn_pay_order.setVisibility(View.GONE);
				holder.btn_cancel_order.setVisibility(View.GONE);
				holder.btn_contect_us.setVisibility(View.GONE);
				holder.btn_check_logistics.setVisibility(View.GONE);
			}
			// Sends the order's type, id and raw status to the details screen, looked up through
			// the row tag.
			holder.ll_item_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos = (Integer)v.getTag();
					intent = new Intent(context , ZongHeGoodsOrderDetailsActivity.class);
					intent.putExtra("goType", myZongHeOrderEntityArrayList.get(pos).getGoType());
					intent.putExtra("goId", myZongHeOrderEntityArrayList.get(pos).getGoId());
					intent.putExtra("goodsStatus",myZongHeOrderEntityArrayList.get(pos).getGoStatus() );
					context.startActivity(intent);
				}
			});
			// Called on every bind so the listeners are attached to the newly inflated buttons.
			setOnclick(holder.btn_cancel_order,holder.btn_contect_us,holder.btn_pay_order,holder.btn_check_logistics,position);
			break;

		}

		return convertView;
	}
	
	

	/**
	 * position equals the pay button's tag, because getView sets both from the same value. The pay
	 * listener mixes the two for lookups, while the other listeners use only the tag.
	 */
	private void setOnclick(Button btn_cancel_order, Button btn_contect_us,Button btn_pay_order,Button btn_check_logistics,final int position) {
		
		btn_pay_order.setOnClickListener(new View.OnClickListener() {
			private Intent intent;

			@Override
			public void onClick(View v) {
				// The pay button's action depends on the status: "04" opens the review screen,
				// "03" asks for receipt confirmation, and "00" starts payment. Other statuses do
				// nothing, which matches the disabled buttons set in getView.
				int tags = (Integer)v.getTag();
				String Status = myZongHeOrderEntityArrayList.get(tags).getGoStatus().trim();
				String payType =  myZongHeOrderEntityArrayList.get(tags).getGoPayWay();
				String goType = myZongHeOrderEntityArrayList.get(tags).getGoType();
				// Like the row binding, this compares the trimmed status.
				if(Status.equals("04")){//评价
					
					intent = new Intent(context,ZongHeGoodsOrderComentActivity.class);
					MyZongHeOrderEntity myZongHeOrderEntity = myZongHeOrderEntityArrayList.get(position);
					Bundle bundle = new Bundle();
					// The whole order is passed as a Serializable in a bundle, together with
					// separate pay way, type and shop name extras.
					bundle.putSerializable("myZongHeOrderEntity", myZongHeOrderEntity);
					intent.putExtra("payWay", myZongHeOrderEntityArrayList.get(position).getGoPayWay());
					intent.putExtra("gotype", myZongHeOrderEntityArrayList.get(position).getGoType());
					intent.putExtra("merchantName", myZongHeOrderEntityArrayList.get(position).getGoShopName());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else if(Status.equals("03")){//确认收货
					toShowDialog(R.layout.call_phone,"accGoods",(Integer) v.getTag());
				}else if(Status.equals("00")){//去付款
					if(goType.equals("00")){
						// For self-run orders the id is parsed as an int. A goId that is not a
						// plain integer makes parseInt throw NumberFormatException.
						BottomAlertDialog alertDialog = new BottomAlertDialog(context, activity, handler,Integer.parseInt(myZongHeOrderEntityArrayList.get(tags).getGoId()));
						alertDialog.showPwdDialog();
					}else if(goType.equals("01")){
						// For shop orders, pay way "00" opens a password dialog keyed by order
						// number. "02" starts XinyongOrderPayActivity for a result with request
						// code 500, so the result goes to the host activity, not to this adapter.
						// Other pay ways do nothing.
						if(payType.equals("00")){
							BottomAlertDialog alertDialog = new BottomAlertDialog(context, activity, handler, myZongHeOrderEntityArrayList.get(position).getGoNo(),"00");
							alertDialog.showZongHeOrderPwdDialog();
						}else if(payType.equals("02")){
							
							Intent intent = new Intent(context, XinyongOrderPayActivity.class);
							intent.putExtra("requestType", "zonghe_hava_order");
							intent.putExtra("goNo", myZongHeOrderEntityArrayList.get(tags).getGoNo());
							activity.startActivityForResult(intent, 500);
							
						}
					}
					
				}
				
			}
		});
		
		btn_contect_us.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the dialog in "takephone" mode. Its texts are not replaced, so the number
				// dialed is whatever the layout's NumberTextView holds.
				toShowDialog(R.layout.call_phone,"takephone",(Integer) v.getTag());
			}
		});
		
		btn_cancel_order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toShowDialog(R.layout.call_phone,"cancelOrder",(Integer) v.getTag());
			}
		});
		
		
		btn_check_logistics.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reuses the shared intent field to open the logistics screen for this order's id.
				intent = new Intent(context, MyOrderCheckWuliuActivity.class);
				intent.putExtra("goId", myZongHeOrderEntityArrayList.get((Integer)v.getTag()).getGoId());
				context.startActivity(intent);
			}
		});
		
	}

	private void showIsSureAccGoodsDialog(int layoutView, int tag) {
		
	}

	/**
	 * Sets dialogType and dialogTag before building the dialog. Calling it again before the first
	 * dialog is confirmed changes what that dialog's confirm button acts on.
	 */
	protected void toShowDialog(int layoutView,String viewType,int tag){
		dialogType = viewType;
		dialogTag = tag;
		final RelativeLayout Alayout = (RelativeLayout) LayoutInflater
				.from(context).inflate(layoutView, null);

		final  TextView NumberTextView = (TextView) Alayout.findViewById(R.id.NumberTextView);
		final TextView call = (TextView) Alayout.findViewById(R.id.call);
		// Only "cancelOrder" and "accGoods" replace the texts. They share the confirm label and
		// differ only in the prompt.
		if(dialogType.equals("cancelOrder")){
			NumberTextView.setText(context.getResources().getString(R.string.my_order_text_hint9));
			call.setText(context.getResources().getString(R.string.my_order_text_hint13));
		}else if(dialogType.equals("accGoods")){
			NumberTextView.setText(context.getResources().getString(R.string.my_order_text_hint39));
			call.setText(context.getResources().getString(R.string.my_order_text_hint13));
		}

		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.getWindow().setContentView(Alayout);// 此行必须写在show之后

		call.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every branch dismisses the dialog before acting. A dialogType with no branch
				// leaves the dialog open.
				if(dialogType.equals("takephone")){
					dialog.dismiss();
					// 拨打电话

					Uri uri = Uri.parse("tel:" + NumberTextView.getText().toString().trim());
					// ACTION_DIAL only fills in the dialer. The user still has to place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					context.startActivity(intent);
				}else if(dialogType.equals("cancelOrder")){
					dialog.dismiss();
					// Created without keeping a reference. The handler and frame given to it are
					// the ones this adapter received.
					new CancelOrderBiz(handler, context, frame, myZongHeOrderEntityArrayList.get(dialogTag).getGoId(),"");
				}else if(dialogType.equals("accGoods")){
					dialog.dismiss();
					// Passes "04" along with the order id, the same code the list treats as
					// waiting for review.
					new AccGoodsBiz(handler, context, frame, myZongHeOrderEntityArrayList.get(dialogTag).getGoId(), "04");
				}
				
			}
		});

		TextView cancel = (TextView) Alayout.findViewById(R.id.cancel);
		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Holds the views of one row. It is filled only in the type 1 path of getView.
	 */
	class ViewHolder {
		TextView tv_total_num, tv_total_price;
		LinearLayout ll_item_layout;
		MyGridView gv_goods;
		TextView tv_merchant_status;
		TextView tv_merchant_name;
		ImageView iv_merchant_logo;
		Button btn_hint1,btn_contect_us,btn_check_logistics,btn_cancel_order,btn_pay_order;
	}

	/**
	 * Nothing happens while the current list is null. The old list is cleared before being
	 * replaced, so passing the same list object the adapter already holds leaves it empty.
	 */
	public void refreshData(ArrayList<MyZongHeOrderEntity> newRecomendList) {

		if (myZongHeOrderEntityArrayList != null) {
			myZongHeOrderEntityArrayList.clear();
			myZongHeOrderEntityArrayList = newRecomendList;
			notifyDataSetChanged();
		}

	}

	/**
	 * Appends rather than replaces, and skips the call if either list is null. For example, with
	 * 10 orders held and 5 passed in, it logs 5, 5 and then 15.
	 */
	public void addMoreData(	ArrayList<MyZongHeOrderEntity> orderList) {

		if (orderList != null && myZongHeOrderEntityArrayList != null) {
			Log.i("MyOrderListBiz", "----------size--------"
					+ orderList.size());

			Log.i("MyOrderListBiz", "----------newSize--------"
					+ orderList.size());
			myZongHeOrderEntityArrayList.addAll(orderList);

			Log.i("MyOrderListBiz", "----------size--------"
					+ myZongHeOrderEntityArrayList.size());

			notifyDataSetChanged();

		}

	}

}
