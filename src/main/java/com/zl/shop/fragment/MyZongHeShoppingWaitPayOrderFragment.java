/*
 * Shows the user's unpaid combined orders in a pull-to-refresh list and lets them pay from it.
 * Loading is started by setData, Refresh or addMoreData, each of which creates a
 * MyZongHeOrderListBiz with this fragment's handler. Replies come back to the handler as message
 * codes: 100 replaces the list and adapter, 200 appends a page, and 10 shows the empty state and
 * steps the page back. Payment requests reach the handler as 201 or 202 with the password and
 * start a pay biz; codes 101 and 110 reload from page 1. The pull indicator is closed by
 * background threads that poll the two volatile flags and then run FinishRefresh.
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
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zl.shop.Entity.MyZongHeOrderEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyZongHeShoppingOrderListAdapter;
import com.zl.shop.biz.MyZongHeOrderListBiz;
import com.zl.shop.biz.XianshiPayOrderBiz;
import com.zl.shop.biz.ZongHePayOrderBySXBiz;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

/**
 * 综合夺宝订单-待支付
 */
public class MyZongHeShoppingWaitPayOrderFragment extends Fragment implements AbsListView.OnScrollListener
{
	/**
	 * Set in onCreateView so other code can reach the live fragment. onDestroy clears it only
	 * while it still points to this instance, so a newer fragment is not unset.
	 */
	public static MyZongHeShoppingWaitPayOrderFragment instance=null;
	private static final String TAG = "MyZongHeShoppingWaitPayOrderFragment";
	/**
	 * Passed unchanged to every adapter built in the handler.
	 */
	private int type=1;
	/**
	 * Polled by the pull-up thread in setOnClick and by the pull-down thread respectively. Each
	 * thread sleeps in 200 ms steps until its flag is true, then ends the refresh animation. The
	 * handler sets both flags back to true.
	 */
	private volatile boolean refreshableFailure = true;
	private volatile boolean refreshable = true;
	
	/**
	 * 根视图
	 */
	private View view;
	/** 存储我的综合夺宝订单list*/
	private ArrayList<MyZongHeOrderEntity> orderListEntity;
	private ListView OrderListGridView;
	private PullToRefreshListView pullToRefreshListView;
	private LoadFrame frame;
	/** 我的综合夺宝订单适配器*/
	private MyZongHeShoppingOrderListAdapter orderListAdapter;
	private int tag = 0;
	/**
	 * page is 1-based and counts pages of pageSize rows per request.
	 */
	private int pageSize=15,page=1;
	private RelativeLayout rl_not_data;
	/**
	 * The first time the fragment becomes visible, setUserVisibleHint loads the list
	 * unconditionally.
	 */
	private boolean isFist=true;
	private String payPwd;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Order id taken from arg1 of message 201 and handed to toPayOrder.
		private int goId;
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//错误回调数据时返回
			case 10:
				// Load error: when nothing is held, the placeholder replaces the list and the
				// adapter is emptied.
				if(orderListEntity.isEmpty()||orderListEntity==null)
				{
					rl_not_data.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
					if( orderListAdapter != null)
					{
						orderListAdapter.refreshData(null);
					}
				}
				OrderListGridView.setEnabled(true);
				// Rolls back the increment made on pull-up, so the next pull asks for the same
				// page again. For example, if page 3 fails, page becomes 2 and the next pull-up
				// requests 3. Page 1 never drops below 1.
				if(page > 1)
				{
					page--;
				}
				// Releases any polling thread so the pull indicator closes even on failure.
				refreshableFailure = true;
				refreshable = true;
				break;
			case 20:
				String message = (String) msg.obj;
				new MainUserfailure(getActivity(), message, getActivity());
				refreshableFailure = true;
				break;

	
			//首次进入显示所有数据时
			case 100:
				// All three branches replace the list and build a new adapter from msg.obj. They
				// differ only in which flag they reset and whether they restore a scroll position.
				if(refreshable )
				{
					if(refreshableFailure)
					{
						orderListEntity = (ArrayList<MyZongHeOrderEntity>) msg.obj;
						if(orderListEntity.size() < page*10)
						{
						}
						
						orderListAdapter = new MyZongHeShoppingOrderListAdapter(getActivity(), getActivity(), handler, frame, orderListEntity,type);
						OrderListGridView.setAdapter(orderListAdapter);
						OrderListGridView.setEnabled(true);
					}else
					{
						refreshableFailure = true;
						orderListEntity = (ArrayList<MyZongHeOrderEntity>) msg.obj;
						orderListAdapter = new MyZongHeShoppingOrderListAdapter(getActivity(), getActivity(), handler, frame, orderListEntity,type);
						OrderListGridView.setAdapter(orderListAdapter);
						// Jumps near the previous position, for example page 3 selects item
						// (3-1)*6 = 12.
						OrderListGridView.setSelection((page-1)*6);
					}
				}else
				{
					refreshable = true;
					orderListEntity = (ArrayList<MyZongHeOrderEntity>) msg.obj;
					orderListAdapter = new MyZongHeShoppingOrderListAdapter(getActivity(), getActivity(), handler, frame, orderListEntity,type);
					OrderListGridView.setAdapter(orderListAdapter);	
				}
				// Data arrived, so the placeholder is hidden and the list is shown again.
				rl_not_data.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				pullToRefreshListView.onRefreshComplete();
				break;
			//返回成功
			case 101:
				String messages = msg.obj.toString();
				new ToastShow(getActivity(), messages);
				// Page is reset before Refresh so the reload starts from the first page.
				page = 1;
				Refresh();
				break;
				//支付订单成功
			case 110:
				page = 1;
				new ToastShow(getActivity(), getActivity().getResources().getString(R.string.goods_order_text_hint15));
				Refresh();
				break;

