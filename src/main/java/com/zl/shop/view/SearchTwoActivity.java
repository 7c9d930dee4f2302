/*
 * Shows a paged list of search results for the keyword in the "content" extra. From the list the
 * user can re-search, jump to the cart tab, or open an item's latest period, and adding to the
 * cart plays a fly-to-cart animation. setData and loadMore each start a SearchBiz request for page
 * cpage into the same list. Results come back on handler as what 22 (a page) or 33 (no more data
 * or an error). isLoading and isEnd gate onScroll, so at most one page request is in flight and
 * none is made after the end. SearchAdapter talks back through handler: message 2 with a Drawable
 * starts doAnim, and message 400 with the item's latest periods picks the next screen.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.CommodityParticularsEntity;
import com.zl.shop.Entity.ShoppingNumberEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.SearchAdapter;
import com.zl.shop.biz.SearchBiz;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.LoadFrame;

import java.util.ArrayList;

/**
 * 搜索结果：按关键字分页列出云购商品，可加入购物车或进入商品详情。
 * SearchBiz写numbers(结果总数)，SearchAdapter读instance、start_location并调用setNumber。
 */
public class SearchTwoActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener {
	public static SearchTwoActivity instance = null;
	/** 搜索结果总数 */
	public static String numbers = "0";
	/** 加入购物车动画的起点，由SearchAdapter填写 */
	public int[] start_location;

	private Button ReturnButton;
	private TextView SearchTextView;
	private TextView sumNumTextView;
	private ListView listView;
	private ImageView CarImageView;
	private TextView carnumber;

