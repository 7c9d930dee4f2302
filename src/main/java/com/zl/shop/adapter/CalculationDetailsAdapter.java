/*
 * Renders a calculation breakdown with three row layouts chosen by position. The first row is a
 * header showing announcedTime, and the last row works out the result from the last entry's sum,
 * modulus and remainder. Every row in between shows one record's change, name and time.
 * announcedTime comes only from its setter, so it should be set before the list is displayed;
 * while it is null the header shows the text null. The entry at position 0 fills the header slot,
 * so its own record fields are never shown.
 */
package com.zl.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zl.shop.Entity.CalculationDetailsEntity;
import com.zl.shop.R;
import com.zl.shop.util.DateTimeUtil;

import java.util.ArrayList;

public class CalculationDetailsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CalculationDetailsEntity> entityList;
    private String announcedTime;
    private String SumOfLastFiftyRecord;
    private String productPrice;
    private String ssc;

    public String getAnnouncedTime() {
        return announcedTime;
    }

    public void setAnnouncedTime(String announcedTime) {
        this.announcedTime = announcedTime;
    }

    public CalculationDetailsAdapter(Context context, ArrayList<CalculationDetailsEntity> entityList) {
        this.context = context;
        this.entityList = entityList;
    }

    @Override
    public int getCount() {
        return entityList == null ? 0 : entityList.size();
    }

    @Override
    public CalculationDetailsEntity getItem(int position) {
        return entityList.get(position);
    }

    /**
     * Row kinds returned by getItemViewType: TYPE1 is a record, TYPE2 the header and TYPE3 the
     * result.
     */
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    public static final int TYPE3 = 3;

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first. With five entries, position 0 is TYPE2, position 4 is TYPE3
        // and positions 1 to 3 are TYPE1. With a single entry, its only row is the header and no
        // result row appears.
        return position == 0 ? TYPE2 : position == entityList.size() - 1 ? TYPE3 : TYPE1;
    }

    @Override
    public int getViewTypeCount() {
        // The list view requires every type to be below this count; 4 covers the values 1 to 3 and
        // leaves 0 unused.
        return 4;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        ViewHodler1 hodler1 = null;
        ViewHolder2 hodler2 = null;

        int type = getItemViewType(position);
        int c = position + 2;
        // The list view only passes back a recycled view of the same type, so the tag on it is the
        // holder built for that type below.
        if (convertView == null) {
            switch (type) {
                case TYPE1:
                    convertView = View.inflate(context, R.layout.calculation_details_item, null);
                    hodler = new ViewHodler();
                    hodler.ChangeTextView = (TextView) convertView.findViewById(R.id.ChangeTextView);
                    hodler.NameTextView = (TextView) convertView.findViewById(R.id.NameTextView);
                    hodler.TimeTextView = (TextView) convertView.findViewById(R.id.TimeTextView);
                    hodler.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
                    convertView.setTag(hodler);
                    break;
                case TYPE2:
                    convertView = View.inflate(context, R.layout.the_last_record, null);
                    hodler1 = new ViewHodler1();
                    hodler1.LasttimeTextView = (TextView) convertView.findViewById(R.id.LasttimeTextView);
                    convertView.setTag(hodler1);
                    break;
                case TYPE3:
                    convertView = View.inflate(context, R.layout.calculation_details_result, null);
                    hodler2 = new ViewHolder2();
                    hodler2.TwoTextView = (TextView) convertView.findViewById(R.id.TwoTextView);
                    hodler2.ThreeTextView = (TextView) convertView.findViewById(R.id.ThreeTextView);
                    hodler2.FourTextView = (TextView) convertView.findViewById(R.id.FourTextView);
                    convertView.setTag(hodler2);
                    break;

            }

        } else {
            switch (type) {
                case TYPE1:
                    hodler = (ViewHodler) convertView.getTag();
                    break;
                case TYPE2:
                    hodler1 = (ViewHodler1) convertView.getTag();
                    break;
                case TYPE3:
                    hodler2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE1:
                // The background is set on every bind, so a recycled row always shows the record
                // color.
                hodler.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.rrr));
                // Any exception here is logged and swallowed. Change, name and the raw time are
                // set first, so the row never keeps text from an earlier record.
                try {
                    int i = position;
                    hodler.ChangeTextView.setText(entityList.get(i).getChange());
                    hodler.NameTextView.setText(entityList.get(i).getName());
                    hodler.TimeTextView.setText(entityList.get(i).getTime());
                    String Time;
                    //判断时间是否 数字 字符串类型
                    if (isNumeric(entityList.get(i).getTime())) {
                        // An all-digit time is converted by DateTimeUtil.TimeTransitions; any
                        // other text is shown unchanged. A null time makes isNumeric throw, and
                        // the catch then leaves the values set just above.
                        Time = DateTimeUtil.TimeTransitions(entityList.get(i).getTime());
                    } else {
                        Time = entityList.get(i).getTime();
                    }

                    hodler.ChangeTextView.setText(entityList.get(i).getChange());
                    hodler.NameTextView.setText(entityList.get(i).getName());
                    hodler.TimeTextView.setText(Time);
                } catch (Exception e) {
                    Log.i("CalculationDetails", "-error-" + e.getMessage());
                }
                break;
            case TYPE2:
                //绑定数据

                hodler1.LasttimeTextView.setText(context.getString(R.string.announced_by_time) + "[" + announcedTime + "]");
                break;
            case TYPE3:
                //绑定数据
                long sumOfRecord = entityList.get(position).getSumNum();

                // The sum shown is getSumNum of the last entry, not a total computed here.
                hodler2.TwoTextView.setText(context.getResources().getString(R.string.sum) + sumOfRecord + context.getString(R.string.the_above_gougou_time));
                // Displays the formula sum mod sumM = remainder using the entry's stored values;
                // the adapter calculates none of them.
                hodler2.ThreeTextView.setText(context.getResources().getString(R.string.mod) + sumOfRecord + context.getResources().getString(R.string.one_hundred_sum) + "%" + entityList.get(position).getSumM() + context.getResources().getString(R.string.the_goods_involved_in_number) + "=" + entityList.get(position).getRemainder() + "（" + context.getResources().getString(R.string.modd) + "）");
                // The parentheses make 10000001 + remainder a numeric long addition; without them
                // the two values would be joined as text. For example, a remainder of 37 shows
                // 10000038.
                hodler2.FourTextView.setText(context.getResources().getString(R.string.result) + entityList.get(position).getRemainder() + "（" + context.getResources().getString(R.string.modd) + "）" + "+ 10000001 =" + (10000001L + entityList.get(position).getRemainder()));

                break;
        }

        return convertView;
    }

    class ViewHodler {
        TextView ChangeTextView;
        TextView NameTextView;
        TextView TimeTextView;
        LinearLayout linearLayout;
    }

    class ViewHodler1 {
        TextView LasttimeTextView;

    }

    class ViewHolder2 {
        TextView TwoTextView;
        TextView ThreeTextView;
        TextView FourTextView;
    }

    /**
     * 判断字符串是否是数字
     */
    public static boolean isNumeric(String str) {
        // Scans from the last character backward and returns false at the first non-digit, or true
        // once the index passes 0. So an empty string counts as numeric, "12a" fails on its last
        // character, and null throws. Character.isDigit also accepts non-ASCII digits.
        int i = str.length();
        do {
            if (--i < 0) {
                return true;
            }
        } while (Character.isDigit(str.charAt(i)));
        return false;
    }


}
