/*
 * Shows an array of hot search words as rows holding one TextView each, built only when Type is 1.
 * A fresh row layout is inflated on every call, and a recycled view only supplies its old holder.
 * Each word is set as the row text with a tap listener attached.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zl.shop.R;

/**
 * 类名：ZongHeGoodsHotWordListAdapter.java<br/>
 * 使用说明：综合分类热门词汇列表适配器
 */
public class ZongHeGoodsHotWordListAdapter extends BaseAdapter {

    private Context context;
    private PopupWindow popView;
    /**
     * Read through length and index with no null check, so it must be non-null; an empty array
     * gives zero rows.
     */
    private String[] itemList;
    /**
     * Returned as the view type of all rows, so it must be 0, 1 or 2 because getViewTypeCount
     * returns 3.
     */
    private int Type;// 1热门词汇列表
    private Handler handler;

    /**
     * 综合分类热门词汇列表
     */
    public ZongHeGoodsHotWordListAdapter(Context context, Handler handler, String[] itemList, int type) {
        super();
        this.context = context;
        this.itemList = itemList;
        this.handler = handler;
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
        return itemList.length;
    }

    @Override
    public Object getItem(int position) {
        return itemList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // holder stays null for any type other than 1, and in that case neither switch below
        // touches it.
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
        switch (Type) {
            case 1:
                // Inflated on every call, so the holder taken from a recycled view is refilled
                // with this new layout's TextView.
                convertView = View.inflate(context, R.layout.zonghe_goods_hotword_item, null);
                holder.tv_hot_word = (TextView) convertView.findViewById(R.id.tv_hot_word);
                convertView.setTag(holder);
                break;
        }
        switch (Type) {
            case 1:
                // The word is shown exactly as it appears in the array at this position.
                holder.tv_hot_word.setText(itemList[position]);
                // A tap dismisses popView when one is set and sends nothing through handler.
                holder.tv_hot_word.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (popView != null) {
                            popView.dismiss();
                        }
                    }
                });
                break;
        }
        return convertView;
    }

    class Holder {
        TextView tv_hot_word;
    }
}
