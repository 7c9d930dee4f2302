/*
 * Binds goods comments in one of two layouts, picked once at construction by the type value. Type
 * 0 uses goods_coment_item, with avatar, comment time, text, order date and up to three images.
 * Type 1 uses goods_details_coment_item, with name, text, order date and images. Every row has the
 * same type, so the list view only reuses views of that layout. Callers replace the data with
 * refreshData or append a page with addMoreData, and both notify the list view when they change
 * the data.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.GoodsDetailsCommentEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;

import java.util.ArrayList;

public class GoodsComentListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * 显示类型 0：商品评论列表（全部商品） 1:在商品列表的评论item
     */
    private int Type;
    private ArrayList<GoodsDetailsCommentEntity> comentsList;

    /**
     * type must be 0 or 1: those are the only values below getViewTypeCount and the only ones
     * getView handles.
     */
    public GoodsComentListViewAdapter(Context context, ArrayList<GoodsDetailsCommentEntity> comentsList, int type) {
        this.context = context;
        this.comentsList = comentsList;
        this.Type = type;
    }

    @Override
    public int getItemViewType(int position) {
        return Type;
    }

    /**
     * Two layouts exist, so the count is 2, even though one adapter instance uses only one of
     * them.
     */
    @Override
    public int getViewTypeCount() {
        // item number
        return 2;
    }


    @Override
    public int getCount() {
        return comentsList == null ? 0 : comentsList.size();
    }

    @Override
    public GoodsDetailsCommentEntity getItem(int position) {
        return comentsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hodler = null;
        ViewHolder1 hodler1 = null;

        // The holder comes from the recycled view's tag or is created here; either way, the switch
        // below fills it from a newly inflated layout.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    hodler = new ViewHolder();
                    break;
                case 1:
                    hodler1 = new ViewHolder1();
                    break;
            }

        } else {
            switch (type) {
                case 0:
                    hodler = (ViewHolder) convertView.getTag();
                    break;
                case 1:
                    hodler1 = (ViewHolder1) convertView.getTag();
                    break;
            }
        }
        // A fresh layout is inflated on every call, even when a recycled view was passed, and the
        // holder's fields are repointed to it and tagged onto it. Because of that, each image view
        // starts in the layout's own visibility state, and the binding below only makes images
        // visible.
        switch (type) {
            case 0:
                convertView = View.inflate(context, R.layout.goods_coment_item, null);
                hodler.iv_user_head = (ImageView) convertView.findViewById(R.id.iv_user_head);
                hodler.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                hodler.tv_coment_time = (TextView) convertView.findViewById(R.id.tv_coment_time);
                hodler.tv_coment_desc = (TextView) convertView.findViewById(R.id.tv_coment_desc);
                hodler.tv_buy_date = (TextView) convertView.findViewById(R.id.tv_buy_date);
                hodler.iv_coment_img1 = (ImageView) convertView.findViewById(R.id.iv_coment_img1);
                hodler.iv_coment_img2 = (ImageView) convertView.findViewById(R.id.iv_coment_img2);
                hodler.iv_coment_img3 = (ImageView) convertView.findViewById(R.id.iv_coment_img3);
                convertView.setTag(hodler);
                break;
            case 1:
                convertView = View.inflate(context, R.layout.goods_details_coment_item, null);
                hodler1.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                hodler1.tv_acc_addr = (TextView) convertView.findViewById(R.id.tv_acc_addr);
                hodler1.tv_coment_desc = (TextView) convertView.findViewById(R.id.tv_coment_desc);
                hodler1.tv_buy_date = (TextView) convertView.findViewById(R.id.tv_buy_date);
                hodler1.iv_coment_img1 = (ImageView) convertView.findViewById(R.id.iv_coment_img1);
                hodler1.iv_coment_img2 = (ImageView) convertView.findViewById(R.id.iv_coment_img2);
                hodler1.iv_coment_img3 = (ImageView) convertView.findViewById(R.id.iv_coment_img3);
                convertView.setTag(hodler1);
                break;
        }

        switch (type) {
            case 0:
                //绑定数据
                ImageLoaderUtil imageLoader = new ImageLoaderUtil();
                // The avatar path from getUserimg is appended directly to the host prefix, the
                // same way as the comment images.
                String path = "https://shop.example" + comentsList.get(position).getUserimg();
                imageLoader.ImageLoader(context, path, hodler.iv_user_head);



                // getPaths must not be null, because equals is called on it. An empty string means
                // no images. The value is split on commas and only the first three entries are
                // shown; for example, "a.jpg,b.jpg" loads into img1 and img2 and shows them. Like
                // the user image, each path is appended to the host.
                if (!comentsList.get(position).getPaths().equals("")) {
                    String[] images = comentsList.get(position).getPaths().split(",");

                    // split drops trailing empty strings, so "a.jpg," yields one entry. An empty
                    // entry between commas, as in "a.jpg,,b.jpg", is still loaded as the bare
                    // host.
                    for (int i = 0; i < images.length; i++) {
                        if (i == 0) {
                            hodler.iv_coment_img1.setVisibility(View.VISIBLE);
                            imageLoader.ImageLoader(context, "https://shop.example" + images[i], hodler.iv_coment_img1);

                        } else if (i == 1) {
                            hodler.iv_coment_img2.setVisibility(View.VISIBLE);
                            imageLoader.ImageLoader(context, "https://shop.example" + images[i], hodler.iv_coment_img2);

                        } else if (i == 2) {
                            hodler.iv_coment_img3.setVisibility(View.VISIBLE);
                            imageLoader.ImageLoader(context, "https://shop.example" + images[i], hodler.iv_coment_img3);

                        }
                    }
                }
                // Name, time and text are set on every bind because the view is new; a null value
                // shows as empty text.
                hodler.tv_user_name.setText(comentsList.get(position).getNickname());
                hodler.tv_coment_time.setText(comentsList.get(position).getCreatetime());
                hodler.tv_coment_desc.setText(comentsList.get(position).getContent());
                // The order date follows the goods_coment_text_hint1 string; a null ordertime
                // prints as null.
                hodler.tv_buy_date.setText(context.getResources().getString(R.string.goods_coment_text_hint1) + comentsList.get(position).getOrdertime());
                break;
            case 1:
                //绑定数据
                ImageLoaderUtil imageLoader1 = new ImageLoaderUtil();

                // Type 1 applies the same path rule as type 0 but has no avatar or comment time.
                if (!comentsList.get(position).getPaths().equals("")) {
                    String[] images = comentsList.get(position).getPaths().split(",");

                    for (int i = 0; i < images.length; i++) {
                        if (i == 0) {
                            hodler1.iv_coment_img1.setVisibility(View.VISIBLE);
                            imageLoader1.ImageLoader(context, "https://shop.example" + images[i], hodler1.iv_coment_img1);

                        } else if (i == 1) {
                            hodler1.iv_coment_img2.setVisibility(View.VISIBLE);
                            imageLoader1.ImageLoader(context, "https://shop.example" + images[i], hodler1.iv_coment_img2);

                        } else if (i == 2) {
                            hodler1.iv_coment_img3.setVisibility(View.VISIBLE);
                            imageLoader1.ImageLoader(context, "https://shop.example" + images[i], hodler1.iv_coment_img3);

                        }
                    }
                }
                hodler1.tv_user_name.setText(comentsList.get(position).getNickname());
                hodler1.tv_coment_desc.setText(comentsList.get(position).getContent());
                hodler1.tv_buy_date.setText(context.getResources().getString(R.string.goods_coment_text_hint1) + comentsList.get(position).getOrdertime());
                break;
        }

        return convertView;
    }

    /**
     * Holder for type 0 rows; it lives in the tag of the view it was last filled from.
     */
    class ViewHolder {
        ImageView iv_user_head;
        TextView tv_user_name;
        TextView tv_coment_time;
        TextView tv_coment_desc;
        TextView tv_buy_date;
        ImageView iv_coment_img1;
        ImageView iv_coment_img2;
        ImageView iv_coment_img3;
    }

    /**
     * Holder for type 1 rows; it has no avatar or comment-time view.
     */
    class ViewHolder1 {
        TextView tv_user_name;
        TextView tv_coment_desc;
        TextView tv_buy_date;
        TextView tv_acc_addr;
        ImageView iv_coment_img1;
        ImageView iv_coment_img2;
        ImageView iv_coment_img3;
    }

    /**
     * Only acts if a list is already held; an adapter built with null never refreshes. The old
     * list object is cleared first, so the list the caller originally passed is emptied as well.
     * If the new list is that same object, it is kept as it is.
     */
    public void refreshData(ArrayList<GoodsDetailsCommentEntity> newRecomendList) {
        if (this.comentsList != null) {
            if (this.comentsList != newRecomendList) {
                this.comentsList.clear();
            }
            this.comentsList = newRecomendList;
            // Tells the list view to query getCount and getView again for the new list.
            this.notifyDataSetChanged();
        }
    }

    /**
     * 加载
     *
     * @param orderList
     */
    public void addMoreData(ArrayList<GoodsDetailsCommentEntity> orderList) {
        // Nothing happens when either list is null, so an adapter built with null cannot be filled
        // this way.
        if (orderList != null) {
            if (comentsList != null) {
                Log.i("MyOrderListBiz", "----------size--------" + orderList.size());
                Log.i("MyOrderListBiz", "----------newSize--------" + orderList.size());

                // Appends to the held list object itself, which is the list the caller passed to
                // the constructor or refreshData, so that list grows too. Passing the held list
                // itself doubles its entries.
                this.comentsList.addAll(orderList);
                // Logs the combined size after the append.
                Log.i("MyOrderListBiz", "----------size--------" + comentsList.size());
                this.notifyDataSetChanged();
            }
        }
    }

}
