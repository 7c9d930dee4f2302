/*
 * Binds a list of comments, each row showing the commenter's avatar, comment text, user name and
 * creation date, with rows recycled through a holder in the view tag. The avatar is loaded by
 * ImageLoaderUtil from the fixed host prefix joined with the entry's userFace path. Tapping an
 * avatar opens MyShoppingPersonalInformationActivity and passes that commenter's user id as the
 * extra id.
 */
package com.zl.shop.adapter;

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
        // A null list gives zero rows.
        return commentEntity==null?0:commentEntity.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler hodler=null;
        if (convertView==null) {
            convertView=View.inflate(context, R.layout.comments_item, null);
            hodler=new ViewHodler();
            hodler.circleImageView=(ImageView) convertView.findViewById(R.id.circleImageView);
            hodler.content=(TextView) convertView.findViewById(R.id.content);
            hodler.name=(TextView) convertView.findViewById(R.id.name);
            hodler.tiem=(TextView) convertView.findViewById(R.id.tiem);
            convertView.setTag(hodler);
        }else {
            hodler=(ViewHodler) convertView.getTag();
        }

        ImageLoaderUtil imageLoaderUtil=new ImageLoaderUtil();
        // userFace is appended directly to the host prefix, with nothing between them.
        String path= "https://shop.example"+commentEntity.get(position).getUserFace();
        imageLoaderUtil.ImageLoader(context,path,hodler.circleImageView);
        hodler.content.setText(commentEntity.get(position).getContent());
        hodler.name.setText(commentEntity.get(position).getUserName());
        hodler.tiem.setText(commentEntity.get(position).getCreateDate());

        // The listener is set on every bind and replaces the one from the row's previous position,
        // so a recycled avatar opens the user it now shows.
        setOnClick(hodler.circleImageView, position);
        return convertView;
    }

    private void setOnClick(ImageView circleImageView, final int position) {
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, MyShoppingPersonalInformationActivity.class);
                // Starting an activity from a context that is not an Activity, such as the
                // application context, fails without the new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String userid= commentEntity.get(position).getUserId();
                // The user id travels under the extra key id.
                intent.putExtra("id", commentEntity.get(position).getUserId());
                context.startActivity(intent);
            }
        });
    }

    class ViewHodler{
        ImageView circleImageView;
        TextView content;
        TextView name;
        TextView tiem;
    }
}
