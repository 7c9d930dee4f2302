/*
 * Renders one merchant's cart goods as rows with a checkbox, plus and minus quantity buttons, a
 * label chosen by the item's isFenqi value, a delete action and a tap-through to
 * XianshiConmmodityParticularsActivity. Row actions change the ZongHeOrderEntity items in place,
 * notify the owning screen through the Handler (60 after a quantity change, 40 after a selection
 * change or removal), and then refresh this adapter. Checking an item scans every merchant in
 * YYGGApplication.ZongHeCarlist so that all checked items share one isFenqi value. The merchant's
 * isCheckAll flag is "01" only while every one of its items is checked. Removing a merchant's last
 * item also drops that merchant from the application-wide cart and merchant-id lists.
 */
package com.zl.shop.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zl.shop.Entity.ZongHeGoodsListEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;

import java.util.ArrayList;

public class ZongHeShopingCarGoodsListViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity.ZongHeOrderEntity> zongHeOrderEntityArrayList;
    private int Type;
    private Handler handler;
    /**
     * goodsNum and kuncunNum are overwritten by every getView call (and kuncunNum by setNumber),
     * so they hold the values of whichever row was touched last, not of a specific row.
     */
    private int goodsNum = 1;
    private ZongHeGoodsListEntity.ZongHeMerchantsEntity zongHeMerchantsEntity;
    /**
     * The grid this adapter fills. The delete handler uses getChildAt(position) on it to reset the
     * tapped row's scroll offset.
     */
    private MyGridView lv_goods;
    private int kuncunNum;
    /**
     * Created by each plus or minus click and closed at the end of setNumber or toDeleteNum. Those
     * helpers dereference it, so they must run only after a click has set it.
     */
    private LoadFrame frame;
    private int proNum;
    /**
     * One holder shared across calls; getView resets and reassigns it on each bind.
     */
    private ViewHolder holder;
    private int mergisId;

    public ZongHeShopingCarGoodsListViewAdapter(Context context, Handler handler, ZongHeGoodsListEntity.ZongHeMerchantsEntity zongHeMerchantsEntity, int type, MyGridView lv_goods) {
        this.context = context;
        this.handler = handler;
        this.lv_goods = lv_goods;
        this.zongHeMerchantsEntity = zongHeMerchantsEntity;
        zongHeOrderEntityArrayList = zongHeMerchantsEntity.getGoodInfo();
        Type = type;
    }

    @Override
    public int getItemViewType(int position) {
        return Type;
    }

    @Override
    public int getViewTypeCount() {
        // Five types are declared, so Type must lie between 0 and 4, and only 0 produces a row.
        return 5;
    }

    @Override
    public int getCount() {
        return zongHeOrderEntityArrayList == null ? 0 : zongHeOrderEntityArrayList.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        holder = null;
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
                // A fresh row is inflated on every call, so no listener or visibility change
                // carries over from an earlier binding.
                view = View.inflate(context, R.layout.zonghe_shoping_order_lv_item, null);
                holder.iv_limit_hint = (ImageView) view.findViewById(R.id.iv_limit_hint);
                holder.ll_pro_detaiis = (LinearLayout) view.findViewById(R.id.ll_pro_detaiis);
                holder.iv_product_img = (ImageView) view.findViewById(R.id.iv_product_img);
                holder.tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
                holder.tv_pro_fenqi = (TextView) view.findViewById(R.id.tv_pro_fenqi);
                holder.tv_delete_good = (TextView) view.findViewById(R.id.tv_delete_good);
                holder.tv_pro_desc = (TextView) view.findViewById(R.id.tv_pro_desc);
                holder.cb_goods = (CheckBox) view.findViewById(R.id.cb_goods);
                holder.tv_goods_nums = (TextView) view.findViewById(R.id.tv_goods_nums);
                holder.iv_jiahao0 = (ImageView) view.findViewById(R.id.iv_jiahao0);
                holder.iv_jianhao0 = (ImageView) view.findViewById(R.id.iv_jianhao0);
                holder.tv_pro_name = (TextView) view.findViewById(R.id.tv_pro_name);
                view.setTag(holder);
                break;
        }
        switch (type) {
            case 0:
                ImageLoaderUtil util = new ImageLoaderUtil();
                util.ImageLoader(context, "https://shop.example/api/zlygCommon/showPic.action?type=02&path=" + zongHeOrderEntityArrayList.get(position).getGcoGoodsPath(), holder.iv_product_img);
                // Counts and stock are strings from the entity; a non-integer value makes parseInt
                // throw NumberFormatException here.
                goodsNum = Integer.parseInt(zongHeOrderEntityArrayList.get(position).getGcoCount());
                kuncunNum = Integer.parseInt(zongHeOrderEntityArrayList.get(position).getKunCunNum());
                holder.tv_goods_nums.setText(goodsNum + "");
                holder.tv_pro_name.setText(zongHeOrderEntityArrayList.get(position).getGcoGoodsName());
                holder.tv_pro_desc.setText(zongHeOrderEntityArrayList.get(position).getGcoSpecification());
                holder.tv_goods_price.setText(zongHeOrderEntityArrayList.get(position).getGoodPrice());
                if (zongHeOrderEntityArrayList.get(position).isGoodChecked()) {
                    holder.cb_goods.setChecked(true);
                } else {
                    holder.cb_goods.setChecked(false);
                }
                // Any value other than "00" shows the currency symbol, amount × period and a
                // suffix. For example, amount "100" and period "12" give symbol + "100×12" +
                // suffix. The "00" branch hides the hint icon and shows a fixed label.
                if (!zongHeOrderEntityArrayList.get(position).getIsFenqi().equals("00")) {
                    holder.iv_limit_hint.setImageResource(R.drawable.shouxin2x);
                    holder.tv_pro_fenqi.setBackgroundResource(R.drawable.goods_order_fenqi_kuang);
                    holder.tv_pro_fenqi.setTextColor(context.getResources().getColor(R.color.blue_text));
                    holder.tv_pro_fenqi.setText(context.getResources().getString(R.string.fuhao) + zongHeOrderEntityArrayList.get(position).getGcoFenqiAmount() + "×" + zongHeOrderEntityArrayList.get(position).getGcoPeriod() + context.getResources().getString(R.string.apply_wanyongjing_text10));
                } else {
                    holder.iv_limit_hint.setVisibility(View.GONE);
                    holder.tv_pro_fenqi.setTextColor(context.getResources().getColor(R.color.home_title));
                    holder.tv_pro_fenqi.setBackgroundResource(R.drawable.goods_order_fenqi_kuang1);
                    holder.tv_pro_fenqi.setText("全额购");
                }
                holder.iv_jiahao0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading frame is opened before the count changes and is closed
                        // inside the helper. notifyDataSetChanged then rebinds so the new count
                        // appears.
                        frame = new LoadFrame(context, "");
                        setNumber(position);
                        notifyDataSetChanged();
                    }
                });
                holder.iv_jianhao0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frame = new LoadFrame(context, "");
                        toDeleteNum(position);
                        notifyDataSetChanged();
                    }
                });
                holder.ll_pro_detaiis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, XianshiConmmodityParticularsActivity.class);
                        // The detail screen receives the product id and this item's isFenqi value,
                        // plus a fixed request type.
                        intent.putExtra("requestType", "zonghe");
                        intent.putExtra("proId", zongHeOrderEntityArrayList.get(position).getGiId());
                        intent.putExtra("isQuaneToBuy", zongHeOrderEntityArrayList.get(position).getIsFenqi());
                        context.startActivity(intent);
                    }
                });
                holder.tv_delete_good.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showResultDiaolog("确定从购物车移除该商品吗?", position);
                        // Removal waits for the dialog's confirm button; this only scrolls the row
                        // back to its origin. getChildAt counts visible children, so the index
                        // matches the row only while the grid starts at position 0.
                        lv_goods.getChildAt(position).scrollTo(0, 0);
                    }
                });
                // The listener is attached after setChecked above, so restoring the saved state on
                // a fresh row does not trigger it.
                holder.cb_goods.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        boolean isSample = false;
                        if (b) {
                            // Rejects the check if any checked item anywhere in the cart has a
                            // different isFenqi. For example, with an item marked "00" already
                            // checked, checking a "01" item is refused. The break leaves only the
                            // inner loop. setChecked(false) re-enters this listener with b false,
                            // which marks the item unchecked and sends 40.
                            for (int i = 0; i < YYGGApplication.ZongHeCarlist.size(); i++) {
                                for (int j = 0; j < YYGGApplication.ZongHeCarlist.get(i).getGoodInfo().size(); j++) {
                                    if (YYGGApplication.ZongHeCarlist.get(i).getGoodInfo().get(j).isGoodChecked() && !YYGGApplication.ZongHeCarlist.get(i).getGoodInfo().get(j).getIsFenqi().equals(zongHeOrderEntityArrayList.get(position).getIsFenqi())) {
                                        compoundButton.setChecked(false);
                                        new ToastShow(context, "不能同时选择分期商品或全额购商品");
                                        isSample = true;
                                        break;
                                    }
                                }
                            }
                            if (!isSample) {
                                boolean isCheckAll = true;
                                zongHeOrderEntityArrayList.get(position).setGoodChecked(true);
                                // Scans the same list the constructor took from the merchant. For
                                // example, 3 items with 2 checked leave isCheckAll at "00", and
                                // checking the third sets "01".
                                for (int i = 0; i < zongHeOrderEntityArrayList.size(); i++) {
                                    if (!zongHeMerchantsEntity.getGoodInfo().get(i).isGoodChecked()) {
                                        isCheckAll = false;
                                        break;
                                    }
                                }
                                if (isCheckAll) {
                                    zongHeMerchantsEntity.setIsCheckAll("01");
                                } else {
                                    zongHeMerchantsEntity.setIsCheckAll("00");
                                }
                            }
                        } else {
                            zongHeOrderEntityArrayList.get(position).setGoodChecked(false);
                            // Unchecking any single item means the merchant can no longer be fully
                            // checked, so no scan is needed.
                            zongHeMerchantsEntity.setIsCheckAll("00");
                        }
                        // Sent whether the check was accepted, refused or removed, so the owning
                        // screen can recompute from the entities.
                        handler.sendEmptyMessage(40);
                        notifyDataSetChanged();
                    }
                });
                break;
        }
        return view;
    }

    /**
     * 弹起弹窗
     *
     * @param content
     * @param position
     */
    public void showResultDiaolog(String content, final int position) {
        // The call_phone layout is reused with its texts replaced. The content view is set on the
        // window after show(), because AlertDialog installs its own layout when it is first shown.
        // Touches outside do not close it, so only the two buttons do.
        View versionView = View.inflate(context, R.layout.call_phone, null);
        final AlertDialog commonDialog = new AlertDialog.Builder(context).create();
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
        Window window = commonDialog.getWindow();
        window.setContentView(versionView);
        TextView NumberTextView = (TextView) versionView.findViewById(R.id.NumberTextView);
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
                // Removes by the position captured when the row was bound;
                // notifyDataSetInvalidated afterwards forces every row to rebind with current
                // positions.
                zongHeOrderEntityArrayList.remove(position);
                if (zongHeOrderEntityArrayList.size() == 0) {

                    // Runs only when the merchant has no goods left. It matches the merchant's
                    // siId against both application lists at the same index i, so merchantIdList
                    // is expected to be index-aligned with ZongHeCarlist.
                    for (int i = 0; i < YYGGApplication.ZongHeCarlist.size(); i++) {
                        if (zongHeMerchantsEntity.getSiId().equals(YYGGApplication.merchantIdList.get(i))) {
                            YYGGApplication.merchantIdList.remove(i);
                        }
                        if (zongHeMerchantsEntity.getSiId().equals(YYGGApplication.ZongHeCarlist.get(i).getSiId())) {
                            YYGGApplication.ZongHeCarlist.remove(i);
                        }
                    }
                }
                handler.sendEmptyMessage(40);
                notifyDataSetInvalidated();
            }
        });
    }

    /**
     * 设置数量
     *
     * @param position
     */
    private void setNumber(final int position) {
        // Adds one within stock. Count "4" with stock "5" becomes 5 and sends 60. Count "5" with
        // stock "5" tries 6, is clamped to 5, shows a toast and sends nothing. A count already
        // above stock is lowered to the stock value.
        proNum = Integer.parseInt(zongHeOrderEntityArrayList.get(position).getGcoCount()) + 1;
        kuncunNum = Integer.parseInt(zongHeOrderEntityArrayList.get(position).getKunCunNum());
        if (proNum <= kuncunNum) {
            zongHeOrderEntityArrayList.get(position).setGcoCount(proNum + "");
            handler.sendEmptyMessage(60);
        } else {
            proNum = kuncunNum;
            zongHeOrderEntityArrayList.get(position).setGcoCount(proNum + "");
            new ToastShow(context, "购买量不能大于库存量");
        }
        frame.clossDialog();
    }

    /**
     * Never goes below 1: a count of "1" is left unchanged and no message is sent. Higher counts
     * drop by one and send 60.
     */
    private void toDeleteNum(final int position) {
        int proNum = Integer.parseInt(zongHeOrderEntityArrayList.get(position).getGcoCount());
        if (proNum > 1) {
            proNum = proNum - 1;
            zongHeOrderEntityArrayList.get(position).setGcoCount(proNum + "");
            handler.sendEmptyMessage(60);
        }
        // Closes the frame opened by the minus click before notifyDataSetChanged rebinds the row.
        frame.clossDialog();
    }


    class ViewHolder {
        CheckBox cb_goods;
        TextView tv_pro_name;
        TextView tv_pro_desc;
        ImageView iv_product_img;
        TextView tv_pro_fenqi;
        TextView tv_delete_good;
        LinearLayout ll_pro_detaiis;
        ImageView iv_jiahao0;
        ImageView iv_jianhao0;
        TextView tv_goods_nums;
        TextView tv_goods_price;
        ImageView iv_limit_hint;
    }
}
