/*
 * Shows a paged list of latest announced items with live per-item countdowns. setData, run on
 * every resume or by tapping the empty-state view, asks LatestAnnouncedBiz for page 1. The handler
 * receives message 200 with data or 300 on failure. Pulling up from the list end advances cpage
 * and requests the next page; a helper thread waits for the shared refreshableFailure flag to turn
 * true again before ending the refresh animation. A separate countdown thread ticks each item not
 * in status "1" once a second and posts message 100 to redraw. It stops once every item is status
 * "1" or when onPause sets isExit.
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
import com.zl.shop.Entity.LatestAnnouncedGridViewEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.LatestAnnouncedGridViewAdapter;
import com.zl.shop.biz.LatestAnnouncedBiz;
import com.zl.shop.util.CountdownUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * 最新揭晓
 * 
 */
public class latestAnnouncedFragment extends Fragment implements AbsListView.OnScrollListener {
	public static latestAnnouncedFragment instance = null;
	private ListView LatestAnnouncedGridView;
	private PullToRefreshListView PullToRefreshGridView;
	private LatestAnnouncedGridViewAdapter adapter;
	private View view;
	private boolean isFist = true;
	private int cpage = 1; // 页数
	public boolean isExit = false;
	private CountdownUtil timeUtil;
	/**
	 * False only while a load-more request is in flight; handler messages 200 and 300 set it back
	 * to true, which releases the polling thread.
	 */
	private volatile boolean refreshableFailure = true;
	private int pagesize = 10;

	private View loadInclude; // 加载布局
	private View DataInclude;
	private int userSelect;
	private ArrayList<LatestAnnouncedGridViewEntity> list;

	/**
	 * Static count of status "0" items from the last message 200, decremented by each message 2.
	 */
	public static int timeNumber = 0; // 计算所有的商品中状态是0的项
	private int timeNumberTwo = 0; // 用做计算时间倒计时结束一个减少仅此而已

	/**
	 * Ensures only one countdown thread runs; the thread sets it back to true when its loop ends
	 * normally.
	 */
	private boolean run = true;
	private String Tag = "latestAnnouncedFragment";

