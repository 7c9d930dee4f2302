/*
 * Shows a paged, category-filtered list of goods under a rotating banner, inside a scroll view
 * that supports both pull-down refresh and pull-up load-more. The first time the fragment becomes
 * visible, setData requests the banner and the categories. Their results reach handler as messages
 * 2003 and 201, and 201 builds the category buttons and then loads page 1 through requestGoods.
 * Goods pages arrive as message 100 (replace the list) or 200 (append to it), and 10 and 30 handle
 * failures. The volatile flags refreshable and refreshableFailure are shared between handler and
 * the polling threads started on a pull, so the pull indicator closes only once a response or
 * failure has cleared them.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zl.shop.Entity.ADInfo;
import com.zl.shop.Entity.ShoppingNumberEntity;
import com.zl.shop.Entity.TitleImage;
import com.zl.shop.Entity.XianshiFragmentClasstiyEntity;
import com.zl.shop.Entity.XianshiFragmentListViewEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.XianshiFragmentListViewAdapter;
import com.zl.shop.biz.XianShiFragmentCommodityBiz;
import com.zl.shop.biz.XianshiBannerImageBiz;
import com.zl.shop.biz.XianshiFragmentClassityBiz;
import com.zl.shop.custom.view.ImageCycleView;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.AnnouncedResultActivity;
import com.zl.shop.view.ConmmodityParticularsActivity;
import com.zl.shop.view.PublicWebActivity;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;

import java.util.ArrayList;

public class XianshiFragment extends Fragment implements
		View.OnClickListener {
	public static final String TAG = "XianshiFragment";
	public String tAG = TAG;
	private View view;
	private PullToRefreshScrollView xianshiFragmentScrollView;
	private ScrollView scrollView;
	private MyGridView XianshiGridView;
	private ImageCycleView icv_xianshi_banner;
	private HorizontalScrollView hsl_classity;
	private LinearLayout top_float_layout, top_classity_layout, ll_goods_classity;
	/**
	 * Static handle to the most recently created instance, set in onCreateView.
	 */
	public static XianshiFragment instance = null;

	private TextView xianshi_select, tv_left_hint;
	private ArrayList<XianshiFragmentClasstiyEntity> classityList = new ArrayList<XianshiFragmentClasstiyEntity>();
	private XianshiFragmentListViewAdapter xianshiAdapter;

	private LoadFrame frame;
	private int TYPE = 1;
	/**
	 * One-based page cursor. It is raised before a load-more and lowered when that load cannot run
	 * or fails. Pull-down, a category change and message 401 reset it to 1.
	 */
	private int cpage = 1;
	private int pagesize = 10;
	/**
	 * False only while a load-more request is in flight; addMoreListData clears it and handler
	 * cases 200, 10 and 30 set it again.
	 */
	private volatile boolean refreshableFailure = true;
	/**
	 * False only while a pull-down request started by Refresh is in flight; handler case 100 (else
	 * branch) and case 10 set it again.
	 */
	private volatile boolean refreshable = true;

	/**
	 * radioButtons and textViews are indexed in parallel with classityList.
	 */
	private RadioButton whoButton, radioButtons[];
	private TextView textViews[];
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.xianshi_fragment, null);
		instance = this;
		// Init must run before setOnClick, because the listeners are attached to the views it
		// looks up.
		Init();
		setOnClick();

		if (MainActivity.instance.who == 1) {
			cpage = 1;
		}
		return view;
	}

	/**
	 * Rebuilds one inflated row per category. Each button's tag holds its index, so the click
	 * listener can find both the category and the matching indicator. For three categories, row 0
	 * starts highlighted at 15sp with a visible indicator, and rows 1 and 2 are grey at 14sp.
	 */
	protected void initRadioButton() {
		ll_goods_classity.removeAllViews();
		radioButtons = new RadioButton[classityList.size()];
		textViews = new TextView[classityList.size()];
		for (int i = 0; i < classityList.size(); i++) {
			final View custome_radioview = View.inflate(getActivity(), R.layout.custom_radiobutton, null);
			radioButtons[i] = (RadioButton) custome_radioview.findViewById(R.id.rb_classity);
			textViews[i] = (TextView) custome_radioview.findViewById(R.id.xianshi_select);
			radioButtons[i].setText(classityList.get(i).getName());
			radioButtons[i].setTextSize(14);
			radioButtons[i].setTag(i);
			if (i == 0) {
				radioButtons[i].setTextColor(getActivity().getResources().getColor(R.color.home_title));
				radioButtons[i].setTextSize(15);
				textViews[i].setVisibility(View.VISIBLE);
				radioButtons[i].setChecked(true);
				whoButton = radioButtons[i];
			} else {
				radioButtons[i].setTextColor(getActivity().getResources().getColor(R.color.xianshi_hint1));
				textViews[i].setVisibility(View.INVISIBLE);
			}
			radioButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                   int position=(Integer) view.getTag();
					categoryid = classityList.get(position).getCategoryid();
					textViews[position].setVisibility(View.VISIBLE);
					radioButtons[position].setTextColor(getActivity().getResources().getColor(R.color.home_title));
					radioButtons[position].setTextSize(15);
					// The buttons sit in separately inflated rows of a LinearLayout, not in a
					// RadioGroup, so the listener restyles every other index itself.
					for (int j = 0; j < classityList.size(); j++) {
						if (j != position) {
							textViews[j].setVisibility(View.INVISIBLE);
							radioButtons[j].setTextColor(getActivity().getResources().getColor(R.color.xianshi_hint1));
							radioButtons[j].setTextSize(14);
						}
					}
					// requestGoods resets cpage to 1 and loads the first page of the chosen
					// category.
					requestGoods();
				}
			});
			ll_goods_classity.addView(custome_radioview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Initial load, using whatever categoryid currently holds (empty until a button is
		// tapped).
		requestGoods();
	}

	private void setOnClick() {
		// 下拉刷新与上拉加载更多
		xianshiFragmentScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A footer pull asks for the next page. The thread below checks refreshableFailure
				// every 200 ms until it is true, then closes the indicator. Handler messages 200,
				// 30, 100 and 10 set the flag true.
				if (refreshView.isFooterShown()) {
					// Incremented before the request so it fetches the next page. For example,
					// after page 2 a footer pull asks for page 3, and addMoreListData undoes the
					// increment when offline.
					cpage++;
					addMoreListData();
					new Thread() {
						public void run() {
							while (true) {
								if (!refreshableFailure) {
									try {
										Thread.sleep(200);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								} else {
									break;
								}
							}
							// FinishRefresh is used so that onRefreshComplete runs on the main
							// thread instead of this worker thread.
							new FinishRefresh().execute();
						}
					}.start();
				}
				if (refreshView.isHeaderShown()) {
					// A pull-down discards the loaded items and restarts from page 1.
					cpage = 1;
					if (xianshiList != null) {
						xianshiList.clear();
					}
					Refresh();
					// Waits on refreshable instead. If Refresh found no network, the flag is still
					// true, so this thread ends at once and closes the indicator.
					new Thread() {
						public void run() {
							while (true) {
								if (!refreshable) {
									try {
										Thread.sleep(200);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								} else {
									break;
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
	 * Does nothing in the background; it exists only so that onPostExecute closes the pull
	 * indicator on the main thread.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			xianshiFragmentScrollView.onRefreshComplete();
		}
	}

	private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
	private ArrayList<TitleImage> bannerImageList;
	private String Tag = "XianshiFragment";
	/**
	 * Empty until a category is tapped; every goods request sends it.
	 */
	private String categoryid = "";
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// 如果是刷新
				if (refreshable) {
					// 如果是失败刷新
					if (refreshableFailure) {
						xianshiList = (ArrayList<XianshiFragmentListViewEntity>) msg.obj;
						if (xianshiList.size() < cpage * 5) {
						}
						xianshiAdapter = new XianshiFragmentListViewAdapter(getActivity(), xianshiList, 1,
								screenWidth, true);
						XianshiGridView.setAdapter(xianshiAdapter);
						XianshiGridView.setEnabled(true);
					} else {
						refreshableFailure = true;
						xianshiList = (ArrayList<XianshiFragmentListViewEntity>) msg.obj;
						xianshiAdapter = new XianshiFragmentListViewAdapter(getActivity(), xianshiList, TYPE,
								screenWidth, true);
						XianshiGridView.setAdapter(xianshiAdapter);
						// Scrolls back near the earlier position. With cpage 3 the selection
						// becomes item 12.
						XianshiGridView.setSelection((cpage - 1) * 6);
					}
				} else {
					// Releases the pull-down polling thread.
					refreshable = true;
					xianshiList = (ArrayList<XianshiFragmentListViewEntity>) msg.obj;
					xianshiAdapter = new XianshiFragmentListViewAdapter(getActivity(), xianshiList, TYPE,
							screenWidth, true);
					XianshiGridView.setAdapter(xianshiAdapter);
				}
				break;
			// Appends the next page. It is skipped when no first page has built the adapter.
			case 200:
				// 如果是加载更多
				refreshableFailure = true;
				if (xianshiAdapter != null) {
					xianshiList = (ArrayList<XianshiFragmentListViewEntity>) msg.obj;
					xianshiAdapter.addMoreData(xianshiList);
					xianshiFragmentScrollView.onRefreshComplete();
					// scrollListBy exists only from API 19, so older devices skip the 100-pixel
					// nudge shown after appending.
					handler.postDelayed(new Runnable() {
						@TargetApi(9)
						public void run() {
							if (Build.VERSION.SDK_INT >= 19) {
								// 大于等于API 19
								XianshiGridView.scrollListBy(100);
							}
						}
					}, 200);
				}
				break;
			// Failure. If a load-more was pending, the page increment is undone (a failed page 3
			// returns cpage to 2, so the next pull retries page 3). Both flags are then set,
			// releasing both pollers.
			case 10:
				XianshiGridView.setEnabled(true);
				if (!refreshableFailure) {
					cpage--;
				}
				refreshableFailure = true;
				refreshable = true;
				if (xianshiAdapter != null) {
					xianshiAdapter.refreshData(null);
				}
				break;
			case 401:
				cpage = 1;
				break;
			// Releases the load-more poller, and closes the indicator only while a header or
			// footer is actually showing.
			case 30:
				refreshableFailure = true;
				if ((xianshiFragmentScrollView != null) && (xianshiFragmentScrollView.isHeaderShown()
						|| xianshiFragmentScrollView.isFooterShown())) {
					xianshiFragmentScrollView.onRefreshComplete();
				}
				break;
			// Reads only the first entry, so the payload must hold at least one element.
			case 400:
				NewIdList = new ArrayList<ShoppingNumberEntity>();
				NewIdList = (ArrayList<ShoppingNumberEntity>) msg.obj;
				// 0未开奖，1开了奖
				if (NewIdList.get(0).getSpStatus().equals("0")) {
					Intent intent = new Intent(getActivity(), ConmmodityParticularsActivity.class);
					String proId = NewIdList.get(0).getSpellbuyProductId();
					intent.putExtra("PRODUCT_ID", proId);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), AnnouncedResultActivity.class);
					startActivity(intent);
				}
				break;
			case 2003:
				bannerImageList = (ArrayList<TitleImage>) msg.obj;
				// Each TitleImage becomes one ADInfo. Setting singleUrl after add still takes
				// effect, because the list holds the same object.
				infos.clear();
				for (int i = 0; i < bannerImageList.size(); i++) {
					ADInfo info = new ADInfo();
					info.setImageUrl(bannerImageList.get(i).getProImg());
					info.setType(bannerImageList.get(i).getType());
					info.setTitle(bannerImageList.get(i).getTitle());
					info.setContent(bannerImageList.get(i).getContent());
					infos.add(info);
					info.setSingleUrl(bannerImageList.get(i).getProUrl());
				}
				// An empty result gets a single local drawable, so the banner is never handed an
				// empty list.
				if (infos.size() == 0) {
					ADInfo info = new ADInfo();
					info.setImageUrl("drawable://2130837803");
					infos.add(info);
				}
				// 初始化广告轮播
				icv_xianshi_banner.setImageResources(infos, mAdCycleViewListener, Tag);
				break;
			case 201:
				// The null check is on the old list. The message payload then replaces it before
				// the buttons are rebuilt.
				if (classityList != null) {
					classityList = (ArrayList<XianshiFragmentClasstiyEntity>) msg.obj;
					initRadioButton();
				}
				break;
			}
		}
	};
	private ArrayList<ShoppingNumberEntity> NewIdList;
	/**
	 * Banner click routing by type. "00" opens a web page with the URL, title, content and image.
	 * "01" opens goods details, passing singleUrl as proId. Any other type does nothing.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		private Intent intent;
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (info.getType().equals("00")) {
				// 打开网页
				intent = new Intent(getActivity(), PublicWebActivity.class);
				intent.putExtra("url", info.getSingleUrl());
				intent.putExtra("requestType", "banner");
				intent.putExtra("title", info.getTitle());
				intent.putExtra("content", info.getContent());
				intent.putExtra("iamgeUrl", info.getImageUrl());
				startActivity(intent);
			} else if (info.getType().equals("01")) {
				// 打开限时商品详情
				intent = new Intent(getActivity(), XianshiConmmodityParticularsActivity.class);
				intent.putExtra("requestType", "xianshi");
				intent.putExtra("proId", info.getSingleUrl());
				startActivity(intent);
			} else if (info.getType().equals("02")) {
			}
		}
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoaderUtil iml = new ImageLoaderUtil();
			iml.ImageLoader(getActivity(), imageURL, imageView);
		}
	};
	private ArrayList<XianshiFragmentListViewEntity> xianshiList;
	private boolean isFist = true;
	private int bannerLayoutTop;

	/**
	 * Offline, it undoes the cpage increment from onRefresh and leaves refreshableFailure true, so
	 * the footer poller finishes at once. Online, it clears the flag until the handler reports
	 * back.
	 */
	private void addMoreListData() {
		Log.i("AllCommadity", "-------------more-------------");
		frame = new LoadFrame(getActivity(), "");
		if (YYGGApplication.isNetworkConnected(getActivity())) {
			refreshableFailure = false;
			xianshiList = new ArrayList<XianshiFragmentListViewEntity>();
			new XianShiFragmentCommodityBiz(YYGGApplication.mainInstance, handler, frame, cpage, pagesize, "XianshiFragment",categoryid, true);
		} else {
			cpage--;
			frame.clossDialog();
		}
	}

	/**
	 * The banner and category requests share one LoadFrame, and they report back as messages 2003
	 * and 201.
	 */
	private void setData() {
		frame = new LoadFrame(getActivity(), "");
		bannerImageList = new ArrayList<TitleImage>();
		new XianshiBannerImageBiz(getActivity(), bannerImageList, handler, frame, "04");
		new XianshiFragmentClassityBiz(getActivity(), frame, handler, "0",classityList);
	}

	/**
	 * Always requests page 1 without touching either flag, so its response takes the first branch
	 * of case 100.
	 */
	protected void requestGoods() {
		cpage = 1;
		frame = new LoadFrame(getActivity(), "");
		xianshiList = new ArrayList<XianshiFragmentListViewEntity>();
		new XianShiFragmentCommodityBiz(YYGGApplication.mainInstance, handler, frame, cpage, pagesize,
				"XianshiFragment",categoryid,false);
	}

	private void Refresh() {
		frame = new LoadFrame(getActivity(), "");
		if (YYGGApplication.isNetworkConnected(getActivity())) {
			// Cleared only when a request is actually sent; offline, the header poller sees true
			// and closes the indicator immediately.
			refreshable = false;
			xianshiList = new ArrayList<XianshiFragmentListViewEntity>();
			new XianShiFragmentCommodityBiz(YYGGApplication.mainInstance, handler, frame, cpage, pagesize,
					"XianshiFragment",categoryid,false);
		} else {
			frame.clossDialog();
			new ToastShow(getActivity(), getActivity().getResources().getString(R.string.error));
		}
	}

	private int screenWidth;

	@TargetApi(9)
	private void Init() {
		xianshiFragmentScrollView = (PullToRefreshScrollView) view.findViewById(R.id.XianshiFragmentScrollView);
		// 为ScrollView添加下拉刷新和上拉更多
		xianshiFragmentScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView = xianshiFragmentScrollView.getRefreshableView();
		// 去掉ScrollView的越界阴影
		scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		XianshiGridView = (MyGridView) view.findViewById(R.id.XianshiGridView);
		// 强制布局第一个视图到GridView的顶部
		XianshiGridView.setFocusable(false);
		icv_xianshi_banner = (ImageCycleView) view.findViewById(R.id.icv_xianshi_banner);
		hsl_classity = (HorizontalScrollView) view.findViewById(R.id.hsl_classity);
		top_float_layout = (LinearLayout) view.findViewById(R.id.top_float_layout);
		top_classity_layout = (LinearLayout) view.findViewById(R.id.top_classity_layout);
		XianshiGridView.setNumColumns(1);
		XianshiGridView.setHorizontalSpacing(5);
		tv_left_hint = (TextView) view.findViewById(R.id.tv_left_hint);
		ll_goods_classity = (LinearLayout) view.findViewById(R.id.ll_goods_classity);
		bannerLayoutTop = icv_xianshi_banner.getBottom();
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The first visible call always loads. Later calls reload only if the banner or category
		// list is still null or empty, for example after a failed first attempt.
		if (isVisibleToUser) {
			if (isFist) {
				isFist = false;
				setData();
			} else {
				if (bannerImageList == null || bannerImageList.isEmpty() || classityList == null || classityList.isEmpty()) {
					setData();
				}
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The banner cycle restarts only when MainActivity.instance.who is 1, but onPause stops it
		// in every case.
		if (MainActivity.instance.who == 1) {
			icv_xianshi_banner.startImageCycle();
		}
	}

	@Override
	public void onPause() {
		if (MainActivity.instance.who == 1) {
		}
		icv_xianshi_banner.pushImageCycle();
		super.onPause();
	}
	@Override
	public void onDestroyView() {
		// Stops the banner cycle before the view hierarchy is released.
		icv_xianshi_banner.pushImageCycle();
		super.onDestroyView();
	}
}
