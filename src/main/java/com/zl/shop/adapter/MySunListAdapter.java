/*
 * Shows the user's images as rows, each with a delete control, and loads each image from its
 * stored address. Binding also records on each entity the image loader's disk-cache file for that
 * address. A delete click removes the entity from the shared list and redraws.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zl.shop.Entity.MySunListEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;

import java.io.File;
import java.util.ArrayList;

public class MySunListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<MySunListEntity> entitylist;
	
	public MySunListAdapter(Context context,ArrayList<MySunListEntity> entitylist){
		this.context=context;
		this.entitylist=entitylist;
	}
	
	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and a new holder; convertView is not reused and the holder
		// is not stored in the tag.
		ViewHolder viewHolder=new ViewHolder();
		convertView=View.inflate(context, R.layout.my_sunlist_item, null);
		viewHolder.Image=(ImageView) convertView.findViewById(R.id.Image);
		viewHolder.rl_delete=(RelativeLayout) convertView.findViewById(R.id.rl_delete);
		ImageLoaderUtil util=new ImageLoaderUtil();
		util.ImageLoader(context, entitylist.get(position).getImage(), viewHolder.Image);
		// The cache file is looked up by the same address passed to the loader and saved on the
		// entity, so it is set again each time the row is bound.
		File imagePath=ImageLoader.getInstance().getDiscCache().get(entitylist.get(position).getImage());
		entitylist.get(position).setImageFile(imagePath);
		viewHolder.rl_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes by the position captured at bind time; notifyDataSetChanged then rebinds
				// every row, so the remaining rows get their new positions.
				entitylist.remove(position);
		        notifyDataSetChanged();
			}
		});
		return convertView;
	}
   class ViewHolder{
	  ImageView Image;
	  RelativeLayout rl_delete;
  }
}
