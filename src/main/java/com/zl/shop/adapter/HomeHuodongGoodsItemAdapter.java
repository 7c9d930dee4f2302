/*
 * Binds the goods of one home-page activity into list rows, using one of two row layouts chosen
 * once for the whole adapter by the type passed to the constructor. getView gets the row holder,
 * inflates the layout for that type and wires the holder's views to it, then fills in the image,
 * name, price and badges from the entity at that position. The backing list is shared with the
 * caller and is read again when a row is clicked. A click opens the product detail screen, but
 * only when the network is connected.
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

import com.zl.shop.Entity.HomeHuoDongListEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.helpclass.TextParser;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;

import java.util.ArrayList;

/**
 * 活动内部商品适配器
 */
public class HomeHuodongGoodsItemAdapter extends BaseAdapter {

    /**
     * Used to inflate layouts, load images, read colors and strings, and start the detail screen,
     * so it must be able to start activities.
     */
    private Context context;
    /**
     * Same list object the caller passed in, not a copy; getView and the click listeners both
     * index into whatever list this field points to at that moment.
     */
    private ArrayList<HomeHuoDongListEntity.HomeHuoDongItemEntity> homeGoodsList;
    private String activityId;
    /**
     * One view type for every row, since getItemViewType ignores the position: 0 selects the
     * zonghe layout, 1 the activity goods layout.
     */
    private int Type;

    public HomeHuodongGoodsItemAdapter(Context context, ArrayList<HomeHuoDongListEntity.HomeHuoDongItemEntity> homeGoodsList, String activityId, int type) {
        this.context = context;
        this.homeGoodsList = homeGoodsList;
        this.activityId = activityId;
        Type = type;
    }

