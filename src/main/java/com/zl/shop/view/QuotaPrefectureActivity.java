/*
 * Lists quota-zone products in a pull-to-refresh grid, ten per page. Each onResume rebinds the
 * views, resets to page 1 and starts a CommodityBiz request, which answers through the handler:
 * 100 for the first page, 200 for an appended page, 10 for a failure, 400 for a product lookup,
 * and 2 when a product image should fly to the cart. refreshableFailure is shared with a polling
 * thread: a pull-up sets it false, the handler sets it back to true, and the thread then ends the
 * refresh spinner. Flights are drawn on an overlay added to the window, and a counter clears the
 * overlay after the last one ends.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.CommodityParticularsEntity;
import com.zl.shop.Entity.HomepageRecommendMyGridViewEntity;
import com.zl.shop.Entity.ShoppingNumberEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.QuotapreAdapter;
import com.zl.shop.biz.CommodityBiz;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.LoadFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title:QuotaPrefectureActivity.java
 * </p >
 * <p>
 * Description: 名额专区
 * </p >
 */
public class QuotaPrefectureActivity extends Activity implements OnScrollListener, OnClickListener {
	private MyGridView gridView;
	private View view;
	PullToRefreshScrollView scrollView1;
	private View loadInclude;
	private ArrayList<CommodityParticularsEntity> winList;
	private ArrayList<HomepageRecommendMyGridViewEntity> allList; //信息
	/**
	 * Volatile because the polling thread in setOnClick reads it; false means a next-page request
	 * is still pending.
	 */
	private volatile boolean refreshableFailure = true; // 是否下拉刷新
	/**
	 * Page number sent to CommodityBiz; setData resets it to 1 and each pull-up adds one.
	 */
	private int cpage = 1;
	private QuotapreAdapter adapter;// Adapter
	private LoadFrame frame;
	private String type = "1"; // 全部
	private String TAG = "QuotaPrefectureActivity";
	/**
	 * Never reassigned, so setSelection always goes back to position 0.
	 */
	private int tag = 0;
	private TextView carnumber;
	private ImageView CarImageView;  // 购物车
    private String productId;
    private ArrayList<ShoppingNumberEntity> NewIdList = new ArrayList<ShoppingNumberEntity>();
    private Button ReturnButton;  //返回
	/******************* 加入购物车动画 ********************/
	public int[] start_location;// 一个元素为商品图片起始位置
	public Drawable drawable;
	private AnimationSet mAnimationSet; // 动画
	private FrameLayout animation_viewGroup;// 所有都是在这个帧布局中进行的，动画层
	/**
	 * Milliseconds shared by the rotate, scale and move parts of each flight.
	 */
	private int AnimationDuration = 1000;//动画
	/**
	 * Set true when the last flight ends, telling doAnim to empty the overlay before the next one.
	 */
	private boolean isClean = false;
	/**
	 * Flights currently running; the overlay is only emptied when this drops to 0.
	 */
	private int number = 0;		//动画的数量
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this instance.
	 */
	public static QuotaPrefectureActivity instances = null; // 唯一实例
	/********************** 加入购物车 ********************/
	@SuppressLint({ "ShowToast", "HandlerLeak" })
	Handler handler = new Handler() {
		@TargetApi(9)
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 is sent when the last flight ends; errors while emptying the overlay are
			// ignored.
			case 0:
				try {
					animation_viewGroup.removeAllViews();
				} catch (Exception e) {
				}
				isClean = false;
				break;
			case 1: // 加入购物车执行动画
				// Message 1 is posted by setAnim: it copies the drawable into a 90dp view at
				// start_location and runs the set just built.
				ImageView iview = new ImageView(getApplicationContext());
				iview.setImageDrawable(drawable);
				view = addViewToAnimLayout(animation_viewGroup, iview,start_location);
				view.setAlpha(0.6f);
				view.startAnimation(mAnimationSet);
				// Each flight has its own set and listener. With two quick adds, number goes 1, 2,
				// then 1 after the first ends (both views stay), then 0, which clears both.
				mAnimationSet.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						number++;
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						number--;
						if(number==0){
							isClean = true;
							handler.sendEmptyMessage(0);
						}
					}
					});
				break;
			// 接受里面数据
			case 2:
				drawable = (Drawable) msg.obj;   // 图片
				doAnim(start_location);			// 当前位置
				break;
			    /********************** 加入购物车 ********************/
			case 400: //获得单品信息
				// Only the first entry is used: status "0" opens the product details by spellbuy
				// id, any other status opens the result page by gid.
				NewIdList = (ArrayList<ShoppingNumberEntity>) msg.obj;
				// 进入商品详情
				if(NewIdList.get(0).getSpStatus().equals("0")){	//  如果等于零，表示 商品还没揭晓
					Intent intent = new Intent(getApplicationContext(),ConmmodityParticularsActivity.class);
					intent.putExtra("PRODUCT_ID", NewIdList.get(0).getSpellbuyProductId());
					startActivity(intent);
				}else{
					Intent intent = new Intent(getApplicationContext(),AnnouncedResultActivity.class);
					intent.putExtra("id", NewIdList.get(0).getGid());
					startActivity(intent);
				}
				break;
			case 10: //很遗憾，没有获取想要的东西
				loadInclude.setVisibility(View.GONE);
				gridView.setEnabled(true);
				// Setting the flag here also lets the polling thread stop the spinner after a
				// failed page load.
				refreshableFailure = true;
				break;	
			case 100:
				loadInclude.setVisibility(View.GONE);
				gridView.setEnabled(true);
				// A true flag means a first-page load. The list is replaced, and fewer than
				// cpage*10 items (for example 7 < 1*10) means there is no next page, so pull-up is
				// disabled. A false flag means a pull was pending: the flag is reset and the
				// existing adapter is refreshed.
				if (refreshableFailure) {
					allList = (ArrayList<HomepageRecommendMyGridViewEntity>) msg.obj;
				 if(allList.size()<cpage*10){
					 scrollView1.setMode(Mode.DISABLED);
					}
					adapter = new QuotapreAdapter(handler, allList,getApplicationContext(), NewIdList);
					gridView.setAdapter(adapter);  // 适配器
				}else{
					refreshableFailure = true;
					adapter.notifyDataSetChanged();
					gridView.setSelection(tag);
				}
				break;
			case 200:
				refreshableFailure = true;
				// Appends onto the list the adapter from case 100 already holds, so a first page
				// must have arrived before this runs.
				List<HomepageRecommendMyGridViewEntity> sData = (List<HomepageRecommendMyGridViewEntity>) msg.obj;
				allList.addAll(sData);
				adapter.notifyDataSetChanged();
				gridView.setSelection(tag);
				break;
			default:
				break;
			}
		};
	};

	/*********** LIFECYCLE *************/
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    new ChangeTitle(QuotaPrefectureActivity.this);
	    YYGGApplication.addActivity(this);
		setContentView(R.layout.activity_quota_prefecture);
		instances = this;  // 唯一实例
	}

	@Override
	protected void onResume() {				// 相当于重新启动这个activity
		// All setup runs on every resume, so coming back from a detail page refetches page 1 and
		// updates the cart badge.
		Init();
		loadInclude.setVisibility(View.VISIBLE);// 加载动画显示
		gridView.setEnabled(false);
		setNumber();  // 计算购物车数量
		setOnClick(); // 点击事件处理
		setData();// 数据源
		// The overlay is only created once, so repeated resumes don't stack extra layers on the
		// window.
		if (animation_viewGroup == null) animation_viewGroup = createAnimLayout();   // 动画层
		MobclickAgent.onResume(this);
		super.onResume();
	}

	// 加载信息
	private void setData(){
		// Page 1 is loaded with a fresh list; the last argument is false here and true in Refresh.
		allList = new ArrayList<HomepageRecommendMyGridViewEntity>();
		winList = new ArrayList<CommodityParticularsEntity>();
		cpage = 1;
		frame = new LoadFrame(QuotaPrefectureActivity.this, "");
		new CommodityBiz(MainActivity.instance, handler, frame, this.allList,"", "", "" ,this.cpage, TAG ,type, false);			
	}

	// 上拉加载下一页
