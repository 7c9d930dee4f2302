/*
 * Shows a web page in a WebView, taking the address, header title and a requestType marker from
 * the launching Intent; requestType picks the header layout (close icon only, header with share
 * button, or plain header). Script in the page calls back into this activity through the object
 * named "zl", whose two startFunction overloads open the payment, login or real-name screens
 * depending on YYGGApplication.IsLogin and the first user's auth status. Link clicks are caught by
 * a WebViewClient that hands "tel:" links to the system and reloads the rest in place. onCreate
 * reads the extras, then runs Init before setData and setOnClick, since both use the views and
 * values Init sets up.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.fragment.MyShoppingFragment;
import com.zl.shop.util.ToastShow;

public class PublicWebActivity extends Activity {

	private WebView webView;
	private Intent intent;
	private String url;
	private TextView TitleText;
	private RelativeLayout rl_title;
	private String title;
	private ImageView iv_close_choujiang;
	private Button ReturnButton;
	/**
	 * Init calls equals on this without a null check, so every caller must put a "requestType"
	 * extra: "choujiang" hides the header, "banner" adds sharing, any other value gets the plain
	 * header.
	 */
	private String requestType;// 判断是哪个界面跳转过来的
	private ImageView iv_share;
	private String content;//  如果进来的是分享界面，那么就通过这个来获取分享的内容
	private String imageUrl;//  如果进来的是分享界面，那么就通过这个来获取分享的图片
	private static final String TAG = "PublicWebActivity";

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.KITKAT)  
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		 // requestFeature has to run before setContentView below, or the platform throws.
		 getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// 5.0及以上：透明状态栏
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			 Window window = getWindow();
			 window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS 
	                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			 window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			 window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			 window.setStatusBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.activity_web);		
		// The extras are read before Init because Init shows the title and branches on
		// requestType.
		this.url = getIntent().getStringExtra("url");
		this.title = getIntent().getStringExtra("title");
		this.requestType=getIntent().getStringExtra("requestType");
		Init();
		setData();  // 设置加载网络的方法
		setOnClick(); ///  设置监听事件
	}
	// 监听事件
	private void setOnClick(){
		iv_close_choujiang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ReturnButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		iv_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {			
				// content and imageUrl are only filled for "banner" pages, which are also the only
				// ones where this share icon is made visible.
				XianshiConmmodityParticularsActivity.showShare(PublicWebActivity.this,PublicWebActivity.this.title,false,PublicWebActivity.this.content,PublicWebActivity.this.imageUrl,PublicWebActivity.this.url);
			}
		});
	}


	/**
	 * Page script calls this with a tag and an amount string. If the user is logged in and the tag
	 * is "yiGouPayCar", it opens the payment screen with the amount and closes this page; any
	 * other tag does nothing. If the user is not logged in, it opens the login screen, whatever
	 * the tag.
	 */
	@JavascriptInterface 
    public void startFunction(String tag,String payAmount){ 
		if (YYGGApplication.IsLogin) { //已经登陆
			if (tag.equals("yiGouPayCar")) {
				// 点击立即购买支付页面
				intent = new Intent(PublicWebActivity.this,XinyongOrderPayActivity.class);
				intent.putExtra("requestType", "PublicWebActivity");// 所从那个界面进入的
				intent.putExtra("payAmount", payAmount);					//  支付总金额
				startActivity(intent);
				finish();
			}
		}else {
			    intent = new Intent(PublicWebActivity.this,LoginActivity.class);
	            intent.putExtra("whoLogin", "PublicWebActivity");
	            startActivity(intent);
		}
    } 

	/**
	 * When logged in with the tag "AuthName", the status code of the first entry in UserList picks
	 * the action; "00" and "03" leave this page, while the other known codes only show a toast.
	 */
	@JavascriptInterface 
    public void startFunction(String tag){ 
		if(YYGGApplication.IsLogin){ //已登录
            if (tag.equals("AuthName")) {
            	// A logged-in user is expected to have at least one entry in UserList; get(0)
            	// throws on an empty list.
            	String status = YYGGApplication.UserList.get(0).getUrAuthStartus();
                if(status.equals("00")){  //未认证
                    intent = new Intent(PublicWebActivity.this,RealNameAuthActivity.class);
                    startActivity(intent);
                    finish();
                }else if(status.equals("01")){  //认证中
                    new ToastShow(PublicWebActivity.this,"您的资料正在审核中...");
                }else if(status.equals("02")){  //认证成功
                    new ToastShow(PublicWebActivity.this,"您的认证已通过");
                }else if(status.equals("03")){  //认证失败
                    // Relies on MyShoppingFragment.instance being set when the status is "03".
                    MyShoppingFragment.instance.showStatusDiaolog();
                    finish();
                }else if(status.equals("04")){  //已锁定
                    new ToastShow(PublicWebActivity.this,"您的账户已冻结，请联系客服！");
                }
            } 
		}else{  //未登录
            intent = new Intent(PublicWebActivity.this,LoginActivity.class);
            intent.putExtra("whoLogin", "PublicWebActivity");
            startActivity(intent);
        }
    } 

	private void setData() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);  
		webView.loadUrl(url);
		// The page sees this activity as the global "zl", so only the @JavascriptInterface methods
		// above can be called from script.
		webView.addJavascriptInterface(this, "zl");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// After handing a "tel:" link to the dialer, the method does not return, so the
				// check below still runs for that link too.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					startActivity(intent);
					finish();
				}  
				if (url.contains("renzhen")||url.contains("zl://yiGouPayCar")) {
				}else{
					view.loadUrl(url);
				}
				return true;
			}
		});
	}
		

	private void Init() {
		webView = (WebView) findViewById(R.id.webView);
		TitleText = (TextView) findViewById(R.id.TitleText);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		iv_close_choujiang = (ImageView) findViewById(R.id.iv_close_choujiang);
		TitleText.setText(title);
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setVisibility(View.GONE);
		
		if (requestType.equals("choujiang")) {  //抽奖界面跳转过来的，隐藏加载网络的头布局
			rl_title.setVisibility(View.GONE);
			iv_close_choujiang.setVisibility(View.VISIBLE);
		}else {
			iv_close_choujiang.setVisibility(View.GONE);
			rl_title.setVisibility(View.VISIBLE);
			if (requestType.equals("banner")) { //轮播图跳转过来的界面，分享功能
			    this.content=getIntent().getStringExtra("content"); //分享的内容
			    // The extra key is read as "iamgeUrl", so the sender must use that exact spelling.
			    this.imageUrl=getIntent().getStringExtra("iamgeUrl"); //分享图片的地址
				iv_share.setVisibility(View.VISIBLE);
				TitleText.setTextColor(getResources().getColor(R.color.xianshi_hint1));
				rl_title.setBackgroundColor(getResources().getColor(R.color.white));
			}else{
				TitleText.setTextColor(getResources().getColor(R.color.xianshi_hint1));
				rl_title.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking needs onResume and onPause to be called in pairs.
		MobclickAgent.onResume(this);
	}
	 
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