			//加载更多列表时返回数据
			case 200:
				// Appends only when an adapter already exists; otherwise the page is dropped and
				// the indicator is left open.
				if(orderListAdapter != null)
				{
					ArrayList<MyZongHeOrderEntity> moreList = (ArrayList<MyZongHeOrderEntity>) msg.obj;
					orderListAdapter.addMoreData(moreList);
					pullToRefreshListView.onRefreshComplete();
					handler.postDelayed(new Runnable() {
						@TargetApi(9)
						public void run() {
							// scrollListBy needs API 19. The 200 ms delay lets the appended rows
							// lay out before the list is nudged 100 pixels so they come into view.
							if(Build.VERSION.SDK_INT>=19)
							{
								OrderListGridView.scrollListBy(100);
							}
						}
					}, 200);

				}
				break;
				//结束刷新
			case 30:
				if((pullToRefreshListView != null && pullToRefreshListView.isHeaderShown()) || pullToRefreshListView.isFooterShown()){
					pullToRefreshListView.onRefreshComplete();
				}
				break;
			//按订单id支付
			case 201:
				// msg.obj holds the payment password and arg1 the order id.
				payPwd = msg.obj.toString();
				goId= msg.arg1;
				toPayOrder(payPwd,goId);
				break;
			//按订单号支付
			case 202:
				// The order number comes from the message Bundle under key "goNo", the password
				// from msg.obj.
				String goNo = msg.getData().getString("goNo");
				payPwd=msg.obj.toString();
				toPayOrder(payPwd,goNo);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 按订单id支付
	 */
	protected void toPayOrder(String payPwd, int goId) {
		// Each payment replaces the shared frame with a new loading dialog. The biz receives the
		// order id as a string together with this handler.
		frame = new LoadFrame(getActivity(), "正在进行支付...");
		new XianshiPayOrderBiz(getActivity(), frame, handler, goId+"", payPwd,"00");
		
	}
	
