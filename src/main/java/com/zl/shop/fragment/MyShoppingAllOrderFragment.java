/*
 * Shows a paged order list in a pull-to-refresh list and can start payment of an order. Each load
 * goes through MyOrderListBiz with the current page and pageSize. Every reply comes back as a
 * Message to the shared handler, which rebuilds or extends the adapter, toggles the empty view and
 * closes the pull indicator. Header pulls, results from other screens and the pay-related replies
 * reset page to 1 and reload; footer pulls increment page and append. Background threads wait on
 * the refreshable and refreshableFailure flags before finishing the pull animation, and a static
 * instance points at the live fragment until it is destroyed.
 */
package com.zl.shop.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zl.shop.Entity.OrderEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyShoppingOrderListAdapter;
import com.zl.shop.biz.MyOrderListBiz;
import com.zl.shop.biz.XianshiPayOrderBiz;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

public class MyShoppingAllOrderFragment extends Fragment implements AbsListView.OnScrollListener
{
	private View view;
	private static final String TAG = "MyShoppingAllOrderFragment";
	/**
	 * Set in onCreateView and cleared in onDestroy, so other code can reach the live fragment
	 * statically.
	 */
	public static MyShoppingAllOrderFragment instance = null;
	private ListView OrderListGridView;
	private PullToRefreshListView pullToRefreshListView;
	private MyShoppingOrderListAdapter orderListAdapter;
	private ArrayList<OrderEntity> orderListEntity;
	private RelativeLayout rl_not_data;

	private boolean refreshableFailure = true;
	private boolean refreshable = true;
	private int tag = 0;
	private LoadFrame frame;
	private int pageSize = 15; // 获取列表数据数目
	/**
	 * Page numbers start at 1: a footer pull increments this before its request, a failed reply
	 * decrements it, and every full reload sets it back to 1.
	 */
	private int page = 1; // 获取第多少页的列表数据
	private int type = 1;
	/**
	 * True until the fragment first becomes visible; setUserVisibleHint uses it so that the first
	 * visibility always loads.
	 */
	private boolean isFist = true;

	/**
	 * Runs on the main thread and dispatches on msg.what; list replies carry the rows in msg.obj,
	 * and case 201 carries the pay password in obj and the order id in arg1.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 100: // 成功，显示数据显示view
				// Each branch builds a new adapter over the received list, so a success reply
				// shows exactly that list rather than merging it with earlier rows.
				if (refreshable)
				{
					if (refreshableFailure)
					{
						orderListEntity = (ArrayList<OrderEntity>) msg.obj;
						if (orderListEntity.size() < page * 10)
						{
						}
						orderListAdapter = new MyShoppingOrderListAdapter(getActivity(), getActivity(), handler,
								frame, orderListEntity, type);
						OrderListGridView.setAdapter(orderListAdapter);
						OrderListGridView.setEnabled(true);
					}
					else
					{
						refreshableFailure = true;
						orderListEntity = (ArrayList<OrderEntity>) msg.obj;
						orderListAdapter = new MyShoppingOrderListAdapter(getActivity(), getActivity(), handler,
								frame, orderListEntity, type);
						OrderListGridView.setAdapter(orderListAdapter);
						// Returns the view close to the earlier position: for page 3 this selects
						// row (3 - 1) * 6 = 12.
						OrderListGridView.setSelection((page - 1) * 6);
					}
				}
				else
				{
					refreshable = true;
					orderListEntity = (ArrayList<OrderEntity>) msg.obj;
					orderListAdapter = new MyShoppingOrderListAdapter(getActivity(), getActivity(), handler, frame,
							orderListEntity, type);
					OrderListGridView.setAdapter(orderListAdapter);
				}

				rl_not_data.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				pullToRefreshListView.onRefreshComplete();
				break;
			case 200: // 获取更多数据
				if (orderListAdapter != null)
				{
					ArrayList<OrderEntity> moreList = (ArrayList<OrderEntity>) msg.obj;
					// Appends the next page to the current adapter; when no adapter exists yet the
					// extra rows are dropped.
					orderListAdapter.addMoreData(moreList);
					pullToRefreshListView.onRefreshComplete();
					// Waits 200 ms so the appended rows are laid out, then scrolls the list by 100
					// pixels to reveal them; scrollListBy exists only from API 19, hence the
					// version check.
					handler.postDelayed(new Runnable()
					{
						@TargetApi(9)
						public void run()
						{
							if (Build.VERSION.SDK_INT >= 19)
							{
								OrderListGridView.scrollListBy(100);
							}
						}
					}, 200);
				}

				break;
			case 10:// 失败，显示失败view
				// The empty view replaces the list only when nothing is shown, so a failed page
				// load over existing rows keeps them visible.
				if (orderListEntity == null || orderListEntity.isEmpty())
				{
					rl_not_data.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
				}
				OrderListGridView.setEnabled(true);
				// Undoes the footer pull's increment so the next pull asks for the same page
				// again, e.g. a failed page 2 leaves page at 1; page never drops below 1 here.
				if (page > 1)
				{
					page--;
				}
				refreshableFailure = true;
				refreshable = true;
				if (null != orderListAdapter)
				{
					orderListAdapter.refreshData(null);
				}
				break;
			case 30:
				if (pullToRefreshListView != null && pullToRefreshListView.isHeaderShown()
						|| pullToRefreshListView.isFooterShown())
				{
					pullToRefreshListView.onRefreshComplete();
				}
				break;
			// Cases 110 and 101 both show a message and reload from page 1; 110 uses a fixed
			// resource string while 101 shows the text from msg.obj.
			case 110:
				new ToastShow(getActivity(), getActivity().getResources()
						.getString(R.string.goods_order_text_hint15));
				page = 1;
				Refresh();
				break;
			case 20: // 用户信息失效
				String message = (String) msg.obj;
				new MainUserfailure(getActivity(), message, getActivity());
				refreshableFailure = true;
				break;
			case 101:
				String errorMsg = msg.obj.toString();
				new ToastShow(getActivity(), errorMsg);
				page = 1;
				Refresh();
				break;
			case 201:
				// arg1 holds the order id as an int, which is turned into a string for toPayOrder.
				String payPwd = msg.obj.toString();
				toPayOrder(payPwd, String.valueOf(msg.arg1));
				break;
			}
		}
	};

	
	/**
	 * Replaces the shared frame with a payment loading dialog and hands the password and order id
	 * to XianshiPayOrderBiz, passing this handler and this fragment's name as the caller.
	 */
	protected void toPayOrder(String payPwd, String goId)
	{
		frame = new LoadFrame(getActivity(), "正在进行支付...");
		new XianshiPayOrderBiz(getActivity(), frame, handler, goId, payPwd, "MyShoppingAllOrderFragment");	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = View.inflate(getActivity(), R.layout.my_shopping_order_fragment, null);
		instance = this;
		Init();
		setOnClick();
		return view;
	}

