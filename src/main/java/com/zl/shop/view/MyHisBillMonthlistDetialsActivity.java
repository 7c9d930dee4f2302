/*
 * Shows one month's bill details: a status summary, amounts, the payment count and a one-column
 * grid of entries, inside a scroll view that refreshes on a pull-up. setData reads the month, year
 * and date range from the launching Intent and builds billDate as year-month. When a network is
 * connected, it starts MyBillListDetailBiz with the handler. The handler shows a loaded
 * BillDetailsEntity (what 10), records a failure (20) or shows the no-data layout (30).
 * refreshableFailure is shared by the pull-up listener, a waiting thread and the handler: the
 * listener clears it, each of those three messages sets it again, and the thread then ends the
 * refresh animation.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zl.shop.Entity.BillDetailsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyShoppingBillDetailsRechargeAdapter;
import com.zl.shop.biz.MyBillListDetailBiz;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.LoadFrame;

public class MyHisBillMonthlistDetialsActivity extends Activity implements
		View.OnClickListener {

	/**
	 * True while no pull-up refresh is waiting for a result; the thread started in onRefresh loops
	 * until the handler sets it back to true.
	 */
	private boolean refreshableFailure = true;// 加载成功
	private int type = 1;
	private ScrollView scrollView;
	private TextView tv_return_month;
	private TextView tv_return_money;
	private TextView tv_zhangdan_month;
	private Button btn_return_money;
	private TextView tv_return_date;
	private TextView tv_current_bill_num;//本期近几笔账单
	private TextView tv_money;
	private MyGridView BillGridView;
	private MyShoppingBillDetailsRechargeAdapter adapter;
	private PullToRefreshScrollView BillDetailsFragmentScrollView;//下拉刷新控件
	/**
	 * Grid position passed to setSelection when a result arrives during a pull-up refresh.
	 */
	private int tag = 0;
	private BillDetailsEntity billDetailsEntity;
	/**
	 * Year and month joined by a dash; set in setData and reused unchanged by refresh.
	 */
	private String billDate;
	public static MyHisBillMonthlistDetialsActivity instance = null;
	private View view;
	private LoadFrame frame;//加载框架
	private boolean isFist = true;
	private ImageView iv_back;
	private TextView tv_hisbill_monthtitle;
	private TextView tv_bill_month;
	private LinearLayout ll_content;
	private RelativeLayout rl_not_data;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 请求成功
			case 10:
				// Every load binds a new adapter. A result arriving during a pull-up refresh also
				// resets the flag and restores the position stored in tag. The grid and content
				// are shown again, also after an empty result.
				if (refreshableFailure) {
					billDetailsEntity = (BillDetailsEntity) msg.obj;
					initViewData();
					adapter = new MyShoppingBillDetailsRechargeAdapter(
							MyHisBillMonthlistDetialsActivity.this,
							billDetailsEntity.getAccountBillList());
					BillGridView.setAdapter(adapter);		//表的适配器。装载一列
				} else {
					// Setting the flag here releases the thread started in onRefresh, which then
					// ends the refresh animation.
					refreshableFailure = true;
					billDetailsEntity = (BillDetailsEntity) msg.obj;
					initViewData();
					adapter = new MyShoppingBillDetailsRechargeAdapter(
							MyHisBillMonthlistDetialsActivity.this,
							billDetailsEntity.getAccountBillList());
					BillGridView.setAdapter(adapter);
					BillGridView.setSelection(tag);
				}
				BillGridView.setVisibility(View.VISIBLE);
				rl_not_data.setVisibility(View.GONE);
				ll_content.setVisibility(View.VISIBLE);
				break;
			// 请求失败
			case 20:
				String messageString = (String) msg.obj;
				// A failure changes no views; it only releases any waiting refresh thread, so the
				// spinner stops and the previous content stays on screen.
				refreshableFailure = true;
				break;
			// 暂无数据
			case 30:
				BillGridView.setVisibility(View.GONE);
				rl_not_data.setVisibility(View.VISIBLE);
				ll_content.setVisibility(View.GONE);
				refreshableFailure = true;
				// This case ends the refresh directly, as well as through the flag.
				BillDetailsFragmentScrollView.onRefreshComplete();
				break;
			default:
				break;
			}
		}

		;
	};


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		// 活动管理器添加
		YYGGApplication.addActivity(this);
		instance = this;
		setContentView(R.layout.my_shopping_billlist_monthdetails_fragment);
		// InitView must come before setOnClick and setData, because both use the views it looks
		// up.
		InitView();
		setOnClick();
		setData();

	}

	protected void initViewData() {
		// In both branches below, an empty or "0" overdue value counts as no overdue value.
		String days = billDetailsEntity.getOverdueDate();
		// equals is called on getIsCompleted, so the entity must carry a non-null status; only
		// "00" shows the repay button, and any other value hides it.
		if (billDetailsEntity.getIsCompleted().equals("00")) {
			tv_zhangdan_month.setVisibility(View.VISIBLE);
			// With no overdue value the line reads hint18, month, hint12, "/", day, hint13; with
			// one, it reads hint19, the value, hint20.
			if (TextUtils.isEmpty(days) || days.equals("0")) {
				tv_zhangdan_month.setText(MyHisBillMonthlistDetialsActivity.this.getResources().getString(R.string.my_bill_text_hint18)+ billDetailsEntity.getAccountMounth() +MyHisBillMonthlistDetialsActivity.this.getResources().getString(R.string.my_bill_text_hint12)+ "/" + billDetailsEntity.getAccountDay() +MyHisBillMonthlistDetialsActivity.this.getResources().getString(R.string.my_bill_text_hint13));
			} else {
				tv_zhangdan_month.setText(MyHisBillMonthlistDetialsActivity.this.getResources().getString(R.string.my_bill_text_hint19)+ days + MyHisBillMonthlistDetialsActivity.this.getResources().getString(R.string.my_bill_text_hint20));
			}
			tv_return_month.setText(billDetailsEntity.getAccountMounth() +MyHisBillMonthlistDetialsActivity.this.getResources().getString(R.string.my_bill_text_hint5));
			btn_return_money.setVisibility(View.VISIBLE);
		} else {
			// For other statuses the line is hidden when there is no overdue value; otherwise it
			// shows the month/day form, not the overdue form used for "00".
			if (TextUtils.isEmpty(days) || days.equals("0")) {
				tv_zhangdan_month.setVisibility(View.GONE);
			} else {
				tv_zhangdan_month.setVisibility(View.VISIBLE);
				tv_zhangdan_month.setText(MyHisBillMonthlistDetialsActivity.this.getResources().getString(R.string.my_bill_text_hint18)+ billDetailsEntity.getAccountMounth() +MyHisBillMonthlistDetialsActivity.this.getResources().getString(R.string.my_bill_text_hint12)+ "/" + billDetailsEntity.getAccountDay() +MyHisBillMonthlistDetialsActivity.this.getResources().getString(R.string.my_bill_text_hint13));
			}
			tv_return_month.setText(billDetailsEntity.getAccountMounth() +MyHisBillMonthlistDetialsActivity.this.getResources().getString(R.string.my_bill_text_hint21));
			btn_return_money.setVisibility(View.GONE);
		}
		// The same total fills tv_return_money as a bare value and tv_money with the currency
		// string appended.
		tv_return_money.setText(billDetailsEntity.getTotalAmount());//金额
		tv_current_bill_num.setText(MyHisBillMonthlistDetialsActivity.this.getResources().getString(R.string.my_bill_text_hint7) + billDetailsEntity.getPaymentCount() +MyHisBillMonthlistDetialsActivity.this.getResources().getString(R.string.my_bill_text_hint8) + ",");
		tv_money.setText(billDetailsEntity.getTotalAmount() + MyHisBillMonthlistDetialsActivity.this.getResources().getString(R.string.yuan));
	}
