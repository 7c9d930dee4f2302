/*
 * Renders comments as rows with the poster's avatar, name, text and creation date, and makes the
 * avatar open that user's personal information screen. getView fills a new or recycled holder,
 * then setOnClick ties the avatar to the current position's user.
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.CommentsEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.view.MyShoppingPersonalInformationActivity;

import java.util.ArrayList;

public class CommentsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CommentsEntity> commentEntity;


    public CommentsAdapter(Context context, ArrayList<CommentsEntity> commentEntity) {
        this.context = context;
        this.commentEntity = commentEntity;
    }


    @Override
    public int getCount() {
        // A null list yields no rows, so getItem and getView are never reached with it.
        return commentEntity == null ? 0 : commentEntity.size();
    }

    @Override
    public CommentsEntity getItem(int position) {
        return commentEntity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.comments_item, null);
            viewHodler = new ViewHodler();
            viewHodler.circleImageView = (ImageView) convertView.findViewById(R.id.circleImageView);
            viewHodler.content = (TextView) convertView.findViewById(R.id.content);
            viewHodler.name = (TextView) convertView.findViewById(R.id.name);
            viewHodler.tiem = (TextView) convertView.findViewById(R.id.tiem);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // A new ImageLoaderUtil is made per bind to load getUserFace() into the avatar view.
        ImageLoaderUtil loaderUtil = new ImageLoaderUtil();
        loaderUtil.ImageLoader(context, commentEntity.get(position).getUserFace(), viewHodler.circleImageView);
        viewHodler.content.setText(commentEntity.get(position).getContent());
        viewHodler.name.setText(commentEntity.get(position).getUserName());
        viewHodler.tiem.setText(commentEntity.get(position).getCreateDate());
        
        // Re-attached on every bind so a recycled avatar opens the user at its current position,
        // not the one it was first created for.
        setOnClick(viewHodler.circleImageView,position);
        
        return convertView;
    }
    
    private void setOnClick(ImageView circleImageView,final int position){
    	circleImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,MyShoppingPersonalInformationActivity.class);
				// NEW_TASK lets startActivity work when context is not an Activity, such as an
				// application context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				commentEntity.get(position).getUserId();
				// The profile screen receives the commenter's user id under the extra key "id".
				intent.putExtra("id", commentEntity.get(position).getUserId());
				context.startActivity(intent);
			}
		});
    }

    class ViewHodler {
        ImageView circleImageView;
        TextView content;
        TextView name, tiem;
    }
}
