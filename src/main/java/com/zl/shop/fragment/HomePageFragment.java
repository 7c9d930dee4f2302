/*
 * Drives the shop's home screen: it inflates the layout, wires the clicks, and loads each section
 * (two banners, rolling text, time-limited goods, a special-offer grid and an activity list) by
 * posting delayed messages to its own handler. Codes 108, 109, 111, 112, 114 and 115 make the
 * handler create request objects that are given the handler. Result codes such as 101, 103, 106,
 * 201, 2000 and 2001 carry lists back in msg.obj, and the handler uses them to fill adapters and
 * banners. A volatile counter is raised by results and error codes; on pull-down a background
 * thread waits for it to reach 3, then an AsyncTask closes the refresh header on the UI thread.
 */
package com.zl.shop.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zl.shop.Entity.ADInfo;
import com.zl.shop.Entity.HomeHuoDongListEntity;
import com.zl.shop.Entity.HomeInfoScrollText;
import com.zl.shop.Entity.HomepageGoodsEntity;
import com.zl.shop.Entity.TitleImage;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.HomeHuoDongGoodsAdapter;
import com.zl.shop.adapter.HomeXianshiGoodsAdapter;
import com.zl.shop.adapter.HomeZongHeGoodsAdapter;
import com.zl.shop.biz.HomeFirstBannerImageBiz;
import com.zl.shop.biz.HomeHuoDongCommodityBiz;
import com.zl.shop.biz.HomeRollInfoBiz;
import com.zl.shop.biz.HomeSecondBannerImageBiz;
import com.zl.shop.biz.HomeTejiaCommodityBiz;
import com.zl.shop.biz.HomeXianshiCommodityBiz;
import com.zl.shop.custom.view.HorizontalListView;
import com.zl.shop.custom.view.ImageCycleView;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.custom.view.ScrollBanner;
import com.zl.shop.permission.PermissionUtils;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.ChoujiangWebActivity;
import com.zl.shop.view.LoginActivity;
import com.zl.shop.view.OptimiztionActivity;
import com.zl.shop.view.PublicWebActivity;
import com.zl.shop.view.QrCodeScannerActivity;
import com.zl.shop.view.ShareActivity;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;
import com.zl.shop.view.ZHMerchantSearchAllGoodActivity;

import java.util.ArrayList;

/**
 * Acts as both the item listener of the lists and the click listener of the tiles, so onItemClick
 * and onClick branch on the id of the view that was touched.
 */
