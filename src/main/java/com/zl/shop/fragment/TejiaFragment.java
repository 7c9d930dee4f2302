/*
 * Shows a deals screen made of an ad banner carousel, a row of category tabs, two sort tabs, a
 * search box and a two-column product grid inside a pull-to-refresh scroll view. Requests go to
 * biz objects that are given the fragment's handler and a loading dialog, and the handler's cases
 * consume the results: 2003 fills the banner, 211 builds the category tabs, and 100 and 200 fill
 * or extend the grid. The usual order is setUserVisibleHint, then setData, then the category
 * reply, then initRadioButton, then requestGoods. The paging and filter state (cpage, requestType,
 * categoryid, searcKeyhWord) is shared by every request path.
 */
package com.zl.shop.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zl.shop.Entity.ADInfo;
import com.zl.shop.Entity.TitleImage;
import com.zl.shop.Entity.XianshiFragmentClasstiyEntity;
import com.zl.shop.Entity.XianshiFragmentListViewEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.adapter.XianshiFragmentListViewAdapter;
import com.zl.shop.biz.TejiaBannerImageBiz;
import com.zl.shop.biz.TejiaFragmentClassityBiz;
import com.zl.shop.biz.TejiaFragmentCommodityBiz;
import com.zl.shop.custom.view.ImageCycleView;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.view.PublicWebActivity;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;

import java.util.ArrayList;

/**
 * Acts as click listener for the two sort tabs and the search icon; the grid item click callback
 * is implemented but left empty.
 */
