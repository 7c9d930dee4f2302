/*
 * Shows a paged list of orders in a pull-to-refresh list, requesting them through
 * MyOrderWaitAccListBiz with the argument "3" and TAG, which replies by posting messages to
 * handler. The first time the fragment becomes visible, or on a later visit while it holds no
 * orders, setData requests page 1. Pulling down resets page and calls Refresh, and pulling up
 * advances page and calls addMoreData. handler installs a new adapter for full loads, appends rows
 * for more-loads and rolls page back on failure. Background threads poll the refreshable and
 * refreshableFailure flags and end the pull gesture once the flag they watch is true.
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
import com.zl.shop.biz.MyOrderWaitAccListBiz;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

/**
 * Registers itself as the inner list's scroll listener so that onScroll receives every scroll
 * position.
 */
public class MyShoppingWaitAccOrderFragment extends Fragment implements AbsListView.OnScrollListener
{

	private static final String			TAG						= "MyShoppingWaitAccOrderFragment";
	private View						view;
	/**
	 * Set in onCreateView and cleared in onDestroy only while it still points to this object, so
	 * destroying an older fragment does not wipe a newer one's reference.
	 */
	public static MyShoppingWaitAccOrderFragment instance				= null;

	private LoadFrame					frame;

	/**
	 * Passed unchanged to every MyShoppingOrderListAdapter that handler creates.
	 */
	private int							type					= 1;

