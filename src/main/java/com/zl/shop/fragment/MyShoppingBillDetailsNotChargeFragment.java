/*
 * A fragment that shows the user's bill entries in a pull-to-refresh list, requested through
 * MyBillListDetailBiz with the arguments "00" and "". Loading starts on every resume, and also
 * when the page becomes visible again after its first appearance. Results come back as message
 * codes 10, 20 and 30 on the handler. The shared refreshableFailure flag tells the handler whether
 * to build a new adapter or to refresh the existing one and restore the scroll row. A worker
 * thread polls that flag and, once it is true, ends the pull animation.
 */
package com.zl.shop.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zl.shop.Entity.BillDetailsEntity;
import com.zl.shop.Entity.BillEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyShoppingBillDetailsRechargeAdapter;
import com.zl.shop.biz.MyBillListDetailBiz;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;

import java.util.ArrayList;

public class MyShoppingBillDetailsNotChargeFragment extends Fragment implements AbsListView.OnScrollListener {

	
	/**
	 * Set to this fragment in onCreateView. onDestroy clears it only while it still points here,
	 * so an older fragment being destroyed cannot wipe a newer one's reference.
	 */
	public static MyShoppingBillDetailsNotChargeFragment instance=null;
	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listview;
	private ArrayList<BillEntity> billListEntity;
	private MyShoppingBillDetailsRechargeAdapter adapter;
	private View include;
	private ImageView iv_notdata_or_notnet;
	private TextView tv_notdata_or_notnet;
	private LoadFrame frame;
	/**
	 * When true, the next success message replaces the adapter. When false, it notifies the
	 * current adapter and jumps back to the saved row. Background polling threads read it, hence
	 * volatile.
	 */
	private volatile boolean refreshableFailure = true;
	/**
	 * Index of the first visible row, updated by onScroll and restored after an update in paging
	 * mode.
	 */
	private int tag = 0;
	/**
	 * Stays true until the first visible-hint callback, so that callback does not load a second
	 * time alongside onResume.
	 */
	private boolean isFist = true;
	private BillDetailsEntity billDetailsEntity;
	private RelativeLayout rl_not_data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(),R.layout.my_shopping_bill_details_consumption_fragment, null);
		instance =this;
		Init();
		setOnClick();
		return view;
	}
	
	@Override
	public void onResume() {
		// Loads before the superclass call, so data is requested on every return to this fragment.
		setData();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// The first visible callback only clears the flag; later ones reload, e.g. when the
			// user swipes back to this page.
			if (isFist) {
				isFist = false;
			} else {
				setData();
			}

		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * When online, starts a new list and request and sets the placeholder to the no-data image and
	 * text. When offline, hides the list and shows the placeholder with the no-network image.
	 */
	private void setData() {
		if (YYGGApplication.isNetworkConnected(getActivity())) {
			frame = new LoadFrame(getActivity(), "");
			
			billListEntity = new ArrayList<BillEntity>();
			pullToRefreshListView.setVisibility(View.VISIBLE);
			// The handler passed here receives codes 10, 20 or 30 for this request.
			new MyBillListDetailBiz(handler,getActivity(),frame,"00","");
			iv_notdata_or_notnet.setImageResource(R.drawable.no_data);
			tv_notdata_or_notnet.setText(getResources().getString(R.string.no_more_data));
		} else {
			pullToRefreshListView.setVisibility(View.GONE);
			include.setVisibility(View.VISIBLE);
			iv_notdata_or_notnet.setImageResource(R.drawable.not_net_contect);
			tv_notdata_or_notnet.setText(getResources().getString(R.string.get_data_lose));
		}
		
	}

	/**
	 * Sends the same request as setData without checking the network or changing any visibility.
	 */
	public void Refresh() {
		frame = new LoadFrame(getActivity(), "");
		// 我的账单明细的数据
		new MyBillListDetailBiz(handler,getActivity(),frame,"00","");
	}

	private void setOnClick() {

		// Tapping the placeholder retries through setData, so the network check is repeated.
		include.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setData();
			}
		});

		listview.setOnScrollListener(this);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A footer pull clears the list and sends the request again. The thread
						// then waits in 200 ms steps until refreshableFailure is true before
						// ending the pull.
						if (refreshView.isFooterShown()) {
							billListEntity.clear();
							addMoreData();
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
									// FinishRefresh calls onRefreshComplete from onPostExecute
									// rather than from this worker thread.
									new FinishRefresh().execute();
								}
							}.start();

						}
						if (refreshView.isHeaderShown()) {
							billListEntity.clear();
							Refresh();
							new Thread() {
								@Override
								public void run() {
									while (true) {
										try {
											Thread.sleep(200);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}.start();
						}
					}

				});
	}

	protected void addMoreData() {
		frame = new LoadFrame(getActivity(), "");
		// 我的账单明细的数据
		new MyBillListDetailBiz(handler,getActivity(),frame,"00","");
	}

	@TargetApi(9)
	private void Init() {
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		iv_notdata_or_notnet = (ImageView) view.findViewById(R.id.iv_notdata_or_notnet);
		tv_notdata_or_notnet = (TextView) view.findViewById(R.id.tv_notdata_or_notnet);
		// Only pulling from the end is enabled, so the footer branch in onRefresh is the one this
		// mode triggers.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listview = pullToRefreshListView.getRefreshableView();
		// 设置 OverScroll 模式,实现ListView中上下拉的阴影消失
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listview.setDivider(null);
		include = view.findViewById(R.id.include);
		rl_not_data = (RelativeLayout) view.findViewById(R.id.rl_not_data);
	}

	/**
	 * Does no background work; it exists only so onRefreshComplete runs in onPostExecute.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pullToRefreshListView.onRefreshComplete();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// 如果是下拉刷新情况下,重置列表.
				if (refreshableFailure) {
					// On the first-load path msg.obj is a BillDetailsEntity, and the rows are
					// taken from its account bill list.
					billDetailsEntity = (BillDetailsEntity) msg.obj;
					billListEntity = billDetailsEntity.getAccountBillList();
					if(billListEntity==null){
						// A null list disables pulling and shows the empty layout; the adapter is
						// still built with that null list.
						pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
						rl_not_data.setVisibility(View.VISIBLE);
					}else{
						rl_not_data.setVisibility(View.GONE);
					}
					adapter = new MyShoppingBillDetailsRechargeAdapter(getActivity(), billListEntity);
					listview.setAdapter(adapter);
				} else {
					refreshableFailure = true;

					// On the paging path msg.obj is cast straight to the row list instead of being
					// unwrapped from a BillDetailsEntity.
					billListEntity =  (ArrayList<BillEntity>) msg.obj;
					adapter.notifyDataSetChanged();
					listview.setSelection(tag);// 跳到自己当前查看的位置
				}
				// Both success paths hide the retry placeholder.
				include.setVisibility(View.GONE);
				break;
			case 20:
				// Failure: shows the placeholder and hands the result string to MainUserfailure.
				// Resetting the flag lets a waiting poll thread finish.
				include.setVisibility(View.VISIBLE);
				String result = (String) msg.obj;
				MainUserfailure sign = new MainUserfailure(getActivity(),result,getActivity());// 检测用户接口
				refreshableFailure = true;
				break;
			case 30:
				// No records: disables pulling, hides the list, shows the empty layout and ends
				// the pull animation directly.
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				pullToRefreshListView.setVisibility(View.GONE);
				rl_not_data.setVisibility(View.VISIBLE);
				refreshableFailure = true;
				pullToRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Saved for listview.setSelection after a paging update.
		tag = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	

	
}