	private String content;
	/**
	 * One-based page number. Only loadMore increases it, and case 22 uses it to tell whether the
	 * last page came back full.
	 */
	private int cpage = 1;
	/**
	 * True from the start of a request until handler receives 22 or 33. It stops onScroll from
	 * queuing a second request while one is pending.
	 */
	private boolean isLoading = false;
	/**
	 * Once true, no further pages are requested; nothing in this class resets it.
	 */
	private boolean isEnd = false;
	private ArrayList<CommodityParticularsEntity> list;
	private ArrayList<ShoppingNumberEntity> NewIdList = new ArrayList<ShoppingNumberEntity>();
	private SearchAdapter adapter;
	private LoadFrame frame;
	/**
	 * Created lazily by doAnim. Case 0 can use it without a null check because only doAnim's
	 * animation listener sends 0.
	 */
	private FrameLayout animation_viewGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.activity_search_two);
		instance = this;
		// The keyword is shown in SearchTextView and sent with every page request.
		content = getIntent().getStringExtra("content");
		Init();
		setOnClick();
		setData();
	}

	private void Init() {
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		SearchTextView = (TextView) findViewById(R.id.SearchTextView);
		sumNumTextView = (TextView) findViewById(R.id.sumNumTextView);
		listView = (ListView) findViewById(R.id.content_list);
		CarImageView = (ImageView) findViewById(R.id.CarImageView);
		carnumber = (TextView) findViewById(R.id.Number);
		SearchTextView.setText(content);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	private void setOnClick() {
		ReturnButton.setOnClickListener(this);
		SearchTextView.setOnClickListener(this);
		CarImageView.setOnClickListener(this);
		listView.setOnScrollListener(this);
	}

	private void setData() {
		// A fresh list for page 1. loadMore passes this same list, so later pages accumulate in it
		// rather than replacing it.
		list = new ArrayList<CommodityParticularsEntity>();
		// Set before the request so that a scroll callback during the first load cannot also
		// trigger page 2.
		isLoading = true;
		frame = new LoadFrame(this, "");
		new SearchBiz(this, content, list, handler, frame, cpage);
	}

	/**
	 * 下一页追加到同一个列表
	 */
	private void loadMore() {
		// Incremented before the request, so the first call fetches page 2.
		cpage++;
		isLoading = true;
		frame = new LoadFrame(this, "");
		new SearchBiz(this, content, list, handler, frame, cpage);
	}

	// 给购物车数量的控件赋值
	public void setNumber() {
		// The badge is hidden for an empty cart, shows the count below 100, and shows "N" from 100
		// up; for example 7 items show "7" and 120 items show "N".
		if (YYGGApplication.Carlist.size() != 0) {
			carnumber.setVisibility(View.VISIBLE);
			if (YYGGApplication.Carlist.size() >= 100) {
				carnumber.setText("N");
			} else {
				carnumber.setText(YYGGApplication.Carlist.size() + "");
			}
		} else {
			carnumber.setVisibility(View.GONE);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 动画结束，清空动画层
				animation_viewGroup.removeAllViews();
				break;
			case 2:// 加入购物车的动画
				doAnim((Drawable) msg.obj);
				break;
			case 22:
				frame.clossDialog();
				isLoading = false;
				// The message's list replaces the field, and later loadMore calls send this list
				// to SearchBiz.
				list = (ArrayList<CommodityParticularsEntity>) msg.obj;
				// 每页8条，不满一页说明没有下一页
				if (list.size() < cpage * 8) {
					// For example, after page 2 a list of 13 items is under 16, so paging stops;
					// exactly 16 leaves isEnd false and the next scroll to the bottom asks for
					// page 3.
					isEnd = true;
				}
				// The total is rebuilt from the static numbers on every page, not counted from the
				// list.
				sumNumTextView.setText("共搜索到" + numbers + "件商品");
				// The first page creates and attaches the adapter; later pages only notify it,
				// because the adapter already holds the list.
				if (adapter == null) {
					adapter = new SearchAdapter(SearchTwoActivity.this, list, handler, NewIdList);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case 33:// 没有更多数据或出错
				isLoading = false;
				isEnd = true;
				// When no page has been shown yet, the total reads zero; otherwise the total from
				// earlier pages stays.
				if (adapter == null) {
					sumNumTextView.setText("共搜索到0件商品");
				}
				break;
			case 400:// 商品的最新期
				NewIdList = (ArrayList<ShoppingNumberEntity>) msg.obj;
				// Only the first entry is read, so the message needs at least one. Status "0"
				// opens the product detail by spellbuy id; any other status opens the announced
				// result by gid.
				if (NewIdList.get(0).getSpStatus().equals("0")) {
					Intent intent = new Intent(SearchTwoActivity.this, ConmmodityParticularsActivity.class);
					intent.putExtra("PRODUCT_ID", NewIdList.get(0).getSpellbuyProductId());
					startActivity(intent);
				} else {
					Intent intent = new Intent(SearchTwoActivity.this, AnnouncedResultActivity.class);
					intent.putExtra("id", NewIdList.get(0).getGid());
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 商品图片从点击处缩小着飞向购物车图标
	 */
	private void doAnim(Drawable drawable) {
		if (animation_viewGroup == null) {
			// One overlay spanning the whole window is added to the decor view and reused for
			// every later animation.
			animation_viewGroup = new FrameLayout(this);
			((ViewGroup) getWindow().getDecorView()).addView(animation_viewGroup,
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		ImageView iview = new ImageView(this);
		iview.setImageDrawable(drawable);
		// Converts 90 dp to pixels with rounding; at density 2.0 that is 90 × 2 + 0.5 = 180.5,
		// which truncates to 180 px.
		int size = (int) (90 * getResources().getDisplayMetrics().density + 0.5f);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
		// start_location must already be filled in before message 2 arrives; doAnim does not set
		// it.
		lp.leftMargin = start_location[0];
		lp.topMargin = start_location[1];
		animation_viewGroup.addView(iview, lp);

		int[] end_location = new int[2];
		// The translation distance is the cart's position minus the start; for example, a start at
		// (100, 800) and a cart at (600, 60) move the image 500 px right and 740 px up.
		CarImageView.getLocationInWindow(end_location);
		AnimationSet mAnimationSet = new AnimationSet(true);
		// Shrinks to nothing around a pivot at 10% of the image's width and height. Because
		// AnimationSet(true) shares one interpolator, the scale and the move run in step over the
		// same 1000 ms.
		mAnimationSet.addAnimation(new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f));
		mAnimationSet.addAnimation(new TranslateAnimation(0, end_location[0] - start_location[0],
				0, end_location[1] - start_location[1]));
		mAnimationSet.setDuration(1000);
		// Keeps the image at its final, zero-size state until case 0 empties the overlay.
		mAnimationSet.setFillAfter(true);
		mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing goes through handler, so the overlay's children are removed in a later
				// message rather than inside the animation callback.
				handler.sendEmptyMessage(0);
			}
		});
		iview.startAnimation(mAnimationSet);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ReturnButton:
			finish();
			break;
		case R.id.SearchTextView:// 重新搜索
			// Finishing after starting SearchActivity means Back from the new search does not
			// return to these old results.
			startActivity(new Intent(this, SearchActivity.class));
			finish();
			break;
		case R.id.CarImageView:
			YYGGApplication.exit();
			// Needs MainActivity.instance to still be set. Index 3 is selected without a smooth
			// scroll.
			MainActivity.instance.MainViewPager.setCurrentItem(3, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 滑到底部时加载下一页
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !isLoading && !isEnd) {
			// Fires when the last visible row reaches the end of the list. totalItemCount > 0
			// stops it before the first page arrives. For example, 8 items with first 3 and 5
			// visible gives 8 >= 8, so page 2 is requested.
			loadMore();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart may change on other screens, so the badge is refreshed every time this screen
		// returns to the front.
		setNumber();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
