/*
 * Shows the current bill summary and its recharge rows inside a scroll view that can only be
 * pulled from the end, with a button that opens MyBillPayActivity. Each load goes through
 * MyBillListDetailBiz with "01". The reply reaches the shared handler, which stores the
 * BillDetailsEntity, fills the text views through initViewData and rebuilds the grid adapter. A
 * footer pull clears refreshableFailure and starts a thread that waits until the handler sets it
 * again before closing the pull indicator. Data loads on every resume, on each visibility after
 * the first, and after the pay screen returns OK.
 */
package com.zl.shop.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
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
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.view.MyBillPayActivity;

/**
 * 充值记录
 */
public class MyShoppingBillDetailsChargeFragment extends Fragment implements AbsListView.OnScrollListener, View.OnClickListener
{

	private View view;
	/**
	 * Set in onCreateView and cleared in onDestroy, so other code can reach the live fragment
	 * statically.
	 */
	public static MyShoppingBillDetailsChargeFragment instance = null;

	/**
	 * 自定义滚动视图
	 */
	private PullToRefreshScrollView BillDetailsFragmentScrollView;
	private MyGridView BillGridView;
	private BillDetailsEntity billDetailsEntity;
	private LoadFrame frame;
	private MyShoppingBillDetailsRechargeAdapter adapter;
	/**
	 * Volatile because the refresh thread reads it in a loop while the main-thread handler writes
	 * it; without that the thread is not guaranteed to see the handler's write.
	 */
	private volatile boolean refreshableFailure = true;
	private int type = 1;
	/**
	 * Index of the first visible grid row, kept up to date by onScroll and restored after a
	 * footer-pull reload.
	 */
	private int tag = 0;
	private RelativeLayout rl_not_data;
	private boolean isFist = true;

	private TextView tv_zhangdan_month;
	private TextView tv_return_money;
	private TextView tv_return_date;
	private TextView tv_return_month;
	private TextView tv_money;
	private TextView tv_current_bill_num;
	private LinearLayout ll_content;
	private ScrollView scrollView;
	private Button btn_return_money;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// A reply that arrives after the screen has closed finds no activity. It only releases
			// a waiting refresh thread.
			if (getActivity() == null) {
				refreshableFailure = true;
				return;
			}
			switch (msg.what)
			{
			// The first load builds a new adapter. After a footer pull the flag is false, so the
			// reply rebuilds the adapter with the new list and returns to the row recorded in
			// onScroll.
			case 10:// 获取服务器信息成功处理
				if (refreshableFailure)
				{
					billDetailsEntity = (BillDetailsEntity) msg.obj;
					initViewData();
					adapter = new MyShoppingBillDetailsRechargeAdapter(getActivity(),
							billDetailsEntity.getAccountBillList());
					BillGridView.setAdapter(adapter);
				}
				else
				{
					refreshableFailure = true;
					billDetailsEntity = (BillDetailsEntity) msg.obj;
					initViewData();
					adapter = new MyShoppingBillDetailsRechargeAdapter(getActivity(),
							billDetailsEntity.getAccountBillList());
					BillGridView.setAdapter(adapter);
					BillGridView.setSelection(tag);
				}
				BillGridView.setVisibility(View.VISIBLE);
				rl_not_data.setVisibility(View.GONE);
				ll_content.setVisibility(View.VISIBLE);

				break;
			// Any failure hides both the rows and the summary behind the empty view and closes the
			// pull indicator directly.
			case 30:// 获取信息失败处理
				BillGridView.setVisibility(View.GONE);
				rl_not_data.setVisibility(View.VISIBLE);
				ll_content.setVisibility(View.GONE);
				refreshableFailure = true;

				BillDetailsFragmentScrollView.onRefreshComplete();
				break;
			case 20: // 用户信息失效
				String message = (String) msg.obj;
				new MainUserfailure(getActivity(), message, getActivity());
				// Setting the flag lets a waiting refresh thread finish even when the reply is a
				// session failure.
				refreshableFailure = true;
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = View.inflate(getActivity(), R.layout.my_shopping_bill_details_recharge_fragment, null);
		instance = this;
		Init();
		setOnClick();

		return view;
	}

