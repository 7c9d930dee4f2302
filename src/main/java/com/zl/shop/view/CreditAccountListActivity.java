/*
 * Shows the user's credit entries as a paged pull-to-refresh list. setData, Refresh and
 * addMoreListData each start a CreditDetailsListBiz request with the current cpage and pagesize.
 * The outcome returns as a message to handler, which builds a new adapter for a page (100) or
 * appends rows (200) and ends the refresh animation. Pull-down resets cpage to 1 and pull-up
 * increments it. In each case a worker thread waits on a volatile flag and then runs FinishRefresh
 * to close the indicator on the main thread. setData runs from both onCreate and onResume, so
 * opening the screen starts two page-1 loads.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zl.shop.Entity.CreditEntity;
import com.zl.shop.Entity.CreditList;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyShoppingCreditListAdapter;
import com.zl.shop.biz.CreditDetailsListBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.LoadFrame;

import java.util.ArrayList;

public class CreditAccountListActivity extends Activity implements View.OnClickListener {

	private ListView creditListview;
	/**
	 * Set in onCreate; nothing in this class clears it, so it keeps pointing at the last created
	 * screen.
	 */
	public static CreditAccountListActivity instance = null;
	private PullToRefreshListView creditPullToRefreshListView;
	private MyShoppingCreditListAdapter creditListAdapter;
	private LoadFrame frmae;
	private CreditEntity creditEntity;
	private ArrayList<CreditList> creditListEntity;
	private ImageView iv_notdata_or_notnet,iv_back;
	private TextView tv_notdata_or_notnet;
	private View include;
	/**
	 * The pull-up worker thread loops until this is true. It is written on the main thread and
	 * read on the worker, hence volatile.
	 */
	private volatile boolean refreshableFailure = true;

	/**
	 * Same role for pull-down: the header worker thread waits until this is true before ending the
	 * refresh.
	 */
	private volatile boolean refreshable = true;
	private View view;
	private int type = 3;
	private int tag = 0;
	// 当前页数默认从第一页开始
	private int cpage = 1;
	// 每页显示数据长度默认为10
	private int pagesize = 10;
	private boolean isFist = true;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Re-enables the list and sets both wait flags so any polling thread can exit. It also
			// passes null to refreshData when an adapter exists.
			case 10:
				creditListview.setEnabled(true);
				refreshableFailure = true;
				refreshable = true;
				if(creditListAdapter != null){
				creditListAdapter.refreshData(null);
				}
			
				break;
			case 20:// 加载失败，显示重试视图
				include.setVisibility(View.VISIBLE);
				// Releasing the flag lets a waiting pull-up thread finish even though the load
				// failed, so its indicator still closes.
				refreshableFailure = true;
				break;
			case 30:// 停止刷新

				if (creditPullToRefreshListView != null
						&& creditPullToRefreshListView.isHeaderShown()
						|| creditPullToRefreshListView.isFooterShown()) {
					creditPullToRefreshListView.onRefreshComplete();
				}
				break;
			case 100:// 成功获取数据
				// Every branch builds a fresh adapter over creditEntity.getList(), so the list
				// shows exactly what this response holds.
				include.setVisibility(View.GONE);
				if (refreshable) {
					if (refreshableFailure) {
						creditEntity = (CreditEntity) msg.obj;
						creditListEntity = creditEntity.getList();
						// The threshold is cpage * 10. For example, page 1 with 7 items gives 7 <
						// 10, so loading more is switched off because no further page is
						// expected; pull-down refresh stays available.
						if (creditListEntity.size() < cpage * 10) {
							creditPullToRefreshListView
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}

						creditListAdapter = new MyShoppingCreditListAdapter(
								CreditAccountListActivity.this, creditListEntity,1);
						creditListview.setAdapter(creditListAdapter);
						creditListview.setEnabled(true);
					} else {
						refreshableFailure = true;
						creditEntity = (CreditEntity) msg.obj;

						creditListEntity = creditEntity.getList();
						creditListAdapter = new MyShoppingCreditListAdapter(
								CreditAccountListActivity.this, creditListEntity,1);
						creditListview.setAdapter(creditListAdapter);
						// Jumps to position (cpage - 1) * 6; for cpage 3 that is row 12.
						creditListview.setSelection((cpage - 1) * 6);
					}
				} else {
					// Restores the flag and rebuilds the adapter without changing the pull mode or
					// the scroll position.
					refreshable = true;
					creditEntity = (CreditEntity) msg.obj;
					creditListEntity = creditEntity.getList();
					creditListAdapter = new MyShoppingCreditListAdapter(
							CreditAccountListActivity.this, creditListEntity,1);
					creditListview.setAdapter(creditListAdapter);
				}
				// Closes whichever indicator is showing, whatever branch ran.
				creditPullToRefreshListView.onRefreshComplete();
				break;
			case 200:
				// An earlier 100 message both sets creditEntity and builds the adapter, so this
				// check keeps addMoreData off a null adapter.
				if (creditEntity != null) {
					// Overwritten by the extra page, so creditEntity now holds only that page's
					// data.
					creditEntity = (CreditEntity) msg.obj;
					ArrayList<CreditList> moreList = creditEntity.getList();
					creditListAdapter.addMoreData(moreList);
					
					creditPullToRefreshListView.onRefreshComplete();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {

							if (Build.VERSION.SDK_INT >= 19) {
							}
						}
					}, 200);

				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.credit_account_list);
		YYGGApplication.addActivity(this);
		instance = this;
		Init();
		setOnClick();
		setData();
	};

	/**
	 * Calls setData before super.onResume, so every return to the screen reloads from page 1.
	 */
	public void onResume() {
		setData();
		super.onResume();
	};

	/**
	 * Starts a fresh page-1 load when online and sets the empty-state image and text to match:
	 * no-data when a request is sent, no-network otherwise. The clickable include view calls back
	 * into this method as a retry.
	 */
	private void setData() {
		// 判断当前有网无网，如果没网没必要加载动画
		if (YYGGApplication.isNetworkConnected(CreditAccountListActivity.this)) {
			frmae = new LoadFrame(this, "");

			// Replaced before each request, which starts again from page 1.
			creditListEntity = new ArrayList<CreditList>();
			cpage = 1;
			// 显示所有的数据
			new CreditDetailsListBiz(this, handler, frmae, cpage,
					pagesize, false);
			iv_notdata_or_notnet.setImageResource(R.drawable.no_data);
			tv_notdata_or_notnet.setText(getResources().getString(
					R.string.no_more_data));
		} else {
			iv_notdata_or_notnet.setImageResource(R.drawable.not_net_contect);
			tv_notdata_or_notnet.setText(getResources().getString(
					R.string.get_data_lose));
		}
	}

	/**
	 * Reloads the current cpage with a false final flag. Unlike setData, it does not check the
	 * network or reset cpage; the pull-down listener sets cpage to 1 before calling it.
	 */
	public void Refresh() {
		frmae = new LoadFrame(this, "");

		new CreditDetailsListBiz(this, handler, frmae, cpage,
				pagesize, false);

	}

	private void setOnClick() {
		iv_back.setOnClickListener(this);
		include.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setData();

			}
		});

		creditPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up: advance the page, request it, then poll refreshableFailure every 200 ms
				// on a worker thread before closing the indicator.
				if (refreshView.isFooterShown()) {

					cpage++;
					addMoreListData();
					new Thread() {
						public void run() {
							while (!refreshableFailure) {
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

							// FinishRefresh's onPostExecute runs on the main thread, not on this
							// worker.
							new FinishRefresh().execute();

						};
					}.start();
				}
				if (refreshView.isHeaderShown()) {

					// Pull-down: go back to page 1, empty the current list and reload, then wait
					// on refreshable in the same way.
					cpage = 1;
					if (creditListEntity != null && creditListEntity.size() != 0) {
						creditListEntity.clear();
					}
					Refresh();
					new Thread() {
						public void run() {
							while (!refreshable) {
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
	 * Same request as Refresh, but with final argument true, for the already incremented cpage.
	 */
	private void addMoreListData() {

		frmae = new LoadFrame(this, "");

		new CreditDetailsListBiz(this, handler, frmae, cpage,
				pagesize, true);

	}
	private void Init() {
		creditPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		iv_notdata_or_notnet = (ImageView) findViewById(R.id.iv_notdata_or_notnet);
		tv_notdata_or_notnet = (TextView) findViewById(R.id.tv_notdata_or_notnet);
		// Both pull directions start enabled; a short first page in case 100 narrows this to
		// pull-down only.
		creditPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		creditListview = creditPullToRefreshListView.getRefreshableView();
		// 去掉阴影
		creditListview.setOverScrollMode(2);
		creditListview.setDivider(null);
		include = findViewById(R.id.include);
		iv_back = (ImageView) findViewById(R.id.iv_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Does no background work. It exists so that onPostExecute, which AsyncTask runs on the main
	 * thread, can end the refresh started from the polling threads.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			creditPullToRefreshListView.onRefreshComplete();
		}
	}

}
