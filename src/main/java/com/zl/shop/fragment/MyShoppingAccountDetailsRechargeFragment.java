/*
 * Shows the recharge account details (type 3) in a pull-to-refresh list, paged 20 rows at a time.
 * setData resets to page 1 and starts a TheDetailBiz request on every onResume and on each return
 * to the tab after the first. The handler receives what 10 for rows, 20 for a failure with a
 * message string and 30 for no more data. Pulling up at the footer raises cpage and calls refresh,
 * while a background thread loops on refreshableFailure until the handler sets it true. The thread
 * then runs FinishRefresh, which ends the pull animation on the main thread.
 */
package com.zl.shop.fragment;

import android.annotation.SuppressLint;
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
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

public class MyShoppingAccountDetailsRechargeFragment extends Fragment implements AbsListView.OnScrollListener{
	private View view;
	/**
	 * Set again by each onCreateView, so it points at the most recently created view of this
	 * fragment.
	 */
	public static MyShoppingAccountDetailsRechargeFragment instance = null;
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
	public int all;
	/**
	 * Sent with each request and to the adapter; the consumption fragment uses 2 for the same
	 * calls.
	 */
	private int type = 3;
	private int cpage = 1;
	/**
	 * Requests pass cpage and cpage * pagesize, e.g. page 2 asks for 2 and 40.
	 */
	private int pagesize = 20;
	/**
	 * First visible row, recorded by onScroll and restored after an appended page.
	 */
	private int tag = 0;
	private MyShoppingAccountDetailsRechargeAdapter adapter;
	private View include;
	/**
	 * Makes the first visible-hint call skip loading, leaving the load to onResume; later visits
	 * to the tab reload.
	 */
	private boolean isFist = true;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.my_shopping_account_details_recharge_fragment, null);
		instance = MyShoppingAccountDetailsRechargeFragment.this;
		Init();
		setOnClick();
		return view;
	}
	
	@Override
	public void onResume() {
		// Each resume reloads from page 1, so coming back to the screen resets the list and any
		// pull-up progress.
		setData();
		super.onResume();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			if(isFist == true){				
				isFist = false;
			}else{
				setData();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	private void setData() {
		// With no network no request is made; only the empty-state image and text change, to the
		// offline message.
		if (YYGGApplication.isNetworkConnected(getActivity())) {
			list = new ArrayList<AccountDetailsEntity>();
			cpage = 1;
			all = 0;
			new TheDetailBiz(this.handler, getActivity(), this.type, list, cpage, cpage * pagesize);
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
		// Reuses the current list and cpage, so the caller must already have moved cpage on, as
		// the pull-up listener does.
		new TheDetailBiz(this.handler, getActivity(), this.type, list, cpage, cpage * pagesize);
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
							// For example 2 becomes 3, so the request asks for pages 3 and 60.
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
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		iv_notdata_or_notnet = (ImageView) view.findViewById(R.id.iv_notdata_or_notnet);
		tv_notdata_or_notnet = (TextView) view.findViewById(R.id.tv_notdata_or_notnet);
		// Only pulling up from the end of the list starts a refresh, which is why onRefresh checks
		// for the footer.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listview = pullToRefreshListView.getRefreshableView();
		listview.setOverScrollMode(listview.OVER_SCROLL_NEVER);
		listview.setDivider(null);
		AllMoneyTextView = (TextView) view.findViewById(R.id.AllMoneyTextView);
		include = view.findViewById(R.id.include);
	}
	@SuppressLint("HandlerLeak")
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
					AllMoneyTextView.setText(getResources().getString(R.string.the_total_recharge_money)+all);
					list = (ArrayList<AccountDetailsEntity>) msg.obj;
					// Fewer rows than requested means the last page has been reached, e.g. 35 rows
					// for page 2 is under 40, so pulling is switched off.
					if (list.size() < pagesize * cpage) {
						pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
					adapter = new MyShoppingAccountDetailsRechargeAdapter(getActivity(), list,type);
					listview.setAdapter(adapter);
				} else {
					refreshableFailure = true;
					AllMoneyTextView.setText(getResources().getString(R.string.the_total_recharge_money)+all);
					list = (ArrayList<AccountDetailsEntity>) msg.obj;
					// The existing adapter is kept and redrawn, and the scroll position saved in
					// tag is restored.
					adapter.notifyDataSetChanged();
					listview.setSelection(tag);
				}
				include.setVisibility(View.GONE);
				break;
			case 20:
				AllMoneyTextView.setText(getResources().getString(R.string.the_total_recharge_money)+all);
				include.setVisibility(View.VISIBLE);
				// On failure msg.obj must be a String; it is passed with the activity to
				// MainUserfailure, and the include view offers a retry through setData.
				String stringmsg = (String) msg.obj;
				new MainUserfailure(getActivity(), stringmsg, getActivity());
				refreshableFailure = true;
				break;
			// No more data: the pull animation is ended here at once and shows a toast, besides
			// the later FinishRefresh from the loop thread.
			case 30:
				AllMoneyTextView.setText(getResources().getString(R.string.the_total_recharge_money)+all);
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
	 * The task exists so that onRefreshComplete runs on the main thread after the loop thread
	 * ends.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// 执行这个方法之前会执行dInBackground(Params... params)这个方法，
			// 所以应该把要在后台做的事情写在doInBackground(Params... params)这个方法里面，
			// 事情做完后将来改变主线程的状态则可以写在onPostExecute(Result result)。

			pullToRefreshListView.onRefreshComplete();
		}

	}
	
}
