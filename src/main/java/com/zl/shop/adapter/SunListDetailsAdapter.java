/*
 * Fills a comment-details list with two kinds of row, chosen by getItemViewType. An entity whose
 * uid is the text "null" becomes an image row sized by its stored height. Any other entity becomes
 * a comment row with avatar, text, author and formatted time. getView inflates or reuses the
 * matching layout and holder before binding, and tapping an avatar opens that author's personal
 * information screen.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.CommentsEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.view.MyShoppingPersonalInformationActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * ListView适配器
 *
 */
public class SunListDetailsAdapter extends BaseAdapter
{
    /**
     * View type values. Both must stay below getViewTypeCount.
     */
    private static final int TYPE1 = 1;
    private static final int TYPE2 = 2;
    private Context context;
    private ArrayList<CommentsEntity> commentList;

    public SunListDetailsAdapter(Context context, ArrayList<CommentsEntity> commentList)
    {
        super();
        this.commentList = commentList;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // A null list shows as empty.
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public CommentsEntity getItem(int position)
    {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Compares uid with the literal text "null", not a null reference. Rows with that uid
        // become image rows.
        return commentList.get(position).getUid().equals("null") ? TYPE1 : TYPE2;
    }

    @Override
    public int getViewTypeCount()
    {
        // ListView needs each type value to lie from 0 to count − 1, so a count of 3 keeps type 2
        // valid. Type 0 is never returned.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vh = null;
        ViewHolder1 vh1 = null;
        int type = getItemViewType(position);
        // A recycled view comes back only for the same view type, so the tag cast below matches
        // the holder stored when it was inflated.
        if (convertView == null)
        {
            switch (type)
            {
            case TYPE1:
                convertView = View.inflate(context, R.layout.sun_list_details_item1, null);
                vh = new ViewHolder();
                vh.ImageView = (ImageView) convertView.findViewById(R.id.ImageView);
                convertView.setTag(vh);
                break;
            case TYPE2:
                convertView = View.inflate(context, R.layout.comments_item, null);
                vh1 = new ViewHolder1();
                vh1.circleImageView = (ImageView) convertView.findViewById(R.id.circleImageView);
                vh1.content = (TextView) convertView.findViewById(R.id.content);
                vh1.name = (TextView) convertView.findViewById(R.id.name);
                vh1.tiem = (TextView) convertView.findViewById(R.id.tiem);
                convertView.setTag(vh1);
                break;
            }
        }
        else
        {
            switch (type)
            {
            case TYPE1:
                vh = (ViewHolder) convertView.getTag();
                break;
            case TYPE2:
                vh1 = (ViewHolder1) convertView.getTag();
                break;
            }
        }
        switch (type)
        {
        case TYPE1:// 图片
            // The cast needs the image's layout params to be RelativeLayout ones. The height comes
            // from the entity, in pixels, and the width fills the parent.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) vh.ImageView.getLayoutParams(); // 取控件ImageView当前的布局参数
            int hight = commentList.get(position).getHight();
            linearParams.height = hight;
            linearParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
            vh.ImageView.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
            ImageLoaderUtil source = new ImageLoaderUtil();
            source.ImageLoader(context, commentList.get(position).getImages(), vh.ImageView);
            break;
        case TYPE2:// 评论
            ImageLoaderUtil img = new ImageLoaderUtil();
            img.ImageLoader(context, commentList.get(position).getUserFace(), vh1.circleImageView);
            vh1.content.setText(commentList.get(position).getContent());
            vh1.name.setText(commentList.get(position).getUserName());
            // createDate is a millisecond timestamp string, turned into text by changeData.
            vh1.tiem.setText(changeData(commentList.get(position).getCreateDate()));
            setOnClick(vh1.circleImageView, position);
            break;
        }
        return convertView;
    }

    /**
     * 设置头像点击
     * 
     * @param circleImageView
     * @param position
     */
    private void setOnClick(final ImageView circleImageView, final int position)
    {
        circleImageView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, MyShoppingPersonalInformationActivity.class);
                // NEW_TASK lets startActivity work even when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", commentList.get(position).getUserId());
                context.startActivity(intent);
            }
        });
    }

    class ViewHolder
    {
        ImageView ImageView; // 图片
    }

    class ViewHolder1
    {
        ImageView circleImageView; // 头像
        TextView content;// 评论内容
        TextView name; // 评论人
        TextView tiem; // 时间
    }

    /**
     * 格式化时间
     * 
     * @param date
     *            毫秒时间戳
     * @return 固定格式的时间
     */
    private String changeData(String date)
    {
        // hh is the 12-hour clock with no AM/PM marker, so 13:05:09 shows as 01:05:09.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd hh:mm:ss");
        // A non-numeric string makes this throw NumberFormatException.
        long dateLong = new Long(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateLong);
        return sdf.format(calendar.getTime());
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(Context context, float dpValue)
    {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