	private ImageView iv_notdata_or_notnet;
	private TextView tv_notdata_or_notnet;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.latest_announced_fragment, null);
		instance = this;
		Init();

		// The timer and the listeners are set up only when currentNetworkType is not 3;
		// CountdownUtil gets the handler along with the two long values shown.
		if (YYGGApplication.currentNetworkType != 3) {
			timeUtil = new CountdownUtil(1000000000L, 10000L, handler);
			timeUtil.start();
			isExit = false;

			InitView();
		}

		return view;
	}

	public void InitView() {

		setOnClick();
	}

	public void refresh() {
		// Requests page cpage with the "moreData" tag, passing the current list.
		new LatestAnnouncedBiz(getActivity(), cpage, pagesize, list, handler, "moreData");
	}

	private void setOnClick() {
		DataInclude.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setData();
			}
		});

		LatestAnnouncedGridView.setOnScrollListener(this);
		PullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only a pull at the footer loads more. It marks a request in flight, advances the
				// page, then polls every 200 ms until the handler clears the flag, and finally
				// runs FinishRefresh so onRefreshComplete executes on the main thread.
				if (refreshView.isFooterShown()) {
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
							new FinishRefresh().execute();
						}
					}.start();
				}
			}
		});
	}

	// 在主线程结束下拉刷新
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			PullToRefreshGridView.onRefreshComplete();
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void setData() {
		if (YYGGApplication.isNetworkConnected(getActivity())) {
			isExit = false; // 此变量为：判断只哟啊数据中状态是1就结束标记
			LatestAnnouncedGridView.setEnabled(false);
			cpage = 1;
			list = new ArrayList<LatestAnnouncedGridViewEntity>();
			new LatestAnnouncedBiz(getActivity(), cpage, pagesize, list, handler, "");
			if (run) {
				run = false;
				run();
			}
			iv_notdata_or_notnet.setImageResource(R.drawable.no_data);
			tv_notdata_or_notnet.setText(getResources().getString(R.string.no_more_data));
		} else {
			loadInclude.setVisibility(View.GONE);
			iv_notdata_or_notnet.setImageResource(R.drawable.not_net_contect);
			tv_notdata_or_notnet.setText(getResources().getString(R.string.get_data_lose));
		}
	}

	public void run() {
		new Thread() {
			public void run() {
				try {
					// Busy-waits until the field list holds items, because the countdown needs
					// data to tick.
					while (list.isEmpty())
						; // 监听listView数据是否为空
					// Formatting the remaining milliseconds in GMT as "mm" and "ss" yields minutes
					// and seconds with no zone offset. For example, t = 125000 becomes 124000
					// after a tick and shows "02" and "04"; the HH text receives the minutes.
					SimpleDateFormat aFormat2 = new SimpleDateFormat("mm");
					SimpleDateFormat aFormat3 = new SimpleDateFormat("ss");
					aFormat2.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
					aFormat3.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
					Date date = new Date();
					while (!isExit) {
						// The field is re-read on every tick, so a list swapped in by message 200
						// is picked up on the next pass.
						final ArrayList<LatestAnnouncedGridViewEntity> list = latestAnnouncedFragment.this.list;
						int j = 0;
						for (int i = 0; i < list.size(); i++) {

							if (list.get(i).getStatus().equals("1")) {
								j++;
							} else {
								// 本段为：状态0的数据进行更新
								long t = list.get(i).getTime();
								// When less than one second remains, the item shows "00" "00" and
								// is marked stopped rather than going negative.
								if (t >= 1000) {
									t -= 1000;
									date.setTime(t);
									list.get(i).setLatestAnnouncedHHTextView(aFormat2.format(date));
									list.get(i).setLatestAnnouncedMMTextView(aFormat3.format(date));
									list.get(i).setTime(t);
								} else {
									list.get(i).setLatestAnnouncedHHTextView("00");
									list.get(i).setLatestAnnouncedMMTextView("00");
									list.get(i).setStop(true);
								}

							}
							// j counts the status "1" items seen so far, so this holds only at the
							// last index when every item is status "1"; an empty list never sets
							// isExit here.
							if (j == list.size()) {
								isExit = true;
							}
						}
						// After each one-second pass, message 100 asks the adapter to redraw the
						// updated times.
						sleep(1000);
						handler.sendEmptyMessage(100);
					}
					// Reached only on a normal exit; an interrupt leaves run false, so no new
					// countdown thread can be started.
					run = true;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	@Override
	public void onPause() {
		// Pausing always ends the countdown loop. When MainActivity.instance.who is 2, it also
		// finishes and cancels the timer and marks each item stopped.
		if (YYGGApplication.currentNetworkType != 3) {
			isExit = true;
			if (MainActivity.instance.who == 2) {
				timeUtil.onFinish();
				timeUtil.cancel();
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setStop(true);
				}
			}
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// Every resume reloads from page 1.
		setData();
		super.onResume();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1: // 刷新页面
				LatestAnnouncedGridView.setEnabled(true);
				list = new ArrayList<LatestAnnouncedGridViewEntity>();
				// Reloads everything loaded so far as a single page. For example, pagesize 10 and
				// cpage 3 request page 1 with size 30.
				int i = pagesize * cpage;
				new LatestAnnouncedBiz(getActivity(), 1, i, list, handler, "");
				break;
			case 100:
				LatestAnnouncedGridView.setEnabled(true);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case 200:
				DataInclude.setVisibility(View.GONE);
				timeNumber = 0;
				timeNumberTwo = 0;
				// With no load-more in flight, the list and adapter are replaced and the scroll
				// position is restored from userSelect. After a load-more, the flag is cleared to
				// release the polling thread and the existing adapter is notified.
				if (refreshableFailure) {
					list = (ArrayList<LatestAnnouncedGridViewEntity>) msg.obj;
					adapter = new LatestAnnouncedGridViewAdapter(getActivity(), list, handler, Tag);

					LatestAnnouncedGridView.setAdapter(adapter);
					loadInclude.setVisibility(View.GONE);
					LatestAnnouncedGridView.setEnabled(true);
					LatestAnnouncedGridView.setSelection(userSelect);
				} else {
					LatestAnnouncedGridView.setEnabled(true);
					refreshableFailure = true;
					if (adapter == null) {
						adapter = new LatestAnnouncedGridViewAdapter(getActivity(), list, handler, Tag);
						LatestAnnouncedGridView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					LatestAnnouncedGridView.setSelection(userSelect);
				}
				// Both counters are recomputed from zero as the number of status "0" items.
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).getStatus().equals("0")) {
						timeNumber += 1;
						timeNumberTwo += 1;
					}
				}
				break;
			case 300:
				// A failed load-more undoes the page increment so the next pull retries the same
				// page.
				if (!refreshableFailure) {
					cpage--;
				}
				loadInclude.setVisibility(View.GONE);
				LatestAnnouncedGridView.setEnabled(true);
				refreshableFailure = true;

				break;
			case 2:
				timeNumber -= 1;
				break;
			}
		};
	};

	private void Init() {
		PullToRefreshGridView = (PullToRefreshListView) view.findViewById(R.id.PullToRefreshGridView);
		// PULL_FROM_END makes the bottom pull the only trigger for onRefresh.
		PullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		LatestAnnouncedGridView = PullToRefreshGridView.getRefreshableView();
		LatestAnnouncedGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		loadInclude = view.findViewById(R.id.loadInclude);
		DataInclude = view.findViewById(R.id.DataInclude);

		iv_notdata_or_notnet = (ImageView) view.findViewById(R.id.iv_notdata_or_notnet);
		tv_notdata_or_notnet = (TextView) view.findViewById(R.id.tv_notdata_or_notnet);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Records the top visible row so message 200 can restore the position after a reload.
		userSelect = firstVisibleItem;
	}
}
