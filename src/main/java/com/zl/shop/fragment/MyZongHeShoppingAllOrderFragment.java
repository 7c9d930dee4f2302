/*
 * Shows a paged, pull-to-refresh list of orders and lets the user pay individual orders from it.
 * Loading is started by setData, Refresh or addMoreData, each of which hands the shared handler, a
 * new LoadFrame and a target list to MyZongHeOrderListBiz. Results come back as handler messages
 * that rebuild the adapter (100), append a page (200) or show the empty view (10). The pull
 * listener polls two volatile flags on a background thread and then closes the refresh indicator
 * on the UI thread through FinishRefresh. Payment requests start from adapter messages 201/202,
 * and payment results (101/110) reload page 1.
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
import com.zl.shop.biz.XianshiPayOrderBiz;
import com.zl.shop.biz.ZongHePayOrderBySXBiz;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

public class MyZongHeShoppingAllOrderFragment extends Fragment implements AbsListView.OnScrollListener {
	private View view;
	/**
	 * Static reference to the live fragment, set in onCreateView and cleared in onDestroy only if
	 * it still points to this instance.
	 */
	public static MyZongHeShoppingAllOrderFragment instance = null;
	private static final String TAG = "MyZongHeShoppingAllOrderFragment";
	private int type = 1;

	private ListView OrderListGridView;// 订单列表
	private PullToRefreshListView pullToRefreshListView;// ListView自定义组件
	private ArrayList<MyZongHeOrderEntity> orderListEntity;

	/**
	 * Polled by the footer-pull thread, which keeps sleeping while this is false.
	 */
	private volatile boolean refreshableFailure = true;
	/**
	 * Polled by the header-pull thread, which keeps sleeping while this is false.
	 */
	private volatile boolean refreshable = true;

	private MyZongHeShoppingOrderListAdapter orderListAdapter;
	
	private LoadFrame frame;

	private int tag = 0;
	private int pageSize = 15;// 每页显示15个
	/**
	 * One-based page number sent with each list request; the footer pull increments it and the
	 * header pull, resume and payment results reset it to 1.
	 */
	private int page = 1;// 页数
	private RelativeLayout rl_not_data;// 无数据提示
	private boolean isFist = true;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Hold the values from the most recent payment message.
		private int goId;
		private String goNo;
		private String payPwd;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Shows the empty-data view and empties the adapter only when nothing has been loaded
			// yet. Both flags are set back to true so any waiting refresh thread can finish.
			case 10:// 请求不成功
				if (orderListEntity == null || orderListEntity.isEmpty()) {
					rl_not_data.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
					if (orderListAdapter != null)
						orderListAdapter.refreshData(null);
				}
				OrderListGridView.setEnabled(true);
				// Undoes the increment made by a footer pull, so after a failed page 2 the next
				// pull asks for page 2 again instead of skipping to 3.
				if (page > 1) {
					page--;
				}
				refreshableFailure = true;
				refreshable = true;

				break;

			case 100:// 下拉刷新成功，更新listview
				// All three branches replace the whole adapter with msg.obj; they differ only in
				// which flag is reset and whether the list is enabled or repositioned.
				if (refreshable) {
					if (refreshableFailure) {
						orderListEntity = (ArrayList<MyZongHeOrderEntity>) msg.obj;
						if (orderListEntity.size() < (10 * page)) {
						}
						orderListAdapter = new MyZongHeShoppingOrderListAdapter(getActivity(), getActivity(), handler,
								frame,orderListEntity,type);
						OrderListGridView.setAdapter(orderListAdapter);
						OrderListGridView.setEnabled(true);
					} else {
						refreshableFailure = true;
						orderListEntity = (ArrayList<MyZongHeOrderEntity>) msg.obj;
						orderListAdapter = new MyZongHeShoppingOrderListAdapter(getActivity(), getActivity(), handler,
								frame,orderListEntity,type);
						OrderListGridView.setAdapter(orderListAdapter);
						// Jumps to (page - 1) * 6, so on page 3 the selection lands at position
						// 12.
						OrderListGridView.setSelection((page - 1) * 6);
					}

				} else {
					refreshable = true;
					orderListEntity = (ArrayList<MyZongHeOrderEntity>) msg.obj;
					orderListAdapter = new MyZongHeShoppingOrderListAdapter(getActivity(), getActivity(), handler,
							frame,orderListEntity,type);
					OrderListGridView.setAdapter(orderListAdapter);
				}
				rl_not_data.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				pullToRefreshListView.onRefreshComplete();
				break;

			case 200:// 向下滑动成功，listView加入更多数据
				// A page that arrives before any adapter exists is dropped.
				if (orderListAdapter != null) {
					ArrayList<MyZongHeOrderEntity> moreList = (ArrayList<MyZongHeOrderEntity>) msg.obj;
					// 数据适配器的值改变
					orderListAdapter.addMoreData(moreList);
					pullToRefreshListView.onRefreshComplete();
					handler.postDelayed(new Runnable() {
						@TargetApi(9)
						@Override
						public void run() {
							// scrollListBy exists only from API 19, so older devices skip the
							// 100-pixel nudge that reveals the appended rows.
							if (android.os.Build.VERSION.SDK_INT >= 19) {

								OrderListGridView.scrollListBy(100);
							}
						}
					}, 200);
				}

				break;
			case 30:// 结束刷新状态
				if (pullToRefreshListView != null
						&& (pullToRefreshListView.isHeaderShown() || pullToRefreshListView.isFooterShown())) {
					pullToRefreshListView.onRefreshComplete();
				}

				break;

			case 20:// 未知错误退出登录
				String message = (String) msg.obj;
				new MainUserfailure(getActivity(), message, getActivity());
				refreshableFailure = true;

				break;
			case 201:// 按订单id支付
				// The order id comes in arg1 and the payment password in obj.
				goId = msg.arg1;
				payPwd = msg.obj.toString();
				toPayOrder(payPwd,goId);
				break;
			case 202:// 按订单号支付
				// Pay-by-number messages carry the order number in the "goNo" bundle entry instead
				// of arg1.
				goNo = msg.getData().getString("goNo");
				payPwd = msg.obj.toString();
				toPayOrder(payPwd,goNo);
				break;
			case 101:// 显示提示并刷新列表
				String messages = msg.obj.toString();
				new ToastShow(getActivity(), messages);

				// Reset to the first page so the refreshed list starts from the top.
				page = 1;
				Refresh();
				break;
			case 110:// 显示提示并刷新列表
				new ToastShow(getActivity(), getActivity().getResources().getString(R.string.goods_order_text_hint15));
				page = 1;
				Refresh();
				break;
			}
		}
	};

	protected void toPayOrder(String payPwd, int goId) {
		// Replaces the shared frame with a payment progress dialog and passes the handler on, so
		// the payment result can come back as a handler message.
		frame = new LoadFrame(getActivity(), "正在进行支付...");
		new XianshiPayOrderBiz(getActivity(), frame, handler, goId+"", payPwd,"00");
	}

	protected void toPayOrder(String payPwd, String goNo) {
		frame = new LoadFrame(getActivity(), "正在进行支付...");
		new ZongHePayOrderBySXBiz(getActivity(), frame, handler, payPwd, goNo,"00");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = View.inflate(getActivity(), R.layout.my_shopping_order_fragment, null);
		instance = this;
		Init();
		setOnClick();

		return view;
	}

	@Override
	public void onResume() {
		// Reloads page 1 every time the fragment resumes.
		page = 1;
		setData();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// The first time the page becomes visible it always loads; after that it reloads only
			// when no orders are held.
			if (isFist) {
				isFist = false;
				setData();
			} else {
				if (orderListEntity == null || orderListEntity.isEmpty())
					setData();

			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void setData() {
		// Without a network connection no request is made and the current list and view are left
		// unchanged.
		if (YYGGApplication.isNetworkConnected(getActivity())) {

			orderListEntity = new ArrayList<MyZongHeOrderEntity>();
			frame = new LoadFrame(getActivity(), "");
			new MyZongHeOrderListBiz(getActivity(), handler, frame, orderListEntity, page, pageSize,
					"MyZongHeShoppingAllOrderFragment","99",false);
		}
	}


	/**
	 * 刷新页面
	 */
	public void Refresh() {
		// Also asks MyShoppingFragment.instance to reinitialise, so that instance must be non-null
		// whenever a refresh runs; unlike setData, no network check is made.
		MyShoppingFragment.instance.initData();
		if(orderListEntity!=null){
			// Clears the old list before replacing it.
			orderListEntity.clear();
		}
		frame = new LoadFrame(getActivity(), "");
		orderListEntity = new ArrayList<MyZongHeOrderEntity>();
		new MyZongHeOrderListBiz(getActivity(), handler, frame, orderListEntity, page, pageSize,
				"MyZongHeShoppingAllOrderFragment","99",false);
	}

	private void setOnClick() {

		OrderListGridView.setOnScrollListener(this);
		OrderListGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// A footer pull loads the next page, and a header pull reloads from page 1; each
				// starts a thread that waits until its flag is true and then closes the indicator.
				if (refreshView.isFooterShown()) {
					page++;
					addMoreData();
					new Thread() {
						@Override
						public void run() {
							// Checks the flag every 200 ms.
							while (!refreshableFailure) {
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// FinishRefresh's onPostExecute calls onRefreshComplete on the UI
							// thread.
							new FinishRefresh().execute();
						}
					}.start();
				}
				if (refreshView.isHeaderShown()) {
					page = 1;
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
							new FinishRefresh().execute();
						}
					}.start();
				}

			}
		});
	}

	/**
	 * 向下滚动加载更多
	 */
	private void addMoreData() {
		Log.i("AllCommadity", "-------------more-------------");
		frame = new LoadFrame(getActivity(), "");
		// Loads into a separate list, and passes true as the last argument where full reloads pass
		// false.
		ArrayList<MyZongHeOrderEntity> moreEntity = new ArrayList<MyZongHeOrderEntity>();
		new MyZongHeOrderListBiz(getActivity(), handler, frame, moreEntity, page, pageSize,
				"MyZongHeShoppingAllOrderFragment","99",true);
	}

	/**
	 * 初始化组件
	 */
	@TargetApi(9)
	private void Init() {
		// 订单列表
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.OrderListPullToRefreshGridView);
		// 设置属性为上拉加载更多和下拉刷新
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		// The inner ListView holds the adapter and the scroll and click listeners, while the
		// wrapper handles the pull gestures.
		OrderListGridView = pullToRefreshListView.getRefreshableView();
		// 阻止越界卷回
		OrderListGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		rl_not_data = (RelativeLayout) view.findViewById(R.id.rl_not_data);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Records the first visible row in tag.
		tag = firstVisibleItem;

	}

	/**
	 * Has no background work; it is used only so onRefreshComplete runs in onPostExecute on the UI
	 * thread after a polling thread finishes.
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

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 500 with RESULT_OK reloads the list from page 1.
		if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
			page = 1;
			Refresh();
		}
	}

}
