/*
 * Shows a user's orders in a pull-to-refresh list, loading them page by page through
 * MyZongHeOrderListBiz with the status argument "4" and reacting to the messages it posts back to
 * the handler. The first time the fragment becomes visible, or later when no orders are held,
 * setData loads page 1. Pulling down resets page to 1 and reloads; pulling up increments page and
 * requests more. Two volatile flags are shared by the handler and background threads, which poll
 * them every 200 ms before closing the refresh indicator.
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

public class MyZongHeShoppingWaitComentOrderFragment extends Fragment
		implements AbsListView.OnScrollListener {
	private static final String TAG = "MyShoppingWaitComentOrderFragment";
	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private ListView OrderListGridView;
	private RelativeLayout rl_not_data;
	private MyZongHeShoppingOrderListAdapter orderListAdapter;
	private int type = 1;
	/**
	 * The pull-up waiting thread keeps sleeping while this is false. Handler code 10, code 20 and
	 * the inner else branch of code 100 set it back to true.
	 */
	private volatile boolean refreshableFailure = true;
	/**
	 * The pull-down waiting thread keeps sleeping while this is false. Handler code 10 and the
	 * outer else branch of code 100 set it back to true.
	 */
	private volatile boolean refreshable = true;
	private int tag = 0;// 记录滑动位置
	/**
	 * 分页参数
	 */
	private int pageSize = 15;
	/**
	 * The 1-based page number sent with each request. It is raised before a pull-up, reset to 1 by
	 * pull-down and by code 101, and lowered by code 10 while above 1.
	 */
	private int page = 1;
	/**
	 * Stays true until the first visible call, so that call always loads even when a list is
	 * already held.
	 */
	private boolean isFist = true;

	private ArrayList<MyZongHeOrderEntity> orderListEntity;
	// 数据加载条
	private LoadFrame frame;
	/**
	 * Set in onCreateView and cleared in onDestroy only while it still points to this fragment, so
	 * destroying an older fragment does not clear a newer one.
	 */
	public static MyZongHeShoppingWaitComentOrderFragment instance = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.my_shopping_order_fragment,
				null);
		instance = this;
		// Init must run before setOnClick, because setOnClick uses the list view that Init looks
		// up.
		Init();
		setOnClick();
		return view;
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:// 数据加载成功（下拉刷新成功,上拉加载更多成功）
				if (refreshable == true) {
					if (refreshableFailure == true) {
						// The received page replaces the held list and gets a new adapter, so the
						// list starts again from its first row.
						orderListEntity = (ArrayList<MyZongHeOrderEntity>) msg.obj;
						if (orderListEntity.size() < page * 10) {
						}
						orderListAdapter = new MyZongHeShoppingOrderListAdapter(
								getActivity(), getActivity(), handler, frame,
								orderListEntity, type);
						OrderListGridView.setAdapter(orderListAdapter);
						OrderListGridView.setEnabled(true);
					} else {
						refreshableFailure = true;
						orderListEntity = (ArrayList<MyZongHeOrderEntity>) msg.obj;
						orderListAdapter = new MyZongHeShoppingOrderListAdapter(
								getActivity(), getActivity(), handler, frame,
								orderListEntity, type);
						OrderListGridView.setAdapter(orderListAdapter);
						// Jumps near the newly loaded page; for example, page 3 selects row 12.
						OrderListGridView.setSelection((page - 1) * 6);
					}
				} else {
					refreshable = true;
					orderListEntity = (ArrayList<MyZongHeOrderEntity>) msg.obj;
					orderListAdapter = new MyZongHeShoppingOrderListAdapter(
							getActivity(), getActivity(), handler, frame,
							orderListEntity, type);
					OrderListGridView.setAdapter(orderListAdapter);
				}
				rl_not_data.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				pullToRefreshListView.onRefreshComplete();
				break;
			case 200:
				// Extra rows are appended only when an earlier code 100 has built an adapter;
				// otherwise this page is dropped.
				if (orderListAdapter != null) {
					ArrayList<MyZongHeOrderEntity> moreList = (ArrayList<MyZongHeOrderEntity>) msg.obj;
					orderListAdapter.addMoreData(moreList);
					pullToRefreshListView.onRefreshComplete();

					// 加载完成更多页时 下滑一点
					handler.postDelayed(new Runnable() {
						@TargetApi(9)
						@Override
						public void run() {
							// scrollListBy needs API 19, so older devices skip the 100-pixel
							// nudge, which runs 200 ms after the rows are added.
							if (Build.VERSION.SDK_INT >= 19) {
								OrderListGridView.scrollListBy(100);
							}
						}
					}, 200);
				}
				break;
			case 101:
				String messages = msg.obj != null ? msg.obj.toString() : null;
				if (messages != null) {
					new ToastShow(getActivity(), messages);
				}
				// 更新集合中的数据
				page = 1;
				// Reloads from page 1; onActivityResult sends this code with no object, so no
				// toast is shown in that case.
				Refresh();
				break;
			// With no orders held, shows the empty view, hides the list and empties the adapter,
			// then sets both flags back to true so any polling refresh thread can finish.
			case 10:
				if (orderListEntity.isEmpty() || orderListEntity == null) {
					rl_not_data.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
					if (orderListAdapter != null) {
						orderListAdapter.refreshData(null);
					}
				}
				OrderListGridView.setEnabled(true);
				// Undoes the increment made before a pull-up that returned nothing. For example,
				// page 3 goes back to 2, so the next pull-up asks for page 3 again.
				if (page > 1) {
					page--;
				}
				refreshableFailure = true;
				refreshable = true;
				break;
			case 20:// 数据加载失败（下拉刷新失败,上拉加载更多失败）
				String message = (String) msg.obj;
				// Only refreshableFailure is reset here, so a pull-down thread waiting on
				// refreshable keeps polling.
				new MainUserfailure(getActivity(), message, getActivity());
				refreshableFailure = true;
				break;
			case 30:
				if (pullToRefreshListView != null
						&& pullToRefreshListView.isHeaderShown()
						|| pullToRefreshListView.isFooterShown()) {
					pullToRefreshListView.onRefreshComplete();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// The first visible call always loads; later ones reload only when no orders are held.
			// super is still called in every case.
			if (isFist) {
				isFist = false;
				setData();
			} else if (orderListEntity == null || orderListEntity.isEmpty()) {
				setData();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 初始化数据
	 */
	private void setData() {
		// Without a network connection nothing is requested, and the list keeps whatever it showed
		// before.
		if (YYGGApplication.isNetworkConnected(getActivity())) {
			orderListEntity = new ArrayList<MyZongHeOrderEntity>();
			frame = new LoadFrame(getActivity(), "");
			new MyZongHeOrderListBiz(getActivity(), handler, frame,
					orderListEntity, page, pageSize, TAG, "4", false);
		}
	}

	/**
	 * Callers set page before calling; both pull-down and code 101 set it to 1.
	 */
	public void Refresh() {
		if (orderListEntity != null) {
			orderListEntity.clear();
		}
		orderListEntity = new ArrayList<MyZongHeOrderEntity>();
		frame = new LoadFrame(getActivity(), "");
		new MyZongHeOrderListBiz(getActivity(), handler, frame, orderListEntity,
				page, pageSize, TAG, "4", false);
	}

	/**
	 * 点击事件
	 */
	private void setOnClick() {
		// 滚动监听
		OrderListGridView.setOnScrollListener(this);

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// 刷新监听，判断是否滚动到底部
						if (refreshView.isFooterShown()) {
							// 上拉加载更多
							page++;
							addMoreData();
							// Polls the flag off the UI thread, then hands the indicator close to
							// FinishRefresh.
							new Thread() {
								public void run() {
									// 等待加载结束后收起刷新
									while (refreshableFailure == false) {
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
						// 刷新监听，判断是否滚动到顶部
						if (refreshView.isHeaderShown()) {
							// 下拉刷新
							page = 1;
							Refresh();
							new Thread() {
								public void run() {
									// 等待加载结束后收起刷新
									while (refreshable == false) {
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
					}
				});
	}

	/**
	 * Does no background work; it exists so that onRefreshComplete runs from onPostExecute.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * 数据加载
	 */
	private void addMoreData() {
		Log.i("AllCommadity", "-------------more-------------");
		ArrayList<MyZongHeOrderEntity> moreList = new ArrayList<MyZongHeOrderEntity>();
		frame = new LoadFrame(getActivity(), "");
		// Differs from the requests in setData and Refresh only by the separate result list and
		// the final true argument.
		new MyZongHeOrderListBiz(getActivity(), handler, frame, moreList,
				page, pageSize, TAG, "4", true);
	}

	/**
	 * 初始化组件
	 */
	@TargetApi(9)
	private void Init() {
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.OrderListPullToRefreshGridView);
		// BOTH enables the header pull and the footer pull, which onRefresh tells apart with
		// isHeaderShown and isFooterShown.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		OrderListGridView = pullToRefreshListView.getRefreshableView();
		// 设置 OverScroll 的模式
		OrderListGridView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		rl_not_data = (RelativeLayout) view.findViewById(R.id.rl_not_data);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		tag = firstVisibleItem;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 500 with RESULT_OK reloads the list through handler code 101.
		if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
			handler.sendEmptyMessage(101);
		}
	}
}
