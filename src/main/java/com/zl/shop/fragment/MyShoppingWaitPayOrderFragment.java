/*
 * Shows a paged list of orders in a pull-to-refresh list, requesting 15 per page through
 * MyOrderWaitPayListBiz with the list code "10" and handling each result in the handler by its
 * message code. Pulling down resets to page 1 and reloads the whole list. Pulling up raises the
 * page and appends what comes back. Each pull starts a thread that polls a volatile flag and then
 * runs FinishRefresh to close the indicator. The adapter sends a code-201 message to start a
 * payment through XianshiPayOrderBiz, and payment results come back to the same handler.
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
import com.zl.shop.Entity.OrderEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyShoppingOrderListAdapter;
import com.zl.shop.biz.MyOrderWaitPayListBiz;
import com.zl.shop.biz.XianshiPayOrderBiz;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

public class MyShoppingWaitPayOrderFragment extends Fragment implements
		AbsListView.OnScrollListener {
	private static final String TAG = "MyShoppingAllOrderFragment";
	/**
	 * Set in onCreateView and cleared in onDestroy only while it still points at this fragment, so
	 * destroying an older fragment does not clear a newer one.
	 */
	public static MyShoppingWaitPayOrderFragment instance = null;
	private View view;
	private RelativeLayout rl_not_data;
	private PullToRefreshListView pullToRefreshListView;
	private ListView OrderListGridView;

	private ArrayList<OrderEntity> orderListEntity;
	private LoadFrame frame;
	private MyShoppingOrderListAdapter orderListAdapter;
	private int type = 1;
	/**
	 * Read by the waiting refresh threads and written on the main thread, which is why it is
	 * volatile; a waiting thread sleeps in 200 ms steps while this is false.
	 */
	private volatile boolean refreshableFailure = true;
	private volatile boolean refreshable = true;
	private int tag = 0;
	private int pageSize = 15;
	private int page = 1;
	private boolean isFist = true;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Carries the full list for the current page range, and each branch builds a fresh
			// adapter over it rather than updating the old one.
			case 100:
				if (refreshable) {

					if (refreshableFailure) {
						orderListEntity = (ArrayList<OrderEntity>) msg.obj;

						// With page 1, fewer than pageSize (15) orders turns off pulling up for more,
						// while pulling down to refresh stays available.
						if (orderListEntity.size() < page * pageSize) {
							pullToRefreshListView
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							pullToRefreshListView
									.setMode(PullToRefreshBase.Mode.BOTH);
						}
						orderListAdapter = new MyShoppingOrderListAdapter(
								getActivity(), getActivity(), handler, frame,
								orderListEntity, type);
						OrderListGridView.setAdapter(orderListAdapter);
						OrderListGridView.setEnabled(true);

					} else {
						refreshableFailure = true;
						orderListEntity = (ArrayList<OrderEntity>) msg.obj;
						orderListAdapter = new MyShoppingOrderListAdapter(
								getActivity(), getActivity(), handler, frame,
								orderListEntity, type);
						OrderListGridView.setAdapter(orderListAdapter);
						// Moves the list near the newest page, for example page 3 selects position
						// (3 - 1) * 6 = 12.
						OrderListGridView.setSelection((page - 1) * 6);

					}
				} else {
					refreshable = true;
					orderListEntity = (ArrayList<OrderEntity>) msg.obj;
					orderListAdapter = new MyShoppingOrderListAdapter(
							getActivity(), getActivity(), handler, frame,
							orderListEntity, type);
					OrderListGridView.setAdapter(orderListAdapter);

				}
				rl_not_data.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				pullToRefreshListView.onRefreshComplete();
				break;
			// Shows the text carried in obj, then reloads from page 1.
			case 101:
				String messages = msg.obj.toString();
				new ToastShow(getActivity(), messages);
				page = 1;
				Refresh();
				break;
			// Appends to the current adapter and does nothing if no list has been shown yet.
			case 200:
				if (orderListAdapter != null) {
					ArrayList<OrderEntity> moreList = (ArrayList<OrderEntity>) msg.obj;
					orderListAdapter.addMoreData(moreList);

					pullToRefreshListView.onRefreshComplete();
					handler.postDelayed(new Runnable() {

						@TargetApi(9)
						@SuppressWarnings("deprecation")
						@Override
						public void run() {
							// scrollListBy exists only from API 19, so older devices skip the 100
							// px nudge that reveals new rows.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								OrderListGridView
										.scrollListBy(100);
							}

						}
					}, 200);
				}

				break;
			// obj holds the payment password and arg1 the order id, which is passed on as a
			// string.
			case 201:
				String payPwd = msg.obj.toString();
				toPayOrder(payPwd, String.valueOf(msg.arg1));
				break;
			case 110:
				new ToastShow(
						getActivity(),
						getActivity().getResources().getString(
								R.string.goods_order_text_hint15));
				page = 1;
				Refresh();
				break;
			// If nothing is loaded, the empty panel replaces the list, and the page steps back so
			// the next pull-up asks for the same page again; page 3 becomes 2, and pulling up
			// makes it 3 again.
			case 10:
				if (orderListEntity == null || orderListEntity.isEmpty()) {
					rl_not_data.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
				}
				OrderListGridView.setEnabled(true);
				if (page > 1) {
					page--;
				}
				refreshableFailure = true;
				refreshable = true;
				if (orderListAdapter != null) {
					orderListAdapter.refreshData(null);
				}
				break;
			// Hands the message to MainUserfailure and clears the wait for more-data refreshes.
			case 20:
				String message = (String) msg.obj;
				new MainUserfailure(getActivity(), message, getActivity());
				refreshableFailure = true;
				break;
			// Closes the refresh indicator only while its header or footer is showing.
			case 30:
				if ((pullToRefreshListView != null && pullToRefreshListView
						.isHeaderShown())
						|| pullToRefreshListView.isFooterShown()) {
					pullToRefreshListView.onRefreshComplete();
				}
				break;
			default:
				break;
			}

		};

	};

	/**
	 * Replaces the shared frame with a loading frame, and the payment result is posted back to the
	 * handler.
	 */
	protected void toPayOrder(String payPwd, String goId) {
		frame = new LoadFrame(getActivity(), "正在进行支付...");

		new XianshiPayOrderBiz(getActivity(), frame, handler, goId, payPwd,
				TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(),
				R.layout.my_shopping_order_fragment, null);

		instance = this;
		Init();
		setOnClick();

		return view;
	}

	/**
	 * Each resume reloads from page 1.
	 */
	@Override
	public void onResume() {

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
	 * Without a network connection nothing is requested and the current list stays as it is. The
	 * last argument is false here and true in addMoreData.
	 */
	private void setData() {
		if (YYGGApplication.isNetworkConnected(getActivity())) {
			orderListEntity = new ArrayList<OrderEntity>();

			frame = new LoadFrame(getActivity(), "");
			new MyOrderWaitPayListBiz(getActivity(), handler, frame, page,
					pageSize, TAG, "10", false);
		}
	}

	/**
	 * Dereferences MyShoppingFragment.instance, so that fragment must already exist, and it uses
	 * whatever page is current, which callers set to 1 first.
	 */
	public void Refresh() {
		MyShoppingFragment.instance.initData();

		frame = new LoadFrame(getActivity(), "");
		new MyOrderWaitPayListBiz(getActivity(), handler, frame, page,
				pageSize, TAG, "10", false);

	}

	private void setOnClick() {
		OrderListGridView.setOnScrollListener(this);
		// 下拉刷新
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Raises the page before the request, then waits on refreshableFailure
						// before closing the footer.
						if (refreshView.isFooterShown()) {
							page++;
							addMoreData();
							new Thread() {
								public void run() {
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
						// Resets to page 1 and waits on refreshable before closing the header.
						if (refreshView.isHeaderShown()) {
							// 加载最新数据
							page = 1;
							orderListEntity = new ArrayList<OrderEntity>();
							Refresh();
							new Thread() {
								public void run() {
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
	 * Uses the page already raised by the pull-up listener and asks with the append flag set to
	 * true.
	 */
	private void addMoreData() {
		Log.i("AllCommadity", "-------------more-------------");

		frame = new LoadFrame(getActivity(), "");
		new MyOrderWaitPayListBiz(getActivity(), handler, frame, page,
				pageSize, TAG, "10", true);

	}

	@SuppressLint("NewApi")
	private void Init() {
		// Starts in BOTH mode, and case 100 narrows it to pull-down only once a page comes back
		// short.
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.OrderListPullToRefreshGridView);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		OrderListGridView = pullToRefreshListView.getRefreshableView();
		OrderListGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		rl_not_data = (RelativeLayout) view.findViewById(R.id.rl_not_data);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		tag = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * The background step does nothing, so onPostExecute serves to call onRefreshComplete on the
	 * main thread for the waiting thread, which must not touch views.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 500 returning RESULT_OK reloads the list from page 1.
		if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
			page = 1;
			Refresh();
		}
	}

}
