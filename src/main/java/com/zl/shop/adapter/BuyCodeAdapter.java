/*
 * Shows a list of code strings in the number_item layout and highlights the one equal to
 * randomNumber in the home_title color. All other codes get the two color. Rows are recycled
 * through a holder kept in the view tag.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.R;

import java.util.List;

public class BuyCodeAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    /**
     * Code to highlight; it may be null, in which case no row is highlighted.
     */
    private String randomNumber;

    public BuyCodeAdapter(Context context, List<String> list, String randomNumber) {
        this.context = context;
        this.list = list;
        this.randomNumber = randomNumber;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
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

        Log.i("BuyCodeAdapter", "------randomNumber------" + randomNumber);
        // Both branches set a color because a recycled row still carries the color of the code it
        // showed before. Since the test is equals, only an exact string match is highlighted.
        if (randomNumber != null && randomNumber.equals(list.get(position))) {
            hodler.NumberTextView.setTextColor(context.getResources().getColor(R.color.home_title));
        } else {
            hodler.NumberTextView.setTextColor(context.getResources().getColor(R.color.two));
        }
        hodler.NumberTextView.setText(list.get(position));
        return convertView;
    }

    class ViewHodler {
        TextView NumberTextView;

    }
}
