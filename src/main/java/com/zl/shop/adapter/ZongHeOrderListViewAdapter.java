/*
 * Renders one row per merchant entry of a ZongHeGoodsListEntity, showing the merchant's logo and
 * name, how many goods lines it has, an exact BigDecimal total of count times price, a nested
 * ZongHeOrderGoodsListViewAdapter for its goods, and an editable message field. Text typed into
 * that field is kept per row position in a SparseArray so it can be restored whenever the row is
 * rebuilt. Each edit is also posted to the supplied Handler as message 300, with the row position
 * in arg1. Every row uses the single view type given to the constructor, and only type 0 has a
 * layout and content.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.ZongHeGoodsListEntity;
import com.zl.shop.R;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.util.ImageLoaderUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ZongHeOrderListViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity> zongHeMerchantsEntityArrayList;
    private ZongHeGoodsListEntity zongHeGoodsListEntity;
    /**
     * View type returned for every position; getView fills in content only for 0, and any other
     * value returns the passed-in view untouched.
     */
    private int Type;
    private Handler handler;
    /**
     * Message text keyed by row position. It is written by afterTextChanged and read back on each
     * bind, and positions never typed into yield null.
     */
    private SparseArray<String> liuyanTexts = new SparseArray<String>();

    public ZongHeOrderListViewAdapter(Context context, Handler handler, ZongHeGoodsListEntity zongHeGoodsListEntity, int type) {
        this.context = context;
        this.handler = handler;
        this.zongHeGoodsListEntity = zongHeGoodsListEntity;
        zongHeMerchantsEntityArrayList = zongHeGoodsListEntity.getGoodsList();
        Type = type;
    }

    @Override
    public int getItemViewType(int position) {
        return Type;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires getItemViewType to return a value from 0 up to this count minus one, so
        // Type must be 0 or 1.
        return 2;
    }

    @Override
    public int getCount() {
        // A null goods list is shown as an empty list rather than failing in getCount.
        return zongHeMerchantsEntityArrayList == null ? 0 : zongHeMerchantsEntityArrayList.size();
    }

    @Override
    public ZongHeGoodsListEntity.ZongHeMerchantsEntity getItem(int position) {
        return zongHeMerchantsEntityArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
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
                // The layout is inflated on every call, even when a recycled view was passed in,
                // and the holder's fields are reassigned from the new view.
                view = View.inflate(context, R.layout.zonghe_goods_order_item, null);
                holder.iv_merchant_logo = (ImageView) view.findViewById(R.id.iv_merchant_logo);
                holder.tv_pro_nums = (TextView) view.findViewById(R.id.tv_pro_nums);
                holder.tv_pro_total_price = (TextView) view.findViewById(R.id.tv_pro_total_price);
                holder.et_maijia_liuyan = (EditText) view.findViewById(R.id.et_maijia_liuyan);
                holder.et_maijia_liuyan.setTag(position);
                holder.tv_merchant_name = (TextView) view.findViewById(R.id.tv_merchant_name);
                holder.lv_goods = (MyGridView) view.findViewById(R.id.lv_goods);
                view.setTag(holder);
                break;
        }
        switch (type) {
            case 0:
                ImageLoaderUtil util = new ImageLoaderUtil();
                util.ImageLoader(context, "https://shop.example/api/zlygCommon/showPic.action?type=02&path=" + zongHeMerchantsEntityArrayList.get(position).getGoShopLogo(), holder.iv_merchant_logo);
                holder.tv_merchant_name.setText(zongHeMerchantsEntityArrayList.get(position).getGoShopName());
                // Summed exactly: counts "2" and "3" with prices "9.90" and "1.50" give 19.80 +
                // 4.50 = 24.30. A count or price that is not a valid number makes the BigDecimal
                // string constructor throw NumberFormatException.
                BigDecimal money = new BigDecimal(0.00);
                for (int i = 0; i < zongHeMerchantsEntityArrayList.get(position).getGoodInfo().size(); i++) {
                    BigDecimal proNum = new BigDecimal(zongHeMerchantsEntityArrayList.get(position).getGoodInfo().get(i).getGcoCount());
                    BigDecimal proPrice = new BigDecimal(zongHeMerchantsEntityArrayList.get(position).getGoodInfo().get(i).getGoodPrice());
                    BigDecimal proTotalPrice = proNum.multiply(proPrice);
                    money = money.add(proTotalPrice);
                }
                holder.tv_pro_total_price.setText(money + "");
                // Counts goods lines (the list size), not the sum of their quantities, and places
                // that number between two string resources.
                holder.tv_pro_nums.setText(context.getResources().getString(R.string.total) + zongHeMerchantsEntityArrayList.get(position).getGoodInfo().size() + context.getResources().getString(R.string.shopping_cart_frament_number));
                // The nested adapter gets this merchant's goods, the pay way from the top-level
                // entity, and type 0.
                ZongHeOrderGoodsListViewAdapter zongHeOrderGoodsListViewAdapter = new ZongHeOrderGoodsListViewAdapter(context, zongHeMerchantsEntityArrayList.get(position).getGoodInfo(), zongHeGoodsListEntity.getGoPayWay(), 0);
                holder.lv_goods.setAdapter(zongHeOrderGoodsListViewAdapter);
                // Saved text is restored before the watcher is attached, so this setText on a
                // freshly inflated field does not post a message.
                holder.et_maijia_liuyan.setText(liuyanTexts.get(position));
                holder.et_maijia_liuyan.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The text is stored first so a later rebuild shows it. msg.obj is the
                        // live Editable rather than a String snapshot.
                        liuyanTexts.put(position, s.toString());
                        Message msg = new Message();
                        msg.obj = s;
                        msg.arg1 = position;
                        msg.what = 300;
                        handler.sendMessage(msg);
                    }
                });
                break;
        }
        return view;
    }


    class ViewHolder {
        ImageView iv_merchant_logo;
        TextView tv_merchant_name;
        MyGridView lv_goods;
        EditText et_maijia_liuyan;
        TextView tv_pro_total_price;
        TextView tv_pro_nums;
    }
}
