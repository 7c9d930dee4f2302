/*
 * Backs a photo grid of the user's own shared images. Every getView call inflates a new cell and
 * loads the item's image URL into it. It then stores the file the image loader's disc cache maps
 * to that URL on the entity, so later code can reach the picture as a file.
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zl.shop.Entity.MySunListEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 我的PhotoWall的adapter的页面
 */
public class MySunListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MySunListEntity> entitylist;

    public MySunListAdapter(Context context, ArrayList<MySunListEntity> entitylist) {
        this.context = context;
        this.entitylist = entitylist;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells.
        return entitylist == null ? 0 : entitylist.size();
    }

    @Override
    public MySunListEntity getItem(int position) {
        return entitylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new view and holder. The holder is never
        // stored as a tag.
        ViewHolder viewHolder=new ViewHolder();
        View view=View.inflate(context,R.layout.my_sunlist_item,null);
        viewHolder.Image=(ImageView)view.findViewById(R.id.Image);
        ImageLoaderUtil util=new ImageLoaderUtil();
        util.ImageLoader(context,entitylist.get(position).getImage(), viewHolder.Image);
        // The file is looked up by the image URL as the key. Setting it on the entity is a side
        // effect of binding, so only items that have been displayed get a file.
        File file= ImageLoader.getInstance().getDiscCache().get(entitylist.get(position).getImage());
        entitylist.get(position).setImageFile(file);
        return view;
    }
    class ViewHolder{
        public ImageView Image;
    }
}
