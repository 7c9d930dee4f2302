/*
 * Lists category entries inside a popup window. Tapping one closes the popup and posts the chosen
 * category's id, level and name to the caller's Handler as a Message with what 505, delivered half
 * a second later. Rows are built only when Type is 1, from a freshly inflated layout on each call.
 * The constructor supplies the handler, the popup and the list, and all three must be non-null for
 * a tap to finish.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zl.shop.Entity.ZongHeClassEntity;
import com.zl.shop.Entity.ZongHeFragmentItemEntity;
import com.zl.shop.R;

import java.util.ArrayList;

/**
 * 类名：ZongHeGoodsTypeListAdapter.java<br/>
 * 使用说明：综合商品列表适配器
 */
public class ZongHeGoodsTypeListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Dismissed on every tap with no null check.
     */
    private PopupWindow popView;
    private ArrayList<ZongHeClassEntity.ZongHeTypeClassEntity> itemList;
    private int Type;// 1商品类型列表
    /**
     * Receives the delayed selection message on the thread of the Looper it was created with.
     */
    private Handler handler;

    private ArrayList<ZongHeFragmentItemEntity.ZHeGoodsItemEntity> subItemList;

    /**
     * 综合商品类型列表点击选择PoPUPWindown
     */
    public ZongHeGoodsTypeListAdapter(Context context, Handler handler, ArrayList<ZongHeClassEntity.ZongHeTypeClassEntity> itemList, PopupWindow popView, int type) {
        super();
        this.context = context;
        this.itemList = itemList;
        this.popView = popView;
        this.handler = handler;
        this.Type = type;
    }

    @Override
    public int getViewTypeCount() {
        // Three types mean Type must be 0, 1 or 2; only 1 builds a row.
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
        // holder is set only for type 1, and both switches below act only on that case.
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
        // A new layout is inflated every time, so a recycled convertView only gives back its
        // holder.
        switch (Type) {
            case 1:
                convertView = View.inflate(context, R.layout.zonghe_goods_class_item, null);
                holder.rb_text = (TextView) convertView.findViewById(R.id.rb_text);
                convertView.setTag(holder);
                break;
        }
        switch (Type) {
            case 1:
                holder.rb_text.setText(itemList.get(position).getGcName());
                // position is captured as final, so the entity is read from itemList at tap time,
                // not at bind time.
                holder.rb_text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The popup is closed first, then the message is queued.
                        popView.dismiss();
                        Message msg = new Message();
                        String categoryid = itemList.get(position).getGcId();
                        String gcLevel = itemList.get(position).getGcLevel();
                        String gcName = itemList.get(position).getGcName();
                        // The handler must read the keys categoryid, gcLevel and gcName; each
                        // value is the entity's string and may be null.
                        Bundle bundle = new Bundle();
                        bundle.putString("categoryid", categoryid);
                        bundle.putString("gcLevel", gcLevel);
                        bundle.putString("gcName", gcName);
                        msg.setData(bundle);
                        // The receiving handler tells this message apart by what 505.
                        msg.what = 505;
                        // Delivered 500 ms after the tap, by which time the popup has already been
                        // dismissed.
                        handler.sendMessageDelayed(msg, 500);
                    }
                });
                break;
        }
        return convertView;
    }

    class Holder {
        TextView rb_text;
    }
}