private void Refresh(){
	frame = new LoadFrame(QuotaPrefectureActivity.this, "");
	// Asks for the page that onRefresh has just incremented.
	new CommodityBiz(YYGGApplication.mainInstance, handler, frame, this.allList,"", "", "" ,this.cpage, TAG ,type, true);	
	}

	private void setOnClick() { //点击时间监听
		gridView.setOnScrollListener(this);
		CarImageView.setOnClickListener(this); // 进入购物车
		ReturnButton.setOnClickListener(this);
		scrollView1.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						// The flag is cleared before the request starts, so the thread below waits
						// until the handler sets it back. It checks every 200 ms and then runs
						// FinishRefresh.
						refreshableFailure = false;
						cpage++;
						Refresh();
						// 等待数据返回后结束刷新
						new Thread() {
							public void run() {
								while (!refreshableFailure) {
									try {
										Thread.sleep(200);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								new FinishRefresh().execute();
							};
						}.start();
					}
				});
	}
	
	
	/*************计算购物车总数 *******************/
	public void setNumber(){
		// Badge rules: 0 items hides it, 1 to 99 shows the count, and 100 or more shows "N".
		if (YYGGApplication.Carlist.size()!=0) {
			if (YYGGApplication.Carlist.size()>=100) {
				carnumber.setVisibility(View.VISIBLE);
				carnumber.setText("N");
			}else{
				carnumber.setVisibility(View.VISIBLE);
				carnumber.setText(YYGGApplication.Carlist.size()+"");
			}
		}else{
			carnumber.setVisibility(View.GONE);
		}
	}

	private void Init() {
		gridView = (MyGridView) findViewById(R.id.gridView);  // 名额专区信息
		scrollView1 = (PullToRefreshScrollView) findViewById(R.id.scrollView1);  // 名额专区整个信息
		// Only pulling past the bottom loads more; case 100 may disable this, but each resume
		// turns it back on.
		scrollView1.setMode(Mode.PULL_FROM_END);
		scrollView1.setOverScrollMode(View.OVER_SCROLL_NEVER);
		loadInclude = findViewById(R.id.loadInclude);  // 加载动画
		/***********加入购物车****************/
		carnumber = (TextView) findViewById(R.id.number);
		CarImageView = (ImageView) findViewById(R.id.CarImageView);   //  购物车图标
		/***********加入购物车****************/
		ReturnButton = (Button) findViewById(R.id.ReturnButton);  // 返回
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	/**
	 * The background step does nothing; the task only serves to call onRefreshComplete on the UI
	 * thread from the polling thread.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			scrollView1.onRefreshComplete();
		}
	}

	/******************** 加入购物车动画 ********************/
	// 动画
	private void doAnim(int[] start_location) {
		// If the last flight already ended, the overlay is emptied before the new flight starts,
		// and the finally block leaves isClean true.
		if (!isClean) {
			setAnim(start_location);
		}else {
			try {
				animation_viewGroup.removeAllViews();
				isClean = false;
				setAnim(start_location);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				isClean = true;
			}
		}
	}

	// 创建动画层   相当于加载了一个布局在上面
	private FrameLayout createAnimLayout() {
		// A transparent, full-size FrameLayout on the decor view, so flights draw above all of the
		// content.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		FrameLayout animLayout = new FrameLayout(this);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	// 将要执行动画的view 添加到动画层 ViewGroup就是动画矩形  view就是图片的大小
	private View addViewToAnimLayout(final ViewGroup vg, final View view,int[] location) {
		int x = location[0];
		int y = location[1];
		vg.addView(view);
		// Each flying image is a 90dp square placed by margins at the start point.
		LayoutParams lp = new LayoutParams(dip2px(this, 90), dip2px(this, 90));
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setPadding(5, 5, 5, 5);
		view.setLayoutParams(lp);
		return view;
	}
	  // dp 转换为 px
	private int dip2px(Context context, float dipValue) {
		// Adding 0.5 rounds before truncation; at density 1.5, 90dp gives 135.5, which becomes 135
		// px.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	// 设置动画：旋转、缩小、位移
	private void setAnim(int[] start_loaction) {
		// 缩放动画，从1.5倍缩小到0
		Animation mScaleAnimation = new ScaleAnimation(1.5f, 0.0f, 1.5f, 0.0f,Animation.RELATIVE_TO_SELF,0.1f,Animation.RELATIVE_TO_SELF, 0.1f);
		mScaleAnimation.setDuration(AnimationDuration);  //动画时间
		mScaleAnimation.setFillAfter(true);
		// The move runs from the start point to the cart icon, plus an 80 px x offset. With the
		// cart at (1000,1800) and the start at (200,600), it moves by (880,1200).
		int[] end_location = new int[2];
		CarImageView.getLocationInWindow(end_location);
		int endX = end_location[0] - start_loaction[0] +80;// X轴偏移量
		int endY = end_location[1] - start_loaction[1];
		Animation mTranslateAnimation = new TranslateAnimation(0f, endX, 0f, endY);
		// Spins half a turn around its center while shrinking from 1.5x to nothing toward 10% of
		// its size; fill-after keeps it hidden until the overlay is emptied.
		Animation mRotateAnimation = new RotateAnimation(0f, 180f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setDuration(AnimationDuration);
		mTranslateAnimation.setDuration(AnimationDuration);
		mAnimationSet = new AnimationSet(true);
		mAnimationSet.setFillAfter(true);
		mAnimationSet.addAnimation(mRotateAnimation);     //加入旋转
		mAnimationSet.addAnimation(mScaleAnimation);      //加入缩小
		mAnimationSet.addAnimation(mTranslateAnimation);  //加入位移
		// Posting message 1 makes the handler run the flight with the set just built.
		handler.sendEmptyMessage(1);
	}
	
	 @Override    
	    public void onLowMemory() {
		 // Empties the overlay on low memory and leaves isClean false afterwards.
		 isClean = true;
		 try {
			 animation_viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		 isClean = false;
	        super.onLowMemory();
	    }

	@Override
	public void onClick(View view) {
		//跳转到购物车
		 if(view.getId()==R.id.CarImageView){      
			// Calls YYGGApplication.exit() and then jumps MainActivity's pager to page 3 without
			// scrolling.
			YYGGApplication.exit();   
			MainActivity.instance.MainViewPager.setCurrentItem(3,false);
		}else if (view.getId() == R.id.ReturnButton) {
			finish();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The check keeps a newer instance from being cleared when an older one is destroyed.
		if (instances == this) instances = null;
		super.onDestroy();
	}
	
}
