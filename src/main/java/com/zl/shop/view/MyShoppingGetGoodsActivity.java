/*
 * Shows a paged list of goods records for the first user in YYGGApplication.UserList, requesting
 * them through GetGoodsBiz and reacting to replies on the handler. setData starts the first load.
 * A pull from the list end increments cpage and calls refresh, and a background thread polls
 * refreshableFailure until the handler sets it back to true, then FinishRefresh ends the pull. The
 * first message-10 reply builds the adapter, while later ones notify it and restore the scroll row
 * kept in tag. A "showSetColorDialog" broadcast either opens a color picker, once colors is known,
 * or submits a shipping address directly.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zl.shop.Entity.AddressEntity;
import com.zl.shop.Entity.MyShoppingCardGetGoodsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyShoppingCardGetGoodsAdapter;
import com.zl.shop.biz.GetGoodsBiz;
import com.zl.shop.biz.SetGoodsColorBiz;
import com.zl.shop.biz.SetShippingAddressBiz;
import com.zl.shop.custom.view.RippleView;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

public class MyShoppingGetGoodsActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private PullToRefreshListView AllPullToRefreshListView;
	private ListView listView;
	private Button ReturnButton;
	private MyShoppingCardGetGoodsAdapter adapter;
	/**
	 * Works as a "no load-more pending" flag: false while a pull-to-load-more waits for its reply,
	 * true otherwise; volatile because the polling thread reads it while the main thread writes
	 * it.
	 */
	private volatile boolean refreshableFailure = true;
	private LoadFrame frame;

	private View noRecord;
	private ArrayList<MyShoppingCardGetGoodsEntity> listEntity;
	/**
	 * Points to the most recently created instance; set in onCreate and not cleared in this class.
	 */
	public static MyShoppingGetGoodsActivity instance = null;
	private ImageView iv_notdata_or_notnet;
	private TextView tv_notdata_or_notnet;
	/**
	 * 1-based page counter; each request asks for cpage * pagesize items in total, e.g. page 3
	 * with pagesize 10 asks for 30.
	 */
	private int cpage = 1;
	/**
	 * First visible row, updated by onScroll and used to put the list back in place after a page
	 * is appended.
	 */
	private int tag = 0;
	/**
	 * Handed to the adapter as its caller identifier.
	 */
	private String who = "MyShoppingGetGoodsActivity";
	private int pagesize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);

		setContentView(R.layout.activity_my_shopping_get_goods);
		instance = this;
		Init();
		setOnClick();
		setData();
		// The receiver is registered here and removed in onDestroy, so broadcasts are handled only
		// while the activity exists.
		registerDialog();
	}

	private BroadcastReceiver broadcastReceiver;

	private void registerDialog() {
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// colors is only set once a message 10 has been handled, so a broadcast arriving
				// before the first page submits the address without a color choice.
				if (colors != null) {
					showSetColorDialog(intent);
				} else {
					new SetShippingAddressBiz(getApplicationContext(),
							(AddressEntity) intent
									.getSerializableExtra("SetAddressData"),
							handler, frame,
							intent.getStringExtra("productId"));
				}
			}
		};
		// Matches intents whose action is "showSetColorDialog"; their extras "SetAddressData" and
		// "productId" are read by both branches above.
		IntentFilter intentFilter = new IntentFilter("showSetColorDialog");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private void refresh() {
		// Each load-more replaces frame with a new LoadFrame, and the receiver and color dialog
		// pass whichever frame is current to SetShippingAddressBiz.
		frame = new LoadFrame(this, "");
		new GetGoodsBiz(listEntity, getApplicationContext(), frame,
				YYGGApplication.UserList.get(0).getUid(), handler, cpage, pagesize
						* cpage);
	}

	private void setOnClick() {
		noRecord.setOnClickListener(this);
		ReturnButton.setOnClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		AllPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Only the footer pull starts a load, which matches the PULL_FROM_END mode
						// set in Init.
						if (refreshView.isFooterShown()) {
							// Cleared before the request so the thread below keeps waiting until
							// the handler resets it in case 10 or 20.
							refreshableFailure = false;
							cpage++;
							refresh();
							new Thread() {
								@Override
								public void run() {
									// Checks every 200 ms, and leaves the loop only once the
									// handler has set the flag back to true.
									while (!refreshableFailure) {
										try {
											sleep(200);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									new FinishRefresh().execute();// 结束刷新
								}
							}.start();
						}
					}

				});
	}

	/**
	 * Does no background work. It exists so that onPostExecute calls onRefreshComplete on the main
	 * thread when started from the polling thread.
	 */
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

	private void Init() {
		AllPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.AllPullToRefreshListView);
		// Pulling is only possible from the end, to load more. There is no pull-down reload.
		AllPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView = AllPullToRefreshListView.getRefreshableView();
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		noRecord = findViewById(R.id.noRecord);
		iv_notdata_or_notnet = (ImageView) findViewById(R.id.iv_notdata_or_notnet);
		tv_notdata_or_notnet = (TextView) findViewById(R.id.tv_notdata_or_notnet);
	}

	// 设置数据内容
	public void setData() {
		// Offline, no request is sent and only the empty-state image and text switch to the
		// no-network variant. cpage is not reset here, so a reload after one load-more asks for 20
		// items in one call.
		if (YYGGApplication.isNetworkConnected(this)) {
			listEntity = new ArrayList<MyShoppingCardGetGoodsEntity>();
			frame = new LoadFrame(this, "");
			new GetGoodsBiz(listEntity, getApplicationContext(), frame,
					YYGGApplication.UserList.get(0).getUid(), handler,
					cpage, cpage * pagesize);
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
	 * Created in a field initializer, so it is bound to the main thread's looper and every case
	 * below can touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取到了数据
			case 10:
				// True here means an initial or reload reply rather than a load-more reply.
				if (refreshableFailure) {
					noRecord.setVisibility(View.GONE);
					listEntity = (ArrayList<MyShoppingCardGetGoodsEntity>) msg.obj;
					// A reply shorter than the total requested means the end was reached, e.g. 7
					// items for cpage 1 and pagesize 10, so further pulls are disabled.
					if (listEntity.size() < (pagesize * cpage)) {
						AllPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
					adapter = new MyShoppingCardGetGoodsAdapter(
							MyShoppingGetGoodsActivity.this,
							MyShoppingGetGoodsActivity.this, listEntity, who);
					listView.setAdapter(adapter);
				} else {
					// Load-more reply: resetting the flag lets the polling thread exit, and the
					// existing adapter is refreshed instead of rebuilt.
					refreshableFailure = true;
					listEntity = (ArrayList<MyShoppingCardGetGoodsEntity>) msg.obj;
					adapter.notifyDataSetChanged();
					listView.setSelection(tag);
				}
				// The first entity's colors are kept for the broadcast receiver and the color
				// dialog. Later replies overwrite them.
				colors = listEntity.get(0).getColors();
				break;
			// 没有更多数据
			case 20:
				new ToastShow(getApplicationContext(), getResources()
						.getString(R.string.no_more_data));
				// Clears the pending flag so the polling thread stops, and also ends the pull
				// animation directly.
				refreshableFailure = true;
				AllPullToRefreshListView.onRefreshComplete();
				break;
			// Message 1 follows a successful address upload, per its toast, and reloads the list.
			case 1:
				new ToastShow(MyShoppingGetGoodsActivity.this, "上传地址成功");
				setData();
				break;
			case 2:
				// Message 2 carries a text in msg.obj that is shown as a toast.
				new ToastShow(getApplicationContext(), (String) msg.obj);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ReturnButton) {
			finish();
		} else if (v.getId() == R.id.noRecord) {
			setData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.tag = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private Dialog dialog;

	/**
	 * Builds a full-width dialog pinned to the bottom that back or outside taps cannot dismiss, so
	 * only one of its rows closes it.
	 */
	private void showSetColorDialog(final Intent data) {
		dialog = new Dialog(this);
		Window window = dialog.getWindow();
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_set_color, null);
		// requestWindowFeature has to run before setContentView, which is why it comes first.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		dialog.setContentView(view);
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		dialog.setCancelable(false);
		initDialogView(view, data);
		dialog.show();
	}

	/**
	 * Null until the handler handles a message 10, and the receiver picks its branch on that.
	 */
	private String[] colors;

	// 初始化颜色选择视图，最后一项为取消
	private void initDialogView(View view, final Intent data) {
		LinearLayout ll_set_color = (LinearLayout) view
				.findViewById(R.id.ll_set_color);
		// Adds one row beyond the colors as the cancel entry, e.g. 3 colors give rows 0 to 3 with
		// row 3 as cancel.
		for (int i = 0; i < colors.length + 1; i++) {
			final int index = i;
			View rv_view = LayoutInflater.from(this).inflate(
					R.layout.layout_set_color, ll_set_color, false);
			RippleView rv_set_color = (RippleView) rv_view
					.findViewById(R.id.rv_set_color);
			rv_set_color.setText(i == colors.length ? "取消" : colors[i]);
			rv_set_color.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The action runs 300 ms after the tap, on the handler's thread. The cancel
					// row only dismisses.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (index < colors.length) {
								// Sends the chosen color and then the address for the same
								// productId, and both report back through handler.
								new SetGoodsColorBiz(
										handler,
										data.getStringExtra("productId"),
										colors[index]);
								new SetShippingAddressBiz(
										getApplicationContext(),
										(AddressEntity) data
												.getSerializableExtra("SetAddressData"),
										handler, frame,
										data.getStringExtra("productId"));
							}
							dialog.dismiss();
						}
					}, 300);
				}
			});
			ll_set_color.addView(rv_view);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 103 reloads the list. Every result is still passed to
		// UMShareAPI first.
		switch (resultCode) { // resultCode为回传的标记
		case RESULT_OK:
			switch (requestCode) {
			case 103:
				setData();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