	/**
	 * pull
	 */
	private PullToRefreshListView		pullToRefreshListView;
	private ListView					OrderListGridView;
	private MyShoppingOrderListAdapter	orderListAdapter;
	/**
	 * Both start true, and the pull listener's threads sleep while their flag is false; handler
	 * sets them true again in codes 10, 20 and 100.
	 */
	private boolean						refreshableFailure		= true, refreshable = true;
	private ArrayList<OrderEntity>		orderListEntity;
	private int							tag						= 0;
	/**
	 * page is 1-based, and page * pageSize is the row count a full result must reach to keep
	 * pulling up enabled.
	 */
	private int							pageSize				= 15;
	private int							page					= 1;
	private RelativeLayout				rl_not_data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view must exist before Init and setOnClick look up its children, so this order
		// matters.
		view = View.inflate(getActivity(), R.layout.my_shopping_order_fragment, null);
		instance = this;
		Init();
		setOnClick();
		return view;
	}
	
	private boolean isFist = true;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			if (isFist) {
				isFist = false;
				setData();
			} else {
				if (orderListEntity == null || orderListEntity.isEmpty()) {
					setData();
				}
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * Does nothing offline; otherwise it empties orderListEntity and sends a full request, marked
	 * by the final false argument, whereas addMoreData passes true.
	 */
	private void setData(){
		if (YYGGApplication.isNetworkConnected(getActivity())) {// 判断网络
			orderListEntity = new ArrayList<OrderEntity>();
			frame = new LoadFrame(getActivity(),
					"");
			new MyOrderWaitAccListBiz(getActivity(), handler, frame, page,pageSize,TAG,"3",false);
		}
	}

	/**
	 * Reloads MyShoppingFragment.instance's data first, then requests the current page with a new
	 * LoadFrame; every caller sets page to 1 beforehand.
	 */
	public void Refresh()
	{
		MyShoppingFragment.instance.initData();
		frame = new LoadFrame(getActivity(), "");
		new MyOrderWaitAccListBiz(getActivity(), handler, frame, page,pageSize,TAG,"3",false);
	}

	private void setOnClick()
	{
		OrderListGridView.setOnScrollListener(this);
		OrderListGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				/***
				 * 上拉刷新页脚
				 */
				if (refreshView.isFooterShown())
				{
					// Advancing page before the request makes addMoreData fetch the next page;
					// handler code 10 steps it back if that fails.
					page++;
					addMoreData();
					new Thread()
					{
						@Override
						public void run()
						{
							// Polls every 200 ms until refreshableFailure is true, then
							// FinishRefresh ends the footer animation from its onPostExecute.
							while (!refreshableFailure)
							{
								try
								{
									Thread.sleep(200);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}
							new FinishRefresh().execute();
						}
					}.start();
				}
				/***
				 * 下拉刷新页头
				 */
				if (refreshView.isHeaderShown())
				{
					// page is reset before Refresh so page 1 is fetched; orderListEntity is still
					// null when no load has run.
					page = 1;
					if (orderListEntity != null)
					{
						orderListEntity.clear();
					}
					Refresh();
					new Thread()
					{
						@Override
						public void run()
						{
							while (!refreshable)
							{
								try
								{
									Thread.sleep(200);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}

							}
							new FinishRefresh().execute();
						}
					}.start();
				}
			}
		});
	};

	/**
	 * doInBackground does no work; the task exists so that onPostExecute calls onRefreshComplete
	 * on the main thread.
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
	 * Reuses the frame from the last full load instead of creating a new LoadFrame.
	 */
	private void addMoreData()
	{
		Log.i("AllCommadity", "-------------more-------------");
		// 使加载页脚显示处于加载中的状态
		new MyOrderWaitAccListBiz(getActivity(), handler, frame, page,pageSize,TAG,"3",true);
	}

	@SuppressLint("HandlerLeak")
	Handler					handler		= new Handler()
												{
													public void handleMessage(Message msg)
													{
														switch (msg.what)
														{
														case 10:// 访问失败
															// The empty-state layout replaces the list only when
															// no orders are held, so a failed more-load keeps
															// the rows already shown.
															if (orderListEntity == null || orderListEntity.isEmpty())
															{
																rl_not_data.setVisibility(View.VISIBLE);
																pullToRefreshListView.setVisibility(View.GONE);
															}
															OrderListGridView.setEnabled(true);
															// Undoes the increment made by pulling up; page
															// never goes below 1.
															if (page > 1)
															{
																page--;
															}
															refreshableFailure = true;
															refreshable = true;
															if(orderListAdapter!=null)
															{
																orderListAdapter.refreshData(null);
															}
															break;
														case 20:
															String message = (String) msg.obj;
															// Hands the server's message to MainUserfailure with
															// the current activity, and releases any footer
															// thread waiting on refreshableFailure.
															new MainUserfailure(getActivity(), message, getActivity());
															refreshableFailure = true;
															break;
														case 30:
															if (pullToRefreshListView != null && pullToRefreshListView.isHeaderShown() || pullToRefreshListView.isFooterShown())
															{
																pullToRefreshListView.onRefreshComplete();
															}
															break;
														case 100:
															if (refreshable)
															{
																if (refreshableFailure)
																{
																	orderListEntity = (ArrayList<OrderEntity>) msg.obj;
																	// Worked numbers: with pageSize 15, page 1 returning 12
																	// orders (12 < 15) switches pulling up off, while
																	// pulling down stays; on page 2 the cut-off is 30.
																	if (orderListEntity.size() < page * pageSize)
																	{
																		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
																	}
																	else
																	{
																		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
																	}
																	orderListAdapter = new MyShoppingOrderListAdapter(getActivity(), getActivity(), this, frame, orderListEntity, type);
																	OrderListGridView.setAdapter(orderListAdapter);
																	OrderListGridView.setEnabled(true);
																}
																else
																{
																	// After a more-load this branch rebuilds the adapter
																	// with the whole list and jumps to row (page - 1) *
																	// 6, for example row 6 on page 2.
																	refreshableFailure = true;
																	orderListEntity = (ArrayList<OrderEntity>) msg.obj;
																	orderListAdapter = new MyShoppingOrderListAdapter(getActivity(), getActivity(), this, frame, orderListEntity, type);
																	OrderListGridView.setAdapter(orderListAdapter);
																	OrderListGridView.setSelection((page - 1) * 6);
																}
															}
															else
															{
																// Here refreshable was false: it is reset, and the
																// list is shown without changing the pull mode.
																refreshable = true;
																orderListEntity = (ArrayList<OrderEntity>) msg.obj;
																orderListAdapter = new MyShoppingOrderListAdapter(getActivity(), getActivity(), this, frame, orderListEntity, type);
																OrderListGridView.setAdapter(orderListAdapter);
															}
															// Every code 100 result, whichever branch ran, hides
															// the empty-state view, shows the list and ends the
															// pull gesture.
															rl_not_data.setVisibility(View.GONE);
															pullToRefreshListView.setVisibility(View.VISIBLE);
															pullToRefreshListView.onRefreshComplete();
															break;
														case 101:// 加载普通失败
															String messages = msg.obj.toString();
															new ToastShow(getActivity(), messages);
															// Shows msg.obj as a toast and reloads from page 1
															// through Refresh.
															page = 1;
															Refresh();
															break;
														case 200:
															if (orderListAdapter != null)
															{
																// Appends to the current adapter; this is skipped if
																// no full load has created one yet.
																ArrayList<OrderEntity> moreList = (ArrayList<OrderEntity>) msg.obj;
																orderListAdapter.addMoreData(moreList);
																pullToRefreshListView.onRefreshComplete();
																// After 200 ms, on KitKat and later, scrolls the
																// list down 100 pixels so that the appended rows
																// come into view.
																postDelayed(new Runnable()
																{

																	@SuppressLint("NewApi")
																	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
																	public void run()
																	{
																		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
																		{
																			OrderListGridView.scrollListBy(100);
																		}
																	}
																}, 200);
															}
															break;
														}
													}
												};

	/***
	 * 初始化列表控件
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@SuppressLint("NewApi")
	private void Init()
	{
		// getRefreshableView returns the inner ListView that setOnClick and handler work on; both
		// pull directions start enabled.
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.OrderListPullToRefreshGridView);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		OrderListGridView = pullToRefreshListView.getRefreshableView();
		OrderListGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		rl_not_data = (RelativeLayout) view.findViewById(R.id.rl_not_data);
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState)
	{

	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Records the first visible position in tag on every scroll event.
		tag = firstVisibleItem;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 500 with RESULT_OK triggers a reload from page 1; any other result
		// leaves the list as it is.
		if(requestCode == 500&&resultCode==Activity.RESULT_OK)
		{
			page=1;
			Refresh();
		}
	}

	@Override
	public void onDestroy()
	{
		if (instance == this)
		{
			instance = null;
		}
		super.onDestroy();
	}
}
