/*
 * Feeds a list view one text row per string in the given list, using the number_item layout. Each
 * new row gets a holder that stores its TextView as the view tag, so a recycled row is rebound by
 * fetching the tag instead of searching the layout again.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.R;

import java.util.ArrayList;

public class AnnouncedResultAdapter extends BaseAdapter {
    private ArrayList<String> number;
    private Context context;

    public AnnouncedResultAdapter(Context context, ArrayList<String> number) {
        this.context = context;
        this.number = number;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view never asks for a row from it.
        return number == null ? 0 : number.size();
    }

    @Override
    public String getItem(int position) {
        return number.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.number_item, null);
            hodler = new ViewHodler();
            hodler.NumberTextView = (TextView) convertView.findViewById(R.id.NumberTextView);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        hodler.NumberTextView.setText(number.get(position));
        return convertView;
    }

    class ViewHodler {
        TextView NumberTextView;

    }
}
