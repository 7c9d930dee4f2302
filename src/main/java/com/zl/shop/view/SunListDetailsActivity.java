/*
 * Shows one shared post, identified by the "id" intent extra, and lets the user like, comment on,
 * share it or open the poster's profile. SunListDetailBiz loads the post and posts message 10 to
 * the handler, which fills the header, image strip, HTML body and counters, then closes the
 * loading frame. A praise click starts ZanBiz with the same handler; message 20 plays a
 * float-and-fade animation and raises the like count. A receiver for the "refresh" action calls
 * setData again, and it stays registered from onCreate until onDestroy. The click handlers read
 * list.get(0), so they rely on message 10 having arrived.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.CommentsEntity;
import com.zl.shop.Entity.SunListDetailsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.SunListDetailsAdapter;
import com.zl.shop.biz.SunListDetailBiz;
import com.zl.shop.biz.ZanBiz;
import com.zl.shop.custom.view.customKnowledgeListView;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.ImageTools;
import com.zl.shop.util.LoadFrame;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class SunListDetailsActivity extends Activity implements View.OnClickListener {

	private ImageView UserImage;
	private TextView UserName;
	private TextView Number;
	private TextView time;
	private TextView TitleTextView;
	private TextView Name;
	private customKnowledgeListView listView;
	private Button ReturnButton;
	private TextView Like;
	private TextView comments;
	private String id;
	private ArrayList<SunListDetailsEntity> list;
	private ArrayList<CommentsEntity> imagelist;
	private LoadFrame frame;
	private AnimationSet mAnimationSet;
	private RelativeLayout praiseRelativeLayout;
	private RelativeLayout commentsRelativeLayout;
	private TextView zan;
	private boolean isZan = false;
	private SunListDetailsAdapter adapter;
	private int num;
	private TextView RewardNumberTextView;
	private RelativeLayout share;
	private TextView tv_cotennt;
	private WebView Content;
	private View include;
	private RelativeLayout rlContent;
	private LinearLayout ll_add_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		setContentView(R.layout.activity_comment_details);
		// The id is passed unchanged to SunListDetailBiz and to CommentsActivity; a missing extra
		// gives null.
		id = getIntent().getStringExtra("id");
		// The same LoadFrame is handed to SunListDetailBiz and closed at the end of the message 10
		// branch.
		frame = new LoadFrame(this, "");
		Init();
		setData();
		setOnClick();
		register();
	}

	private void register() {
		refreshReceiver = new RefreshReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The filter matches only the action, so any "refresh" broadcast reaching this receiver
		// reloads the post.
		intentFilter.addAction("refresh"); // 只有持有相同的action的接受者才能接收此广播
		registerReceiver(refreshReceiver, intentFilter); // 注册自定义广播接收器
	}

	@Override
	protected void onDestroy() {
		// This undoes the registerReceiver call in register(); without it the receiver would
		// outlive the activity.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();

	}

	private void setOnClick() {
		praiseRelativeLayout.setOnClickListener(this);
		commentsRelativeLayout.setOnClickListener(this);
		UserImage.setOnClickListener(this);
		ReturnButton.setOnClickListener(this);
		share.setOnClickListener(this);
	}

	private void setData() {
		// Each call creates a new list, so a refresh never appends to the old result; the handler
		// then replaces list with msg.obj anyway.
		list = new ArrayList<SunListDetailsEntity>();
		new SunListDetailBiz(getApplicationContext(), id, frame, list, handler);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void Init() {
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		UserImage = (ImageView) findViewById(R.id.UserImage);
		UserName = (TextView) findViewById(R.id.UserName);
		RewardNumberTextView = (TextView) findViewById(R.id.RewardNumberTextView);
		Number = (TextView) findViewById(R.id.Number);
		Name = (TextView) findViewById(R.id.Name);
		TitleTextView = (TextView) findViewById(R.id.TitleTextView);
		time = (TextView) findViewById(R.id.time);
		Content = (WebView) findViewById(R.id.Content);
		listView = (customKnowledgeListView) findViewById(R.id.listView);
		Like = (TextView) findViewById(R.id.Like);
		comments = (TextView) findViewById(R.id.comments);
		commentsRelativeLayout = (RelativeLayout) findViewById(R.id.commentsRelativeLayout);
		praiseRelativeLayout = (RelativeLayout) findViewById(R.id.praiseRelativeLayout);
		zan = (TextView) findViewById(R.id.zan);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		// OVER_SCROLL_NEVER removes the edge overscroll effect; that API dates from level 9, which
		// is why Init carries @TargetApi(GINGERBREAD).
		scrollView1.setOverScrollMode(View.OVER_SCROLL_NEVER);
		share = (RelativeLayout) findViewById(R.id.share);
		tv_cotennt = (TextView) findViewById(R.id.tv_cotennt);
		ll_add_iv = (LinearLayout) findViewById(R.id.ll_add_iv);
		include = findViewById(R.id.include);
		rlContent = (RelativeLayout) findViewById(R.id.rl_content);

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// There are two message kinds: 10 carries the loaded post list, and 20 signals that a
			// praise was accepted.
			switch (msg.what) {

			case 10:
				// The content area and scroll view appear, and the include view is hidden, only
				// once data has arrived.
				rlContent.setVisibility(View.VISIBLE);
				include.setVisibility(View.GONE);
				scrollView1.setVisibility(View.VISIBLE);
				list = (ArrayList<SunListDetailsEntity>) msg.obj;
				// upCount must be a plain integer string, otherwise parseInt throws
				// NumberFormatException. num is the local like counter that the praise animation
				// increments.
				num = Integer.parseInt(list.get(0).getUpCount());
				ImageLoaderUtil util = new ImageLoaderUtil();
				// The avatar path is relative and gets the site prefix, while the image URLs below
				// are used exactly as given.
				util.ImageLoader(getApplicationContext(), "https://zl.shop.example" + list.get(0).getWinUserFace(), UserImage);
				UserName.setText(list.get(0).getWinUserName());
				Name.setText("：(" + getResources().getString(R.string.the_first) + list.get(0).getProductPeriod() + getResources().getString(R.string.shopping) + ")" + list.get(0).getProductName());
				TitleTextView.setText(list.get(0).getShareTitle());
				if (!TextUtils.isEmpty(list.get(0).getShareDate())) {
					time.setText(list.get(0).getShareDate());
				}
				String[] image = list.get(0).getImages();
				String c = list.get(0).getShareContent();
				tv_cotennt.setText(c);
				// Old thumbnails are cleared first so a refresh does not duplicate them. Each URL
				// gets its own inflated item, built with attachToRoot false and then added
				// explicitly.
				ll_add_iv.removeAllViews();
				for (int i1 = 0; i1 < image.length; i1++) {
					View view = LayoutInflater.from(SunListDetailsActivity.this).inflate(R.layout.layout_sunlist_image, ll_add_iv, false);
					util.ImageLoader(getApplicationContext(), image[i1], (ImageView) view.findViewById(R.id.iv));
					ll_add_iv.addView(view);
				}

				// The share content is rendered as HTML with JavaScript off, smaller text and a
				// null base URL. The same string is also shown as plain text in tv_cotennt.
				WebSettings webSettings = Content.getSettings();
				webSettings.setTextSize(WebSettings.TextSize.SMALLER);
				webSettings.setJavaScriptEnabled(false);
				Content.loadDataWithBaseURL(null, list.get(0).getShareContent(), "text/html", "utf-8", null);
				Like.setText(list.get(0).getUpCount());
				comments.setText(list.get(0).getReplyCount());
				Number.setText(list.get(0).getBuyNumberCount());
				// RewardNumberTextView shows the reply count, the same value as comments.
				RewardNumberTextView.setText(list.get(0).getReplyCount());

				imagelist = new ArrayList<CommentsEntity>();

				if (imagelist != null) {
					for (int i = 0; i < imagelist.size(); i++) {
						if (imagelist.get(i).getUid().equals("null")) {
							imagesize++;
						}
					}
					for (int i = 0; i < imagelist.size(); i++) {
						if (imagelist.get(i).getUid().equals("null")) {
							GetImageHight(imagelist.get(i).getImages(), i);
						}
					}

					// 等待所有图片高度加载完成
					while (imagesize != imagehight) {
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					adapter = new SunListDetailsAdapter(getApplicationContext(),
							imagelist);
					listView.setAdapter(adapter);
				}
				frame.clossDialog();

				break;

			case 20:
				// isZan drops a second message 20 while an animation is running, including its
				// count increase. The flag is cleared in onAnimationEnd.
				if (!isZan) {
					isZan = true;
					zan.setVisibility(View.VISIBLE);
					final int[] start_location = new int[2];
					zan.getLocationInWindow(start_location);
					setAnim(start_location);
					zan.startAnimation(mAnimationSet);
					mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {
							// The count rises only locally, when the animation starts. For
							// example, an upCount of "12" shows 13 after one accepted praise.
							num++;
							Like.setText(num + "");
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							zan.setVisibility(View.GONE);
							isZan = false;
						}
					});
				}



				break;
			}
		}
	};

	private void setAnim(int[] start_location) {
		// The fade goes from full to 0.3 opacity and stays there (fillAfter), while the view moves
		// up 100 px. Both last 1000 ms, and the set shares one interpolator.
		Animation mScaleAnimation = new AlphaAnimation(1.0f, 0.3f);
		mScaleAnimation.setDuration(1000);
		mScaleAnimation.setFillAfter(true);
		Animation mTranslateAnimation = new TranslateAnimation(0.0f, 0.0f,
				0.0f, -100.0f);
		mTranslateAnimation.setDuration(1000);
		mAnimationSet = new AnimationSet(true);
		mAnimationSet.addAnimation(mScaleAnimation);
		mAnimationSet.addAnimation(mTranslateAnimation);
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.praiseRelativeLayout) {
			// Sends the post's share id; a successful reply is expected back on the same handler
			// as message 20.
			new ZanBiz(SunListDetailsActivity.this, list.get(0)
					.getShareId(), handler);

		} else if (arg0.getId() == R.id.commentsRelativeLayout) {
			Intent intent = new Intent(getApplicationContext(),
					CommentsActivity.class);
			// CommentsActivity receives the same post id extra this screen was opened with.
			intent.putExtra("id", id);
			startActivity(intent);
		} else if (arg0.getId() == R.id.UserImage) {
			Intent intent = new Intent(this,
					MyShoppingPersonalInformationActivity.class);
			intent.putExtra("id", list.get(0).getUserId());
			startActivity(intent);
		} else if (arg0.getId() == R.id.ReturnButton) {
			finish();
		} else if (arg0.getId() == R.id.share) {
			// sharePath[0] becomes the shared picture; an item without images shares no picture.
			String[] sharePath = list.get(0).getImages();
			// Sharing requires login; otherwise the login screen opens and nothing is shared.
			if (YYGGApplication.IsLogin) {
				showShare(getApplicationContext(), null, false, list.get(0)
						.getShareContent(), sharePath.length > 0 ? sharePath[0] : null, "https://zl.shop.example");
			} else {
				enterLoginActivity();
			}
		}
	}

	/**
	 * 进入登录界面
	 */
	private void enterLoginActivity() {
		Intent intent = new Intent(SunListDetailsActivity.this,
				LoginActivity.class);
		intent.putExtra("whoLogin", "SetPasswordActivity");
		startActivity(intent);
		// The login screen slides in from the top while this screen stays in place.
		this.overridePendingTransition(R.anim.in_from_top, R.anim.out_from_no);
	}

	private int imagesize = 0;
	private int imagehight = 0;
	private ScrollView scrollView1;

	/**
	 * Each call starts its own thread that downloads and decodes the full image at url. It stores
	 * the bitmap height into imagelist at index i and then increments imagehight.
	 */
	public void GetImageHight(final String url, final int i) {
		new Thread() {
			@Override
			public void run() {
				int height = 0;
				try {
					URL picurl = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) picurl.openConnection();
					conn.connect();
					InputStream input = conn.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(input);
					input.close();
					conn.disconnect();
					height = bitmap.getHeight();
					imagelist.get(i).setHight(height);
					imagehight++;

				} catch (Exception e) {
				}

			}
		}.start();

	}

	/**
	 * 分享
	 */
	public static void showShare(Context context, String platformToShare,
			boolean showContentEdit, String content, String image, String url) {

		// ShareSDK is initialised before the OnekeyShare panel is built. Title and site come from
		// string resources, the text is the post content, and image may be null when the post has
		// no pictures.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(context.getResources().getString(R.string.app_share_title));
		oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.zl.shop#opened");
		oks.setText(content);
		oks.setImageUrl(image);
		oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.zl.shop#opened");
		oks.setComment("分享");
		oks.setSite(context.getResources().getString(R.string.app_name));
		oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.zl.shop#opened");
		// The bundled logo drawable is converted to a Bitmap so it can appear as a custom entry in
		// the share panel.
		Bitmap bmp = ImageTools.drawable2Bitmap(context.getResources()
				.getDrawable(R.drawable.logo_zl_shop_2x));
		oks.setCustomerLogo(bmp, null, "一易购安卓app客户端", null);

		// 启动分享GUI
		oks.show(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so analytics can time this page.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private RefreshReceiver refreshReceiver;

	class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// This runs on the main thread and starts a fresh load; message 10 then rebuilds the
			// screen, including the image strip.
			setData();
		}
	}

}
