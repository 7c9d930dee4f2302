/*
 * Fills a grid with subcategory tiles, each an image with a name, used as the nested grid of
 * ZongHeGoodsAdapter rows. Unlike its sibling adapters it does reuse convertViews: it inflates and
 * looks up child views only for a new tile and otherwise takes the holder from the tag. With Type
 * 1, each bind loads the tile image from the server's picture endpoint and sets a tap that opens
 * ZHClassityAllActivity with the subcategory's name and id.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zl.shop.Entity.ZongHeFragmentItemEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.view.ZHClassityAllActivity;

import java.util.ArrayList;

/**
 * 类名：ZongHeGriviewAdapter<br/>
 * 类别：商品分类列弹出表适配器
 */
public class ZongHeGriviewAdapter extends BaseAdapter {
    /**
     * Replaced by a new ImageLoaderUtil on every bind.
     */
    private ImageLoaderUtil util;
    /**
     * getCount calls size on it directly, so it must be non-null.
     */
    private ArrayList<ZongHeFragmentItemEntity.ZHeGoodsItemEntity> itemLists;
    private Context context;
    private int Type;// 1商品分类图片列表

    /**
     * 商品分类图片列表适配器
     */
    public ZongHeGriviewAdapter(Context activity, ArrayList<ZongHeFragmentItemEntity.ZHeGoodsItemEntity> itemLists, int type) {
        this.itemLists = itemLists;
        this.context = activity;
        this.Type = type;
    }

    @Override
    public int getCount() {
        return itemLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, and getItemId always 0; getView reads entities from itemLists directly
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two types mean Type must be 0 or 1, and only 1 binds data.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return Type;
    }

    @Override
    public View getView(int position, View convertViews, ViewGroup parent) {
        // The return value is discarded; the switch below reads Type directly.
        getItemViewType(position);
        GriviewHolder griviewHolder;
        // Only a new tile is inflated and has its child views looked up; the holder then rides in
        // the tag for later reuse.
        if (convertViews == null) {
            griviewHolder = new GriviewHolder();
            convertViews = View.inflate(context, R.layout.zonghe_frag_right_item_img, null);
            griviewHolder = new GriviewHolder();
            griviewHolder.img = (ImageView) convertViews.findViewById(R.id.lv_item_iv_img);
            griviewHolder.tv_item_name = (TextView) convertViews.findViewById(R.id.tv_item_name);
            griviewHolder.ll_list_item = (LinearLayout) convertViews.findViewById(R.id.ll_list_item);
            griviewHolder.img.getLayoutParams();
            convertViews.setTag(griviewHolder);
        } else {
            // A recycled tile keeps its holder, and the switch below rebinds every field, so no
            // data from its previous position remains.
            griviewHolder = (GriviewHolder) convertViews.getTag();
        }
        switch (Type) {
            case 1:
                // The subcategory's image path is appended to the picture endpoint address.
                String path = "https://shop.example/api/zlygCommon/showPic.action?type=02&path=" + itemLists.get(position).getImgPath() + "&type=02";
                util = new ImageLoaderUtil();
                util.ImageLoader(context, path, griviewHolder.img);
                griviewHolder.tv_item_name.setText(itemLists.get(position).getGcName());
                // The listener is reattached on each bind, so a recycled tile opens the
                // subcategory now at its position.
                griviewHolder.ll_list_item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ZHClassityAllActivity.class);
                        // ZHClassityAllActivity receives the subcategory's name as goodsName and
                        // its id as gcId.
                        intent.putExtra("goodsName", itemLists.get(position).getGcName());
                        intent.putExtra("gcId", itemLists.get(position).getGcId());
                        context.startActivity(intent);
                    }
                });
                break;
        }
        return convertViews;
    }


    class GriviewHolder {
        ImageView img;
        LinearLayout ll_list_item;
        TextView tv_item_name;
    }


}