public class HomePageFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/**
	 * Set in onCreateView to the fragment whose view was created most recently; nothing here
	 * clears it.
	 */
	public static HomePageFragment instance = null;
	public static final String TAG = "HomePageFragment";
	public String tAG = TAG;
	// 上下可以拉动的scrollview
	private PullToRefreshScrollView HomepageFragmentScrollView;
	private ScrollView scrollView;
	public boolean onTouch = false;
	private MyGridView gv_huodong_goods;
	private HorizontalListView hl_xianshi_horizontalListView,
			hl_xinyong_horizontalListView;
	private MyGridView gv_tejia_goods;
	private ImageCycleView icv_xianshi_banner, icv_shouye_banner;
	private View view;
	private LoadFrame frame;
	private HomeXianshiGoodsAdapter xianshiAdapter;
	private HomeZongHeGoodsAdapter tejiaAdapter;
	private HomeHuoDongGoodsAdapter huoDongAdapter;
	/** 刷新 3：标示三个接口完成刷新 */
	private volatile int refreshableFailure = 0;
	/**
	 * Set true by Refresh and set false by the polling thread once the counter reaches 3; the poll
	 * loops only run while it is true.
	 */
	private volatile boolean refreshable = false;
	/**
	 * Reused banner item lists: infos is cleared and refilled in case 2000 for the main banner,
	 * and infoss in case 2001 for the second banner.
	 */
	private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
	private ArrayList<ADInfo> infoss = new ArrayList<ADInfo>();
	private ArrayList<ADInfo> infosss = new ArrayList<ADInfo>();
	private ArrayList<HomepageGoodsEntity> xianshiGoodsList;
	private ArrayList<HomepageGoodsEntity> tejiaGoodsList;
	private ArrayList<HomepageGoodsEntity> xinyongGoodsList;
	private ArrayList<HomeHuoDongListEntity> homeHuoDongListEntityArrayList;
	private ArrayList<TitleImage> firstImageList, secondImageList,
			thirdthImageList;
	private ArrayList<HomeInfoScrollText> homeInfoList;
	private ScrollBanner scrollBanner;
	private boolean isExit = false;
	private Intent intent;

	/**
	 * cpage is the page passed to the special-offer and activity requests; Refresh and setData
	 * reset it to 1, and each pull-up adds 1. Each request asks for pagesize, 10, items.
	 */
	private int cpage = 1, pagesize = 10;
	// 活动Id
	private String activityId = "";
	private String Tag = "HomePageFragment";
	// 商家入驻
	private RelativeLayout rl_mer_join;
	// 万用金
	private RelativeLayout rl_wyj;
	// 开卡申请
	private RelativeLayout rl_kaika;
	// 解梦加盟
	private RelativeLayout rl_jiemeng;
	// 上部分为广告位
	private LinearLayout ll_huodong_fragment, ll_xianshi_fragment;
	private RelativeLayout rl_tejia_fragment;
	// 抽奖
	private LinearLayout ll_choujiang;
	// 扫码
	private ImageView iv_saoma;
	// 搜索全平台商品
	private LinearLayout ll_search_alls;
	/**
	 * Request code for the scanner activity, matched again in onActivityResult.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	private View include_huodong;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null root, so it is not attached to container here; the
		// fragment framework attaches the returned view.
		view = View.inflate(getActivity(), R.layout.homepage_fragment, null);
		instance = this;
		// Order matters: setOnClick uses the views that Init looks up, and setData must come last
		// because the handler results write into those views.
		Init();
		setOnClick();
		setData();
		return view;
	}

	/**
	 * Counts each of six sections that already hold data as finished towards the threshold of 3,
	 * and posts the request message again for each empty one. Example: if only the time-limited
	 * and special-offer lists hold data, the counter starts at 2 and four requests are posted. If
	 * all six hold data, it starts at 6, so the poller stops on its first check.
	 */
	public void Refresh() {
		cpage = 1;
		refreshable = true;
		refreshableFailure = 0;
		// Replaces the loading frame; the handler closes whatever frame this field holds when a
		// message arrives.
		frame = new LoadFrame(getActivity(), "");
		if (xianshiGoodsList != null && !xianshiGoodsList.isEmpty()) {
			refreshableFailure++;
			frame.clossDialog();
		} else {
			// Goods requests wait 300 ms. The banner, rolling-text and activity requests below
			// wait 100 ms.
			handler.sendEmptyMessageDelayed(109, 300);
		}
		if (tejiaGoodsList != null && !tejiaGoodsList.isEmpty()) {
			refreshableFailure++;
			frame.clossDialog();
		} else {
			handler.sendEmptyMessageDelayed(108, 300);
		}
		if (firstImageList != null && !firstImageList.isEmpty()) {
			refreshableFailure++;
			frame.clossDialog();
		} else {
			handler.sendEmptyMessageDelayed(111, 100);
		}
		if (secondImageList != null && !secondImageList.isEmpty()) {
			refreshableFailure++;
			frame.clossDialog();
		} else {
			handler.sendEmptyMessageDelayed(112, 100);
		}
		if (homeHuoDongListEntityArrayList != null && !homeHuoDongListEntityArrayList.isEmpty()) {
			refreshableFailure++;
			frame.clossDialog();
		} else {
			handler.sendEmptyMessageDelayed(115, 100);
		}
		if (homeInfoList != null && !homeInfoList.isEmpty()) {
			refreshableFailure++;
			frame.clossDialog();
		} else {
			handler.sendEmptyMessageDelayed(114, 100);
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void Init() {
		// 上下可以拉动的scrollview
		HomepageFragmentScrollView = (PullToRefreshScrollView) view.findViewById(R.id.HomepageFragmentScrollView);
		// BOTH enables pull-down and pull-up; onRefresh tells them apart with isHeaderShown and
		// isFooterShown.
		HomepageFragmentScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView = HomepageFragmentScrollView.getRefreshableView();
		// The inner ScrollView never over-scrolls at its edges.
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// 三角轮播
		scrollBanner = (ScrollBanner) view.findViewById(R.id.vs_textview);
		// 首页大广告位轮播轮播图
		icv_shouye_banner = (ImageCycleView) view.findViewById(R.id.icv_shouye_banner);
		// 小广告位轮播图
		icv_xianshi_banner = (ImageCycleView) view.findViewById(R.id.icv_xianshi_banner);
		// 限时列表
		hl_xianshi_horizontalListView = (HorizontalListView) view
				.findViewById(R.id.hl_xianshi_horizontalListView);
		// 信用列表
		hl_xinyong_horizontalListView = (HorizontalListView) view
				.findViewById(R.id.hl_xinyong_horizontalListView);

		// 特卖列表
		gv_tejia_goods = (MyGridView) view.findViewById(R.id.gv_tejia_goods);
		gv_huodong_goods = (MyGridView) view.findViewById(R.id.gv_huodong_goods);
		// Special offers show in two columns and activities in one. Neither grid takes focus
		// inside the scroll view.
		gv_tejia_goods.setNumColumns(2);
		gv_huodong_goods.setNumColumns(1);
		gv_tejia_goods.setFocusable(false);
		gv_huodong_goods.setFocusable(false);
		// 限时夺宝
		ll_xianshi_fragment = (LinearLayout) view.findViewById(R.id.ll_xianshi_fragment);
		// 搜索全平台商品
		ll_search_alls = (LinearLayout) view.findViewById(R.id.ll_search_alls);
		// 活动
		ll_huodong_fragment = (LinearLayout) view.findViewById(R.id.ll_huodong_fragment);
		// 特卖商品
		rl_tejia_fragment = (RelativeLayout) view.findViewById(R.id.rl_tejia_fragment);
		// 抽奖
		ll_choujiang = (LinearLayout) view.findViewById(R.id.ll_choujiang);
		// 万用金
		rl_wyj = (RelativeLayout) view.findViewById(R.id.rl_wyj);
		// 开卡申请
		rl_kaika = (RelativeLayout) view.findViewById(R.id.rl_kaika);
		// 解梦加盟
		rl_jiemeng = (RelativeLayout) view.findViewById(R.id.rl_jiemeng);
		// 商家入驻
		rl_mer_join = (RelativeLayout) view.findViewById(R.id.rl_mer_join);
		// 扫码
		iv_saoma = (ImageView) view.findViewById(R.id.iv_saoma);
		// This block is hidden in case 106 when the activity list comes back empty.
		include_huodong = view.findViewById(R.id.include_huodong);
	}

	private void setOnClick() {
		rl_wyj.setOnClickListener(this);
		rl_kaika.setOnClickListener(this);
		rl_jiemeng.setOnClickListener(this);
		rl_mer_join.setOnClickListener(this);
		iv_saoma.setOnClickListener(this);
		ll_xianshi_fragment.setOnClickListener(this);
		ll_huodong_fragment.setOnClickListener(this);
		rl_tejia_fragment.setOnClickListener(this);
		ll_choujiang.setOnClickListener(this);
		ll_search_alls.setOnClickListener(this);

		// Only the time-limited list has a case in onItemClick; clicks from the other two lists
		// match no case and do nothing.
		hl_xianshi_horizontalListView.setOnItemClickListener(this);
		hl_xinyong_horizontalListView.setOnItemClickListener(this);
		gv_tejia_goods.setOnItemClickListener(this);

		// Returns false, so the ScrollView still handles every event. While the public onTouch
		// flag is true, the event is also given to onInterceptTouchEvent, and that call's return
		// value is ignored.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (true == onTouch) {
					scrollView.onInterceptTouchEvent(event);
				}
				return false;
			}
		});
		// 滑动监听
		HomepageFragmentScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Header shown means a pull-down, which reloads every empty section.
				if (refreshView.isHeaderShown()) {
					Refresh();
					// Polling runs on its own thread so the 200 ms sleeps do not block the UI. The
					// header is closed through FinishRefresh so that onRefreshComplete runs on the
					// UI thread.
					new Thread() {
						public void run() {
							// Polls every 200 ms until refreshableFailure reaches 3. The counter
							// is raised in Refresh() and by handler messages 10, 20, 30, 40, 101,
							// 103, 106, 201, 300, 2000 and 2001. If the count never reaches 3,
							// this loop keeps running.
							while (true == refreshable) {
								try {
									if (refreshableFailure >= 3) {
										refreshable = false;
									}
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							new FinishRefresh().execute();
						}
					}.start();
				}
				// Footer shown means a pull-up: it moves to the next page and asks for more
				// special offers.
				if (refreshView.isFooterShown()) {
					cpage++;
					addMoreListData();
					new Thread() {
						public void run() {
							// addMoreListData does not set refreshable, so unless a pull-down wait
							// is still active this loop is skipped and the footer is closed at
							// once.
							while (true == refreshable) {
								try {
									if (refreshableFailure >= 3) {
										refreshable = false;
									}
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							new FinishRefresh().execute();
						}
					}.start();
				}
			}
		});
	}

	/**
	 * 添加数据
	 * 
	 * */
	private void addMoreListData() {
		Log.i("AllCommadity", "-------------more-------------");
		frame = new LoadFrame(getActivity(), "");
		if (YYGGApplication.isNetworkConnected(getActivity())) {
			// The true flag marks a next-page request. Case 105 appends its result to the existing
			// adapter instead of replacing it.
			tejiaGoodsList = new ArrayList<HomepageGoodsEntity>();
			new HomeTejiaCommodityBiz(MainActivity.instance, handler, frame, tejiaGoodsList, TAG, cpage, pagesize,
					"3", true);
		} else {
			// Offline, only the dialog is closed; cpage has already been advanced by the caller.
			frame.clossDialog();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (YYGGApplication.currentNetworkType == 3) {
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Does no background work. It exists only so that onPostExecute closes the refresh header on
	 * the UI thread after the polling thread ends.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			HomepageFragmentScrollView.onRefreshComplete();
		}
	}

	/**
	 * First load: posts all six request messages, with banners, rolling text and activity after
	 * 200 ms and goods after 300 ms. Unlike Refresh, it leaves the counter and the refreshable
	 * flag untouched.
	 */
	private void setData() {
		cpage = 1;
		frame = new LoadFrame(getActivity(), "");
		// 限购夺宝
		handler.sendEmptyMessageDelayed(109, 300);
		// 优品特卖
		handler.sendEmptyMessageDelayed(108, 300);
		// 首页大轮播图
		handler.sendEmptyMessageDelayed(111, 200);
		// 夺宝轮播图
		handler.sendEmptyMessageDelayed(112, 200);
		// 三角种
		handler.sendEmptyMessageDelayed(114, 200);
		// 活动
		handler.sendEmptyMessageDelayed(115, 200);
	}

	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the fragment,
	 * the main thread. Its cases can therefore update views directly.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message, whatever its code, first closes the current loading dialog.
			if (frame != null) {
				frame.clossDialog();
			}
			switch (msg.what) {
				// Decrements the static timeNumber shared by all instances.
				case 2:
					timeNumber--;
					break;
				// Codes 10, 20, 30, 40 and 300 only count towards the threshold, so a section that
				// fails still lets a pull-down finish.
				case 20: {
					frame.clossDialog();
					refreshableFailure++;
				}
				break;
				case 10:
					frame.clossDialog();
					refreshableFailure++;
					break;
				case 30:
					frame.clossDialog();
					refreshableFailure++;
					break;
				// 服务器error
				case 300: {
					frame.clossDialog();
					refreshableFailure++;
				}
				break;
				case 40:
					frame.clossDialog();
					refreshableFailure++;
					break;
				// Builds a new adapter from the received time-limited list each time, replacing
				// both the old list and the old adapter.
				case 101: {
					refreshableFailure++;
					xianshiGoodsList = (ArrayList<HomepageGoodsEntity>) msg.obj;
					xianshiAdapter = new HomeXianshiGoodsAdapter(
							getActivity(), xianshiGoodsList, 0, true);
					if (hl_xianshi_horizontalListView != null
							&& xianshiAdapter != null) {
						hl_xianshi_horizontalListView
								.setAdapter(xianshiAdapter);
					}
					frame.clossDialog();
				}
				break;
				// First page of special offers; the header is also closed directly here, so it may
				// close before the poller finishes.
				case 103: {
					refreshableFailure++;
					tejiaGoodsList = (ArrayList<HomepageGoodsEntity>) msg.obj;
					tejiaAdapter = new HomeZongHeGoodsAdapter(
							getActivity(), tejiaGoodsList, 1, true);
					if (gv_tejia_goods != null && tejiaAdapter != null) {
						gv_tejia_goods.setAdapter(tejiaAdapter);
					}
					HomepageFragmentScrollView.onRefreshComplete();
					frame.clossDialog();
				}
				break;
				// Appends only if a first-page adapter exists; otherwise the received page is not
				// shown and the header is not closed by this case.
				case 105: {
					// 响应加载更多 增添数据
					if (tejiaAdapter != null) {
						tejiaGoodsList = (ArrayList<HomepageGoodsEntity>) msg.obj;
						tejiaAdapter.addMoreData(tejiaGoodsList);
						HomepageFragmentScrollView.onRefreshComplete();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
								}
							}
						}, 200);
					}
				}
				break;
				// msg.obj must be a non-null list, since size() is called on it before any check;
				// an empty list hides the whole activity block.
				case 106: {
					refreshableFailure++;
					homeHuoDongListEntityArrayList = (ArrayList<HomeHuoDongListEntity>) msg.obj;
					if (homeHuoDongListEntityArrayList.size() == 0) {
						include_huodong.setVisibility(View.GONE);
					} else {
						if (homeHuoDongListEntityArrayList != null) {
							huoDongAdapter = new HomeHuoDongGoodsAdapter(
									getActivity(), homeHuoDongListEntityArrayList, 1, true);

							gv_huodong_goods.setAdapter(huoDongAdapter);
						}
					}
				}
				break;
				// Lets another component trigger the same partial reload as a pull-down.
				case 401: {
					Refresh();
				}
				break;
				// 首页第一个大轮播
				case 111: {
					// A fresh list is given to the main banner request with position code "01";
					// case 112 does the same for the second banner with "02".
					firstImageList = new ArrayList<TitleImage>();
					new HomeFirstBannerImageBiz(getActivity(),
							firstImageList, handler, frame, "01");
				}
				break;
				// Maps each TitleImage to an ADInfo with image, type, title, content and link. For
				// example, 3 images give 3 banner items, and an empty result gives one placeholder
				// drawable item, so the cycle view always gets at least one item.
				case 2000: {
					refreshableFailure++;
					firstImageList = (ArrayList<TitleImage>) msg.obj;
					infos.clear();
					int i = 0;
					for (; i < firstImageList.size(); i++) {
						ADInfo info = new ADInfo();
						info.setImageUrl(firstImageList.get(i).getProImg());
						info.setType(firstImageList.get(i).getType());
						info.setTitle(firstImageList.get(i).getTitle());
						info.setContent(firstImageList.get(i).getContent());
						infos.add(info);
						// Setting the link after add still affects the stored item, because the
						// list holds the same object.
						info.setSingleUrl(firstImageList.get(i).getProUrl());
					}
					if (infos.size() == 0) {
						ADInfo info = new ADInfo();
						info.setImageUrl("drawable://2130837803");
						infos.add(info);
					}
					icv_shouye_banner.setImageResources(infos, mAdCycleViewListener, "firstBannder");
					frame.clossDialog();
				}
				break;
				case 112: {
					secondImageList = new ArrayList<TitleImage>();
					new HomeSecondBannerImageBiz(getActivity(),
							secondImageList, handler, frame, "02");
				}
				break;
				// Same mapping as case 2000, but it fills infoss and the second banner.
				case 2001: {
					refreshableFailure++;
					secondImageList = (ArrayList<TitleImage>) msg.obj;
					infoss.clear();
					int i = 0;
					for (; i < secondImageList.size(); i++) {
						ADInfo info = new ADInfo();
						info.setImageUrl(secondImageList.get(i).getProImg());
						info.setType(secondImageList.get(i).getType());
						info.setTitle(secondImageList.get(i).getTitle());
						info.setContent(secondImageList.get(i).getContent());
						infoss.add(info);
						info.setSingleUrl(secondImageList.get(i).getProUrl());
					}
					if (infoss.size() == 0) {
						ADInfo info = new ADInfo();
						info.setImageUrl("drawable://2130837803");
						infoss.add(info);
					}
					icv_xianshi_banner.setImageResources(infoss, mAdCycleViewListener, "secondBanner");
					frame.clossDialog();
				}
				break;
				case 108: {
					tejiaGoodsList = new ArrayList<HomepageGoodsEntity>();
					// The false flag is the first-page request, answered with 103. cpage is 1
					// after Refresh() and setData().
					new HomeTejiaCommodityBiz(MainActivity.instance, handler, frame, tejiaGoodsList, TAG, cpage,
							pagesize, "3", false);
				}
				break;
				case 109: {
					// Unlike the special-offer and activity requests, this request takes no page
					// arguments.
					xianshiGoodsList = new ArrayList<HomepageGoodsEntity>();
					new HomeXianshiCommodityBiz(MainActivity.instance, handler,
							frame, xianshiGoodsList, TAG, false);
				}
				break;
				// 活动
				case 115: {
					// Passes the current cpage; Refresh and setData both reset it to 1 before
					// posting this message.
					homeHuoDongListEntityArrayList = new ArrayList<HomeHuoDongListEntity>();
					new HomeHuoDongCommodityBiz(
							MainActivity.instance, handler, frame, homeHuoDongListEntityArrayList, TAG, activityId,
							cpage, pagesize, false);
				}
				break;
				// 设置上下滚动的文字
				case 201: {
					refreshableFailure++;
					homeInfoList = (ArrayList<HomeInfoScrollText>) msg.obj;
					scrollBanner.setList(homeInfoList, getActivity());
					scrollBanner.startScroll();
				}
				break;
				case 114: {
					// The new empty list is not passed to the request; case 201 replaces it with
					// the received list.
					homeInfoList = new ArrayList<HomeInfoScrollText>();
					new HomeRollInfoBiz(getActivity(), handler, frame);
				}
				break;
				default:
					break;
			}
		}
	};

	// 四图一条--轮播自定义接口
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		// Reused for every click; each branch overwrites it before starting an activity.
		private Intent intent;

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (info.getType().equals("00")) {
				intent = new Intent(getActivity(), PublicWebActivity.class);
				intent.putExtra("url", info.getSingleUrl());
				intent.putExtra("requestType", "banner");
				intent.putExtra("title", info.getTitle());
				intent.putExtra("content", info.getContent());
				// The key is spelled "iamgeUrl", and the receiving screen must read it under that
				// exact spelling.
				intent.putExtra("iamgeUrl", info.getImageUrl());

				startActivity(intent);
			} else if (info.getType().equals("01")) {
				// 01是 抢购商品
				// 商品Id

				intent = new Intent(
						getActivity(),
						XianshiConmmodityParticularsActivity.class);
				intent.putExtra("requestType", "homepage");
				intent.putExtra("proId", info.getSingleUrl());
				startActivity(intent);
			} else if (info.getType().equals("02")) {
				// 02 是商家Id
			}
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// Creates a new loader helper for every image request.
			ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();
			imageLoaderUtil.ImageLoader(getActivity(), imageURL, imageView);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Banners cycle on resume only when MainActivity.instance.who is 0.
		if (MainActivity.instance.who == 0) {
			icv_shouye_banner.startImageCycle();
			icv_xianshi_banner.startImageCycle();
		}
	}

	// 取消程序，不能访问接口
	@Override
	public void onPause() {
		if (MainActivity.instance.who == 0) {
			isExit = true;
		}
		// Both banners are paused whatever the value of who, so cycling stops whenever the
		// fragment leaves the screen.
		icv_shouye_banner.pushImageCycle();
		icv_xianshi_banner.pushImageCycle();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Also stops cycling when the view is torn down, even without a preceding onPause.
		icv_shouye_banner.pushImageCycle();
		icv_xianshi_banner.pushImageCycle();
		super.onDestroyView();
	}

	/**
	 * A static field shared by all instances; message 2 decrements it.
	 */
	public static int timeNumber = 0;

	/**
	 * 条目点击跳转 && 错误提示
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Needs network. The position indexes xianshiGoodsList, the same list the adapter in case
		// 101 was built from.
		Intent intent = null;
		if (YYGGApplication.isNetworkConnected(getActivity())) {
			switch (parent.getId()) {
				// 限时橱窗
				case R.id.hl_xianshi_horizontalListView: {
					String proId = xianshiGoodsList.get(position).getProid();
					enterXianshiConmmodityParticularsActivity(
							intent, proId);
				}
				break;
			}
		} else {
			new ToastShow(getActivity(), getActivity().getString(R.string.error));
		}
	}

	/**
	 * 普通
	 */
	private PermissionUtils.PermissionGrant mPermissionGrant4 = new PermissionUtils.PermissionGrant() {
		@Override
		public void onPermissionGranted(int requestCode) {
			switch (requestCode) {
				case 4:
				case 7:
				case 8:
				case 100:
					intent = new Intent(getActivity(),
							QrCodeScannerActivity.class);
					// CLEAR_TOP reuses an existing scanner instance in the task, closing any
					// activities that were stacked above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
					break;
				default:
					break;
			}
		}
	};

	private void goLoginActivity() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		// whoLogin tells the login screen which caller opened it, using this fragment's TAG.
		intent.putExtra("whoLogin", TAG);
		startActivity(intent);
	}

	/**
	 * 正常登录
	 * 
	 * @return void
	 */
	@TargetApi(9)
	private void enterLoginActivity() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.putExtra("whoLogin", TAG);
		startActivity(intent);
		// The custom transition is applied right after startActivity, replacing the default
		// animation for this switch.
		getActivity().overridePendingTransition(R.anim.in_from_top, R.anim.out_from_no);
	}

	/**
	 * 用户【商家】切换的画面
	 * 
	 * @param intent
	 * @return void
	 */
	@SuppressWarnings("unused")
	private void enterOptimiztionActivity(Intent intent) {
		// The passed intent is ignored and overwritten; the same applies to each enter... method
		// that takes one.
		intent = new Intent(getActivity(), OptimiztionActivity.class);
		startActivity(intent);
	}

	/**
	 * 特卖商品进入到 详细页面
	 * 
	 * @return void
	 */
	private void enterTejiaConmmodityParticularsActivity(Intent intent, String proId) {
		intent = new Intent(getActivity(), XianshiConmmodityParticularsActivity.class);
		// Opens the same detail screen as the time-limited list, but with requestType "tejia".
		intent.putExtra("requestType", "tejia");
		intent.putExtra("proId", proId);
		startActivity(intent);
	}

	/**
	 * 从限时列表进入到详情页
	 * 
	 * @param intent
	 *            void 返回类型
	 */
	private void enterXianshiConmmodityParticularsActivity(
			Intent intent, String proId) {
		intent = new Intent(getActivity(), XianshiConmmodityParticularsActivity.class);
		intent.putExtra("requestType", "xianshi");
		intent.putExtra("proId", proId);
		startActivity(intent);
	}

	/**
	 * 用户分享
	 * 
	 * @return void 返回类型
	 */
	private void enterShareActivity(Intent intent) {
		intent = new Intent(getActivity(), ShareActivity.class);
		// Started through the host activity rather than the fragment, so no result would come back
		// here.
		getActivity().startActivity(intent);
	}

	// 帮助中心
	private void enterHelpCenterActivity(Intent intent) {
		intent = new Intent(getActivity(), PublicWebActivity.class);
		// Loads a bundled asset page rather than a remote one.
		String url = "file:///android_asset/helpCenter.html";
		intent.putExtra("url", url);
		intent.putExtra("requestType", "zlServicesProtocol");
		intent.putExtra("title", getResources().getString(R.string.help_center));
		startActivity(intent);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_tejia_fragment: {
				// 切换到特卖选项卡
				YYGGApplication.exit();
				// Switches MainActivity to page index 2 without animation, after checking its
				// special-offer radio button.
				MainActivity.instance.selectButton(MainActivity.instance.ZongHeRadioButton);
				MainActivity.instance.MainViewPager.setCurrentItem(2, false);
			}
			break;
			// 搜索全平台全商品
			case R.id.ll_search_alls: {
				// 加载全部商家
				Intent intent = new Intent(getActivity(), ZHMerchantSearchAllGoodActivity.class);
				intent.putExtra("merId", "");
				intent.putExtra("requestType", "allMerchant");
				startActivity(intent);
			}
			break;
			// 扫码
			case R.id.iv_saoma:
			// Asks for the permissions through PermissionUtils; the grant callback opens the
			// scanner, and onRequestPermissionsResult routes the answers back to it.
			PermissionUtils.requestMultiPermissions(getActivity(),
					TAG,
					mPermissionGrant4);
			break;
			// 抽奖
			case R.id.ll_choujiang: {
				// The lottery link needs the uid of the first stored user, so it is built only
				// when logged in; UserList must then be non-empty.
				if (YYGGApplication.IsLogin) {
					Intent intent = new Intent(getActivity(),
							ChoujiangWebActivity.class);
					String url = "https://mall.example/prize.htm?userId="
							+ YYGGApplication.UserList.get(0).getUid();
					intent.putExtra("url", url);
					intent.putExtra("requestType", "choujiang");
					intent.putExtra("title", getResources().getString(R.string.user_choujiang));
					startActivity(intent);
				} else {
					// 进入到登录
					intent = new Intent(getActivity(), LoginActivity.class);
					intent.putExtra("whoLogin", TAG);
					startActivity(intent);
				}
			}
			break;
			// 万用金
			case R.id.rl_wyj: {
				// Each of these four web tiles opens a fixed page with an empty requestType and a
				// fixed title.
				intent = new Intent(getActivity(), PublicWebActivity.class);
				String str = "https://mall.example/html5/app/wanyongjin.htm";
				intent.putExtra("url", str);
				intent.putExtra("requestType", "");
				intent.putExtra("title", "万用金");
				startActivity(intent);
			}
			break;
			// 开卡申请
			case R.id.rl_kaika: {
				intent = new Intent(getActivity(), PublicWebActivity.class);
				String str = "https://mall.example/html5/app/cardApplication.htm";
				intent.putExtra("url", str);
				intent.putExtra("requestType", "");
				intent.putExtra("title", "开卡申请");
				startActivity(intent);
			}
			break;
			// 解梦加盟
			case R.id.rl_jiemeng: {
				intent = new Intent(getActivity(), PublicWebActivity.class);
				String str = "https://mall.example/html5/app/businessJoin.htm";
				intent.putExtra("url", str);
				intent.putExtra("requestType", "");
				intent.putExtra("title", "我要加盟");
				startActivity(intent);
			}
			break;
			// 商家入驻
			case R.id.rl_mer_join: {
				intent = new Intent(getActivity(), PublicWebActivity.class);
				String str = "https://mall.example/html5/app/merchantEnter.htm";
				intent.putExtra("url", str);
				intent.putExtra("requestType", "");
				intent.putExtra("title", "商家入驻");
				startActivity(intent);
			}
			break;
			// 点击限时夺宝直接到列表
			case R.id.ll_xianshi_fragment: {
				YYGGApplication.exit();
				// Same tab switch as the special-offer tile, but to page index 1 with the
				// time-limited radio button checked.
				MainActivity.instance.selectButton(MainActivity.instance.XianshiRadioButton);
				MainActivity.instance.MainViewPager.setCurrentItem(1, false);
			}
			break;
		}
	}

	/**
	 * 扫码回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SCANNIN_GREQUEST_CODE:
				// Any result but RESULT_OK is ignored.
				if (resultCode == Activity.RESULT_OK) {
					// When the result is RESULT_OK, data must be non-null and its extras must hold
					// the scan text under "result".
					Bundle bundle = data.getExtras();
					// erweimaFlag类型为String,显示二维码扫码的结果
					String erweimaFlag = bundle.getString("result");
					new ToastShow(getActivity(), erweimaFlag);
				}
				break;
		}
	}

	// 请求权限回调
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Gives the permission answers to PermissionUtils, which calls mPermissionGrant4 for the
		// granted request.
		PermissionUtils.requestPermissionsResult(getActivity(), requestCode, permissions, grantResults,
				mPermissionGrant4);
	}
}
