/*
 * Shows a paged grid of goods loaded through CommodityBiz, a cart-count badge, and a fly-to-cart
 * animation drawn on an overlay layer. Each onResume rebinds the views, shows the loading panel
 * and requests page 1. Pulling from the bottom raises cpage and requests the next page. Results
 * and UI events come back as Message codes on the one handler, which is passed to both
 * CommodityBiz and QuotapreAdapter. The refreshableFailure flag connects that handler to a polling
 * thread that closes the pull-to-refresh spinner.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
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
 * 优品仓库
 */
@SuppressLint("HandlerLeak")
public class OptimiztionActivity extends Activity implements OnScrollListener,
		OnClickListener {

	private MyGridView gridView;
	private QuotapreAdapter adapter;
	private View loadInclude;
	private LoadFrame frame;
	/**
	 * True when no paged request is pending. onRefresh sets it false, and handler cases 10, 100
	 * and 200 set it back to true. It is volatile because the polling thread in onRefresh reads it
	 * while the main thread writes it.
	 */
	private volatile boolean refreshableFailure = true;
	private ArrayList<HomepageRecommendMyGridViewEntity> allList;
	PullToRefreshScrollView scrollView1;
	/**
	 * Page number sent to CommodityBiz. setData resets it to 1 and each pull adds 1. Case 100
	 * compares the loaded list against cpage * 10.
	 */
	private int cpage = 1;
	private String type = "1";
	private String TAG = "QuotaPrefectureActivity";
	/**
	 * Never reassigned here, so every setSelection(tag) jumps back to the first grid item.
	 */
	private int tag = 0;
	private String productId;
	private ArrayList<CommodityParticularsEntity> winList;
	private TextView carnumber;
	private ImageView CarImageView;// 购物车
	private Button ReturnButton;// 返回按钮

	private FrameLayout animation_viewGroup;
	private View view;
	/**
	 * Passed to each new QuotapreAdapter and replaced by the list carried in message 400.
	 */
	private ArrayList<ShoppingNumberEntity> NewIdList = new ArrayList<ShoppingNumberEntity>();
	public Drawable drawable;
	private int AnimationDuration = 1000;
	/**
	 * Window coordinates where the flying image starts. It is read by doAnim and
	 * addViewToAnimLayout but not assigned in this class, so it must be set before message 2
	 * arrives.
	 */
	public int[] start_location;
	private AnimationSet mAnimationSet;
	/**
	 * Number of fly-to-cart animations still running. When it returns to 0, the overlay is
	 * cleared.
	 */
	private int number = 0;
	/**
	 * Marks that the overlay still needs clearing before the next animation. It is read by doAnim.
	 */
	private boolean isClean = false;
	/**
	 * Static reference to the latest created instance, set in onCreate.
	 */
	public static OptimiztionActivity instances = null;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.optimiztion_goods);
		instances = this;

	}

	// 页面恢复
	@Override
	protected void onResume() {
		// Views are looked up again on every resume, so the listeners and data below always bind
		// to the current layout. Init must run first because every later call uses the fields it
		// sets.
		Init();
		loadInclude.setVisibility(View.VISIBLE);
		gridView.setEnabled(false);
		setNumber();
		setOnClick();
		setData();
		// The overlay is added to the decor view only once. Creating it on every resume would
		// stack extra layers.
		if (animation_viewGroup == null) {
			animation_viewGroup = createAnimLayout();
		}
		MobclickAgent.onResume(this);
		super.onResume();
	}

	// 给控件赋值
	private void setData() {
		// Fresh lists and page 1 on every resume, so returning to the screen reloads from the
		// start instead of appending.
		allList = new ArrayList<HomepageRecommendMyGridViewEntity>();
		winList = new ArrayList<CommodityParticularsEntity>();
		cpage = 1;
		frame = new LoadFrame(OptimiztionActivity.this, "");
		new CommodityBiz(MainActivity.instance, handler, frame, allList,
				"1092", "", "", cpage, TAG, type, false);
	}

	private void Refresh() {
		frame = new LoadFrame(OptimiztionActivity.this, "");
		// Differs from setData only in the context object and the final flag true. It keeps
		// allList and cpage, so the request uses the already-incremented page.
		new CommodityBiz(YYGGApplication.mainInstance, handler, frame, allList,
				"1092", "", "", cpage, TAG, type, true);
	}

	// 给控件添加点击事件
	private void setOnClick() {
		gridView.setOnScrollListener(this);
		CarImageView.setOnClickListener(this);
		ReturnButton.setOnClickListener(this);
		// 上拉加载
		scrollView1
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
					@SuppressWarnings("static-access")
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Marks a request as pending before it starts, so the poller below waits
						// for the handler to reset the flag.
						refreshableFailure = false;
						cpage++;
						Refresh();
						new Thread() {
							@Override
							public void run() {
								// Polls every 200 ms until case 10, 100 or 200 sets the flag back
								// to true. Only then is the spinner dismissed.
								while (!refreshableFailure) {
									try {
										Thread.sleep(200);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								// onPostExecute runs on the main thread, so onRefreshComplete is
								// called from the UI thread and not from this worker.
								FinishRefresh refresh = new FinishRefresh();
								refresh.execute();
							}
						}.start();
					}
				});
	}

	// 给购物车数量的控件赋值
	public void setNumber() {
		// A cart of 0 hides the badge, 5 shows "5", and 100 or more shows "N", because only two
		// digits fit.
		if (YYGGApplication.Carlist.size() != 0) {
			if (YYGGApplication.Carlist.size() >= 100) {
				carnumber.setVisibility(View.VISIBLE);
				carnumber.setText("N");
			} else {
				carnumber.setVisibility(View.VISIBLE);
				carnumber.setText(YYGGApplication.Carlist.size() + "");
			}
		} else {
			carnumber.setVisibility(View.GONE);
		}

	}

	/**
	 * Does no background work. It exists only to move onRefreshComplete back to the main thread.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			scrollView1.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	// 初始化控件
	@SuppressLint("NewApi")
	private void Init() {
		gridView = (MyGridView) findViewById(R.id.gridView);
		scrollView1 = (PullToRefreshScrollView) findViewById(R.id.scrollView1);
		// Only pulling up from the bottom triggers paging. Case 100 may later switch this to
		// DISABLED.
		scrollView1.setMode(Mode.PULL_FROM_END);
		scrollView1.setOverScrollMode(View.OVER_SCROLL_NEVER);
		loadInclude = findViewById(R.id.loadInclude);
		carnumber = (TextView) findViewById(R.id.number);
		CarImageView = (ImageView) findViewById(R.id.CarImageView);
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@SuppressWarnings("static-access")
	Handler handler = new Handler() {
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by the animation listener when the last running animation ends. It removes
			// every flying image from the overlay. Any exception is ignored.
			case 0:
				try {
					animation_viewGroup.removeAllViews();
				} catch (Exception e) {

				}
				isClean = false;
				break;
			case 1:
				// Builds the flying image from the drawable saved by case 2, places it at
				// start_location and runs the set built by setAnim.
				ImageView iview = new ImageView(getApplicationContext());
				iview.setImageDrawable(drawable);
				view = addViewToAnimLayout(animation_viewGroup, iview,
						start_location);
				view.setAlpha(0.6f);
				view.startAnimation(mAnimationSet);
				mAnimationSet.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// Start and end update the shared counter, so overlapping animations clear
						// the overlay only after the last one finishes.
						number++;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						number--;
						if (number == 0) {
							isClean = true;
							handler.sendEmptyMessage(0);
						}
					}
				});
				break;
			case 2:
				drawable = (Drawable) msg.obj;
				doAnim(start_location);
				break;
			// Ends the loading state without touching the data. It also releases the refresh
			// poller.
			case 10:
				loadInclude.setVisibility(View.GONE);
				gridView.setEnabled(true);
				refreshableFailure = true;
				break;
			case 30:
				scrollView1.onRefreshComplete();
				break;
			case 100:
				loadInclude.setVisibility(View.GONE);
				gridView.setEnabled(true);
				// If the flag is true, no pull is pending, so this is a first load. The delivered
				// list replaces allList and a new adapter is built. Otherwise a pull is pending,
				// and the existing adapter is refreshed.
				if (refreshableFailure) {
					allList = (ArrayList<HomepageRecommendMyGridViewEntity>) msg.obj;
					// Fewer items than a full set of pages means there is nothing more to load.
					// With cpage 1 and 7 items, 7 < 10 and pulling is disabled. With 10 items,
					// pulling stays on.
					if (allList.size() < cpage * 10) {
						scrollView1.setMode(Mode.DISABLED);
					}
					adapter = new QuotapreAdapter(handler, allList,
							OptimiztionActivity.this, NewIdList);
					gridView.setAdapter(adapter);
				} else {
					refreshableFailure = true;
					adapter.notifyDataSetChanged();
					gridView.setSelection(tag);
				}
				break;
			case 200:
				refreshableFailure = true;
				// Appends a later page to allList and refreshes the existing adapter, so case 100
				// must have built the adapter first.
				List<HomepageRecommendMyGridViewEntity> list = (ArrayList<HomepageRecommendMyGridViewEntity>) msg.obj;
				allList.addAll(list);
				adapter.notifyDataSetChanged();
				gridView.setSelection(tag);
				break;
			case 400:
				NewIdList = (ArrayList<ShoppingNumberEntity>) msg.obj;
				// Uses only the first entry, so the list must not be empty. A status of "0" opens
				// the product detail page by spellbuy product id. Any other status opens the
				// announced-result page by gid.
				if (NewIdList.get(0).getSpStatus().equals("0")) {
					Intent intent = new Intent(getApplicationContext(),
							ConmmodityParticularsActivity.class);
					intent.putExtra("PRODUCT_ID", NewIdList.get(0)
							.getSpellbuyProductId());
					startActivity(intent);
				} else {
					Intent intent = new Intent(getApplicationContext(),
							AnnouncedResultActivity.class);
					intent.putExtra("id", NewIdList.get(0).getGid());
					startActivity(intent);
				}
				break;
			}
		};
	};

	private void doAnim(int[] start_location) {
		// When a clear is pending, the overlay is emptied before the new animation is built. The
		// finally block then sets isClean to true.
		if (!isClean) {
			setAnim(start_location);
		} else {
			try {
				animation_viewGroup.removeAllViews();
				isClean = false;
				setAnim(start_location);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				isClean = true;
			}
		}
	}

	// 创建一个动画层
	private FrameLayout createAnimLayout() {
		// The transparent full-screen FrameLayout sits on the decor view above the layout, so the
		// image can fly across any view on the way to the cart.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		FrameLayout animLayout = new FrameLayout(this);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		// 不填颜色 透明
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	// 添加视图到动画层
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		vg.addView(view);

		// Each flying image is a 90 dp square placed by margins at the start point, inside a 5 px
		// padding.
		LayoutParams lp = new LayoutParams(dip2px(this, 90), dip2px(this, 90));
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setPadding(5, 5, 5, 5);
		view.setLayoutParams(lp);

		return view;
	}

	// dp 转 px
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. At density 2.0, 90 dp gives
		// 180.5, which becomes 180. At density 1.5, it gives 135.5, which becomes 135.
		return (int) (dpValue * scale + 0.5f);
	}

	@SuppressLint("NewApi")
	private void setAnim(int[] start_location) {
		// 开始掉落的动画
		Animation mScaleAnimation = new ScaleAnimation(1.5f, 0.0f, 1.5f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF,
				0.1f);
		mScaleAnimation.setDuration(AnimationDuration);
		mScaleAnimation.setFillAfter(true);
		int end_location[] = new int[2];
		CarImageView.getLocationInWindow(end_location);
		// The offset runs from the start point to the cart icon, plus 80 px on x. With the start
		// at (100, 300) and the cart at (600, 1100), the image moves by (580, 800).
		int endX = end_location[0] - start_location[0] + 80;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标

		Animation mTranslateAnimation = new TranslateAnimation(0, endX, 0, endY);

		Animation mRotateAnimation = new RotateAnimation(0, 180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setDuration(AnimationDuration);
		mTranslateAnimation.setDuration(AnimationDuration);
		// Passing true makes the three animations share one interpolator. fillAfter keeps the
		// shrunken end state until case 0 removes the view. All three run for AnimationDuration,
		// 1000 ms.
		mAnimationSet = new AnimationSet(true);
		mAnimationSet.setFillAfter(true);
		mAnimationSet.addAnimation(mRotateAnimation);
		mAnimationSet.addAnimation(mScaleAnimation);
		mAnimationSet.addAnimation(mTranslateAnimation);
		// The view is created and started in handler case 1, after mAnimationSet has been assigned
		// here.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onLowMemory() {
		// Clears the overlay to free the image views when memory runs low. The flag is raised only
		// for the duration of the removal.
		isClean = true;
		try {
			animation_viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isClean = false;
		super.onLowMemory();
	};

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.CarImageView) {
			// Switches MainActivity's pager to page 3 without smooth scrolling after calling
			// YYGGApplication.exit().
			YYGGApplication.exit();
			MainActivity.instance.MainViewPager.setCurrentItem(3, false);
		} else if (view.getId() == R.id.ReturnButton) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