	/**
	 * 按订单号支付
	 */
	protected void toPayOrder(String payPwd, String goNo) {
		frame = new LoadFrame(getActivity(), "正在进行支付...");
		new ZongHePayOrderBySXBiz(getActivity(), frame, handler, payPwd,goNo,"00");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without the container, so the inflater and container arguments are unused.
		view = View.inflate(getActivity(), R.layout.my_shopping_order_fragment, null);
		 instance = this;
			Init();//初始化数据
			setOnClick();
		return view;
	}
	
	
	@Override
	public void onDestroy() {
		if(instance == this){
			instance = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Loads lazily when a pager shows this page. After the first time, it reloads only if no
		// orders are held.
		if (isVisibleToUser) {
			if(isFist)
			{
				isFist = false;
				setData();
			}else {
				if (orderListEntity==null||orderListEntity.isEmpty()) {
					setData();
				}
			}
		} 
		super.setUserVisibleHint(isVisibleToUser); 
	}
	
	/**
	 * 加载订单列表
	 */
	private void setData() {
		// Without a network connection nothing is requested and the current list stays as it is.
		if(YYGGApplication.isNetworkConnected(getActivity()))
		{
			orderListEntity = new ArrayList<MyZongHeOrderEntity>();
			frame = new LoadFrame(getActivity(), "");
			// The final false distinguishes a full load from addMoreData, which passes true with a
			// separate list.
			new MyZongHeOrderListBiz(getActivity(),handler, frame, orderListEntity, page, pageSize,TAG, "10", false);
		}
	}
	
	public void Refresh()
	{
		// MyShoppingFragment.instance must be non-null here or this call throws.
		MyShoppingFragment.instance.initData();
		// The old list is emptied in place before being replaced, so any adapter still holding it
		// sees no rows.
		if(orderListEntity != null){//每次进来都清空list
			orderListEntity.clear();
		}
		orderListEntity = new ArrayList<MyZongHeOrderEntity>();
		frame = new LoadFrame(getActivity(), "");
		new MyZongHeOrderListBiz(getActivity(),handler, frame, orderListEntity, page, pageSize,TAG, "10", false);
	}
	


	/**
	 * 设置监听
	 */
	private void setOnClick() {
		OrderListGridView.setOnScrollListener(this);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up: advance the page, request it, then wait on refreshableFailure before
				// closing the footer.
				if(refreshView.isFooterShown()) {//上拉底部
					page++;
					addMoreData();
					new Thread(){
						@Override
						public void run() {
							while(!refreshableFailure) {
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// onPostExecute runs on the UI thread, which onRefreshComplete needs.
							new FinishRefresh().execute();
						}
					}.start();
				}

				// Pull-down: restart from page 1, reload, then wait on refreshable before closing
				// the header.
				if(refreshView.isHeaderShown()){//下拉顶部
					page = 1;
					if(orderListEntity != null){
						orderListEntity.clear();
					}
					Refresh();
					new Thread(){
						@Override
						public void run() {
							while(!refreshable) {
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
	
	/**
	 * 刷新完成
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		/**
		 * Does no work; it exists only to reach onPostExecute on the UI thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
				pullToRefreshListView.onRefreshComplete();
		}
	}
	
	private void addMoreData(){
		Log.i("AllCommadity", "-------------more-------------");
		// A separate list keeps the loaded rows untouched; the handler appends it on message 200.
		ArrayList<MyZongHeOrderEntity> moreList = new ArrayList<MyZongHeOrderEntity>();
		frame = new LoadFrame(getActivity(), "");
		new MyZongHeOrderListBiz(getActivity(),handler, frame, moreList, page, pageSize,TAG, "10", true);
	}

	@SuppressLint("NewApi")
	private void Init() {
		pullToRefreshListView=(PullToRefreshListView) view.findViewById(R.id.OrderListPullToRefreshGridView);
		// BOTH enables the header and the footer pulls that the refresh listener tells apart.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		OrderListGridView = pullToRefreshListView.getRefreshableView();
		OrderListGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		rl_not_data=(RelativeLayout) view.findViewById(R.id.rl_not_data);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Records the first visible row position.
		tag = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// When request 500 returns RESULT_OK, the list reloads from page 1.
			if (requestCode == 500&& resultCode == Activity.RESULT_OK) {
				page = 1;
				Refresh();
			}
	}

}