	@Override
	public void onResume()
	{
		// Reloads page 1 on every resume.
		page = 1;
		setData();
		super.onResume();
	}

	/**
	 * After the first visible load, later visibility changes reload only when the list is null or
	 * empty, so switching tabs keeps rows that are already loaded.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		if (isVisibleToUser)
		{
			if (isFist)
			{
				isFist = false;
				setData();
			}
			else
			{
				if (orderListEntity == null || orderListEntity.isEmpty())
				{
					setData();
				}
			}
		}
		super.setUserVisibleHint(isVisibleToUser);

	}
	
	/**
	 * Skips the request when there is no network, leaving the current list and views unchanged;
	 * otherwise it resets orderListEntity to an empty list before asking for the current page.
	 */
	private void setData()
	{
		if (YYGGApplication.isNetworkConnected(getActivity()))
		{
			orderListEntity = new ArrayList<OrderEntity>();
			frame = new LoadFrame(getActivity(), "");
			new MyOrderListBiz(getActivity(), handler, frame, page, pageSize,
					"MyShoppingAllOrderFragment", "99", false);
		}
	}

	/**
	 * 刷新列表数据
	 */
	public void Refresh()
	{
		// Needs MyShoppingFragment.instance to be set, and runs before the request goes out.
		MyShoppingFragment.instance.initData();
		// Unlike setData, this neither checks the network nor resets orderListEntity.
		frame = new LoadFrame(getActivity(), "");
		new MyOrderListBiz(getActivity(), handler, frame, page, pageSize,
				"MyShoppingAllOrderFragment", "99", false);
	}

	/**
	 * OnClick事件
	 */
	private void setOnClick()
	{
		OrderListGridView.setOnScrollListener(this);
		OrderListGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		}); // Item选择时的事件
			// 下拉与上拉请求操作
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// A footer pull asks for the next page through addMoreData; a header pull, below,
				// restarts from page 1.
				if (refreshView.isFooterShown())
				{
					page++;
					addMoreData();

					// Polls the flag every 200 ms off the main thread, then lets FinishRefresh run
					// onRefreshComplete back on the main thread.
					new Thread()
					{
						public void run()
						{

							while (true)
							{

								if (refreshableFailure)
								{
									break;
								}
								else
								{
									try
									{
										sleep(200);
									}
									catch (InterruptedException e)
									{

										e.printStackTrace();
									}
								}
							}

							new FinishRefresh().execute();
						};
					}.start();
				}
				if (refreshView.isHeaderShown())
				{
					page = 1;
					// A header pull restarts at page 1. orderListEntity may still be null here.
					if (orderListEntity != null)
					{
						orderListEntity.clear();
					}
					Refresh();
					new Thread()
					{
						public void run()
						{
							while (true)
							{

								if (refreshable)
								{
									break;
								}
								else
								{
									try
									{
										sleep(200);
									}
									catch (InterruptedException e)
									{

										e.printStackTrace();
									}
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
			pullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * 获取列表更多数据
	 */
	private void addMoreData()
	{
		Log.i("AllCommadity", "-------------more-------------");
		// Reuses the current frame instead of creating a new loading dialog, and passes true as
		// the last argument where the full reloads pass false.
		new MyOrderListBiz(getActivity(), handler, frame, page, pageSize,
				"MyShoppingAllOrderFragment", "99", true);
	}

	/**
	 * 控件的初始化，即由XML文件中找到对应的View
	 */
	@TargetApi(9)
	private void Init()
	{
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.OrderListPullToRefreshGridView);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH); // 设置既可以下拉也可以上拉
		OrderListGridView = pullToRefreshListView.getRefreshableView();
		OrderListGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		rl_not_data = (RelativeLayout) view.findViewById(R.id.rl_not_data);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		tag = firstVisibleItem; // 记录第一个可见项的位置
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result for request code 500 reloads from page 1; other codes and cancelled
		// results are ignored.
		if (requestCode == 500 && resultCode == Activity.RESULT_OK)
		{
			page = 1;
			Refresh();
		}
	}

	@Override
	public void onDestroy()
	{
		// Clears the static reference only if a newer fragment has not already replaced it.
		if (instance == this)
		{
			instance = null;
		}
		super.onDestroy();
	}
}