public class TejiaFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private View view;
	private ImageCycleView icv_tejia_banner;
	private LinearLayout ll_goods_classity;
	/**
	 * Parallel to textViews: index j in both arrays is the same category, and each button's tag
	 * stores that index.
	 */
	private RadioButton[] radioButtons;
	private TextView[] textViews;
	private EditText et_search_goods;
	private ImageView iv_search_goods;
	/**
	 * rb_xp_goods selects requestType "0" and rb_rm_goods selects "1"; both reload from page 1.
	 */
	private RadioButton rb_xp_goods, rb_rm_goods;
	/**
	 * Underline indicator, sized to half the screen width in Init so it spans one sort tab, and
	 * slid between the tabs by setAnim.
	 */
	private TextView select;
	private XianshiFragmentListViewAdapter xianshiAdapter;
	private PullToRefreshScrollView TejiaFragmentScrollView;
	private int screenWidth;
	private MyGridView TejiaGridView;
	private ArrayList<XianshiFragmentClasstiyEntity> tejiaClassityList = new ArrayList<XianshiFragmentClasstiyEntity>();
	/**
	 * Holds the list given to the current adapter; it is replaced on every case 100 reply.
	 */
	private ArrayList<XianshiFragmentListViewEntity> tejiaList;

	/**
	 * 传过来的请求类型,限时，限额,列表
	 */
	private int TYPE = 3;
	/**
	 * 当时的请求页数，从1开始
	 */
	private int cpage = 1;
	/**
	 * 用于限时中请求的标识，限时中有首页上新和热门推荐
	 */
	private String requestType = "0";
	/**
	 * 一页20个数据
	 */
	private int pagesize = 20;
	/**
	 * 下拉刷新成功或失败
	 */
	private volatile boolean refreshableFailure = true;
	/**
	 * Set false while a header pull is pending; a polling thread in setOnClick waits until the
	 * handler sets it back to true.
	 */
	private volatile boolean refreshable = true;
	/**
	 * 分类中第一个
	 */
	private RadioButton whoButton;
	/**
	 * fragment是否首次可见
	 */
	private boolean isFist = true;
	private String TAG = "TejiaFragment";
	/**
	 * 动画组合
	 */
	private AnimationSet mAnimationSet;
	/**
	 * 启动时的坐标
	 */
	public int[] start_location;
	/**
	 * 滑动计算的坐标
	 */
	private int[] start_location1;
	private int[] end_location1;
	private LoadFrame frame;
	/**
	 * Banner items rebuilt from bannerImageList on each banner reply and handed to
	 * icv_tejia_banner.
	 */
	private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
	private ArrayList<TitleImage> bannerImageList;

	/**
	 * Static reference assigned in onCreateView, so it points at the most recently created view's
	 * fragment.
	 */
	public static TejiaFragment instance = null;

	/**
	 * Every case first closes the current loading dialog, whatever the message code.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			if (frame != null) {
				frame.clossDialog();
			}
			switch (msg.what) {
			case 10:
				// Error path: when a load-more was pending (refreshableFailure false), onRefresh
				// had already advanced cpage, so it is stepped back, e.g. 3 back to 2. Both flags
				// are then reset so the polling threads stop.
				TejiaFragmentScrollView.setEnabled(true);
				if (!refreshableFailure) {
					cpage--;
				}
				refreshableFailure = true;
				refreshable = true;
				if (xianshiAdapter != null) {
					xianshiAdapter.refreshData(null);
				}
				break;
			/**
			 * 加载广告图片、分类数据
			 */
			case 14:
				setData();
				break;
			/**
			 * 加载更多
			 */
			case 200:
				refreshableFailure = true;
				if (tejiaList != null && xianshiAdapter != null) {
					// Page replies are appended to the existing adapter instead of replacing the
					// list.
					ArrayList<XianshiFragmentListViewEntity> moreList = (ArrayList<XianshiFragmentListViewEntity>) msg.obj;
					xianshiAdapter.addMoreData(moreList);
					TejiaFragmentScrollView.onRefreshComplete();
					handler.postDelayed(new Runnable() {
						@TargetApi(9)
						public void run() {
							if (Build.VERSION.SDK_INT >= 19) {
							}
						}
					}, 200);
				}
				break;
			/**
			 * 结束上下拉刷新状态
			 */
			case 30:
				// Releasing this flag also ends a load-more polling thread that is still waiting.
				refreshableFailure = true;
				if (TejiaFragmentScrollView != null
						&& TejiaFragmentScrollView.isHeaderShown()
						|| TejiaFragmentScrollView.isFooterShown()) {
					TejiaFragmentScrollView.onRefreshComplete();
				}
				break;
			case 102:
				// Sent with a 300 ms delay from onClick, so the grid reloads after the indicator
				// animation has started.
				Refresh();
				break;
			/**
			 * 设置分类标签
			 */
			case 211:
				if (tejiaClassityList != null) {
					// The reply replaces the category list, and initRadioButton then builds the
					// tabs and issues the first goods request.
					tejiaClassityList = (ArrayList<XianshiFragmentClasstiyEntity>) msg.obj;
					initRadioButton();
				}
				break;
			/**
			 * 获取数据
			 */
			case 100:
				// refreshable false means a header pull is pending, so the else branch only
				// rebuilds the grid and releases that pull. refreshableFailure false means a page
				// reply came through here instead of case 200; the grid is rebuilt and scrolled to
				// (cpage - 1) * 6, e.g. position 12 for page 3.
				if (refreshable) {
					if (refreshableFailure) {
						tejiaList = (ArrayList<XianshiFragmentListViewEntity>) msg.obj;
						if (tejiaList.size() < cpage * 10) {
						}
						xianshiAdapter = new XianshiFragmentListViewAdapter(
								getActivity(), tejiaList, TYPE, screenWidth,
								true);
						TejiaGridView.setAdapter(xianshiAdapter);
						TejiaGridView.setEnabled(true);
					} else {
						refreshableFailure = true;
						tejiaList = (ArrayList<XianshiFragmentListViewEntity>) msg.obj;
						xianshiAdapter = new XianshiFragmentListViewAdapter(
								getActivity(), tejiaList, TYPE, screenWidth,
								true);
						TejiaGridView.setAdapter(xianshiAdapter);
						TejiaGridView.setSelection((cpage - 1) * 6);
					}
				} else {
					refreshable = true;
					tejiaList = (ArrayList<XianshiFragmentListViewEntity>) msg.obj;
					xianshiAdapter = new XianshiFragmentListViewAdapter(
							getActivity(), tejiaList, TYPE, screenWidth, true);
					TejiaGridView.setAdapter(xianshiAdapter);
				}
				break;
			case 2003:
				// Each banner becomes one ADInfo. infos is cleared first, so every banner reply
				// replaces the entries already held.
				bannerImageList = (ArrayList<TitleImage>) msg.obj;
				infos.clear();
				{
					// Each item's product URL is stored as singleUrl, which the click listener
					// later uses as a web URL or a product id, depending on the type.
					for (int i = 0; i < bannerImageList.size(); i++) {
						ADInfo adInfo = new ADInfo();
						adInfo.setImageUrl(bannerImageList.get(i).getProImg());
						adInfo.setType(bannerImageList.get(i).getType());
						adInfo.setTitle(bannerImageList.get(i).getTitle());
						adInfo.setContent(bannerImageList.get(i).getContent());
						infos.add(adInfo);
						adInfo.setSingleUrl(bannerImageList.get(i).getProUrl());
					}
				}
				// With no banners at all, a single drawable entry is added so the carousel is not
				// given an empty list.
				if (infos.size() == 0) {
					ADInfo adInfo = new ADInfo();
					adInfo.setImageUrl("drawable://2130837803");
					infos.add(adInfo);
				}
				icv_tejia_banner.setImageResources(infos,
						mAdCycleViewListener, TAG);
				break;
			case 3000:
				// Plays the animation that setAnim has just built; setAnim sends this message
				// immediately after creating mAnimationSet.
				select.startAnimation(mAnimationSet);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Banner clicks are routed by type: "00" opens a web page with the item's URL, title, content
	 * and image; "01" opens the product details with singleUrl as proId; any other type does
	 * nothing.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		private Intent intent;

		@Override
		public void onImageClick(ADInfo info, int postion, View imageView) {
			if (info.getType().equals("00")) {
				intent = new Intent(getActivity(), PublicWebActivity.class);
				intent.putExtra("url", info.getSingleUrl());
				intent.putExtra("requestType", "banner");
				intent.putExtra("title", info.getTitle());
				intent.putExtra("content", info.getContent());
				intent.putExtra("iamgeUrl", info.getImageUrl());
				startActivity(intent);
			} else if (info.getType().equals("01")) {
				intent = new Intent(getActivity(),
						XianshiConmmodityParticularsActivity.class);
				intent.putExtra("requestType", "homepage");
				intent.putExtra("proId", info.getSingleUrl());
				startActivity(intent);
			} else if (info.getType().equals("02")) {

			}
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// A new ImageLoaderUtil is created for every image the carousel asks to draw.
			ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();
			imageLoaderUtil.ImageLoader(getActivity(), imageURL, imageView);
		}
	};
	/**
	 * Stays empty until a category tab is clicked, so the first goods request is sent with an
	 * empty category id.
	 */
	private String categoryid = "";
	private String searcKeyhWord = "";

	/**
	 * Inflates one custom radio view per category and adds it to ll_goods_classity. The first tab
	 * starts checked, highlighted and underlined. Each click highlights only its own tab, clears
	 * the search and reloads page 1 of that category.
	 */
	protected void initRadioButton() {
		radioButtons = new RadioButton[tejiaClassityList.size()];
		textViews = new TextView[tejiaClassityList.size()];
		for (int j = 0; j < tejiaClassityList.size(); j++) {
			View custome_radioview = View.inflate(getActivity(),
					R.layout.custom_radiobutton, null);
			radioButtons[j] = (RadioButton) custome_radioview
					.findViewById(R.id.rb_classity);
			textViews[j] = (TextView) custome_radioview
					.findViewById(R.id.xianshi_select);
			radioButtons[j].setText(tejiaClassityList.get(j).getName());
			radioButtons[j].setTextSize(14.0f);
			// The tag lets the shared click logic recover the tab's position without searching the
			// array.
			radioButtons[j].setTag(j);
			if (j == 0) {
				radioButtons[j].setTextColor(getActivity().getResources()
						.getColor(R.color.home_title));
				radioButtons[j].setTextSize(15.0f);
				textViews[j].setVisibility(View.VISIBLE);
				radioButtons[j].setChecked(true);
				whoButton = radioButtons[j];
			} else {
				radioButtons[j].setTextColor(getActivity().getResources()
						.getColor(R.color.xianshi_hint1));
				textViews[j].setVisibility(View.INVISIBLE);
			}
			radioButtons[j].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int is = (Integer) v.getTag();
					categoryid = tejiaClassityList.get(is).getCategoryid();
					textViews[is].setVisibility(View.VISIBLE);
					radioButtons[is].setTextColor(getActivity().getResources()
							.getColor(R.color.home_title));
					radioButtons[is].setTextSize(15.0f);
					// Resets every other tab to the unselected colour, size and hidden underline,
					// so exactly one tab looks selected.
					for (int j = 0; j < tejiaClassityList.size(); j++) {
						if (j != is) {
							textViews[j].setVisibility(View.INVISIBLE);
							radioButtons[j].setTextColor(getActivity()
									.getResources()
									.getColor(R.color.xianshi_hint1));
							radioButtons[j].setTextSize(14.0f);
						}
					}
					// The old search keyword is cleared so that a category switch is not filtered
					// by earlier search text.
					searcKeyhWord = "";
					et_search_goods.setText("");
					requestGoods();
				}
			});
			ll_goods_classity.addView(custome_radioview,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Runs once after all tabs are built, which loads the first page for the current filters.
		requestGoods();
	}

	/**
	 * Starts over at page 1 with a fresh dialog and list; the final false argument is what
	 * distinguishes it from addMoreData, which passes true.
	 */
	protected void requestGoods() {
		cpage = 1;
		frame = new LoadFrame(getActivity(), "");
		tejiaList = new ArrayList<XianshiFragmentListViewEntity>();
		new TejiaFragmentCommodityBiz(getActivity(), handler, frame, cpage,
				pagesize, "TejiaFragment", requestType, categoryid,searcKeyhWord,false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.tejia_fragment, null);
		// The screen width sizes the indicator and is passed to each grid adapter.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		instance = this;
		Init();
		setOnClick();
		// When MainActivity.instance.who is 3, paging restarts at page 1.
		if (MainActivity.instance.who == 3) {
			cpage = 1;
		}
		return view;
	}

	/**
	 * 初始化设置点击事件
	 */
	private void setOnClick() {
		rb_xp_goods.setOnClickListener(this);
		rb_rm_goods.setOnClickListener(this);
		iv_search_goods.setOnClickListener(this);
		TejiaGridView.setOnItemClickListener(this);
		// Footer pulls load the next page and header pulls reload page 1. In both, a background
		// thread polls every 200 ms until the handler resets the matching flag, then FinishRefresh
		// ends the pull indicator.
		TejiaFragmentScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						if (refreshView.isFooterShown()) {
							cpage++;
							// Marks a load-more as pending; cases 10, 30, 100 and 200 set it back
							// to true.
							refreshableFailure = false;
							addMoreData();
							new Thread() {
								@Override
								public void run() {
									while (!refreshableFailure) {
										try {
											Thread.sleep(200);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									// onPostExecute runs on the main thread, so the refresh view
									// is completed there and not on the polling thread.
									new FinishRefresh()
											.execute(new Void[] {});
								}
							}.start();
						}
						if (refreshView.isHeaderShown()) {
							// Page 1 with the same category, sort type and keyword; the old list
							// is emptied before the reply arrives.
							cpage = 1;
							if (tejiaList != null) {
								tejiaList.clear();
							}
							refreshable = false;
							Refresh();
							new Thread() {
								@Override
								public void run() {
									while (!refreshable) {
										try {
											Thread.sleep(200);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									new FinishRefresh()
											.execute(new Void[] {});
								}
							}.start();
						}
					}
				});
	}

	/**
	 * Requests page cpage, which onRefresh has already advanced, with the load-more flag set to
	 * true.
	 */
	private void addMoreData() {
		Log.i("AllCommadity", "-------------more-------------");
		frame = new LoadFrame(getActivity(), "");
		new TejiaFragmentCommodityBiz(getActivity(), handler, frame, cpage,
				pagesize, "TejiaFragment", requestType, categoryid,searcKeyhWord,true);
	}

	/**
	 * Banner and category requests share one loading dialog and the handler; the banner request is
	 * sent with the code "06".
	 */
	private void setData() {
		frame = new LoadFrame(getActivity(), "");
		bannerImageList = new ArrayList<TitleImage>();
		new TejiaBannerImageBiz(getActivity(), bannerImageList, handler, frame,
				"06");
		new TejiaFragmentClassityBiz(getActivity(), frame, handler, "2",
				tejiaClassityList);
	}

	/**
	 * 上下拉的数据
	 */
	private void Refresh() {
		frame = new LoadFrame(getActivity(), "");
		new TejiaFragmentCommodityBiz(getActivity(), handler, frame, cpage,
				pagesize, "TejiaFragment", requestType, categoryid,searcKeyhWord,false);
	}

	/**
	 * Finds the views, enables pulls from both ends, turns off the scroll view's own over-scroll
	 * effect and lays the grid out in two columns.
	 */
	@TargetApi(9)
	private void Init() {
		/**
		 * 下拉刷新
		 */
		TejiaFragmentScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.TejiaFragmentScrollView);
		TejiaFragmentScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		ScrollView root = TejiaFragmentScrollView.getRefreshableView();
		root.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		TejiaGridView = (MyGridView) view.findViewById(R.id.TejiaGridView);
		TejiaGridView.setNumColumns(2);
		// Keeps the grid from taking focus.
		TejiaGridView.setFocusable(false);
		icv_tejia_banner = (ImageCycleView) view
				.findViewById(R.id.icv_tejia_banner);
		ll_goods_classity = (LinearLayout) view
				.findViewById(R.id.ll_goods_classity);
		et_search_goods = (EditText) view.findViewById(R.id.et_search_goods);
		iv_search_goods = (ImageView) view.findViewById(R.id.iv_search_goods);
		select = (TextView) view.findViewById(R.id.xinyong_select);
		rb_xp_goods = (RadioButton) view.findViewById(R.id.rb_xp_goods);
		rb_rm_goods = (RadioButton) view.findViewById(R.id.rb_rm_goods);
		RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) select.getLayoutParams(); // 取控件textView当前的布局参数
		linearParams1.width = screenWidth / 2;// 控件的宽设成屏幕宽度的一半
		select.setLayoutParams(linearParams1);

		// Records the new-goods tab's x position as the indicator's starting point; onClick
		// compares later positions against it.
		start_location1 = new int[2];
		rb_xp_goods.getLocationInWindow(start_location1); // 获取在当前窗口内的绝对坐标
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	/**
	 * 异步刷新
	 * 
	 */
	private class FinishRefresh extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			TejiaFragmentScrollView.onRefreshComplete();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			if (isFist) {
				isFist = false;
				setData();
			} else if (tejiaClassityList.isEmpty() || tejiaClassityList == null) {
				setData();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onClick(View v) {
		// Clicking a sort tab at a different x than the stored one, e.g. from 0 to 540, animates
		// the indicator from 0 to 540, stores 540 and switches requestType. Clicking the current
		// tab skips both steps but still reloads page 1 after 300 ms.
		switch (v.getId()) {
		case R.id.rb_xp_goods:
			int[] start_location = new int[2];
			rb_xp_goods.getLocationInWindow(start_location);
			if (start_location1[0] != start_location[0]) {
				end_location1 = new int[2];
				rb_xp_goods.getLocationInWindow(end_location1);
				setAnim(start_location1, end_location1);
				start_location1 = start_location;
				requestType = "0";
			}
			cpage = 1;
			handler.sendEmptyMessageDelayed(102, 300);
			break;
		case R.id.rb_rm_goods:
			int[] start_location2 = new int[2];
			rb_rm_goods.getLocationInWindow(start_location2);
			if (start_location1[0] != start_location2[0]) {
				end_location1 = new int[2];
				rb_rm_goods.getLocationInWindow(end_location1);
				setAnim(start_location1, end_location1);
				start_location1 = start_location2;
				requestType = "1";
			}
			cpage = 1;
			handler.sendEmptyMessageDelayed(102, 300);
			break;
		case R.id.iv_search_goods:
			// The search takes the box text as typed, including an empty string, and reloads page
			// 1 immediately without the 300 ms delay.
			searcKeyhWord = et_search_goods.getText().toString();
			cpage = 1;
			Refresh();
			break;
		}
	}

	/**
	 * @param start_location
	 *            开始时的坐标
	 * @param end_location
	 *            结束后坐标
	 */
	private void setAnim(int[] start_location, int[] end_location) {
		// Builds a 300 ms horizontal slide from the start x to the end x; fillAfter keeps the
		// indicator at the end position once the animation finishes.
		mAnimationSet = new AnimationSet(true);
		int x_cur = end_location[0];
		Animation mTranslateAnimation = new TranslateAnimation(
				start_location[0], x_cur, 0, 0);
		mTranslateAnimation.setDuration(300);
		mAnimationSet.setFillAfter(true);
		mAnimationSet.addAnimation(mTranslateAnimation);
		handler.sendEmptyMessage(3000);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the banner cycle only when MainActivity.instance.who is 1.
		if (MainActivity.instance.who == 1) {
			icv_tejia_banner.startImageCycle();
		}
	}

	@Override
	public void onPause() {
		if (MainActivity.instance.who == 1) {

		}
		// Stopped on every pause, whatever MainActivity.instance.who holds.
		icv_tejia_banner.pushImageCycle();
		super.onPause();
	}

	/**
	 * 退出
	 */
	@Override
	public void onDestroyView() {
		// Stops the banner cycle when the view is torn down.
		icv_tejia_banner.pushImageCycle();
		super.onDestroyView();
	}

}
