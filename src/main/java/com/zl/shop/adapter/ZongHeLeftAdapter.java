/*
 * Feeds the left-hand list of category titles and highlights one row: the row whose position
 * equals selectItem shows its tv_item_bg marker, and all others hide it. Views are recycled
 * through a holder kept in each row's tag. setSelectItem only stores the index, so the caller has
 * to redraw the list, such as with notifyDataSetChanged, for the highlight to move.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.Entity.ZongHeFragmentLeftItemEntity;
import com.zl.shop.R;

import java.util.List;

/**
 * 类名：ZongHeLeftAdapter.java<br/>
 * 使用说明：综合分类左侧列表适配器
 */
public class ZongHeLeftAdapter extends BaseAdapter {

    private Context context;
    private List<ZongHeFragmentLeftItemEntity> itemList;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectItem is called.
     */
    private int selectItem=-1;

    public ZongHeLeftAdapter(Context context, List<ZongHeFragmentLeftItemEntity> itemList) {
        super();
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        // itemList must be non-null; an empty list gives no rows.
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeftHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.zonghe_frag_left_list_item, null);
            holder = new LeftHolder();
            holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.tv_item_bg = (TextView) convertView.findViewById(R.id.tv_item_bg);
            convertView.setTag(holder);
        } else {
            holder = (LeftHolder) convertView.getTag();
        }
        holder.tv_item_title.setText(itemList.get(position).getTitle());
        // INVISIBLE rather than GONE keeps the marker's space, so rows keep the same layout as the
        // highlight moves.
        if(position==selectItem)
        {
            holder.tv_item_bg.setVisibility(View.VISIBLE);
        }else{
            holder.tv_item_bg.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public void setSelectItem(int position)
    {
        // Only stores the index; e.g. setSelectItem(2) followed by notifyDataSetChanged highlights
        // the third row.
        this.selectItem=position;
    }

    private class LeftHolder {
        TextView tv_item_title, tv_item_bg;
    }
}
