/*
 * Shows a pull-to-refresh, paged list of orders, requesting them through MyZongHeOrderListBiz with
 * the "3" argument and applying the replies in the handler by message code. The first page loads
 * when the fragment first becomes visible; pull-down reloads from page 1 and pull-up fetches the
 * next page to append. Background threads poll the volatile flags every 200 ms and then run
 * FinishRefresh, which stops the refresh indicator on the UI thread. The static instance lets
 * other classes reach the current fragment.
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
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zl.shop.Entity.MyZongHeOrderEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyZongHeShoppingOrderListAdapter;
import com.zl.shop.biz.MyZongHeOrderListBiz;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

/**
 * 待验收标签下的订单
 * 
 */
public class MyZongHeShoppingWaitAccOrderFragment extends Fragment implements
		AbsListView.OnScrollListener {
	/**
	 * Passed as an argument on every MyZongHeOrderListBiz request, alongside the "3" argument.
	 */
	private static final String TAG = "MyShoppingWaitAccOrderFragment";

	// 定义所需的动态变量
	private View view; // 根布局
	private MyZongHeShoppingOrderListAdapter orderListAdapter; // 订单适配器
	private ArrayList<MyZongHeOrderEntity> orderListEntity; // 订单所需属性表

	private RelativeLayout rl_not_data; // 是否显示数据为空的布局
	private ListView OrderListGridView; // 订单列表
	public static MyZongHeShoppingWaitAccOrderFragment instance = null;
	private PullToRefreshListView pullToRefreshListView; // 下拉刷新控件实例化

	private LoadFrame frame; // 显示加载中实例化

	// 定义公共数据
	private int type = 1;
	/**
	 * Both flags are volatile because the refresh-listener threads read them in a loop while the
	 * handler writes them on the main thread. Cases 100, 10 and 20 set them back to true, which
	 * ends the waiting loops.
	 */
	private volatile boolean refreshableFailure = true;
	private volatile boolean refreshable = true;
 
	private int tag = 0; // 第一个可见条目的位置
	/**
	 * page starts at 1 and rises by one on each pull-up. Pull-down, case 101 and request 500 reset
	 * it to 1, and case 10 steps it back.
	 */
	private int pageSize = 15; // 多少数据为一页
	private int page = 1; // 当前页

	private boolean isFist = true; // 是否第一次加载数据

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.my_shopping_order_fragment,
				null);
		
		instance = this;
		Init();
		setOnClick();
		return view;
	}

	@Override
	public void onDestroy() {
		// Cleared only if it still points here, so destroying an older fragment cannot null out a
		// newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// The first time the fragment is shown it always loads. Later it reloads only while no
			// orders are held, so a load skipped while offline is retried on the next visit.
			if (isFist) {
				isFist = false;
				setData();
			} else {
				if (orderListEntity == null || orderListEntity.isEmpty()) {
					setData();
				}
			}
		} 
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void setData() {
		// With no network nothing is requested and the current view is left as it is.
		if (YYGGApplication.isNetworkConnected(getActivity())) {
			orderListEntity = new ArrayList<MyZongHeOrderEntity>();
			frame = new LoadFrame(getActivity(), "");
			new MyZongHeOrderListBiz(getActivity(), handler, frame,
					orderListEntity, page, pageSize, TAG, "3",false);
		}
	}

	/**
	 * 重新加载订单数据
	 */
	public void Refresh() {
		// MyShoppingFragment.instance is dereferenced without a check, so it must be set before
		// Refresh runs.
		MyShoppingFragment.instance.initData();
		if (orderListEntity != null) {
			orderListEntity.clear();
		}
		frame = new LoadFrame(getActivity(), "");
		orderListEntity = new ArrayList<MyZongHeOrderEntity>();
		new MyZongHeOrderListBiz(getActivity(), handler, frame, orderListEntity,
				page, pageSize, TAG, "3",false);
	}

	/**
	 * handler,处理返回数据
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 加载更多
			case 200:
				// Appends to the current adapter. If no adapter exists yet, the page is dropped
				// and the refresh indicator is not completed here.
				if (null != orderListAdapter) {
					/*********** 获取Handler数据 **********/
					ArrayList<MyZongHeOrderEntity> moreList = (ArrayList<MyZongHeOrderEntity>) msg.obj;
					orderListAdapter.addMoreData(moreList);
					pullToRefreshListView.onRefreshComplete();

					// 加载更多后向下滚动列表
					handler.postDelayed(new Runnable() {
						@TargetApi(Build.VERSION_CODES.GINGERBREAD)
						public void run() {
							// scrollListBy exists only from API 19. The 200 ms delay lets the
							// appended rows lay out before the list moves 100 pixels to bring them
							// into view.
							if (Build.VERSION.SDK_INT >= 19) {
								OrderListGridView.scrollListBy(100);
							}
						}
					}, 200);
				}
				break;
			// 提示消息后刷新
			case 101:
				/*********** 获取Handler数据 **********/
				String messages = msg.obj.toString();
				new ToastShow(getActivity(), messages);
				// After showing the message, the list is reloaded from the first page.
				page = 1;
				Refresh();
				break;
			case 100:
				// Every branch replaces the adapter with a new one built on msg.obj. The branch
				// taken depends on the flags: the first re-enables the list, and the second also
				// jumps to position (page - 1) * 6, so page 3 jumps to position 12.
				if (refreshable) {
					if (refreshableFailure) {
						orderListEntity = (ArrayList<MyZongHeOrderEntity>) msg.obj; // 刷新数据
						if (orderListEntity.size() < page * 10) { 
						}
						orderListAdapter = new MyZongHeShoppingOrderListAdapter(
								getActivity(), getActivity(), handler, frame,
								orderListEntity, type);
						OrderListGridView.setAdapter(orderListAdapter);
						OrderListGridView.setEnabled(true);
					} else {
						refreshableFailure = true;
						orderListEntity = (ArrayList<MyZongHeOrderEntity>) msg.obj; // 刷新数据
						orderListAdapter = new MyZongHeShoppingOrderListAdapter(
								getActivity(), getActivity(), handler, frame,
								orderListEntity, type);
						OrderListGridView.setAdapter(orderListAdapter);
						OrderListGridView.setSelection((page - 1) * 6);
					}
				} else {
					refreshable = true;
					orderListEntity = (ArrayList<MyZongHeOrderEntity>) msg.obj; // 刷新数据
					orderListAdapter = new MyZongHeShoppingOrderListAdapter(
							getActivity(), getActivity(), handler, frame,
							orderListEntity, type);
					OrderListGridView.setAdapter(orderListAdapter);
				}
				// Any successful list reply hides the empty-data layout again.
				rl_not_data.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				pullToRefreshListView.onRefreshComplete();
				break;
			case 10:
				// The empty-data layout replaces the list and the adapter is emptied only when no
				// orders are held; an existing list stays visible.
				if (orderListEntity == null || orderListEntity.isEmpty()) {
					rl_not_data.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
					if (null != orderListAdapter) {
						orderListAdapter.refreshData(null);
					}
				}
				OrderListGridView.setEnabled(true);
				// Undoes the pull-up increment: if page 2 fails, page returns to 1, so the next
				// pull-up asks for page 2 again.
				if (page > 1) {
					page--;
				}
				refreshableFailure = true;
				refreshable = true;
				break;
			case 20:
				/*********** 用户失效处理 **********/
				String message = (String) msg.obj;
				// Hands the message to MainUserfailure with the activity.
				new MainUserfailure(getActivity(), message, getActivity());
				refreshableFailure = true;
				break;
			case 30:
				// Ends the refresh animation only if the header or footer indicator is showing.
				if (pullToRefreshListView != null
						&& pullToRefreshListView.isHeaderShown()
						|| pullToRefreshListView.isFooterShown()) {
					pullToRefreshListView.onRefreshComplete();
				}
				break;
			}
		};
	};

	/**
	 * 设置监听器
	 */
	private void setOnClick() {
		// 滑动监听
		OrderListGridView.setOnScrollListener(this);

		// 点击ListView
		OrderListGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
							}
						});
		// 上拉刷新，下拉刷新的监听事件
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// 上拉刷新
						if (refreshView.isFooterShown()) {
							page += 1;
							addMoreData();
							final Thread thread = new Thread() {
								@Override
								public void run() {
									while (refreshableFailure == false) {
										try {
											sleep(200);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									// FinishRefresh exists so that onRefreshComplete runs in
									// onPostExecute on the UI thread rather than on this worker
									// thread.
									new FinishRefresh().execute();
								}
							};
							thread.start();
						}

						// 下拉刷新
						if (refreshView.isHeaderShown()) {
							// A pull-down resets to page 1 and clears the held orders before
							// Refresh replaces the list. Its thread waits on refreshable instead.
							page = 1;
							if (orderListEntity != null) {
								orderListEntity.clear();
							}
							Refresh();
							final Thread thread = new Thread() {
								@Override
								public void run() {
									while (refreshable == false) {
										try {
											sleep(200);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									new FinishRefresh().execute();
								}
							};
							thread.start();
						}
					}
				});
	}

	/* 为刷新加载更多 */
	private void addMoreData() {
		Log.i("AllCommadity", "-------------more-------------");
		// A fresh list is used for each page, and the final true differs from the false passed by
		// setData and Refresh.
		ArrayList<MyZongHeOrderEntity> moreList = new ArrayList<MyZongHeOrderEntity>();
		frame = new LoadFrame(getActivity(), "");
		new MyZongHeOrderListBiz(getActivity(), handler, frame, moreList,
				page, pageSize, TAG, "3",true);
	}

	/**
	 * 初始化函数
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void Init() {
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.OrderListPullToRefreshGridView);
		// Mode BOTH enables both the header pull (reload) and the footer pull (next page) handled
		// in setOnClick.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		OrderListGridView = pullToRefreshListView.getRefreshableView();
		OrderListGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// 数据为空时，显示
		rl_not_data = (RelativeLayout) view.findViewById(R.id.rl_not_data);
	}

	/**
	 * OnScrollListener,记录第一个可见条目的位置
	 */
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		// arg1 is the first visible item position, as defined by AbsListView.OnScrollListener.
		tag = arg1;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	/******* 内部类 ********/

	/**
	 * Asynctask 完成刷新
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// No background work is done; the task only provides onPostExecute on the UI thread.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {		
		// A result of 500 with RESULT_OK reloads the list from page 1.
		case 500:
			if (resultCode == Activity.RESULT_OK) {
				page = 1;
				Refresh();
			}
			break;	
		}
	}

}
