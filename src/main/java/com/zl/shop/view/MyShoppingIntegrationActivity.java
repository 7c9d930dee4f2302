/*
 * Shows the points detail records in a paged list, requesting them through TheDetailBiz with type
 * 1 and handling replies on the handler. setData resets list, cpage and all, then starts a fresh
 * load, and it runs on every onResume, on retry taps and on visibility changes after the first. A
 * pull from the list end increments cpage and clears refreshableFailure, and a thread waits until
 * the handler sets the flag back, then FinishRefresh ends the pull on the main thread. The
 * total-score label shows all, which setData resets to 0.
 */
package com.zl.shop.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.AccountDetailsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyShoppingAccountDetailsRechargeAdapter;
import com.zl.shop.biz.TheDetailBiz;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

public class MyShoppingIntegrationActivity extends FragmentActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {
	private TextView AllMoneyTextView;
	private Button ReturnButton;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listview;
	private ImageView iv_notdata_or_notnet;
	private TextView tv_notdata_or_notnet;
	/**
	 * Points to the most recently created instance; set in onCreate and not cleared in this class.
	 */
	public static MyShoppingIntegrationActivity instance = null;

	private View include;
	private ArrayList<AccountDetailsEntity> list;
	private int cpage = 1;
	/**
	 * Requests are cumulative: page 2 asks for pagesize * cpage = 40 items.
	 */
	private int pagesize = 20;
	/**
	 * First visible row, updated by onScroll and restored after a load-more.
	 */
	private int tag = 0;

	private MyShoppingAccountDetailsRechargeAdapter adapter;
	/**
	 * Passed unchanged to both TheDetailBiz and the adapter. It stays 1 in this class.
	 */
	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		setContentView(R.layout.activity_my_shopping_integration_details);
		instance = this;
		Init();
		setOnClick();
	}

	private void setOnClick() {
		include.setOnClickListener(this);
		ReturnButton.setOnClickListener(this);
		listview.setOnScrollListener(this);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Only a footer pull loads more, which matches the PULL_FROM_END mode set
						// in Init.
						if (refreshView.isFooterShown()) {
							refreshableFailure = false;
							cpage++;
							refresh();
							new Thread() {
								@Override
								public void run() {
									// Checks with no pause between reads, and ends only when the
									// handler sets the flag in case 10, 20 or 30.
									while (!refreshableFailure) {
										// 等待数据加载完成
									}
									new FinishRefresh().execute();
								}
							}.start();
						}
					}
				});
	}

	// 开始刷新
	public void refresh() {
		// Reuses the current list and asks for the cumulative total for the new page.
		new TheDetailBiz(handler, this, type, list, cpage, pagesize * cpage);
	}

	/**
	 * False only while a load-more reply is pending.
	 */
	private volatile boolean refreshableFailure = true;

	private void Init() {
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listview = pullToRefreshListView.getRefreshableView();
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listview.setDivider(null);
		iv_notdata_or_notnet = (ImageView) findViewById(R.id.iv_notdata_or_notnet);
		tv_notdata_or_notnet = (TextView) findViewById(R.id.tv_notdata_or_notnet);
		AllMoneyTextView = (TextView) findViewById(R.id.AllMoneyTextView);
		include = findViewById(R.id.include);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取积分明细数据
			case 10:
				// True means a fresh load from setData, so the adapter is rebuilt. The else branch
				// handles a load-more reply.
				if (refreshableFailure) {
					AllMoneyTextView.setText(getResources().getString(
							R.string.the_total_score)
							+ all);
					list = (ArrayList<AccountDetailsEntity>) msg.obj;
					// A reply shorter than the total requested ends paging, e.g. 15 items for
					// cpage 1 with pagesize 20 disables pulling.
					if (list.size() < (pagesize * cpage)) {
						pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
					adapter = new MyShoppingAccountDetailsRechargeAdapter(
							MyShoppingIntegrationActivity.this, list, type);
					listview.setAdapter(adapter);
				} else {
					refreshableFailure = true;
					AllMoneyTextView.setText(getResources().getString(
							R.string.the_total_score)
							+ all);
					list = (ArrayList<AccountDetailsEntity>) msg.obj;
					adapter.notifyDataSetChanged();
					listview.setSelection(tag);
				}
				// Hides the retry view that case 20 shows.
				include.setVisibility(View.GONE);
				break;
			// 获取数据失败
			case 20:
				// On failure the retry view is shown, and tapping it calls setData through
				// onClick. The message text is handed to MainUserfailure.
				AllMoneyTextView.setText(getResources().getString(
						R.string.the_total_score)
						+ all);
				include.setVisibility(View.VISIBLE);
				String message = (String) msg.obj;
				new MainUserfailure(MyShoppingIntegrationActivity.this, message,
						MyShoppingIntegrationActivity.this);
				// Resets the flag so a thread waiting after a load-more finishes.
				refreshableFailure = true;
				break;
			// Message 30 means no more data: it ends the pull directly and toasts.
			case 30:
				AllMoneyTextView.setText(getResources().getString(
						R.string.the_total_score)
						+ all);
				refreshableFailure = true;
				new ToastShow(MyShoppingIntegrationActivity.this,
						getResources().getString(R.string.no_more_data));
				pullToRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};



	/**
	 * Appended to the total-score label in every reply case. setData resets it to 0.
	 */
	public int all;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ReturnButton) {
			finish();
		} else if (v.getId() == R.id.include) {
			setData();
		}
	}

	@Override
	public void onResume() {
		// setData runs before super.onResume, so the list reloads on every resume, including the
		// first one after onCreate.
		setData();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Lets the first visible call to setVisible pass without reloading.
	 */
	private boolean isFist = true;

	@Override
	public void setVisible(boolean visible) {
		if (visible == true) {
			if (isFist) {// 第一个使用当前不用刷新
				isFist = false;
			} else {
				setData();
			}
		}
		super.setVisible(visible);
	}

	private void setData() {
		if (YYGGApplication.isNetworkConnected(this)) {
			list = new ArrayList<AccountDetailsEntity>();
			// Paging restarts, so the reload asks for a single page of 20.
			this.cpage = 1;
			all = 0;
			new TheDetailBiz(handler, this, type, list, this.cpage, pagesize
					* cpage);
			iv_notdata_or_notnet.setImageResource(R.drawable.no_data);
			tv_notdata_or_notnet.setText(getResources().getString(
					R.string.no_more_data));
		} else {
			iv_notdata_or_notnet.setImageResource(R.drawable.not_net_contect);
			tv_notdata_or_notnet.setText(getResources().getString(
					R.string.get_data_lose));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Does no background work, so onRefreshComplete runs on the main thread when started from the
	 * waiting thread.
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
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.tag = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
