/*
 * Shows one kind of account detail (type 2) in a pull-to-refresh list, paged 20 rows at a time.
 * Every time the tab becomes visible, setData resets to page 1 and starts a TheDetailBiz request.
 * The handler receives what 10 for rows, 20 for a failure and 30 for no more data. Pulling up at
 * the footer raises cpage and calls refresh, while a background thread loops until the handler
 * sets refreshableFailure back to true. That thread then runs FinishRefresh, whose onPostExecute
 * ends the pull animation on the main thread.
 */
package com.zl.shop.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zl.shop.Entity.AccountDetailsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyShoppingAccountDetailsRechargeAdapter;
import com.zl.shop.biz.TheDetailBiz;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

/**
 *帐户明细页面--消费
 *
 */
public class MyShoppingAccountDetailsConsumptionFragment extends Fragment implements AbsListView.OnScrollListener {
	private View view;
	/**
	 * Set again by each onCreateView, so it points at the most recently created view of this
	 * fragment.
	 */
	public static MyShoppingAccountDetailsConsumptionFragment instance = null;
	private ImageView iv_notdata_or_notnet;
	private TextView tv_notdata_or_notnet;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listview;
	private ArrayList<AccountDetailsEntity> list;
	private TextView AllMoneyTextView;
	/**
	 * True when no load-more is pending; false from a pull-up until any handler reply. It is
	 * volatile because the loop thread reads it while the main thread writes it.
	 */
	private volatile boolean refreshableFailure = true;
	/**
	 * This class only resets it to 0 and prints it after the total label.
	 */
	public int all;
	private int cpage = 1;
	/**
	 * Requests pass cpage and cpage * pagesize, e.g. after two pull-ups cpage is 3 and the second
	 * value is 60.
	 */
	private int pagesize = 20;
	/**
	 * Sent with each request and to the adapter; the recharge fragment uses 3 for the same calls.
	 */
	private int type = 2;
	private MyShoppingAccountDetailsRechargeAdapter adapter;
	/**
	 * First visible row, recorded by onScroll and restored after an appended page so the list does
	 * not jump.
	 */
	private int tag = 0;
	private View include;
	private boolean isFist = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.my_shopping_account_details_consumption_fragment, null);
		instance = MyShoppingAccountDetailsConsumptionFragment.this;
		Init();
		setOnClick();
		return view;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Reloads from page 1 each time the tab comes into view.
			setData();
		}

		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onResume() {
		if (isFist) {
			isFist = false;
		} 
		super.onResume();
	}
		
		
	private void setData() {
		// With no network no request is made; only the empty-state image and text change, to the
		// offline message.
		if (YYGGApplication.isNetworkConnected(getActivity())) {
			list = new ArrayList<AccountDetailsEntity>();
			cpage = 1;
			all = 0;
			new TheDetailBiz(handler, getActivity(), type,
					list, cpage, cpage * pagesize);
			// The empty-state view is set to "no data" in advance, for the case where the request
			// brings back nothing.
			iv_notdata_or_notnet.setImageResource(R.drawable.no_data);
			tv_notdata_or_notnet.setText(getResources().getString(R.string.no_more_data));
		} else {
			iv_notdata_or_notnet.setImageResource(R.drawable.not_net_contect);
			tv_notdata_or_notnet.setText(getResources().getString(R.string.get_data_lose));
		}
	}
	
	/**
	 * 刷新数据的方法
	 */
	public void refresh() {

		// Reuses the current list and cpage, so a caller must already have moved cpage on, as the
		// pull-up listener does.
		new TheDetailBiz(handler, getActivity(), type,
				list, cpage, cpage * pagesize);

	}
	private void setOnClick() {
		// 网络异常时点击
		include.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setData();
			}
		});
		listview.setOnScrollListener(this);

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 判断是否滑到底了
						if (refreshView.isFooterShown()) {
							// 当前页+1
							refreshableFailure = false;
							// For example 1 becomes 2, so the request asks for pages 2 and 40.
							cpage++;
							refresh();
							// 启动线程判断数据是否加载完成
							new Thread() {
								public void run() {
									// 当列表数据加载完毕后
									while (refreshableFailure == false) {
									}
									// 异步任务结束下拉刷新与上拉加载的进程
									new FinishRefresh().execute();
								};
							}.start();
						}
					}
				});
	}

	private void Init() {
		iv_notdata_or_notnet = (ImageView) view.findViewById(R.id.iv_notdata_or_notnet);
		tv_notdata_or_notnet = (TextView) view.findViewById(R.id.tv_notdata_or_notnet);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		// Only pulling up from the end of the list starts a refresh, which is why onRefresh checks
		// for the footer.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listview = pullToRefreshListView.getRefreshableView();
		listview.setOverScrollMode(listview.OVER_SCROLL_NEVER);
		listview.setDivider(null);	
		AllMoneyTextView = (TextView) view.findViewById(R.id.AllMoneyTextView);
		include = view.findViewById(R.id.include);
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply that arrives after the screen has closed finds no activity. It only releases
			// a waiting load-more thread.
			if (getActivity() == null) {
				refreshableFailure = true;
				return;
			}
			switch (msg.what) {
			case 10:
				// True here means a full load from setData, which gets a new adapter; false means
				// the reply to a pull-up.
				if (refreshableFailure) {
					list = (ArrayList<AccountDetailsEntity>) msg.obj;
					AllMoneyTextView.setText(getResources().getString(R.string.the_total_recharge_money)+"："
							+ all);
					// Fewer rows than requested means the last page has been reached, e.g. 13 rows
					// on page 1 is under 20, so pulling is switched off.
					if (list.size() < pagesize * cpage) {
						pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
					adapter = new MyShoppingAccountDetailsRechargeAdapter(getActivity(), list,type);
					listview.setAdapter(adapter);
				} else {
					refreshableFailure = true;
					AllMoneyTextView.setText(getResources().getString(R.string.the_total_recharge_money)+"："
							+ all);
					list = (ArrayList<AccountDetailsEntity>) msg.obj;
					// The existing adapter is kept and redrawn, and the scroll position saved in
					// tag is restored.
					adapter.notifyDataSetChanged();
					listview.setSelection(tag);
				}
				include.setVisibility(View.GONE);
				break;
			// Failure shows the include view, whose click retries setData, and releases any
			// waiting load-more thread.
			case 20:
				AllMoneyTextView.setText(getResources().getString(R.string.the_total_recharge_money)+"："
						+ all);
				include.setVisibility(View.VISIBLE);
				refreshableFailure = true;
				break;
			// No more data: the pull animation is ended here at once and shows a toast, besides
			// the later FinishRefresh from the loop thread.
			case 30:
				AllMoneyTextView.setText(getResources().getString(R.string.the_total_recharge_money)
						+all);
				refreshableFailure = true;
				new ToastShow(getActivity(), getResources().getString(R.string.no_more_data));
				pullToRefreshListView.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		tag = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * doInBackground does nothing; the task exists so that onPostExecute ends the refresh on the
	 * main thread after the loop thread finishes.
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
}
