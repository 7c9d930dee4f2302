/*
 * Lists promotion activities in a ListView, one row per activity, when the adapter is built with
 * type 1. getView inflates home_huodong_item and loads the activity banner from the showPic
 * endpoint. Tapping the banner starts HomeHuoDongShowActivity with the activity id, and the row's
 * nested HorizontalListView gets a HomeHuodongGoodsItemAdapter over that activity's products.
 * addMoreListData and refreshData change the backing list and call notifyDataSetChanged so the
 * ListView rebuilds its rows.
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
import com.zl.shop.custom.view.HorizontalListView;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.view.HomeHuoDongShowActivity;

import java.util.ArrayList;

public class HomeHuoDongGoodsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HomeHuoDongListEntity> homeGoodsList;
    /**
     * Row type returned for every position; only 1 leads to an inflated, bound row.
     */
    private int Type;

    /**
     * Keeps the context, list and row type; the five-argument constructor below stores exactly the
     * same three values.
     */
    public HomeHuoDongGoodsAdapter(Context context, ArrayList<HomeHuoDongListEntity> homeGoodsList, int type, boolean isAdd) {
        super();
        this.context = context;
        this.homeGoodsList = homeGoodsList;
        Type = type;
    }

    public HomeHuoDongGoodsAdapter(Context context, ArrayList<HomeHuoDongListEntity> homeGoodsList, int type, boolean isAdd, boolean isStartAnim) {
        super();
        this.context = context;
        this.homeGoodsList = homeGoodsList;
        Type = type;
    }

    /**
     * 添加更多数据
     *
     * @param newRecomendList
     */
    public void addMoreListData(ArrayList<HomeHuoDongListEntity> newRecomendList) {
        // Adds the page to the existing list object rather than a copy; skipped if either list is
        // null.
        if (newRecomendList != null && homeGoodsList != null) {
            Log.i("CommodityBiz", "----------size--------" + homeGoodsList.size());
            Log.i("CommodityBiz", "----------newSize--------" + newRecomendList.size());
            homeGoodsList.addAll(newRecomendList);
            Log.i("CommodityBiz", "----------size--------" + homeGoodsList.size());
            notifyDataSetChanged();
        }

    }

    // 刷新数据
    public void refreshData(ArrayList<HomeHuoDongListEntity> newRecomendList) {
        // Clearing happens on the old list before the swap, so the list first passed in is left
        // empty; a null replacement makes getCount return 0 and later calls here and to
        // addMoreListData do nothing.
        if (homeGoodsList != null) {
            homeGoodsList.clear();
            homeGoodsList = newRecomendList;
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        // Zero rows for a null list, so the ListView never reaches getItem or getView.
        return homeGoodsList == null ? 0 : homeGoodsList.size();
    }

    @Override
    public HomeHuoDongListEntity getItem(int position) {
        return homeGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        return Type;
    }

    @Override
    public int getViewTypeCount() {
        // Three view types are declared though one adapter only ever uses one; this is the bound
        // on Type.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder exists only for type 1, created new or read back from the recycled row's tag.
        ViewHolder holder = null;
        int type = getItemViewType(position);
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
        // Every call inflates a new row for type 1 even if convertView was recycled; the fresh
        // views, including tv_more, are stored in the holder, which is re-tagged on the new view.
        switch (Type) {
            case 1:
                convertView = View.inflate(context, R.layout.home_huodong_item, null);
                holder.iv_huodong_img = (ImageView) convertView.findViewById(R.id.iv_huodong_img);
                holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
                holder.hl_huodong_horizontalListView = (HorizontalListView) convertView.findViewById(R.id.hl_huodong_horizontalListView);
                convertView.setTag(holder);
                break;
            default:
                break;
        }
        switch (Type) {
            case 1:
                ImageLoaderUtil util1 = new ImageLoaderUtil();
                // The banner URL is the showPic endpoint with the entity's path appended
                // unencoded.
                util1.ImageLoader(context, "https://shop.example/api/common/showPic.action?type=02&path=" + homeGoodsList.get(position).getPath(), holder.iv_huodong_img);
                holder.iv_huodong_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is read at tap time using the captured position, so after a
                        // refresh the tap opens the activity now at that index.
                        Intent intent = new Intent(context, HomeHuoDongShowActivity.class);
                        intent.putExtra("activityId", homeGoodsList.get(position).getActivityId());
                        context.startActivity(intent);
                    }
                });
                ArrayList<HomeHuoDongListEntity.HomeHuoDongItemEntity> homeHuoDongItemEntityArrayList = homeGoodsList.get(position).getProList();
                // Without products no adapter is set and the new horizontal list stays empty; the
                // last argument 1 goes to the item adapter unchanged.
                if (homeHuoDongItemEntityArrayList.size() != 0) {
                    HomeHuodongGoodsItemAdapter adapter = new HomeHuodongGoodsItemAdapter(context, homeGoodsList.get(position).getProList(), homeGoodsList.get(position).getActivityId(), 1);
                    holder.hl_huodong_horizontalListView.setAdapter(adapter);
                }
                break;
        }
        // Any type other than 1 gets back the view it passed in.
        return convertView;
    }

    /**
     * 综合商品条目点击（暂无操作）
     *
     * @param position
     * @param convertView
     */
    private void setZhongHeOnClick(final int position, LinearLayout convertView) {
        // A listener with an empty body still makes the layout clickable, so taps are swallowed
        // and do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
    }

    /**
     * Child views of home_huodong_item for type 1 rows, including the tv_more text view.
     */
    class ViewHolder {
        ImageView iv_huodong_img;
        TextView tv_more;
        HorizontalListView hl_huodong_horizontalListView;
    }

}