//设置数据
	private void setData() {
		Intent pIntent = getIntent();
		// The extras must be present: a null billStartDate or billEndDate throws on split.
		String billMonth = pIntent.getStringExtra("billMonth");
		String billYear = pIntent.getStringExtra("billYear");
		String billStartDate = pIntent.getStringExtra("billStartDate");
		String billEndDate = pIntent.getStringExtra("billEndDate");

		// Each date needs at least three slash-separated parts, and only the second and third are
		// shown, so a start of "a/b/c" and an end of "d/e/f" give "b/c-e/f" after hint17.
		String[] date1 = billStartDate.split("/");
		String[] date2 = billEndDate.split("/");
		
		billDate = billYear + "-" + billMonth;
		tv_hisbill_monthtitle.setText(billYear + "年" + billMonth + "月账单");
		tv_bill_month.setText(MyHisBillMonthlistDetialsActivity.this.getResources().getString(R.string.my_bill_text_hint17)  + date1[1] + "/"
				+ date1[2] + "-" + date2[1] + "/" + date2[2]);
		// Without a connection no request is sent, so the handler never runs and only the title
		// and date range are filled.
		if (YYGGApplication.isNetworkConnected(this)) {
			frame = new LoadFrame(this, "");//加载框架
			// The entity is replaced by the handler's result when one arrives; without a network
			// it stays null.
			billDetailsEntity = new BillDetailsEntity();
			new MyBillListDetailBiz(handler, this, frame, "01", billDate);
		}
	}

	/**
	 * Sends the same request as setData with the stored billDate, but skips the network check.
	 */
	public void refresh() {
		frame = new LoadFrame(MyHisBillMonthlistDetialsActivity.this, "");
		new MyBillListDetailBiz(handler, MyHisBillMonthlistDetialsActivity.this, frame, "01", billDate);
	}


	private void setOnClick() {
		iv_back.setOnClickListener(this);
		btn_return_money.setOnClickListener(this);
		BillDetailsFragmentScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					//上拉刷新
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Only a pull from the footer starts a reload; the mode set in InitView
						// allows only that direction.
						if (refreshView.isFooterShown()) {
							refreshableFailure = false;
							refresh();  
							// 等待请求结束后收起刷新控件
							new Thread() {
								public void run() {								
									// Polls the flag without pausing until the handler sets it,
									// then hands completion to FinishRefresh and exits.
									while (true) {
										if (refreshableFailure) {
											new FinishRefresh().execute();
											break;
										}
									}
								}
							}.start();
							
						}
					}
				});

	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void InitView() {
		BillDetailsFragmentScrollView = (PullToRefreshScrollView) findViewById(R.id.hisbill_scrollView);
		// PULL_FROM_END limits the scroll view to pull-up refreshes, which is the case the
		// listener handles.
		BillDetailsFragmentScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scrollView = BillDetailsFragmentScrollView.getRefreshableView();
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		BillGridView = (MyGridView) this.findViewById(R.id.BillGridView);
		// With a single column, each bill entry takes a full row.
		BillGridView.setNumColumns(1);
		BillGridView.setFocusable(false);
		tv_zhangdan_month = (TextView) findViewById(R.id.tv_zhangdan_month);
		tv_bill_month = (TextView) findViewById(R.id.tv_bill_month);
		tv_return_month = (TextView) findViewById(R.id.tv_return_month);
		tv_return_money = (TextView) findViewById(R.id.tv_return_money);
		tv_return_date = (TextView) findViewById(R.id.tv_return_date);
		tv_current_bill_num = (TextView) findViewById(R.id.tv_current_bill_num);
		tv_money = (TextView) findViewById(R.id.tv_money);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		rl_not_data = (RelativeLayout) findViewById(R.id.rl_not_data);
		btn_return_money = (Button) findViewById(R.id.btn_return_money);
		tv_hisbill_monthtitle = (TextView) findViewById(R.id.tv_hisbill_monthtitle);
		iv_back = (ImageView) findViewById(R.id.iv_back);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ReturnButton:
			finish();
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_return_money:
			Intent intent=new Intent(MyHisBillMonthlistDetialsActivity.this,MyBillPayActivity.class);
			// Year and month come from the loaded entity, not from billDate, so they reflect the
			// last result the handler received.
			intent.putExtra("statementDate", billDetailsEntity.getAccountYear()+"-"+billDetailsEntity.getAccountMounth());
			intent.putExtra("whoRequest", "MyHisBillMonthlistDetialsActivity");  //请求来源页面
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Does no background work; onRefreshComplete is called in onPostExecute, not in the polling
	 * thread that starts the task.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			BillDetailsFragmentScrollView.onRefreshComplete();
		}
	}


}
