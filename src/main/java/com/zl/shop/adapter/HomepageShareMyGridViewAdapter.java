/*
 * Shows share-order entries as grid cells with their first image and title, and opens
 * SunListDetailsActivity with the entry's share id when the image is tapped. getView reuses a
 * recycled cell through its ViewHolder tag, then rebinds the image, title and click listener for
 * the current position.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.MyShoppingMySunListEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.view.SunListDetailsActivity;

import java.util.ArrayList;

/**
 * 首页晒单的MyGridView的适配器
 *
 */
public class HomepageShareMyGridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MyShoppingMySunListEntity> shareList;
	
	public HomepageShareMyGridViewAdapter(Context context,ArrayList<MyShoppingMySunListEntity> shareList) {
		this.context = context;
		this.shareList = shareList;
	}

	@Override
	public int getCount() {
		return shareList == null ? 0 : shareList.size();
	}

	@Override
	public MyShoppingMySunListEntity getItem(int position) {
		return shareList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		  if(convertView == null){
		   convertView = View.inflate(context, R.layout.homepage_share_mygridview_item, null);
		   holder = new ViewHolder();
		   holder.HomepageShareItemImageView = (ImageView) convertView.findViewById(R.id.HomepageShareItemImageView);
		   holder.HomepageShareItemTextView = (TextView) convertView.findViewById(R.id.HomepageShareItemTextView);
		   convertView.setTag(holder);
		  }else{
		   holder = (ViewHolder) convertView.getTag();
		  }
		  //开始读取图片
		  ImageLoaderUtil util = new ImageLoaderUtil();
		  // Images holds a semicolon-separated list and only the first is shown, e.g.
		  // "a.jpg;b.jpg" loads a.jpg. split drops trailing empty parts, so a string of only
		  // semicolons gives length 0 and the loader gets null.
		  String[] image=shareList.get(position).getImages().split(";");
		  if (image.length!=0) {
			util.ImageLoader(context,image[0], holder.HomepageShareItemImageView);
		}else{
			util.ImageLoader(context, null, holder.HomepageShareItemImageView);
		}
		  holder.HomepageShareItemTextView.setText(shareList.get(position).getTitle());
		  //设置点击图片跳转详细信息的方法
		  setOnClick(holder.HomepageShareItemImageView,position);
		return convertView;
	}
	/**
	 * 此方法用于点击图片跳转详细信息
	 * @param HomepageShareItemImageView
	 * @param position
	 */
	private void setOnClick(final ImageView HomepageShareItemImageView, final int position) {
		HomepageShareItemImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, SunListDetailsActivity.class);
				// Starting an activity from a non-Activity context requires the new-task flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The share id is passed under the key "id".
				intent.putExtra("id", shareList.get(position).getShareId());
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Cached child views of one cell, kept as the cell's tag.
	 */
	class ViewHolder {
		ImageView HomepageShareItemImageView;
		TextView HomepageShareItemTextView;
	}

}
