/*
 * Shows the shopping records of the user at index 0 of YYGGApplication.UserList in a pull-up list,
 * with three tabs that pick a requestType ("", "1" or "2") and a bar that slides under the chosen
 * tab. Each load is a MyShoppingRecordAllBiz that is given the handler. The handler reacts to
 * message codes 10 (a page of rows), 20 (failure), 30 (more rows), 40 (tab change) and 1 (play the
 * bar animation). The fields cpage, requestType, recordList and refreshableFailure are shared by
 * the click code, the pull-up listener, a polling thread and the handler. Init must run before
 * setData and setOnClick, because both use the views it finds.
 */
package com.zl.shop.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.ShoppingRecordEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyShoppingRecordAllFragmentAdapter;
import com.zl.shop.biz.MyShoppingRecordAllBiz;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.LoadFrame;

import java.util.ArrayList;

/**
 * @ClassName: MyShoppingRecordActivity
 * @Description: 购物记录
 */
public class MyShoppingRecordActivity extends FragmentActivity implements
		View.OnClickListener {
	private Button MyShoppingRecordReturnButton;
	private PullToRefreshListView AllPullToRefreshListView;
	private ListView AllListView;
	private RadioButton radioAll, radioNotAnn, radioAnn;
	private int[] start_location1;// 记录起始坐标
	private int[] end_location1;// 记录结束坐标
	private AnimationSet mAnimationSet;
	private TextView select;// 浮动条
	private int screenWidth;// 屏幕宽度
	private ArrayList<ShoppingRecordEntity> recordList;// 记录列表
	private LoadFrame frame;// 加载窗口
	private MyShoppingRecordAllFragmentAdapter adapter;// 适配器
	/**
	 * True while no pull-up is waiting for data. A pull-up sets it false and the handler sets it
	 * back to true, which releases the polling thread; it is volatile because that thread reads it
	 * while the main thread writes it.
	 */
	private volatile boolean refreshableFailure = true;// 数据是否加载完毕
	/**
	 * A pull-up adds one, a failed pull-up (case 20) takes one back, and a tab change or a tap on
	 * the hint resets it to 1.
	 */
	private int cpage = 1;// 页数=1
	/**
	 * Filter sent with every load: "" for radioAll, "1" for radioNotAnn, "2" for radioAnn.
	 */
	private String requestType = "";
	/**
	 * Hidden by case 10 when rows arrive and shown by case 20 after a failed fresh load; tapping
	 * it reloads from page 1.
	 */
	private View include;// 提示
	private ImageView iv_notdata_or_notnet;// 没有网络或数据的图片
	private TextView tv_notdata_or_notnet;// 没有网络或数据的提示文字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);// 修改系统栏颜色
		YYGGApplication.addActivity(this);// 将当前Activity添加到集合
		setContentView(R.layout.activity_my_shopping_record);
		// Read before Init because Init sizes the bar from it.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		Init();
		setData(cpage);
		setOnClick();
	}

	/**
	 * Fresh load into a new empty list with false as the last flag; load() passes true when
	 * appending. The hint image and text are chosen here, but their visibility is left alone.
	 * Offline, no request starts and only the hint content changes.
	 */
	private void setData(int cpage) {
		if (YYGGApplication.isNetworkConnected(MyShoppingRecordActivity.this)) {// 有网络
			recordList = new ArrayList<ShoppingRecordEntity>();
			frame = new LoadFrame(this, "");
			new MyShoppingRecordAllBiz(handler, recordList,
					getApplicationContext(), cpage, frame,	YYGGApplication.UserList.get(0).getUid(), requestType, false);
			iv_notdata_or_notnet.setImageResource(R.drawable.no_data);
			tv_notdata_or_notnet.setText(getResources().getString(
					R.string.no_more_data));
		} else {
			iv_notdata_or_notnet.setImageResource(R.drawable.not_net_contect);
			tv_notdata_or_notnet.setText(getResources().getString(
					R.string.get_data_lose));
		}
	}

	private void setOnClick() {
		include.setOnClickListener(this);
		radioAll.setOnClickListener(this);
		radioNotAnn.setOnClickListener(this);
		radioAnn.setOnClickListener(this);
		MyShoppingRecordReturnButton.setOnClickListener(this);
		AllPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The mode set in Init is PULL_FROM_END, so a pull here arrives through
						// the footer.
						if (refreshView.isFooterShown()) {
							// Cleared before load() so that the handler treats the reply as part
							// of a pending pull-up.
							refreshableFailure = false;
							// 上拉操作代码
							cpage += 1;
							load();
							// Polls every 200 ms until the handler sets the flag back to true,
							// then runs FinishRefresh so the indicator is dismissed on the main
							// thread.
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
									new FinishRefresh()
											.execute(new Void[] {});
								}
							}.start();
						}

					}
				});
	}

	/**
	 * 加载数据
	 */
	private void load() {
		// Requests page cpage into the existing recordList with true as the last flag, for
		// appending. Unlike setData there is no network check.
		frame = new LoadFrame(this, "");
		new MyShoppingRecordAllBiz(handler, recordList,
				getApplicationContext(), cpage, frame,
				YYGGApplication.UserList.get(0).getUid(), requestType, true);
	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		// Reloads the current cpage into the existing list with false as the last flag, again
		// without a network check.
		frame = new LoadFrame(this, "");
		new MyShoppingRecordAllBiz(handler, recordList,
				getApplicationContext(), cpage, frame,
				YYGGApplication.UserList.get(0).getUid(), requestType, false);
	}

	/**
	 * @Title: Init
	 * @Description: 初始化
	 */
	private void Init() {
		MyShoppingRecordReturnButton = (Button) findViewById(R.id.MyShoppingRecordReturnButton);
		AllPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.AllPullToRefreshListView);
		radioAll = (RadioButton) findViewById(R.id.radio0);
		radioNotAnn = (RadioButton) findViewById(R.id.radio1);
		radioAnn = (RadioButton) findViewById(R.id.radio2);
		select = (TextView) findViewById(R.id.select);
		AllPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 底部上拉加载更多
		AllListView = AllPullToRefreshListView.getRefreshableView();// 获取到ListView
		AllListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		include = findViewById(R.id.include);
		iv_notdata_or_notnet = (ImageView) findViewById(R.id.iv_notdata_or_notnet);// 没有网络或数据的图片
		tv_notdata_or_notnet = (TextView) findViewById(R.id.tv_notdata_or_notnet);// 没有网络或数据的提示文字

		RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) select
				.getLayoutParams();
		// For example, a 1080 px screen gives a 360 px bar.
		linearParams1.width = screenWidth / 3;// 控件的宽强制设成屏幕的三分之一
		select.setLayoutParams(linearParams1);
		start_location1 = new int[3];
		// This runs during onCreate, so it records radioAll's location as it is before the first
		// layout pass.
		radioAll.getLocationInWindow(start_location1);// 初始化起始动画坐标
	}

	@Override
	public void onClick(View v) {
		// Each tab branch compares only x. When the bar is already at the tab, nothing happens.
		// Otherwise the bar slides, the tab's location is stored, the filter is set and message 40
		// reloads from page 1.
		if (v.getId() == R.id.radio0) {
			int[] start = new int[3];
			radioAll.getLocationInWindow(start);
			if (start_location1[0] != start[0]) {// 浮动条不在当前按钮位置时才执行动画
				end_location1 = new int[3];
				radioAll.getLocationInWindow(end_location1);
				setAnim(start_location1, end_location1);
				// The next tap compares against this stored position.
				start_location1 = start;
				requestType = "";
				handler.sendEmptyMessage(40);
			}
		} else if (v.getId() == R.id.radio1) {
			int[] start = new int[2];
			radioNotAnn.getLocationInWindow(start);
			if (start_location1[0] != start[0]) {
				end_location1 = new int[3];
				radioNotAnn.getLocationInWindow(end_location1);
				setAnim(start_location1, end_location1);
				start_location1 = start;
				requestType = "1";
				handler.sendEmptyMessage(40);
			}
		} else if (v.getId() == R.id.radio2) {
			int[] start = new int[2];
			radioAnn.getLocationInWindow(start);
			if (start_location1[0] != start[0]) {
				end_location1 = new int[3];
				radioAnn.getLocationInWindow(end_location1);
				setAnim(start_location1, end_location1);
				start_location1 = start;
				requestType = "2";
				handler.sendEmptyMessage(40);
			}
		} else if (v.getId() == R.id.MyShoppingRecordReturnButton) {// 返回
			finish();// 结束当前Activity
		} else if(v.getId()==R.id.include){//没数据
			// Retry from the hint: restart at page 1 with the current filter.
			cpage = 1;
			setData(cpage);
		}
	}

	/**
	 * 顶部浮动条的平移动画设置
	 * 
	 * @param start_location
	 * @param end_location
	 */
	private void setAnim(int[] start_location, int[] end_location) {
		// TranslateAnimation deltas are offsets from the bar's own layout position, so window x
		// values are used directly. For example, 0 to 720 slides the bar 720 px right over 300 ms.
		// fillAfter keeps it there, matching the x stored in start_location1. Playback is posted
		// as message 1.
		mAnimationSet = new AnimationSet(true);
		int startX = start_location[0];
		int endX = end_location[0];
		// 平移动画，只改变X方向的位置
		Animation mTranslateAnimation = new TranslateAnimation(startX, endX, 0,
				0);
		// 使平移动画播放300毫秒
		mTranslateAnimation.setDuration(300);
		// 使动画在结束后的位置是静止的
		mAnimationSet.setFillAfter(true);
		// 将创建的动画添加到动画集合中
		mAnimationSet.addAnimation(mTranslateAnimation);
		handler.sendEmptyMessage(1);
	}

	/**
	 * The background work is empty; the task exists so that onRefreshComplete runs in
	 * onPostExecute on the main thread after the polling thread ends.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			AllPullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:// 加载数据
				// With no pull-up pending, the reply replaces the list. An adapter is built only
				// for a non-empty list; an empty reply leaves the previous adapter and the hint as
				// they were.
				if (refreshableFailure) {
					recordList = (ArrayList<ShoppingRecordEntity>) msg.obj;
					if (!recordList.isEmpty()) {
						include.setVisibility(View.GONE);
						adapter = new MyShoppingRecordAllFragmentAdapter(getApplicationContext(),
								recordList);
						AllListView.setAdapter(adapter);
					}
				} else {
					// A pull-up answered with message 10 replaces the whole adapter, then releases
					// the polling thread.
					recordList = (ArrayList<ShoppingRecordEntity>) msg.obj;
					adapter = new MyShoppingRecordAllFragmentAdapter(getApplicationContext(),
							recordList);
					AllListView.setAdapter(adapter);
					refreshableFailure = true;
				}
				break;
			case 1:
				select.startAnimation(mAnimationSet);
				break;
			case 20:// 刷新失败
				// Lets the polling thread stop so the pull-up indicator is dismissed. A failed
				// pull-up gives its page back; a fresh load that failed or was empty shows the hint.
				if (!refreshableFailure) {
					cpage -= 1;
				} else {
					include.setVisibility(View.VISIBLE);
				}
				refreshableFailure = true;
				break;
			case 30:// 加载更多成功
				// Appends to the current adapter. When no adapter exists yet, the rows are
				// dropped, but the flag and the indicator are still reset.
				if (adapter != null) {
					adapter.loadMore((ArrayList<ShoppingRecordEntity>) msg.obj);
				}
				refreshableFailure = true;
				AllPullToRefreshListView.onRefreshComplete();
				break;
			case 40:
				// Empties the old tab's rows on screen before setData swaps in a new list for the
				// new filter.
				if (recordList != null) {
					recordList.clear();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				cpage = 1;
				setData(cpage);
				break;
			}
		}
	};
}
