/*
 * Shows one merchant's goods categories in a list and lets the user choose all goods instead.
 * onCreate sets up the window, finds the views, wires the clicks and then starts the load. setData
 * takes the merchant ID from the launching intent and hands an empty list, a loading dialog and
 * the handler to the category request. When a message with what 100 reaches the handler, its list
 * replaces the empty one and a new adapter is set on the ListView.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zl.shop.Entity.ZongHeMerGoodClassEntity;
import com.zl.shop.R;
import com.zl.shop.adapter.ZongHeMerGoodClassAdapter;
import com.zl.shop.biz.ZongHeMerGoodClassBiz;
import com.zl.shop.util.LoadFrame;

import java.util.ArrayList;

public class ZHMerchantAllGoodClassActivity extends Activity implements View.OnClickListener {
	private ImageView iv_returnButton;
	private String TAG="ZHMerchantAllGoodClassActivity";
	private ListView lv_goods_class;
	private RelativeLayout rl_all_goods;
	public static ZHMerchantAllGoodClassActivity instance = null;
	private ArrayList<ZongHeMerGoodClassEntity> goodClassList=null;
	private LoadFrame frame;
	private  String merId;//商家ID
	private  ZongHeMerGoodClassAdapter zhClassLvAdapter;
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//软键盘弹出时平移界面
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// requestFeature has to run before setContentView, which is why the window setup comes
		// first.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// From Lollipop on, the status bar is drawn transparent and the layout extends beneath it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.zonghe_merchant_alllist_class);
		// Static reference to the live screen. Cleared again in onDestroy.
		instance = this;
		// Views must be found before listeners are attached and before any data can arrive, so
		// these three calls keep this order.
		Init();
		setOnClick();
		setData();
	}

	@Override
	protected void onDestroy() {
		// The reference is cleared only if it still points here, so a newer screen that has
		// already replaced it keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}



	private void setOnClick(){
		iv_returnButton.setOnClickListener(this);
		rl_all_goods.setOnClickListener(this);
	}

	private void setData() {
		// If the caller supplied no merId this is null, and it is passed to the request as it is.
		merId=getIntent().getStringExtra("merId");
		frame = new LoadFrame(this, "");
		goodClassList=new ArrayList<ZongHeMerGoodClassEntity>();
		new ZongHeMerGoodClassBiz(ZHMerchantAllGoodClassActivity.this, handler, frame,goodClassList,merId,TAG);//商家的分类列表和热词

	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void Init() {
		iv_returnButton=(ImageView)findViewById(R.id.iv_ReturnButton);
		lv_goods_class=(ListView)findViewById(R.id.lv_goods_class);
		rl_all_goods=(RelativeLayout)findViewById(R.id.rl_all_goods);
	}




	@SuppressLint("HandlerLeak")
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Any message closes the loading dialog, even one whose what is not handled below.
			if(frame!=null){
				frame.clossDialog();
			}
			switch(msg.what){
				case 100:
					// The list sent by the request replaces the empty one made in setData, and the
					// adapter is rebuilt rather than refreshed.
					goodClassList= (ArrayList<ZongHeMerGoodClassEntity>) msg.obj;
                    zhClassLvAdapter=new ZongHeMerGoodClassAdapter(ZHMerchantAllGoodClassActivity.this,ZHMerchantAllGoodClassActivity.this,goodClassList,1);
					lv_goods_class.setAdapter(zhClassLvAdapter);

					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_ReturnButton://返回
				this.finish();
				break;
			case R.id.rl_all_goods: //点击查看全部
				Intent intent=new Intent();
				// Empty categoryid and gcLevel go back to the caller with RESULT_OK as the choice
				// to view all goods.
				intent.putExtra("categoryid","");
				intent.putExtra("gcLevel", "");
				setResult(RESULT_OK, intent);
				finish();
				break;
		}

	}



}
