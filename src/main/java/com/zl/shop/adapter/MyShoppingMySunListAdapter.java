/*
 * Binds a list of MyShoppingMySunListEntity posts to rows that show an avatar, up to three photos,
 * texts and like and comment counts. getView reuses rows through a holder stored as the row's tag,
 * and attaches click handlers that open the details screen, the comments screen, the login screen
 * or a OnekeyShare share sheet. A like tap while online runs startZan, which builds a rising,
 * fading animation through setAnim and raises the entity's like count as the animation starts.
 * When the animation ends, message 30 carrying the row position goes to the Handler supplied by
 * the owning screen, which shares the entity list with this adapter.
 */
package com.zl.shop.adapter;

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
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.ZanBiz;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.view.CommentsActivity;
import com.zl.shop.view.LoginActivity;
import com.zl.shop.view.MyShoppingMySunListActivity;
import com.zl.shop.view.ShareActivity;
import com.zl.shop.view.SunListDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MyShoppingMySunListAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	private View v;
	private ArrayList<MyShoppingMySunListEntity> listEntity;
	/**
	 * Rebuilt by setAnim on every like and then given its listener, so it always refers to the
	 * most recent like animation.
	 */
	private AnimationSet mAnimationSet;
	/**
	 * Liked positions are stored here with the value "OK" when their animation starts.
	 */
	private HashMap<Integer, String> map = new HashMap<Integer, String>();
	/**
	 * Holds the split image list of the row bound last, and each getView call overwrites it.
	 */
	private String [] images;
	/**
	 * Width in pixels supplied by the caller, used to size the photo row.
	 */
	private int screenWidth;
	private String who;

	public MyShoppingMySunListAdapter(Context context,ArrayList<MyShoppingMySunListEntity> listEntity,Handler handler,int screenWidth,String who) {
		this.who=who;
		this.context=context;
		this.listEntity=listEntity;
		this.handler=handler;
		this.screenWidth=screenWidth;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return listEntity==null? 0:listEntity.size();
	}

	@Override
	public MyShoppingMySunListEntity getItem(int position) {
		// Assumes a non-null list and a position below getCount().
		return listEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id only matches the same post while the list order stays
		// unchanged.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder1 holder1;
		// A new row is inflated and its child views are looked up once. The holder stored as the
		// tag lets recycled rows skip these lookups.
		if (convertView == null) {
			convertView=View.inflate(context, R.layout.sun_list_single, null);
			holder1 = new ViewHolder1();
			holder1.UserImage=(ImageView) convertView.findViewById(R.id.UserImage);
			holder1.ContentImageView1=(ImageView) convertView.findViewById(R.id.ContentImageView1);
			holder1.ContentImageView2=(ImageView) convertView.findViewById(R.id.ContentImageView2);
			holder1.ContentImageView3=(ImageView) convertView.findViewById(R.id.ContentImageView3);
			holder1.UserName=(TextView) convertView.findViewById(R.id.UserName);
			holder1.ReleaseTime=(TextView) convertView.findViewById(R.id.ReleaseTime);
			holder1.linearLayoutAll=(RelativeLayout) convertView.findViewById(R.id.linearLayoutAll);
			holder1.content=(TextView)convertView.findViewById(R.id.content);
			holder1.productName=(TextView)convertView.findViewById(R.id.Name);
			holder1.Number=(TextView) convertView.findViewById(R.id.Number);
			holder1.TitleTextView=(TextView) convertView.findViewById(R.id.TitleTextView);
			holder1.praiseRelativeLayout=(RelativeLayout) convertView.findViewById(R.id.praiseRelativeLayout);
			holder1.commentsRelativeLayout=(RelativeLayout) convertView.findViewById(R.id.commentsRelativeLayout);
			holder1.share=(RelativeLayout) convertView.findViewById(R.id.share);
			holder1.Like=(TextView) convertView.findViewById(R.id.Like);
			holder1.comments=(TextView) convertView.findViewById(R.id.comments);
			holder1.zan=(TextView) convertView.findViewById(R.id.zan);
			holder1.ImageView01=(ImageView) convertView.findViewById(R.id.ImageView01);
			convertView.setTag(holder1);
		}else{
			holder1 = (ViewHolder1) convertView.getTag();
		}
		// A recycled row may still show photos from an earlier post, so all three photo views are
		// hidden before the current post's images reveal as many as it has.
		if(holder1!=null){
			holder1.ContentImageView1.setVisibility(View.INVISIBLE);
			holder1.ContentImageView2.setVisibility(View.INVISIBLE);
			holder1.ContentImageView3.setVisibility(View.INVISIBLE);
		}
		ImageLoaderUtil image=new ImageLoaderUtil();
		image.ImageLoader(context, listEntity.get(position).getUserImage(), holder1.UserImage);
		// Image URLs are joined by semicolons. For example, "a.jpg;b.jpg" yields two entries,
		// which shows the first two views and leaves the third hidden, and entries beyond the
		// third are ignored. An empty string still splits into one empty entry, so the first view
		// is shown.
		images=listEntity.get(position).getImages().split(";");
		for (int i = 0; i < images.length; i++) {
			if (i == 0) {
				holder1.ContentImageView1.setVisibility(View.VISIBLE);
				image.ImageLoader(context, images[0], holder1.ContentImageView1);
			} else if (i == 1) {
				holder1.ContentImageView2.setVisibility(View.VISIBLE);
				image.ImageLoader(context, images[1], holder1.ContentImageView2);
			} else if (i == 2) {
				holder1.ContentImageView3.setVisibility(View.VISIBLE);
				image.ImageLoader(context, images[2], holder1.ContentImageView3);
			}
		}
		// Each photo height is a third of the screen width less 120 pixels, using integer
		// division: a 1080-pixel screen gives 960 / 3 = 320 pixels. The casts require the photos
		// to sit inside a LinearLayout.
		int WidthPixels=screenWidth-120;
		LinearLayout.LayoutParams LinearLayoutParams1 = (LinearLayout.LayoutParams)holder1.ContentImageView1.getLayoutParams();
		LinearLayoutParams1.height=WidthPixels/3;
		holder1.ContentImageView1.setLayoutParams(LinearLayoutParams1);
		
		LinearLayout.LayoutParams LinearLayoutParams2 = (LinearLayout.LayoutParams)holder1.ContentImageView2.getLayoutParams();
		LinearLayoutParams2.height=WidthPixels/3;
		holder1.ContentImageView2.setLayoutParams(LinearLayoutParams2);
		
		LinearLayout.LayoutParams LinearLayoutParams3 = (LinearLayout.LayoutParams)holder1.ContentImageView3.getLayoutParams();
		LinearLayoutParams3.height=WidthPixels/3;
		holder1.ContentImageView3.setLayoutParams(LinearLayoutParams3);
		holder1.UserName.setText(listEntity.get(position).getUserName());
		holder1.productName.setText(listEntity.get(position).getProductName());
		holder1.ReleaseTime.setText(listEntity.get(position).getReleaseTime());
		holder1.content.setText(listEntity.get(position).getContent());
		holder1.TitleTextView.setText(listEntity.get(position).getTitle());
		holder1.Number.setText("期号: "+listEntity.get(position).getProductPeriod());
		// Each listener captures the position of this bind, and a recycled row gets new listeners
		// on its next bind, which replace the old ones.
		holder1.linearLayoutAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				enterSunListDetailsActivity(position);
			}
		});
		holder1.Like.setText(listEntity.get(position).getLike());
		holder1.comments.setText(listEntity.get(position).getComments());
		holder1.praiseRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps while offline do nothing. Otherwise a ZanBiz is built with the post's uid
				// and the shared handler, and then the local animation runs on this row's floating
				// label, heart and count views.
				if (YYGGApplication.isNetworkConnected(context)) {
					@SuppressWarnings("unused")
					ZanBiz zanBiz=new ZanBiz(context,listEntity.get(position).getUid(),handler);
					startZan(position, holder1.zan, holder1.ImageView01, holder1.Like);
				}
			}
		});
		holder1.commentsRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_NEW_TASK lets the adapter's context start the activity even when
				// that context is not an Activity. The comments screen receives the share id under
				// "id".
				Intent intent = new Intent(context, CommentsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", listEntity.get(position).getShareId());
				context.startActivity(intent);
			}
		});
		holder1.share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the first image is shared. shareImage[0] exists even for an empty string,
				// because split returns one element.
				String [] shareImage= listEntity.get(position).getImages().split(";");
				// Sharing from this row needs a logged-in user, and otherwise the login screen
				// opens.
				if (YYGGApplication.IsLogin) {
					SunListDetailsActivity.showShare(context, null, false, listEntity.get(position).getContent(), shareImage[0], "https://shop.example");
				}else{
					enterLoginActivity();
				}
			}
		});
		return convertView;
	}
	
	/**
	 * 进入登陆页面
	 */
	private void enterLoginActivity(){
		// Passes a fixed caller tag as whoLogin. The context must be a
		// MyShoppingMySunListActivity, because the transition call casts it and would throw
		// ClassCastException otherwise.
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("whoLogin", "MyShoppingCardGetGoodsAdapter");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		((MyShoppingMySunListActivity)context).overridePendingTransition(R.anim.in_from_top, R.anim.out_from_no);
	}
	/**
	 * 进入分享活动
	 */
	@SuppressWarnings("unused")
	private void enterShareActivity() {
		Intent intent = new Intent(context, ShareActivity.class);
		context.startActivity(intent);
	}
	public static boolean isNumeric(String str){
		// Scans from the last character back to the first. An empty string has no characters and
		// returns true, and a null string throws NullPointerException on length().
		// Character.isDigit also accepts non-ASCII digits.
		int i = str.length();

		/*
		 * 从字符串的最后一位开始判断
		 * 如果有字符不是数字的话,则方法自动返回false
		 */
		while(--i>=0){
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}

		/*
		 * 全部是数字的情况
		 */
		return true;
	}
	/**
	 * Caches the child views of a sun_list_single row so getView can rebind them without lookups.
	 */
	class ViewHolder1 {
		ImageView UserImage,ContentImageView1,ContentImageView2,ContentImageView3,ImageView01;
		TextView UserName,ReleaseTime,content,productName,Number,TitleTextView,Like,comments,zan,signName;
		RelativeLayout linearLayoutAll,praiseRelativeLayout,commentsRelativeLayout,share;
	}
	/**
	 * Alternative holder shape that has a WebView for content and a LinearLayout container, and
	 * getView does not store it.
	 */
	class ViewHolder {
		ImageView UserImage,ContentImageView1,ContentImageView2,ContentImageView3,xin;
		TextView UserName,ReleaseTime,zan;
		WebView Content;
		RelativeLayout praiseRelativeLayout,commentsRelativeLayout,share;
		LinearLayout linearLayoutAll;
	}
	/**
	 * 为各按钮设置点击监听
	 * @param xin
	 * @param share
	 * @param zan
	 * @param praiseRelativeLayout
	 * @param commentsRelativeLayout
	 * @param linearLayoutAll
	 * @param position
	 */
	private void setOnClick(ImageView xin, RelativeLayout share, TextView zan, RelativeLayout praiseRelativeLayout, RelativeLayout commentsRelativeLayout,LinearLayout linearLayoutAll,final int position){

		// This share path calls the adapter's own showShare with the poster's avatar as the image
		// and does not check login.
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare(context, null, false, listEntity.get(position).getContent(), listEntity.get(position).getUserImage());
			}
		});
		commentsRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,CommentsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", listEntity.get(position).getShareId());
				context.startActivity(intent);
			}
		});
		praiseRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		linearLayoutAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				enterSunListDetailsActivity(position);
			}
		});
	}
	
	/**
	 * Reads the floating label's window position, rebuilds the animation, starts it, and then
	 * attaches the listener that updates the entity and the views.
	 */
	private void startZan(final int position, final TextView zan, final ImageView xin, final TextView Like){
		// 仅在未赞状态下执行点赞
		if (!listEntity.get(position).isZan()) {
			zan.setVisibility(View.VISIBLE);
			int start_location[] = new int[2];// 一个整型数组，用来存储按钮在窗口中的X、Y坐标
			zan.getLocationInWindow(start_location);
			// setAnim replaces mAnimationSet, so it must run before startAnimation and before the
			// listener is attached.
			setAnim(start_location);
			zan.startAnimation(mAnimationSet);
			mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					// The like takes effect when the animation starts: the heart is highlighted,
					// the zan flag is set and the count rises by one, so "12" becomes "13". The
					// count must be numeric text, or parseInt throws NumberFormatException.
					map.put(position, "OK");
					xin.setBackgroundResource(R.drawable.heart_h);//改变爱心颜色
					listEntity.get(position).setZan(true);
					int likes=Integer.parseInt(listEntity.get(position).getLike());	
					listEntity.get(position).setLike((likes+1)+"");
					Like.setText(listEntity.get(position).getLike());
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {	
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// After the rise finishes, the label is hidden and message 30 with the
					// position as obj goes to the owner's handler. The entity's zan flag is then
					// set back to false.
					zan.setVisibility(View.GONE);
					Message m = new Message();
					m.obj = position;
					m.what = 30;
					handler.sendMessage(m);		
					listEntity.get(position).setZan(false);
				}
			});
		}
	}
	/**
	 * The details screen gets the share id, avatar, product period and signature as extras, and
	 * the new-task flag allows a non-Activity context to start it.
	 */
	private void enterSunListDetailsActivity(int position) {
		Intent intent = new Intent(context, SunListDetailsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", listEntity.get(position).getShareId());
		intent.putExtra("faceImg", listEntity.get(position).getUserImage());
		intent.putExtra("productPeriod", listEntity.get(position).getProductPeriod());
		intent.putExtra("signature", listEntity.get(position).getSignature());
		context.startActivity(intent);
	}
	/**
	 * Builds a one-second fade from full to 30% opacity together with a 100-pixel upward move.
	 * AnimationSet(true) makes both parts share one interpolator, and only the fade has fillAfter
	 * set.
	 */
	private void setAnim(int[] start_location) {
		Animation mScaleAnimation = new AlphaAnimation(1, 0.3f);
		mScaleAnimation.setDuration(1000);
		mScaleAnimation.setFillAfter(true);
		Animation mTranslateAnimation = new TranslateAnimation(0, 0, 0, -100f);// 向y(竖直)方向移动
		mTranslateAnimation.setDuration(1000);
		mAnimationSet = new AnimationSet(true);
		mAnimationSet.addAnimation(mScaleAnimation);
		mAnimationSet.addAnimation(mTranslateAnimation);
	}
	/**
	 * Static, so it needs no adapter instance. Silent mode is on whenever showContentEdit is
	 * false, and a platform is fixed only when one is named.
	 */
	public static void showShare(Context context, String platformToShare, boolean showContentEdit, String content, String image) {
		final OnekeyShare oks = new OnekeyShare();
		// 不显示编辑页时静默分享
		oks.setSilent(!showContentEdit);
		// 指定分享平台
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();
		// 在自动授权时禁用SSO方式
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(context.getResources().getString(R.string.app_name));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("https://shop.example");
		// text是分享文本
		oks.setText(content);
		// imageUrl是图片的网络路径
		oks.setImageUrl(image);
		// url是分享内容的链接
		oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.zl.shop#opened");
		// comment是我对这条分享的评论
		oks.setComment("分享");
		// site是分享此内容的网站名称
		oks.setSite(context.getResources().getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("https://shop.example");
		// The venue fields reuse the app name, and QQ authorization support for sharing is turned
		// off.
		oks.setVenueName(context.getResources().getString(R.string.app_name));
		oks.setVenueDescription("This is a beautiful place!");
		oks.setShareFromQQAuthSupport(false);
		// 启动分享GUI
		oks.show(context);
	}
}
