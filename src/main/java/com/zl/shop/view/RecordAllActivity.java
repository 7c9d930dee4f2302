/*
 * Shows the paged purchase records of one product period, loaded by ParticularsRecordBiz only when
 * "who" names one of three detail screens. Pulling up at the end increments cpage and requests
 * again. refreshableFailure is false while that page request is pending, and a background thread
 * polls it every 200 ms so the pull indicator resets only after the handler has dealt with the
 * reply. Message 10 rebuilds the adapter and 20 marks failure. onScroll keeps the first visible
 * row so a reload can return there.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.ShoppingRecordEntity;
import com.zl.shop.R;
import com.zl.shop.adapter.RecordAdapter;
import com.zl.shop.biz.ParticularsRecordBiz;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.LoadFrame;

import java.util.ArrayList;

/**
 * 所有参与记录
 */
public class RecordAllActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private ListView AllListView;
	private PullToRefreshListView AllPullToRefreshListView;

	private Button ReturnButton;
	private ArrayList<ShoppingRecordEntity> recordList;
	private RecordAdapter adapter;
	private LoadFrame frame;

	private int cpage = 1;

	private String who;

	/**
	 * Volatile because the main thread writes it and the polling thread reads it.
	 */
	private volatile boolean refreshableFailure = true;

	/**
	 * First visible position, recorded on every scroll and restored after a page load.
	 */
	private int id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		setContentView(R.layout.activity_record_all);

		// setData and refresh compare who with equals, so the intent must carry this extra.
		who = getIntent().getStringExtra("who");

		Init();
		setData();
		setOnClick();

	}

	private void setOnClick() {
		AllListView.setOnScrollListener(this);
		AllListView.setOnItemClickListener(this);
		ReturnButton.setOnClickListener(this);
		AllPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 向上刷新
						if (refreshView.isFooterShown()) {
							// Cleared before the request so the handler treats the reply as a page
							// load, and so the poll below keeps waiting.
							refreshableFailure = false;
							cpage++;
							refresh();
							new Thread() {
								@Override
								public void run() {
									while (!refreshableFailure) {
										try {
											Thread.sleep(200);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									// Once the flag is set again, onRefreshComplete runs in
									// onPostExecute, on the main thread.
									new FinishRefresh()
											.execute(new Void[0]);
								}
							}.start();
						}
					}

				});

	}

	private void Init() {
		AllPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.AllPullToRefreshListView);
		AllPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		AllListView = AllPullToRefreshListView.getRefreshableView();
		AllListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
	}

	private void setData() {
		recordList = new ArrayList<ShoppingRecordEntity>();
		// For any other value of who nothing is requested, and frame stays null.
		if (who.equals("ConmmodityParticularsActivity")
				|| who.equals("AnnouncedResultActivity")
				|| who.equals("LatestParticularsActivity")) {
			frame = new LoadFrame(this, "");
			new ParticularsRecordBiz(getApplicationContext(), recordList,
					frame, handler, getIntent().getStringExtra(
							"SpellbuyProductId"), getIntent().getStringExtra(
							"productPeriod"), cpage);
		}

	}

	public void refresh() {
		if (who.equals("ConmmodityParticularsActivity")
				|| who.equals("AnnouncedResultActivity")
				|| who.equals("LatestParticularsActivity")) {
			new ParticularsRecordBiz(getApplicationContext(), recordList,
					frame, handler, getIntent().getStringExtra(
							"SpellbuyProductId"), getIntent().getStringExtra(
							"productPeriod"), cpage);
		}

	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.ReturnButton) {
			finish();
		}

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				if (refreshableFailure) {
					recordList = (ArrayList<ShoppingRecordEntity>) msg.obj;

					// Treats 15 rows as a full page. Example: on cpage 2, fewer than 30 rows means
					// no more pages exist, so pull-up is switched off.
					if (recordList.size() < cpage * 15) {
						AllPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
					adapter = new RecordAdapter(getApplicationContext(),
							recordList);
					AllListView.setAdapter(adapter);
					frame.clossDialog();
				} else {
					// A page-load reply rebuilds the adapter from recordList without reading
					// msg.obj. It then scrolls back to the saved row and ends the poll.
					adapter = new RecordAdapter(getApplicationContext(),
							recordList);
					AllListView.setAdapter(adapter);
					AllListView.setSelection(id);
					frame.clossDialog();
					refreshableFailure = true;
				}
				break;
			case 20:
				if (!refreshableFailure) {
					// A failed page load rolls back the cpage increment, so the next pull asks for
					// the same page. Setting the flag also lets the polling thread finish.
					cpage--;
				}
				refreshableFailure = true;
				break;
			default:
				break;
			}
		};
	};

	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			AllPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		// arg1 is the first visible item position.
		this.id = arg1;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计时长
		MobclickAgent.onResume(RecordAllActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 保存页面布局的启动时长
		MobclickAgent.onPause(RecordAllActivity.this);
	}
}
