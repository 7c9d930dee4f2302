/*
 * Binds a list of order entities to rows of an order list and turns taps on each row into order
 * actions. getView fills a row from one order, choosing prices and labels from the pay-way code
 * and which buttons show or are enabled from the status code. setOnclick attaches per-row
 * listeners that read the row position back from each button's tag. Those listeners start the
 * review screen, a confirm-receipt or payment flow, or the shared confirm dialog in toShowDialog,
 * which either opens the dialer or starts CancelOrderBiz. refreshData and addMoreData replace or
 * extend the backing list and redraw.
 */
package com.zl.shop.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.OrderEntity;
import com.zl.shop.R;
import com.zl.shop.biz.AccGoodsBiz;
import com.zl.shop.biz.CancelOrderBiz;
import com.zl.shop.custom.view.BottomAlertDialog;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.view.GoodsOrderComentActivity;
import com.zl.shop.view.GoodsOrderDetailsActivity;
import com.zl.shop.view.XinyongOrderPayActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The adapter itself is the click listener for the whole-row layout (see onClick); the buttons get
 * their own anonymous listeners.
 */
public class MyShoppingOrderListAdapter extends BaseAdapter implements OnClickListener {

	private static String TAG = "MyShoppingOrderListAdapter";
	private Context context;
	private ArrayList<OrderEntity> list;
	private int type;
	/**
	 * Overwritten with the pay-way code of whichever row getView bound most recently, so it only
	 * means something while one bind is running.
	 */
	private String payWayType;
	private String Status;
	private LoadFrame frame;
	private Activity activity;
	private Handler handler;
	private String payType;

