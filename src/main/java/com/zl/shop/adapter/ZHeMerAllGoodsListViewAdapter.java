/*
 * Adapts a list of goods entities for an Android list, with one row layout picked by the Type
 * given at construction: 1 for the comprehensive category list, 2 for credit-purchase goods, 3 for
 * special-price goods. getView first resolves a holder for that type, then inflates a fresh row
 * layout and stores its child views in that holder. Only Type 1 rows get data and a click handler.
 * addMoreDataList appends a page to goodsList and refreshData swaps the list out; both call
 * notifyDataSetChanged so the list asks getCount and getView again. A tap on a Type 1 row opens
 * the product detail screen with the product id and the auth flag.
 */
package com.zl.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zl.shop.Entity.ZongHeHotGoodsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;

import java.util.ArrayList;

/**
 * 类名：ZHeMerAllGoodsListViewAdapter.java<br/>
 * 使用说明：综合商品通用适配器|热门商品
 */
public class ZHeMerAllGoodsListViewAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, load images, start the detail activity and show the offline toast.
     */
    private Context context;
    private Activity activity;
    private ArrayList<ZongHeHotGoodsEntity> goodsList; // 商品数据记录
	/**
	 * Every position reports this same value as its view type, so it has to stay within 0..3
	 * because getViewTypeCount returns 4.
	 */
	private int Type; // 1综合商品分类列表,2信用购商品,3特价商品
    private int cureentBuy; // 当前购买总量
    private int limitSize; // 限购数量
    private boolean isAdd;
    /**
     * Defaults to true; only the second constructor can change it.
     */
    private boolean isStartAnim = true;

    /**
     * 热门商品列表
     */
    public ZHeMerAllGoodsListViewAdapter(Context context,
            Activity activity, ArrayList<ZongHeHotGoodsEntity> goodsList, int type, boolean isAdd) {
        super();
        // The caller's list is kept by reference, not copied, so the append in addMoreDataList and
        // the clear in refreshData act on that same list object.
        this.context = context;
        this.activity = activity;
        this.goodsList = goodsList;
        this.Type = type;
        this.isAdd = isAdd;
    }

    /**
     * 综合商品列表
     */
    public ZHeMerAllGoodsListViewAdapter(Context context,
            ArrayList<ZongHeHotGoodsEntity> goodsList, int type, int screenWidth, boolean isAdd, boolean isStartAnim) {
        super();
        // With this constructor activity stays null.
        this.context = context;
        this.goodsList = goodsList;
        this.Type = type;
        this.isAdd = isAdd;
        this.isStartAnim = isStartAnim;
    }

    /**
     * 加载更多热门商品列表
     *
     */
    public void addMoreDataList(ArrayList<ZongHeHotGoodsEntity> newRecomendList) {
        // A null page is ignored. An adapter built with a null list also ignores pages here,
        // because no list is created, so getCount stays 0.
        if (newRecomendList == null || goodsList == null) {
            return;
        }
        Log.i("CommodityBiz", "----------size--------" + goodsList.size());
        Log.i("CommodityBiz", "----------newSize--------" + newRecomendList.size());
        // New items go after the existing rows, so positions already shown keep their items; e.g.
        // 20 shown plus 10 new gives 30 rows, with the new ones at positions 20 to 29.
        goodsList.addAll(newRecomendList);
        Log.i("CommodityBiz", "----------size--------" + goodsList.size());
        notifyDataSetChanged();
    }

    /**
     * 刷新热门商品列表
     *
     */
    public void refreshData(ArrayList<ZongHeHotGoodsEntity> newRecomendList) {
        // When goodsList is null the new list is dropped, so an adapter built with null never gets
        // data through this method.
        if (goodsList == null) {
            return;
        } else {
            // The old list object is emptied before the reference is replaced, and whoever
            // supplied it sees it empty too. If the same list object that is already held is
            // passed in, this clear empties it and zero rows remain.
            goodsList.clear();
            // newRecomendList may be null; getCount then returns 0.
            goodsList = newRecomendList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public ZongHeHotGoodsEntity getItem(int position) {
        // There is no bounds check, so position must lie in 0..getCount()-1.
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The same type is returned for all rows, so the list only recycles views between rows of
        // that type.
        return Type;
    }

    @Override
    public int getViewTypeCount() {
        // Four types mean getItemViewType may return 0 to 3; rows use 1, 2 or 3.
        return 4;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder matching the type gets assigned; the other two stay null.
        ViewHolder viewHolder = null;
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        int type = getItemViewType(position);
        // A new row gets a blank holder, and a recycled row gives back the holder saved in its
        // tag; that holder is refilled from a freshly inflated layout below, so the recycled view
        // itself is not returned.
        if (convertView == null) {
            switch (type) {
                case 1://综合商品分类列表条目
                    viewHolder = new ViewHolder();
                    break;
                case 2://信用购商品条目
                    viewHolder1 = new ViewHolder1();
                    break;
                case 3://特价商品条目
                    viewHolder2 = new ViewHolder2();
                    break;
            }
        } else {
            switch (type) {
                case 1://综合商品分类列表条目
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
                case 2://信用购商品条目
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    break;
                case 3://特价商品条目
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }
        // A layout is inflated on every call, whatever convertView was. Its child views go into
        // the holder and the holder into the new view's tag. A Type outside 1..3 leaves
        // convertView as passed, which may be null.
        switch (Type) {
            case 1://综合商品分类列表条目
                convertView = View.inflate(context, R.layout.zonghe_class_alllist_item, null);
                viewHolder.iv_product_img = (ImageView) convertView.findViewById(R.id.iv_product_img);
                viewHolder.iv_product_hint = (ImageView) convertView.findViewById(R.id.iv_product_hint);
                viewHolder.iv_shouxin = (ImageView) convertView.findViewById(R.id.iv_shouxin);
                viewHolder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
                viewHolder.tv_product_worth = (TextView) convertView.findViewById(R.id.tv_product_worth);
                viewHolder.iv_shopping_cart = (ImageView) convertView.findViewById(R.id.iv_shopping_cart);
                viewHolder.ll_zonghe_item = (LinearLayout) convertView.findViewById(R.id.ll_zonghe_item);
                convertView.setTag(viewHolder);
                break;
            case 2://信用购商品条目
                convertView = View.inflate(context, R.layout.xinyong_fragment_item, null);
                viewHolder1.iv_xinyong_goods = (ImageView) convertView.findViewById(R.id.iv_xinyong_goods);
                viewHolder1.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
                viewHolder1.tv_product_worth = (TextView) convertView.findViewById(R.id.tv_product_worth);
                viewHolder1.tv_xinyong_product_fenqi = (TextView) convertView.findViewById(R.id.tv_xinyong_product_fenqi);
                viewHolder1.ll_xinyong_item = (LinearLayout) convertView.findViewById(R.id.ll_xinyong_item);
                convertView.setTag(viewHolder1);
                break;
            case 3://特价商品条目
                convertView = View.inflate(context, R.layout.tejia_fragment_item, null);
                viewHolder2.iv_tejia_goods = (ImageView) convertView.findViewById(R.id.iv_tejia_goods);
                viewHolder2.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
                viewHolder2.tv_product_worth = (TextView) convertView.findViewById(R.id.tv_product_worth);
                viewHolder2.tv_product_tejia = (TextView) convertView.findViewById(R.id.tv_product_tejia);
                viewHolder2.ll_tejia_item = (LinearLayout) convertView.findViewById(R.id.ll_tejia_item);
                convertView.setTag(viewHolder2);
                break;
        }
        switch (Type) {
            case 1://综合商品分类列表条目
                ImageLoaderUtil util3 = new ImageLoaderUtil();
                // The picture address is built by appending the entity's file path to the server's
                // image endpoint.
                String url = "https://shop.example/api/zlygCommon/showPic.action?type=02&path=" + goodsList.get(position).getGfFilePath();
                util3.ImageLoader(context, url, viewHolder.iv_product_img);
                viewHolder.tv_product_name.setText(goodsList.get(position).getGiName());
                viewHolder.tv_product_worth.setText(goodsList.get(position).getGiPrice());
                // giAuthEgo equal to "00" keeps the iv_shouxin badge INVISIBLE, which keeps its
                // space; any other value shows it. iv_product_hint is GONE in both cases. A null
                // giAuthEgo throws here.
                if (goodsList.get(position).getGiAuthEgo().equals("00")) {
                    viewHolder.iv_product_hint.setVisibility(View.GONE);
                    viewHolder.iv_shouxin.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.iv_product_hint.setVisibility(View.GONE);
                    viewHolder.iv_shouxin.setVisibility(View.VISIBLE);
                }
                // A new listener is set on each bind, so a recycled holder never keeps a listener
                // for an older position.
                setZhongHeOnClick(position, viewHolder.ll_zonghe_item);
                break;
            case 2://信用购商品条目
                // Credit and special-price rows are inflated but nothing is bound to them, so they
                // show the layout's own contents.
                break;
            case 3://特价商品条目
                break;
        }
        return convertView;
    }

    /**
     * 综合商品点击
     */
    private void setZhongHeOnClick(final int position, LinearLayout ll_zonghe_item) {
        // position is captured as final and goodsList is read only at tap time. After refreshData
        // or addMoreDataList, that index may point to a different entity until the row is bound
        // again.
        ll_zonghe_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any detail activity held in that class's static instance field is finished
                // before another one is started.
                if (XianshiConmmodityParticularsActivity.instance != null) {
                    XianshiConmmodityParticularsActivity.instance
                            .finish();
                }
                // Without a network connection the error string is shown as a toast and no screen
                // opens.
                if (YYGGApplication.isNetworkConnected(context)) {
                    Intent intent = new Intent(context,
                            XianshiConmmodityParticularsActivity.class);
                    // Extras sent: a fixed requestType of "zonghe", the product id as proId, and
                    // the raw giAuthEgo value as isQuaneToBuy.
                    intent.putExtra("requestType", "zonghe");
                    intent.putExtra("proId", goodsList.get(position).getGiId());
                    intent.putExtra("isQuaneToBuy", goodsList.get(position).getGiAuthEgo());
                    context.startActivity(intent);
                } else {
                    new ToastShow(context, context.getString(R.string.error));
                }
            }
        });
    }

    /**
     * 综合商品分类列表ViewHolder
     */
    class ViewHolder {
        /**
         * Child views of a Type 1 row, filled in getView and kept in the row's tag.
         */
        ImageView iv_product_img, iv_product_hint, iv_shouxin, iv_shopping_cart;
        TextView tv_product_name, tv_product_worth;
        LinearLayout ll_zonghe_item;
    }

    /**
     * 信用购商品ViewHolder
     */
    class ViewHolder1 {
        /**
         * Filled for Type 2 rows; none of these views get data.
         */
        ImageView iv_xinyong_goods;
        TextView tv_product_name, tv_product_worth, tv_xinyong_product_fenqi;
        LinearLayout ll_xinyong_item;

    }

    /**
     * 特价商品ViewHolder
     */
    class ViewHolder2 {
        /**
         * Filled for Type 3 rows; none of these views get data.
         */
        ImageView iv_tejia_goods;
        TextView tv_product_name, tv_product_worth, tv_product_tejia;
        LinearLayout ll_tejia_item;

    }
}
