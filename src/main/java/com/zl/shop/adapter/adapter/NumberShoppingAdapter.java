/*
 * Lists the periods of a product as one text row each. The text is the_first + period + a suffix.
 * Position 0 gets the gou_ongoing suffix and every other row gets the shopping suffix. The row
 * whose spellbuyProductId equals Id is highlighted with a homepage_car_one background and white
 * text. Each recycled row first restores the text color and background captured when it was
 * inflated, which undoes any earlier highlight.
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.Entity.ShoppingNumberEntity;
import com.zl.shop.R;

import java.util.ArrayList;

/**
 * 查看中奖ID的adapter
 *
 */
public class NumberShoppingAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ShoppingNumberEntity> list;
    /**
     * The product id to highlight. It is compared with equals on each bind, so it must not be
     * null.
     */
    private String Id;

    public NumberShoppingAdapter(Context context, ArrayList<ShoppingNumberEntity> list,String Id) {
        this.context = context;
        this.list = list;
        this.Id=Id;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public ShoppingNumberEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView==null){
            convertView=View.inflate(context,R.layout.number_shopping_item,null);
            viewHolder=new ViewHolder();
            viewHolder.textView=(TextView)convertView.findViewById(R.id.textView);
            // The inflated defaults are saved before any branch changes them, so the plain
            // branches can put back the original look on a recycled view.
            viewHolder.defaultColors=viewHolder.textView.getTextColors();
            Drawable background=viewHolder.textView.getBackground();
            // A ConstantState is kept instead of the drawable, so each bind gets its own copy from
            // newDrawable rather than sharing one instance between rows.
            viewHolder.defaultBackground=background==null?null:background.getConstantState();
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // There are four cases. The first is position 0 without a match: default background and
        // homepage_car_one text. For example, with Id "7", position 0 with product "7" takes the
        // second branch, position 3 with "7" takes the third, and position 3 with "5" takes the
        // last.
        if (position==0 && !Id.equals(list.get(position).getSpellbuyProductId())){
            viewHolder.textView.setText(context.getResources().getString(R.string.the_first)+list.get(position).getProductPeriod()+context.getResources().getString(R.string.gou_ongoing));
            viewHolder.textView.setBackgroundDrawable(viewHolder.defaultBackground==null?null:viewHolder.defaultBackground.newDrawable());
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.homepage_car_one));
        }else if(position==0 && Id.equals(list.get(position).getSpellbuyProductId())){
            viewHolder.textView.setText(context.getResources().getString(R.string.the_first)+list.get(position).getProductPeriod()+context.getResources().getString(R.string.gou_ongoing));
            viewHolder.textView.setBackgroundColor(context.getResources().getColor(R.color.homepage_car_one));
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.white));
        }else if (Id.equals(list.get(position).getSpellbuyProductId())&&position!=0){
            viewHolder.textView.setText(context.getResources().getString(R.string.the_first)+list.get(position).getProductPeriod()+context.getResources().getString(R.string.shopping));
            viewHolder.textView.setBackgroundColor(context.getResources().getColor(R.color.homepage_car_one));
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.white));
        } else{
            viewHolder.textView.setText(context.getResources().getString(R.string.the_first)+list.get(position).getProductPeriod()+context.getResources().getString(R.string.shopping));
            viewHolder.textView.setBackgroundDrawable(viewHolder.defaultBackground==null?null:viewHolder.defaultBackground.newDrawable());
            // Restores the saved color state list rather than a single color, so pressed or
            // disabled colors still work.
            viewHolder.textView.setTextColor(viewHolder.defaultColors);
        }
        return convertView;
    }

    /**
     * Keeps the text view and its inflated default color and background for restoring on reuse.
     */
    class ViewHolder{
        public TextView textView;
        public ColorStateList defaultColors;
        public Drawable.ConstantState defaultBackground;
    }
}