    /**
     * Replaces the contents in place rather than appending: the current list is cleared, then
     * every new item is added. For example, 4 old items and 6 new ones leave 6. Nothing happens if
     * either list is null.
     */
    public void addMoreListData(ArrayList<HomeHuoDongListEntity.HomeHuoDongItemEntity> newRecomendList) {
        if (newRecomendList!=null&&homeGoodsList!=null) {
            homeGoodsList.clear();
            Log.i("CommodityBiz", "----------size--------"+homeGoodsList.size());
            Log.i("CommodityBiz", "----------newSize--------"+newRecomendList.size());
            homeGoodsList.addAll(newRecomendList);
            Log.i("CommodityBiz", "----------size--------"+homeGoodsList.size());
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the current list object, which may be the caller's own list, then switches this
     * field to the new list. If the new list is null, getCount later returns 0, and any later
     * refreshData call is ignored because the field is now null.
     */
    public void refreshData(ArrayList<HomeHuoDongListEntity.HomeHuoDongItemEntity> newRecomendList) {
        if (homeGoodsList!=null) {
            homeGoodsList.clear();
            homeGoodsList=newRecomendList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view draws nothing instead of throwing.
        return homeGoodsList == null ? 0 : homeGoodsList.size();
    }

    @Override
    public HomeHuoDongListEntity.HomeHuoDongItemEntity getItem(int position) {
        return homeGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable once the list is replaced.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return Type;
    }

    @Override
    public int getViewTypeCount() {
        // Declares three view types; Android requires every value from getItemViewType to be below
        // this count.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ZongheViewHolder zongheHolder = null;
        HuodongViewHolder huodongHolder = null;
        int type = getItemViewType(position);
        // With no recycled view a new holder is created; otherwise the holder is taken from the
        // recycled view's tag.
        if (convertView == null) {
            switch (type) {
                case 0:
                    zongheHolder = new ZongheViewHolder();
                    break;
                case 1:
                    huodongHolder=new HuodongViewHolder();
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    zongheHolder = (ZongheViewHolder) convertView.getTag();
                    break;
                case 1:
                    huodongHolder = (HuodongViewHolder) convertView.getTag();
                    break;
            }
        }
        // Each call inflates a fresh layout no matter which holder path was taken. It then points
        // the holder's fields at the new views and stores the holder as the new view's tag.
        switch (type) {
            case 0:
                convertView = View.inflate(context, R.layout.zonghe_class_alllist_item, null);
                zongheHolder.iv_product_img = (ImageView) convertView.findViewById(R.id.iv_product_img);
                zongheHolder.iv_product_hint = (ImageView) convertView.findViewById(R.id.iv_product_hint);
                zongheHolder.iv_shouxin=(ImageView)convertView.findViewById(R.id.iv_shouxin);
                zongheHolder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
                zongheHolder.tv_product_worth = (TextView) convertView.findViewById(R.id.tv_product_worth);
                zongheHolder.iv_shopping_cart = (ImageView) convertView.findViewById(R.id.iv_shopping_cart);
                zongheHolder.ll_zonghe_item = (LinearLayout) convertView.findViewById(R.id.ll_zonghe_item);
                convertView.setTag(zongheHolder);
                break;

            case 1:
                convertView = View.inflate(context, R.layout.home_huodong_goods_item, null);
                huodongHolder.iv_huodong_item_goods = (ImageView) convertView.findViewById(R.id.iv_huodong_item_goods);
                huodongHolder.iv_product_hint = (ImageView) convertView.findViewById(R.id.iv_product_hint);
                huodongHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                huodongHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                huodongHolder.ll_zonghe_item = (LinearLayout) convertView.findViewById(R.id.ll_zonghe_item);
                convertView.setTag(huodongHolder);
                break;
        }
        view = convertView;


        switch (type) {
            case 0:
                ImageLoaderUtil imageLoader = new ImageLoaderUtil();
                // Buy type "03" adds type=02 to the showPic image query; other buy types send only
                // the file path. A null buy type would throw here.
                if (homeGoodsList.get(position).getGiBuyType().equals("03"))
                {
                    imageLoader.ImageLoader(context, "https://shop.example/api/common/showPic.action?type=02&path=" + homeGoodsList.get(position).getGfFilePath(), zongheHolder.iv_product_img);
                }else{
                    imageLoader.ImageLoader(context, "https://shop.example/api/common/showPic.action?path=" + homeGoodsList.get(position).getGfFilePath(), zongheHolder.iv_product_img);
                }
                // The price is shown exactly as the entity returns it, with no currency prefix,
                // unlike the activity layout.
                zongheHolder.tv_product_worth.setText(homeGoodsList.get(position).getGiPrice());

                // For buy type "03", an auth value of "00" makes iv_shouxin INVISIBLE, so it keeps
                // its space; any other value shows it. The product hint is hidden in both cases.
                String isFenqi = homeGoodsList.get(position).getGiAuthEgo();
                if (homeGoodsList.get(position).getGiBuyType().equals("03"))
                {
                    if (isFenqi.equals("00")) {
                        zongheHolder.iv_product_hint.setVisibility(View.GONE);
                        zongheHolder.iv_shouxin.setVisibility(View.INVISIBLE);
                    } else {
                        zongheHolder.iv_product_hint.setVisibility(View.GONE);
                        zongheHolder.iv_shouxin.setVisibility(View.VISIBLE);
                    }
                    zongheHolder.tv_product_name.setText(homeGoodsList.get(position).getGiName());
                }else{
                    zongheHolder.iv_product_hint.setVisibility(View.GONE);
                    // Items that are not buy type "03" get a bracketed prefix in the home_title
                    // color, followed by the name in the xianshi_hint1 color, both at size 24.
                    // TextParser renders the result into the name view.
                    TextParser textParser = new TextParser();
                    textParser.append("[自营]", 24, context.getResources().getColor(R.color.home_title));
                    textParser.append(homeGoodsList.get(position).getGiName(), 24, context.getResources().getColor(R.color.xianshi_hint1));
                    textParser.parse(zongheHolder.tv_product_name);
                }

                // The listener is attached again on every bind, so the recycled row always opens
                // the item at its current position.
                setZhongHeOnClick(position, zongheHolder.ll_zonghe_item);

                break;
            case 1:
                ImageLoaderUtil imageLoader1 = new ImageLoaderUtil();
                if (homeGoodsList.get(position).getGiBuyType().equals("03"))
                {
                    imageLoader1.ImageLoader(context, "https://shop.example/api/common/showPic.action?type=02&path=" + homeGoodsList.get(position).getGfFilePath(), huodongHolder.iv_huodong_item_goods);
                    // Both branches hide the hint, but getGiAuthEgo must still be non-null for
                    // equals to run.
                    if (homeGoodsList.get(position).getGiAuthEgo().equals("00"))
                    {
                        huodongHolder.iv_product_hint.setVisibility(View.GONE);
                    }else{
                        huodongHolder.iv_product_hint.setVisibility(View.GONE);
                    }
                }else{
                    imageLoader1.ImageLoader(context, "https://shop.example/api/common/showPic.action?path=" + homeGoodsList.get(position).getGfFilePath(), huodongHolder.iv_huodong_item_goods);

                    huodongHolder.iv_product_hint.setVisibility(View.GONE);
                }

                huodongHolder.tv_desc.setText(homeGoodsList.get(position).getGiName());
                // The fuhao string is put in front of the price; for a price of "59" the view
                // shows fuhao followed by 59.
                huodongHolder.tv_price.setText(context.getResources().getString(R.string.fuhao)+homeGoodsList.get(position).getGiPrice());

                setZhongHeOnClick(position, huodongHolder.ll_zonghe_item);
                break;
        }
        return view;

    }

    /**
     * 综合列表条目点击事件
     */
    private void setZhongHeOnClick(final int position, LinearLayout ll_zonghe_item) {
        // The position is captured as final, and the entity is looked up only when the row is
        // clicked, so the list's contents at click time decide what opens.
        ll_zonghe_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked on each click rather than at bind time.
                if (YYGGApplication.isNetworkConnected(context)) {
                    Intent intent = new Intent(context, XianshiConmmodityParticularsActivity.class);
                    // Buy type "03" sends requestType "zonghe" together with the auth value as
                    // isQuaneToBuy; every other type sends "xianshi" with no auth extra.
                    if (homeGoodsList.get(position).getGiBuyType().equals("03"))
                    {
                        intent.putExtra("requestType", "zonghe");
                        intent.putExtra("isQuaneToBuy", homeGoodsList.get(position).getGiAuthEgo());
                    }else{
                        intent.putExtra("requestType", "xianshi");
                    }
                    // proId is always sent, taken from getGiId of the clicked entity.
                    intent.putExtra("proId", homeGoodsList.get(position).getGiId());
                    context.startActivity(intent);
                } else {
                    // Offline clicks show the error string as a toast and start nothing.
                    new ToastShow(context, context.getString(R.string.error));
                }
            }
        });
    }


    /**
     * Holds the zonghe row's views and is stored as that row's tag, so a recycled view can give it
     * back.
     */
    class ZongheViewHolder {
        ImageView iv_product_img;
        ImageView iv_product_hint;
        ImageView iv_shouxin;
        TextView tv_product_name;
        TextView tv_product_worth;
        ImageView iv_shopping_cart;
        LinearLayout ll_zonghe_item;
    }
    /**
     * 活动商品
     */
    class HuodongViewHolder{
        /**
         * Holds the activity goods row's views; ll_zonghe_item is the row container that receives
         * the click listener.
         */
        ImageView iv_huodong_item_goods;
        ImageView iv_product_hint;
        TextView tv_desc;
        TextView tv_price;
        LinearLayout ll_zonghe_item;
    }

}
