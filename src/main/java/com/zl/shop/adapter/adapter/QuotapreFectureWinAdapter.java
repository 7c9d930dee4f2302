/*
 * Lists the winners of a product as one line each: congratulations + user name + get + product
 * name. setTeachingAdvantageColor colors the user-name part with a foreground span. Rows are
 * reused through a holder kept in the view's tag.
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.Entity.CommodityParticularsEntity;
import com.zl.shop.R;

import java.util.ArrayList;

/**
 * 查看中奖名单的adapter
 */
public class QuotapreFectureWinAdapter extends BaseAdapter {
    private ArrayList<CommodityParticularsEntity> winList;
    private Context context;

    public QuotapreFectureWinAdapter(ArrayList<CommodityParticularsEntity> winList, Context context) {
        this.context = context;
        this.winList = winList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return winList==null?0:winList.size();
    }

    @Override
    public CommodityParticularsEntity getItem(int position) {
        return winList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView==null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.quotapre_winname_item, null);
            viewHolder.textView1=(TextView)convertView.findViewById(R.id.textView1);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // The name's length, taken on the next line, marks where the colored range ends inside
        // this combined string.
        String shopping_time=context.getResources().getString(R.string.congratulations)+winList.get(position).getUserName()+context.getResources().getString(R.string.get)+winList.get(position).getProductName();
        int changdu=winList.get(position).getUserName().length();
        // This passes the user name's length so the span covers exactly the name. For example,
        // "Tom" gives the range 2 to 5.
        setTeachingAdvantageColor(shopping_time,viewHolder.textView1,changdu);
        return convertView;
    }
    private void setTeachingAdvantageColor(String shopping_time, TextView record_winning_name, int changdu){
        SpannableStringBuilder builder = new SpannableStringBuilder(shopping_time);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.homepage_recommend_item));
        // The span starts at index 2. It lines up with the name only when the congratulations
        // string is two characters long. EXCLUSIVE_EXCLUSIVE leaves text inserted later at either
        // edge uncolored.
        builder.setSpan(redSpan, 2, changdu+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置显示的textView
        record_winning_name.setText(builder);
    }
    class ViewHolder{
        public TextView textView1;
    }
}
