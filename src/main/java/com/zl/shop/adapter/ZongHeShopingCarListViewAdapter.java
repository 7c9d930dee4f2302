/*
 * Binds each shopping-cart merchant to a row with a select-all checkbox, the merchant name, a
 * delete link and a nested grid whose own adapter lists that merchant's goods. Checking or
 * unchecking the box copies the choice into every goods entry and the merchant's isCheckAll flag
 * ("01" checked, "00" not), sends message 40 to the shared handler and redraws. Deleting goes
 * through a confirmation dialog that removes the merchant from the application-wide lists
 * YYGGApplication.merchantIdList and YYGGApplication.ZongHeCarlist. Entities are changed in place,
 * so any other holder of the same objects sees the new state.
 */
package com.zl.shop.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zl.shop.Entity.ZongHeGoodsListEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.fragment.ShoppingCartFragment;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

public class ZongHeShopingCarListViewAdapter extends BaseAdapter {
	private Handler handler;
	/**
	 * Assigned in the constructor, so it refers to the most recently created adapter.
	 */
	public static ZongHeShopingCarListViewAdapter instance = null;
	private Context context;
	private ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity> zongHeMerEntityArray;
	private MyGridView mSlideCutListView;
	ShoppingCartFragment shoppingCartFragment = new ShoppingCartFragment();
	private int checkNum = 0;

	public ZongHeShopingCarListViewAdapter(Context context, Handler handler,
			MyGridView mSlideCutListView,
			ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity> zongHeMerEntityArray) {
		super();
		this.context = context;
		this.handler = handler;
		instance = this;
		this.mSlideCutListView = mSlideCutListView;
		this.zongHeMerEntityArray = zongHeMerEntityArray;
	}

	@Override
	public int getCount() {
		return zongHeMerEntityArray == null ? 0 : zongHeMerEntityArray.size();
	}

	@Override
	public ZongHeGoodsListEntity.ZongHeMerchantsEntity getItem(int i) {
		return zongHeMerEntityArray.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// BaseAdapter's default getItemViewType returns 0 for every position, so only case 0 runs
		// and holder is never null when it is used below.
		int type = getItemViewType(position);
		if (view == null) {
			switch (type) {
			case 0:
				holder = new ViewHolder();
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case 0:
				holder = (ViewHolder) view.getTag();
				break;
			default:
				break;
			}
		}

		switch (type) {
		case 0:
			// A fresh row is inflated on every call, so a recycled view's holder is replaced, and
			// the listeners below are attached to new widgets each time.
			view = View.inflate(context, R.layout.zonghe_shoping_order_item, null);
			holder.checkBox = (CheckBox) view.findViewById(R.id.cb_merchant);
			holder.tv_merchant_name = (TextView) view.findViewById(R.id.tv_merchant_name);
			holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
			holder.lv_goods = (MyGridView) view.findViewById(R.id.lv_goods);
			view.setTag(holder);
			break;
		default:
			break;
		}
		switch (type) {
		case 0:
			// The name comes from YYGGApplication.ZongHeCarlist at the same index, not from
			// zongHeMerEntityArray, so both lists have to keep the same order.
			holder.tv_merchant_name.setText(YYGGApplication.ZongHeCarlist.get(position).getGoShopName()); // 设置商家名称

			// The stored state is applied before the listener below is attached, so restoring it
			// during binding does not fire onCheckedChanged and send message 40.
			if (zongHeMerEntityArray.get(position).getIsCheckAll().equals("01")) { // 更加商家条目中存储的isCheckAll值设置商家选择状态
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			holder.tv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showResultDiaolog("确定从购物车移除该订单吗?", position);
				}
			});

			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					boolean isSample = false;
					if (isChecked) {
						// A merchant marked as sample cannot be selected: a toast is shown and
						// nothing is changed, so the redraw below resets the box from the
						// unchanged isCheckAll.
						if (zongHeMerEntityArray.get(position).isSample()) {
							isSample = true;
							new ToastShow(context, "不能同时选择分期商品或全额购商品");
						}
						if (!isSample) {
							// isCheckAll is written inside the loop, so a merchant with no goods
							// keeps its old value; e.g. checking an empty merchant still at "00"
							// is redrawn unchecked.
							for (int i = 0; i < zongHeMerEntityArray.get(position).getGoodInfo().size(); i++) {
								zongHeMerEntityArray.get(position).getGoodInfo().get(i).setGoodChecked(true);
								zongHeMerEntityArray.get(position).setIsCheckAll("01");
							}
						}
					} else {
						for (int i = 0; i < zongHeMerEntityArray.get(position).getGoodInfo().size(); i++) {
							zongHeMerEntityArray.get(position).getGoodInfo().get(i).setGoodChecked(false);
							zongHeMerEntityArray.get(position).setIsCheckAll("00");
						}
					}

					// Message 40 goes out on both check and uncheck; notifyDataSetChanged then
					// rebinds every row, which also builds a new goods adapter per merchant.
					handler.sendEmptyMessage(40);
					ZongHeShopingCarListViewAdapter.this.notifyDataSetChanged();
				}
			});
			// Built over this merchant's entity on each bind, so goods flags just set by the
			// checkbox show up in the grid.
			ZongHeShopingCarGoodsListViewAdapter zongHeOrderGoodsListViewAdapter = new ZongHeShopingCarGoodsListViewAdapter(
					context, handler, zongHeMerEntityArray.get(position), 0,
					holder.lv_goods);
			holder.lv_goods.setAdapter(zongHeOrderGoodsListViewAdapter);
			break;
		default:
			break;
		}

		return view;
	}

	class ViewHolder {
		CheckBox checkBox;
		TextView tv_merchant_name;
		TextView tv_delete;
		MyGridView lv_goods;
	}

	/**
	 * Shows a modal confirmation with the given text; cancel only dismisses it, while confirm
	 * removes the merchant at position from the application lists.
	 */
	public void showResultDiaolog(String content,final int position) {

		View versionView = View.inflate(context, R.layout.call_phone, null);
		final AlertDialog commonDialog = new AlertDialog.Builder(context)
				.create();
		commonDialog.setCanceledOnTouchOutside(false);
		// show() runs before setContentView so the dialog has already built its own content and
		// the inflated layout replaces it.
		commonDialog.show();
		Window window = commonDialog.getWindow();
		window.setContentView(versionView);
		TextView NumberTextView = (TextView) versionView
				.findViewById(R.id.NumberTextView);
		TextView cancel = (TextView) versionView.findViewById(R.id.cancel);
		TextView call = (TextView) versionView.findViewById(R.id.call);
		NumberTextView.setText(content);

		cancel.setText("取消");
		call.setText("确定");

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});

		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
				  // Entries of merchantIdList equal to this merchant's SiId are removed by index.
				  for (int i = 0; i < YYGGApplication.merchantIdList.size(); i++) {
				  if(zongHeMerEntityArray.get(position).getSiId().equals(YYGGApplication.merchantIdList.get(i))){
					  YYGGApplication.merchantIdList.remove(i);
				  }
				  }
				// The entity is removed from ZongHeCarlist by equality, then message 40 is sent,
				// MainActivity.instance.setNumber() is called and the list is invalidated so it
				// redraws from current data.
				YYGGApplication.ZongHeCarlist.remove(zongHeMerEntityArray.get(position));
				handler.sendEmptyMessage(40);
				MainActivity.instance.setNumber();
				ZongHeShopingCarListViewAdapter.this.notifyDataSetInvalidated();
				
			}
		});

	}

}
