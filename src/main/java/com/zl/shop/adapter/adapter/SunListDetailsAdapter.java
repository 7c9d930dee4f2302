/*
 * Shows a detail page that mixes full-width images and user comments in one list. An entry whose
 * uid is the text "null" becomes an image row sized to that entry's height; every other entry
 * becomes a comment row with an avatar, content, user name and date. Tapping an avatar opens
 * MyShoppingPersonalInformationActivity with the commenter's user id passed under the key "id".
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.CommentsEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.view.MyShoppingPersonalInformationActivity;

import java.util.ArrayList;

public class SunListDetailsAdapter extends BaseAdapter {
	private ArrayList<CommentsEntity> commentList; // 集合
	private Context context; // 上下文

	private final static int TYPE1 = 1; //详情图片
	private final static int TYPE2 = 2; //评论



	public SunListDetailsAdapter(Context context, ArrayList<CommentsEntity> commentList) {
		this.commentList = commentList;
		this.context = context;

	}

	@Override
	public int getCount() {
		return commentList == null ? 0 : commentList.size();
	}

	@Override
	public CommentsEntity getItem(int position) {

		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The choice rests only on the uid text, so each entry is either an image or a comment.
		return commentList.get(position).getUid().equals("null") ? TYPE1 : TYPE2;
	}

	@Override
	public int getViewTypeCount() {

		// View types 1 and 2 must stay below the type count, so the count is 3.
		return 3;
	}
	class ViewHolder{
		ImageView ImageView;
	}
	class ViewHolder1{
		ImageView circleImageView;
		TextView content;
		TextView name;
		TextView tiem;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder1 holder1 = null;
		int viewType = getItemViewType(position); // 提前获取当前itemType
		// Recycled views are matched by type, so the tag cast always fits the holder class for
		// viewType.
		if (convertView == null) {

			switch (viewType) {
				case TYPE1:// 第一种样式
					convertView = View.inflate(context, R.layout.sun_list_details_item1, null);
					holder = new ViewHolder();
					holder.ImageView = (ImageView) convertView.findViewById(R.id.ImageView);//图片
					convertView.setTag(holder); // 绑定ViewHolder对象
					break;
				case TYPE2:// 第二种样式
					convertView = View.inflate(context, R.layout.comments_item, null);
					holder1 = new ViewHolder1();
					holder1.circleImageView= (ImageView) convertView.findViewById(R.id.circleImageView) ;//头像
					holder1.content= (TextView) convertView.findViewById(R.id.content) ;//评论
					holder1.name= (TextView) convertView.findViewById(R.id.name);//名字
					holder1.tiem= (TextView) convertView.findViewById(R.id.tiem);//评论时间
					convertView.setTag(holder1); // 绑定ViewHolder对象
					break;
			}
		} else {
			switch (viewType) {
				case TYPE1:// 第一种样式
					holder = (ViewHolder) convertView.getTag(); // 获取ViewHolder对象
					break;
				case TYPE2:// 第二种样式
					holder1 = (ViewHolder1) convertView.getTag(); // 获取ViewHolder对象
					break;
			}
		}


		switch (viewType) {
			case TYPE1:// 第一种样式
				//按条目高度设置图片高度，宽度铺满
				android.widget.RelativeLayout.LayoutParams linearParams = (android.widget.RelativeLayout.LayoutParams) holder.ImageView.getLayoutParams();
				// The entry's height is applied as the view height with no unit conversion, while
				// the width fills the parent.
				int s = commentList.get(position).getHight();
				linearParams.height = s;
				linearParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				holder.ImageView.setLayoutParams(linearParams);
				ImageLoaderUtil util = new ImageLoaderUtil();
				util.ImageLoader(context, commentList.get(position).getImages(), holder.ImageView);
				
				
				
				break;
			case TYPE2:// 第二种样式
				ImageLoaderUtil util1 = new ImageLoaderUtil();
				util1.ImageLoader(context, commentList.get(position).getUserFace(), holder1.circleImageView);
				holder1.content.setText(commentList.get(position).getContent());
				holder1.name.setText(commentList.get(position).getUserName());
				holder1.tiem.setText(commentList.get(position).getCreateDate());
				// A new click listener is set on each bind, replacing the one left on a recycled
				// avatar view.
				setOnClick(holder1.circleImageView,position);

				break;
		}
		return convertView;
	}

	private void setOnClick(ImageView circleImageView, final int position) {

		circleImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, MyShoppingPersonalInformationActivity.class);
				// NEW_TASK lets the activity start even when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", commentList.get(position).getUserId());
				context.startActivity(intent);
			}
		});
	}





	/**
	 * dip转为PX
	 */
	private int dip2px(Context context, float dpValue) {
		// Rounds to the nearest pixel; e.g. 10dp at density 2.0 gives 20.5, which is cast down to
		// 20.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
