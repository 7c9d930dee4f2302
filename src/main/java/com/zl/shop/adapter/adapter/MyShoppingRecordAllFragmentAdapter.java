/*
 * Shows shopping records, but only records whose lid is the literal text "null" get a filled row.
 * Those rows use the ongoing-item layout with an image and a title. Any other record is returned
 * as a bare View with no tag. Because getView re-inflates when the recycled view has no tag, a
 * blank view handed back for an ongoing record is replaced instead of being cast to a holder.
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zl.shop.Entity.ShoppingRecordEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;

import java.util.ArrayList;

public class MyShoppingRecordAllFragmentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ShoppingRecordEntity> recordList;

    public MyShoppingRecordAllFragmentAdapter(Context context, ArrayList<ShoppingRecordEntity> recordList) {
        this.context = context;
        this.recordList = recordList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows. getItem and getView index the list without a check.
        return recordList == null ? 0 : recordList.size();
    }

    @Override
    public ShoppingRecordEntity getItem(int i) {
        return recordList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder hd = null;
        // A missing view and a tagless placeholder are treated the same way: build a new view for
        // this position.
        if (view == null || view.getTag() == null) {
            // The string "null" is compared, not a Java null, so a record only counts as ongoing
            // when lid holds that exact text.
            if (recordList.get(i).getLid().equals("null")){
                view = View.inflate(context, R.layout.record_all_ongoing_item, null);
                hd = new ViewHolder();
                hd.HomepageRecommendImageView=(ImageView)view.findViewById(R.id.HomepageRecommendImageView);
                hd.title=(TextView)view.findViewById(R.id.title);
                hd.HomepageRecommendProgressBar=(ProgressBar)view.findViewById(R.id.HomepageRecommendProgressBar);
                hd.AllNumberTextView=(TextView)view.findViewById(R.id.AllNumberTextView);
                hd.remaining=(TextView)view.findViewById(R.id.remaining);
                hd.number=(TextView)view.findViewById(R.id.number);

                view.setTag(hd);
            } else {
                // A bare view with no tag, so if it is recycled later it always falls back into
                // the inflate branch.
                view = new View(context);
            }
        } else {
            if (recordList.get(i).getLid().equals("null")){
                hd = (ViewHolder) view.getTag();
            }
        }
        // Only the image and the title are bound. The progress bar and the count text views are
        // looked up but not set here.
        if (recordList.get(i).getLid().equals("null")){
                ImageLoaderUtil imageLoaderUtil=new ImageLoaderUtil();
                imageLoaderUtil.ImageLoader(context, recordList.get(i).getHeadImage(),hd.HomepageRecommendImageView);
                hd.title.setText(recordList.get(i).getProductName());
        }
        return view;
    }

    /**
     * Holds the ongoing-item layout's child views and is stored as the view's tag.
     */
    class ViewHolder{
        ImageView HomepageRecommendImageView;
        TextView  title;
        ProgressBar HomepageRecommendProgressBar;
        TextView  AllNumberTextView;
        TextView  remaining;
        TextView  number;
    }
    class EmptyHolder {

    }

}