	public MyShoppingOrderListAdapter(Context context, Activity activity,
			Handler handler, LoadFrame frame,
			ArrayList<OrderEntity> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
		this.frame = frame;
		this.activity = activity;
		this.handler = handler;
	}

	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return list == null ? 0 : list.size();
	}

	public OrderEntity getItem(int arg0) {
		return list.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Only type 1 is handled: a holder is created or fetched, the row is inflated and filled, and
	 * listeners are attached in three separate switches.
	 */
	public View getView(final int arg0, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		if (view == null) {
			switch (type) {
			case 1:
				holder = new ViewHolder();
				break;
			}
		} else {
			switch (type) {
			case 1:
				holder = (ViewHolder) view.getTag();
				break;
			}
		}
		// A fresh layout is inflated on every call, even when a recycled view was passed in.
		// Visibility and enabled changes made for an earlier row therefore never carry over,
		// because each bind starts from the layout's defaults.
		switch (type) {
		case 1:
			view = View.inflate(context, R.layout.my_order_list_item, null);
			holder.rl_orderitem_layout = (RelativeLayout) view.findViewById(R.id.rl_orderitem_layout);
			holder.iv_product_img = (ImageView) view.findViewById(R.id.iv_product_img);
			holder.tv_pro_name = (TextView) view.findViewById(R.id.tv_pro_name);
			holder.tv_pro_desc = (TextView) view.findViewById(R.id.tv_pro_desc);
			holder.tv_fenqi_yuegong = (TextView) view.findViewById(R.id.tv_fenqi_yuegong);
			holder.tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
			holder.tv_market_price = (TextView) view.findViewById(R.id.tv_market_price);
			holder.tv_pro_num = (TextView) view.findViewById(R.id.tv_pro_num);
			holder.tv_fenqi_shoufu_price = (TextView) view.findViewById(R.id.tv_fenqi_shoufu_price);
			holder.tv_fenqi_price = (TextView) view.findViewById(R.id.tv_fenqi_price);
			holder.btn_hint1 = (Button) view.findViewById(R.id.btn_hint1);
			holder.btn_contect_us = (Button) view.findViewById(R.id.btn_contect_us);
			holder.btn_cancel_order = (Button) view.findViewById(R.id.btn_cancel_order);
			holder.btn_pay_order = (Button) view.findViewById(R.id.btn_pay_order);
			holder.btn_check_logistics = (Button) view.findViewById(R.id.btn_check_logistics);
			
			// The listeners read the row position from these tags instead of a captured variable.
			// The logistics button gets no tag, and its listener does nothing.
			holder.btn_pay_order.setTag(arg0);
			holder.rl_orderitem_layout.setTag(arg0);
			holder.btn_cancel_order.setTag(arg0);
			holder.btn_contect_us.setTag(arg0);
			
			view.setTag(holder);
			
			break;
		}
		switch (type) {
		case 1:
			// Loads the product image from the order's image path into the row's image view.
			ImageLoaderUtil util = new ImageLoaderUtil();
			util.ImageLoader(context, list.get(arg0).getGiPath(),
					holder.iv_product_img);
			holder.tv_pro_name.setText(list.get(arg0).getGiName());
			holder.tv_pro_desc.setText(list.get(arg0).getGiDescription());
			holder.tv_total_price.setText(list.get(arg0).getGoTotalAmount());
			// ORs the strike-through flag into the existing paint flags, so other flags on the
			// market price stay as they are.
			holder.tv_market_price.getPaint().setFlags(holder.tv_market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// Both values go through BigDecimal built from their string forms, so the product is
			// exact. For example, "199.00" × "2" gives "398.00", where the result keeps the sum of
			// the two scales.
			BigDecimal proPrice = new BigDecimal(list.get(arg0).getGiMarketPrice().toString());
			BigDecimal proNum = new BigDecimal(list.get(arg0).getGoCount().toString());
			BigDecimal proTotalPrice = proPrice.multiply(proNum);
			holder.tv_market_price.setText(proTotalPrice.toString());
			
			holder.tv_pro_num.setText("x" + list.get(arg0).getGoCount());
			// Pay-way codes "00", "01" and "02" each set the down-payment line, the hint button
			// and the price line differently. "03" and any other code leave the layout's defaults
			// in place.
			payWayType = list.get(arg0).getGoPayWay();
			// For "00" the down-payment text is the resource prefix followed by a literal 0 and
			// the currency suffix. For "01" it uses the order's real amount instead.
			if (payWayType.equals("00")) {
				holder.tv_fenqi_shoufu_price.setText(context.getResources().getString(R.string.my_order_text_hint16) + 0 + context.getResources().getString(R.string.yuan));
				holder.btn_hint1.setText(context.getResources().getString(R.string.my_order_text_hint6));
				holder.tv_fenqi_price.setText(list.get(arg0).getMonthlyPayment());
			} else if (payWayType.equals("01")) {
				holder.tv_fenqi_shoufu_price.setText(context.getResources().getString(R.string.my_order_text_hint16)	+ list.get(arg0).getGoRealAmount()+ context.getResources().getString(R.string.yuan));
				holder.btn_hint1.setText(context.getResources().getString(R.string.my_order_text_hint26));
				holder.tv_fenqi_price.setText(list.get(arg0).getMonthlyPayment());
			} else if (payWayType.equals("02")) {
				holder.tv_fenqi_shoufu_price.setVisibility(View.GONE);
				holder.btn_hint1.setText(context.getResources().getString(R.string.my_order_text_hint31));
				holder.tv_fenqi_yuegong.setText(context.getResources().getString(R.string.my_order_text_hint30));
				holder.tv_fenqi_price.setText(list.get(arg0).getGoTotalAmount() + context.getResources().getString(R.string.yuan));
			} else if (payWayType.equals("03")) {
			}
			// The status is trimmed before comparison, so codes padded with spaces still match. A
			// null status would throw here.
			String goodsStatus = list.get(arg0).getGoStatus().trim();
			Log.i(TAG, "goodsStatus" + goodsStatus);
			// Every listed status hides the cancel button, so it shows only for a code outside
			// 00–07 and 09, and then only if the layout shows it by default. Statuses 01, 02, 05,
			// 06, 07 and 09 also disable the main button and give it the alternate background.
			if (goodsStatus.equals("00")) {
				holder.btn_pay_order.setText(context.getResources().getString(R.string.my_order_text_hint25));
				holder.btn_cancel_order.setEnabled(false);
				holder.btn_cancel_order.setVisibility(view.GONE);
				holder.btn_check_logistics.setVisibility(view.GONE);
			} else if (goodsStatus.equals("01")) {
				holder.btn_pay_order.setText("待发货");
				holder.btn_pay_order.setEnabled(false);
				holder.btn_check_logistics.setVisibility(view.VISIBLE);
				holder.btn_pay_order.setBackgroundResource(R.drawable.xianshi_status_button_kuang2);
				holder.btn_cancel_order.setEnabled(false);
				holder.btn_cancel_order.setVisibility(view.GONE);
			} else if (goodsStatus.equals("02")) {
				holder.btn_pay_order.setText("支付失败");
				holder.btn_pay_order.setEnabled(false);
				holder.btn_check_logistics.setVisibility(view.GONE);
				holder.btn_pay_order.setBackgroundResource(R.drawable.xianshi_status_button_kuang2);
				holder.btn_cancel_order.setVisibility(view.GONE);
			} else if (goodsStatus.equals("03")) {
				holder.btn_pay_order.setText("确认收货");	
				holder.btn_cancel_order.setVisibility(view.GONE);
				holder.btn_check_logistics.setVisibility(view.GONE);
			} else if (goodsStatus.equals("04")) {
				holder.btn_pay_order.setText("评价");
				holder.btn_cancel_order.setVisibility(view.GONE);
				holder.btn_contect_us.setVisibility(view.GONE);
				holder.btn_check_logistics.setVisibility(view.GONE);
			} else if (goodsStatus.equals("05")) {
				holder.btn_pay_order.setEnabled(false);
				holder.btn_pay_order.setText("已退货");
				holder.btn_check_logistics.setVisibility(view.GONE);
				holder.btn_pay_order.setBackgroundResource(R.drawable.xianshi_status_button_kuang2);
				holder.btn_cancel_order.setVisibility(view.GONE);
			} else if (goodsStatus.equals("06")) {
				holder.btn_pay_order.setEnabled(false);
				holder.btn_pay_order.setText("已结束");
				holder.btn_pay_order.setBackgroundResource(R.drawable.xianshi_status_button_kuang2);
				holder.btn_cancel_order.setVisibility(view.GONE);
				holder.btn_check_logistics.setVisibility(view.GONE);
			} else if (goodsStatus.equals("07")) {
				//删除订单状态
				holder.btn_pay_order.setEnabled(false);
				holder.btn_pay_order.setText("已删除");
				holder.btn_pay_order.setBackgroundResource(R.drawable.xianshi_status_button_kuang2);
				holder.btn_cancel_order.setVisibility(view.GONE);
				holder.btn_check_logistics.setVisibility(view.GONE);
			} else if(goodsStatus.equals("09")){
				//退款
				holder.btn_pay_order.setEnabled(false);
				holder.btn_pay_order.setBackgroundResource(R.drawable.xianshi_status_button_kuang2);
				holder.btn_pay_order.setText("已退款");
				holder.btn_cancel_order.setVisibility(view.GONE);
				holder.btn_check_logistics.setVisibility(view.GONE);
			}
			// The row layout routes to this adapter's onClick, which uses the position tag set
			// above.
			holder.rl_orderitem_layout.setOnClickListener(this);
			setOnclick(holder.btn_cancel_order, holder.btn_contect_us,
					holder.btn_pay_order, holder.btn_check_logistics,arg0);
			break;
		}

		return view;
	}

	/**
	 * The position argument is not used by the listeners; each one reads the position from the
	 * clicked view's tag.
	 */
	private void setOnclick(Button btn_cancel_order, Button btn_contect_us,
			Button btn_pay_order, Button btn_check_logistics, final int arg0) {
		btn_pay_order.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Status and pay way are read fresh from the list at click time, so a list
				// replaced by refreshData is reflected without rebinding.
				int tags = (Integer) v.getTag();
				String Status = list.get(tags).getGoStatus().trim();
				String payType = list.get(tags).getGoPayWay();
				// Only statuses 04, 03 and 00 act here. For the other codes the button is disabled
				// in getView, or the click does nothing.
				if (Status.equals("04")) {
					Intent intent = new Intent(context,
							GoodsOrderComentActivity.class);
					intent.putExtra("requestType", "listItem");
					intent.putExtra("proName", list.get(tags).getGiName());
					intent.putExtra("proDesc", list.get(tags)
							.getGiDescription());
					intent.putExtra("orderPaytime", list.get(tags)
							.getGoOrderTime());
					intent.putExtra("showType", "buttonClick");
					intent.putExtra("proPath", list.get(tags).getGiPath());
					intent.putExtra("proid", list.get(tags).getGiId());
					intent.putExtra("orderid", list.get(tags).getGoId());
					activity.startActivity(intent);
				} else if (Status.equals("03")) {
					// Confirming receipt of an order in status "03" sends "04" through
					// AccGoodsBiz, as the mall orders do.
					new AccGoodsBiz(handler, context, frame,
							list.get(tags).getGoId(), "04");
				} else if (Status.equals("00")) {
					// With status "00", pay way "00" opens the password dialog. Pay ways "01" and
					// "02" open the payment screen, and any other pay way does nothing.
					if (payType.equals("00")) {
						// The order id must be integer text, because Integer.parseInt throws
						// NumberFormatException otherwise.
						BottomAlertDialog alertDialog = new BottomAlertDialog(
								context, activity, handler, Integer
										.parseInt(list.get(tags).getGoId()));
						alertDialog.showPwdDialog();
					} else if (payType.equals("01") || payType.equals("02")) {
						Intent intent = new Intent(context,
								XinyongOrderPayActivity.class);
						intent.putExtra("requestType", "hava_order");
						intent.putExtra("goId", list.get(tags).getGoId());
						// Request code 500 matches the code the row-detail screen uses, so the
						// hosting activity gets both results through the same code.
						activity.startActivityForResult(intent, 500);
					}
				}
			}
		});
		btn_contect_us.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Both the contact and cancel buttons use the same call_phone layout; the mode
				// string decides the texts and what the confirm action does.
				toShowDialog(R.layout.call_phone, "takephone", (Integer) v.getTag());
			}
		});
		btn_cancel_order.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				toShowDialog(R.layout.call_phone, "cancelOrder", (Integer) v.getTag());
			}
		});
		btn_check_logistics.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

			}
		});
	}

	/**
	 * These hold the mode and row position of the dialog opened most recently, and the confirm
	 * listener reads them when clicked. Opening another dialog overwrites them.
	 */
	private String dialogType;
	private int dialogTag;

	/**
	 * In "takephone" mode the number already in the layout is kept. Any other mode swaps in
	 * resource texts and makes confirm cancel the order at the tagged row.
	 */
	protected void toShowDialog(int layoutView, String viewType, int tag) {
		dialogType = viewType;
		dialogTag = tag;
		RelativeLayout Alayout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutView, null);
		final TextView NumberTextView = (TextView) Alayout.findViewById(R.id.NumberTextView);
		TextView call = (TextView) Alayout.findViewById(R.id.call);
		if (!dialogType.equals("takephone")) {
			NumberTextView.setText(context.getResources().getString(R.string.my_order_text_hint9));
			call.setText(context.getResources().getString(R.string.my_order_text_hint13));
		}
		// The custom layout is set after show() so it replaces the content the AlertDialog
		// installs when it is first shown.
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.getWindow().setContentView(Alayout);
		call.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (dialogType.equals("takephone")) {
					dialog.dismiss();
					// ACTION_DIAL opens the dialer with the trimmed number filled in; the user
					// still has to place the call.
					Uri uri = Uri.parse("tel:"+ NumberTextView.getText().toString().trim());
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					context.startActivity(intent);
				} else {
					dialog.dismiss();
					// The order id of the row that opened the dialog is sent to CancelOrderBiz
					// with code "07".
					new CancelOrderBiz(handler, context, frame, list.get(dialogTag).getGoId(), "07");
				}
			}
		});
		TextView cancel = (TextView) Alayout.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Only the row layout is registered with this listener, and the tag cast assumes every
	 * registered view carries an Integer position.
	 */
	public void onClick(View v) {
		int p = (Integer)v.getTag();
		switch (v.getId()) {
			case R.id.rl_orderitem_layout:
				Intent intent = new Intent(context,	GoodsOrderDetailsActivity.class);
				intent.putExtra("goId", list.get(p).getGoId());
				intent.putExtra("goodsStatus", list.get(p).getGoStatus());
				activity.startActivityForResult(intent, 500);
				break;
			
		}
	}

	/**
	 * Holds the row's views. Since getView inflates a new view on each call, the holder stored
	 * with setTag is only read back when a view is reused.
	 */
	class ViewHolder {
		RelativeLayout rl_orderitem_layout;
		ImageView iv_product_img;
		TextView tv_pro_name;
		TextView tv_pro_desc;
		TextView tv_fenqi_yuegong;
		TextView tv_total_price;
		TextView tv_market_price;
		TextView tv_pro_num;
		TextView tv_fenqi_shoufu_price;
		TextView tv_fenqi_price;
		Button btn_hint1;
		Button btn_contect_us;
		Button btn_cancel_order;
		Button btn_pay_order;
		Button btn_check_logistics;

	}

	/**
	 * 刷新数据
	 */
	public void refreshData(ArrayList<OrderEntity> newRecomendList) {
		// Ignored when the adapter was built with a null list, so such an adapter can never be
		// filled through this method.
		if (list != null) {
			list.clear();
			// The old list is emptied and then dropped. After this the adapter holds the caller's
			// list object itself, and later calls to addMoreData append to it.
			list = newRecomendList;
			this.notifyDataSetChanged();
		}

	}

	/**
	 * 更多数据
	 */
	public void addMoreData(ArrayList<OrderEntity> orderList) {
		// Does nothing if either list is null. Appends in place, keeping existing rows and
		// positions, then redraws.
		if (orderList != null && list != null) {
			Log.i("MyOrderListBiz", "----------size--------" + orderList.size());
			Log.i("MyOrderListBiz", "----------newSize--------"
					+ orderList.size());
			list.addAll(orderList);
			Log.i("MyOrderListBiz", "----------size--------" + list.size());
			this.notifyDataSetChanged();
		}
	}

}
