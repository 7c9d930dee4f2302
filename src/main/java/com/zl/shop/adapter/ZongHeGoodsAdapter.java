/*
 * Adapts category groups for a list in which each row shows a group name above a nested
 * AutoGridView of its subcategories. getView builds rows only when Type is 1. It inflates a new
 * layout on every call and gives the grid a fresh ZongHeGriviewAdapter over the group's getSubCate
 * list. That grid adapter then loads each subcategory's image and handles its taps.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.Entity.ZongHeFragmentItemEntity;
import com.zl.shop.R;
import com.zl.shop.custom.view.AutoGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：ZongHeGoodsAdapter<br/>
 * 使用说明：综合分类商品列表适配器
 */
public class ZongHeGoodsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and never checked for null by getCount, so it must be non-null; an empty
     * list gives no rows.
     */
    private List<ZongHeFragmentItemEntity> itemList;
    /**
     * All rows report this value, and it must stay below 3 because getViewTypeCount returns 3.
     */
    private int Type;// 1商品分类列表
    private ArrayList<ZongHeFragmentItemEntity.ZHeGoodsItemEntity> subItemList;

    /**
     * 商品分类列表
     */
    public ZongHeGoodsAdapter(Context context, List<ZongHeFragmentItemEntity> itemList, int type) {
        super();
        this.context = context;
        this.itemList = itemList;
        this.Type = type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return Type;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // holder is assigned only when type is 1; for any other type it stays null and the binding
        // switches below do nothing.
        Holder holder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 1:
                    holder = new Holder();
                    break;
            }
        } else {
            switch (type) {
                case 1:
                    holder = (Holder) convertView.getTag();
                    break;
            }
        }
        // A new layout is inflated every time, so convertView only supplies its old holder, whose
        // fields are then overwritten with the new layout's views.
        switch (Type) {
            case 1:
                convertView = View.inflate(context, R.layout.zonghe_frag_right_list_item, null);
                holder.tv_goods_class_name = (TextView) convertView.findViewById(R.id.tv_goods_class_name);
                holder.tv_check_all = (TextView) convertView.findViewById(R.id.tv_check_all);
                holder.gvImgs = (AutoGridView) convertView.findViewById(R.id.lv_item_gv_imgs);
                convertView.setTag(holder);
                break;
        }
        switch (Type) {
            case 1:
                // The subcategory list goes straight to the grid adapter, whose getCount calls
                // size on it, so a null getSubCate fails once the grid lays out.
                ArrayList<ZongHeFragmentItemEntity.ZHeGoodsItemEntity> pathList = itemList.get(position).getSubCate();
                holder.tv_goods_class_name.setText(itemList.get(position).getGcName());
                // A new grid adapter is made on each bind, with type 1 so the grid uses its
                // image-and-name branch.
                ZongHeGriviewAdapter griviewAdapter = new ZongHeGriviewAdapter(context, pathList, 1);
                holder.gvImgs.setAdapter(griviewAdapter);
                break;
        }
        return convertView;
    }

    class Holder {
        TextView tv_goods_class_name, tv_check_all;
        AutoGridView gvImgs;
    }
}