	/**
	 * Expects billDetailsEntity to be filled and getIsCompleted() to be non-null; the value "01"
	 * hides the repay button and picks the hint21 suffix for the month, and any other value shows
	 * the button with the hint5 suffix.
	 */
	protected void initViewData()
	{
		if (billDetailsEntity.getIsCompleted().equals("01"))
		{
			btn_return_money.setVisibility(View.GONE);
			tv_return_month
					.setText(billDetailsEntity.getAccountMounth() + getActivity().getResources().getString(R.string.my_bill_text_hint21));
		}
		else
		{
			btn_return_money.setVisibility(View.VISIBLE);
			tv_return_month
					.setText(billDetailsEntity.getAccountMounth() + getActivity().getResources().getString(R.string.my_bill_text_hint5));
		}

		// The title joins the year, a resource separator, the month and a resource suffix.
		tv_zhangdan_month.setText(billDetailsEntity.getAccountYear() + getActivity().getResources().getString(R.string.my_bill_text_hint11)
				+ billDetailsEntity.getAccountMounth() + getActivity().getResources().getString(R.string.my_bill_text_hint12));

		// The same total amount appears twice: raw here and with the currency suffix in tv_money.
		tv_return_money.setText(billDetailsEntity.getTotalAmount());

		tv_return_date.setText(getActivity().getResources().getString(R.string.my_bill_text_hint6) + "\b\b" + billDetailsEntity.getAccountMounth()
				+ getActivity().getResources().getString(R.string.my_bill_text_hint12) + billDetailsEntity.getAccountDay()
				+ getActivity().getResources().getString(R.string.my_bill_text_hint13));

		tv_current_bill_num.setText(getActivity().getResources().getString(R.string.my_bill_text_hint7) + billDetailsEntity.getPaymentCount()
				+ getActivity().getResources().getString(R.string.my_bill_text_hint8) + ",");

		tv_money.setText(billDetailsEntity.getTotalAmount() + getActivity().getResources().getString(R.string.yuan));

	}

	@Override
	public void onResume()
	{
		setData();
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		if (instance == this)
		{
			// Clears the static reference only if a newer fragment has not already replaced it.
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * The first visibility does nothing because onResume already loads; every later visibility
	 * reloads.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		if (isVisibleToUser)
		{
			if (isFist)
			{
				isFist = false;
			}
			else
			{
				setData();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);

	}

	/**
	 * Without a network the request is skipped and the earlier data stays on screen. Otherwise the
	 * entity is replaced by an empty one before the request, so a button tap before the reply
	 * reads an empty entity.
	 */
	private void setData()
	{
		if (YYGGApplication.isNetworkConnected(getActivity()))
		{
			frame = new LoadFrame(getActivity(), "");
			billDetailsEntity = new BillDetailsEntity();
			new MyBillListDetailBiz(handler, getActivity(), frame, "01", null);
		}
	}

	/**
	 * 刷新
	 */
	public void refresh()
	{
		// Unlike setData, this sends the request without a network check and keeps the old entity
		// until the reply.
		frame = new LoadFrame(getActivity(), "");
		new MyBillListDetailBiz(handler, getActivity(), frame, "01", null);
	}

	private void setOnClick()
	{
		BillGridView.setOnScrollListener(this);
		btn_return_money.setOnClickListener(this);
		BillDetailsFragmentScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				if (refreshView.isFooterShown())
				{
					// Cleared before the request so the success reply takes the branch that
					// restores the scroll row, and so the thread below waits for a reply.
					refreshableFailure = false;
					refresh();
					new Thread()
					{
						public void run()
						{
							// Loops until the handler sets the flag, then FinishRefresh closes the
							// indicator on the main thread; a success reply does not close it
							// itself, so this thread ends the pull.
							while (true)
							{
								if (refreshableFailure)
								{
									break;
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
	 * 控件的初始化，即由XML文件中找到对应的View
	 */
	@TargetApi(9)
	private void Init()
	{
		BillDetailsFragmentScrollView = (PullToRefreshScrollView) view.findViewById(R.id.BillDetailsFragmentScrollView);
		BillDetailsFragmentScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END); // 设置只可以上拉
		scrollView = BillDetailsFragmentScrollView.getRefreshableView();
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		BillGridView = (MyGridView) view.findViewById(R.id.BillGridView);
		// A single column makes the grid show one recharge row per line.
		BillGridView.setNumColumns(1);
		BillGridView.setFocusable(false);

		tv_zhangdan_month = (TextView) view.findViewById(R.id.tv_zhangdan_month);
		tv_return_month = (TextView) view.findViewById(R.id.tv_return_month);
		tv_return_money = (TextView) view.findViewById(R.id.tv_return_money);
		tv_return_date = (TextView) view.findViewById(R.id.tv_return_date);
		tv_current_bill_num = (TextView) view.findViewById(R.id.tv_current_bill_num);
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		rl_not_data = (RelativeLayout) view.findViewById(R.id.rl_not_data);
		btn_return_money = (Button) view.findViewById(R.id.btn_return_money);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		tag = firstVisibleItem;

	}

	/**
	 * Does no background work; it exists because onPostExecute runs on the main thread, where the
	 * pull indicator has to be closed.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			BillDetailsFragmentScrollView.onRefreshComplete();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_return_money:
			Intent intent = new Intent(getActivity(), MyBillPayActivity.class);
			// For account year Y and month M this sends "Y-M", plus this fragment's name under
			// whoRequest.
			intent.putExtra("statementDate", billDetailsEntity.getAccountYear() + "-" + billDetailsEntity.getAccountMounth());
			intent.putExtra("whoRequest", "MyShoppingBillDetailsChargeFragment");
			// Started through the activity with request code 1001, the code that onActivityResult
			// checks.
			getActivity().startActivityForResult(intent, 1001);
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result for request 1001 reloads; the flag stays true, so the reply takes the
		// first-load branch and the scroll row is not restored.
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK)
		{
			refresh();
		}
	}
}
