/*
 * Shows each string of the number list in its own number_item row, reusing the holder stored in a
 * recycled row's tag when one is passed in.
 */
package com.zl.shop.adapter.adapter;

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
        super();
        this.context = context;
        this.number = number;
    }


    @Override
    public int getCount() {
        // A null list gives an empty view instead of an exception; getItem and getView are only
        // asked for positions below this count.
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
        ViewHodler viewHodler = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.number_item, null);
            viewHodler = new ViewHodler();
            viewHodler.NumberTextView = (TextView) convertView.findViewById(R.id.NumberTextView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // Set on every bind, since a recycled row still shows the number of the position it last
        // held.
        viewHodler.NumberTextView.setText(number.get(position));
        return convertView;
    }

    class ViewHodler {
        TextView NumberTextView;
    }
}
