/*
 * Binds a list of other users' shared-order posts into list rows and wires the actions on each
 * row. getView reuses rows through a ViewHolder kept in the row's tag, then fills in the avatar,
 * up to three images, the HTML content in a WebView, the name and the time. After that it calls
 * setOnClick, which attaches listeners that capture the row's position. The share, comments and
 * details taps hand off to showShare or to other activities. A like tap plays the animation built
 * by setAnim and records the like in both map and the entity, and when the animation ends it posts
 * a message to the caller's handler.
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.zl.shop.Entity.MyShoppingMySunListEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.view.CommentsActivity;
import com.zl.shop.view.SunListDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查看别人晒单数的adapter
 *
 */
public class MyShoppingMySunListAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference. getCount treats null as empty, but the other methods
     * index it without a check.
     */
    private ArrayList<MyShoppingMySunListEntity> listEntity;
    private Context context;
    private Handler handler;
    /**
     * Used only to size the three content images. Each image is (screenWidth - 40) / 3 pixels
     * tall, so 1080 gives 1040 / 3 = 346.
     */
    private int screenWidth;
    /**
     * Holds the positions liked in this adapter. Only the presence of a key is read, and it
     * decides which heart getView draws, so a recycled row shows the right heart for its new
     * position.
     */
    private      HashMap<Integer,String> map = new HashMap<Integer,String>();
    /**
     * Rebuilt by setAnim on every like tap and shared by all rows. The click handler starts this
     * set and then attaches its listener.
     */
    private AnimationSet mAnimationSet;

    public MyShoppingMySunListAdapter(Context context, ArrayList<MyShoppingMySunListEntity> listEntity,Handler handler,int screenWidth) {
        this.context = context;
        this.listEntity = listEntity;
        this.handler=handler;
        this.screenWidth=screenWidth;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return listEntity==null?0:listEntity.size();
    }

    @Override
    public MyShoppingMySunListEntity getItem(int position) {
        // No bounds or null check. It depends on the list view asking only for positions below
        // getCount.
        return listEntity.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once per inflated row. A recycled row gets its holder back
        // from the tag instead.
        if (convertView==null){
            convertView = View.inflate(context,R.layout.my_shopping_my_sunlist_item,null);
            viewHolder=new ViewHolder();
            viewHolder.UserImage=(ImageView)convertView.findViewById(R.id.UserImage);
            viewHolder.ContentImageView1=(ImageView)convertView.findViewById(R.id.ContentImageView1);
            viewHolder.ContentImageView2=(ImageView)convertView.findViewById(R.id.ContentImageView2);
            viewHolder.ContentImageView3=(ImageView)convertView.findViewById(R.id.ContentImageView3);
            viewHolder.UserName=(TextView)convertView.findViewById(R.id.UserName);
            viewHolder.ReleaseTime=(TextView)convertView.findViewById(R.id.ReleaseTime);
            viewHolder.Content=(WebView)convertView.findViewById(R.id.Content);
            viewHolder.commentsRelativeLayout=(RelativeLayout)convertView.findViewById(R.id.commentsRelativeLayout);
            // This tag is set only when the row is inflated, so a recycled row keeps the position
            // it was created for. The comments listener uses the position captured in setOnClick
            // instead.
            viewHolder.commentsRelativeLayout.setTag(Integer.valueOf(position));
            viewHolder.praiseRelativeLayout=(RelativeLayout)convertView.findViewById(R.id.praiseRelativeLayout);
            viewHolder.zan=(TextView)convertView.findViewById(R.id.zan);
            viewHolder.linearLayoutAll=(LinearLayout)convertView.findViewById(R.id.linearLayoutAll);
            viewHolder.share=(RelativeLayout)convertView.findViewById(R.id.share);
            viewHolder.xin=(ImageView)convertView.findViewById(R.id.xin);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // The heart is set on every bind because a recycled row may still show another position's
        // heart.
        if(map.containsKey(position)){
            viewHolder.xin.setBackgroundResource(R.drawable.heart_h);
        }else{
            viewHolder.xin.setBackgroundResource(R.drawable.heart);
        }
        // Images come as one semicolon-separated string. For example, "a.jpg;b.jpg" gives two
        // entries, and the third view stays empty.
        String[] image = listEntity.get(position).getImages().split(";");
        // The views are cleared first so a recycled row does not keep the previous item's pictures
        // when this item has fewer.
        viewHolder.ContentImageView1.setImageDrawable(null);
        viewHolder.ContentImageView2.setImageDrawable(null);
        viewHolder.ContentImageView3.setImageDrawable(null);
        ImageLoaderUtil util=new ImageLoaderUtil();
        util.ImageLoader(context,listEntity.get(position).getUserImage(),viewHolder.UserImage);
        // Only indices 0 to 2 have a target view, so any entries past the third are skipped.
        for (int i=0;i<image.length;i++){
            ImageLoaderUtil imageLoaderUtil=new ImageLoaderUtil();
            if (i==0){
                imageLoaderUtil.ImageLoader(context,image[0],viewHolder.ContentImageView1);
            }else if (i==1){
                imageLoaderUtil.ImageLoader(context,image[1],viewHolder.ContentImageView2);
            }else if (i==2){
                imageLoaderUtil.ImageLoader(context,image[2],viewHolder.ContentImageView3);
            }
        }
        int allImageWid=screenWidth-40;
        LinearLayout.LayoutParams linear1 = (LinearLayout.LayoutParams) viewHolder.ContentImageView1.getLayoutParams();
        linear1.height=allImageWid/3;
        viewHolder.ContentImageView1.setLayoutParams(linear1);
        LinearLayout.LayoutParams linear2 = (LinearLayout.LayoutParams) viewHolder.ContentImageView2.getLayoutParams();
        linear2.height=allImageWid/3;
        viewHolder.ContentImageView2.setLayoutParams(linear2);
        LinearLayout.LayoutParams linear5 = (LinearLayout.LayoutParams) viewHolder.ContentImageView3.getLayoutParams();
        linear5.height=allImageWid/3;
        viewHolder.ContentImageView3.setLayoutParams(linear5);

        //开启webview的js的支持
        WebSettings webSettings=viewHolder.Content.getSettings();
        // JavaScript and the smaller text size are applied again on every bind. The content is
        // then loaded as HTML with no base URL.
        webSettings.setJavaScriptEnabled(true);
         webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        //加载HTML文本信息
        viewHolder.Content.loadDataWithBaseURL(null,listEntity.get(position).getContent(),"text/html","utf-8",null);

        viewHolder.UserName.setText(listEntity.get(position).getUserName());
        viewHolder.ReleaseTime.setText(listEntity.get(position).getReleaseTime());
        // Keeps the most recently bound row view.
        currentView=convertView;
        // Listeners are set again on every bind so they capture this position, not the one the
        // recycled row first had.
        setOnClick(viewHolder.xin, viewHolder.share, viewHolder.zan, viewHolder.praiseRelativeLayout, viewHolder.commentsRelativeLayout, viewHolder.linearLayoutAll,position);
        return convertView;
    }

    /**
     * 设置监听动画
     * @param xin
     * @param share
     * @param zan
     * @param praiseRelativeLayout
     * @param commentsRelativeLayout
     * @param linearLayoutAll
     * @param position
     */
    private void setOnClick(final ImageView xin,RelativeLayout share,final TextView zan,RelativeLayout praiseRelativeLayout,RelativeLayout commentsRelativeLayout,LinearLayout linearLayoutAll,final int position ){
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the post's content text with the avatar URL as the image. No platform is
                // fixed, and the edit page is off, because showContentEdit is false.
                showShare(context,null,false,listEntity.get(position).getContent(),listEntity.get(position).getUserImage());
            }
        });
        commentsRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, CommentsActivity.class);
                // The NEW_TASK flag lets startActivity work from a non-Activity context. The
                // comments screen gets the item's share id as "id".
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id",listEntity.get(position).getShareId());
                context.startActivity(intent);
            }
        });

        praiseRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置动画的监听事件
                if (!listEntity.get(position).isZan()){
                    zan.setVisibility(View.VISIBLE);//设置文本为可见
                    int[] start_location = new int[2]; //用来存储动画起始位置的X、Y坐标
                    zan.getLocationInWindow(start_location);//获取动画的起始X、Y值
                    // Builds a fresh set: a fade from 1 to 0.3 and a 100 px rise, both over 1000
                    // ms. The rise is relative to the zan view itself.
                    setAnim(start_location);
                    zan.startAnimation(mAnimationSet);//执行动画
                    mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Marks the like in three places: map for the heart, the entity flag,
                            // and the like count. The count is stored as a string, so "12" becomes
                            // "13", and parseInt throws on text that is not a number.
                            map.put(position,"OK");
                            xin.setBackgroundResource(R.drawable.heart_h);
                            listEntity.get(position).setZan(true);
                            int allZan = Integer.parseInt(listEntity.get(position).getLike());
                            listEntity.get(position).setLike((allZan+1)+"");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Hides the floating text and posts what = 30 with the position as
                            // obj, so the caller's handler can act on that item.
                            zan.setVisibility(View.GONE);
                            Message m = new Message();
                            m.obj = position;
                            m.what = 30;
                            handler.sendMessage(m);
                        }
                    });
                }
            }
        });
        linearLayoutAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, SunListDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The details screen gets the item's uid as "id", while the comments screen gets
                // the share id.
                intent.putExtra("id",listEntity.get(position).getUid());
                context.startActivity(intent);
            }
        });
    }

    /**
     * setFillAfter is set only on the fade child, and the set shares one interpolator
     * (AnimationSet(true)). The start_location argument is not read here.
     */
    private void setAnim(int [] start_location) {
        Animation mScaleAnimation = new AlphaAnimation(1, 0.3f);
        mScaleAnimation.setDuration(1000);
        mScaleAnimation.setFillAfter(true);
        Animation mTranslateAnimation = new TranslateAnimation(0, 0, 0, -100);
        mTranslateAnimation.setDuration(1000);
        mAnimationSet = new AnimationSet(true);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mTranslateAnimation);
        return;
    }
    /**
     * Caches one row's child views so getView can skip findViewById on recycled rows.
     */
    class ViewHolder{
        public ImageView UserImage;
        public ImageView ContentImageView1;
        public ImageView ContentImageView2;
        public ImageView ContentImageView3;
        public TextView UserName;
        public TextView ReleaseTime;
        public WebView Content;
        public RelativeLayout commentsRelativeLayout;
        public RelativeLayout praiseRelativeLayout;
        public TextView   zan;
        public ImageView xin;
        public LinearLayout linearLayoutAll;
        public RelativeLayout share;
    }

    /**
     * Static, so it can share without an adapter instance. A null platform leaves the choice to
     * the user, and setSilent(!showContentEdit) skips the edit page when editing is off. The
     * dialog uses the classic theme, SSO is disabled during authorization, and QQ auth support is
     * off.
     */
    public static void showShare(Context context, String platformToShare, boolean showContentEdit,String content,String image) {
        final OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!showContentEdit);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        // 令编辑页面显示为Dialog模式
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();

        // The app name string is used for the title, the site and the venue name.
        oks.setTitle(context.getResources().getString(R.string.app_name));
        oks.setTitleUrl("http://www.shop.example/");// 连接
        oks.setText(content);//内容

        oks.setImageUrl(image);  //连接网址图片
        oks.setUrl("http://www.shop.example/");
        oks.setComment("分享");
        oks.setSite(context.getResources().getString(R.string.app_name));
        oks.setSiteUrl("http://www.shop.example/");

        oks.setVenueName(context.getResources().getString(R.string.app_name));
        oks.setVenueDescription("This is a beautiful place!");
        oks.setShareFromQQAuthSupport(false);
        // 启动分享页面
        oks.show(context);
    }
    /**
     * Assigned in getView to the row just bound.
     */
    private View currentView;
}
