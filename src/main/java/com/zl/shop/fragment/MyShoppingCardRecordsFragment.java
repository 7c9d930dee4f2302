/*
 * Shows a user's shopping records in a pull-to-refresh list that loads further pages when pulled
 * from the bottom. Each load builds a MyShoppingRecordAllBiz with the shared handler, and results
 * come back as handler messages: what 10 carries the record list, and what 20 only ends a pending
 * page load. The refreshableFailure flag is shared between the UI thread and a polling worker
 * thread. A footer pull sets it false, and the handler sets it true again, which lets the worker
 * close the footer. Tapping a row may open the product details screen.
 */
package com.zl.shop.fragment;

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
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zl.shop.Entity.ShoppingRecordEntity;
import com.zl.shop.R;
import com.zl.shop.adapter.MyShoppingRecordAllFragmentAdapter;
import com.zl.shop.biz.MyShoppingRecordAllBiz;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.view.ConmmodityParticularsActivity;
import com.zl.shop.view.MyShoppingPersonalInformationActivity;

import java.util.ArrayList;

public class MyShoppingCardRecordsFragment extends Fragment implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{

	
	private MyShoppingRecordAllFragmentAdapter adapter;
	private View view;
	private ListView AllListView;
	private PullToRefreshListView AllPullToRefreshListView;
	private ArrayList<ShoppingRecordEntity> recordList;
	private View include;
	private LoadFrame frame;
	private int cpage = 1;
	/**
	 * False only while a next-page load is pending; volatile because the polling thread in
	 * setOnClick reads it while the handler writes it on the UI thread.
	 */
	private volatile boolean refreshableFailure = true;
	/**
	 * First visible position reported by onScroll, used to put the list back where it was after a
	 * next-page reload replaces the adapter.
	 */
	private int id = 0;
	private String who = "1";
	private String type = "";
	/**
	 * Keeps setUserVisibleHint from reloading before onCreateView has built the views.
	 */
	private boolean isFist = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.my_shopping_record_all_fragment, null);
		// setOnClick attaches listeners to the views Init finds, so Init has to run first.
		Init();
		setData();
		setOnClick();
		isFist = false;
		return view;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser){
		// Becoming visible again after the view exists reloads from page one, re-finding the views
		// first so the listeners attach to the current ones.
		if(isVisibleToUser && !isFist){
			isFist = false;
			Init();
			cpage = 1;
			setData();
			setOnClick();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	private void setOnClick() {
		AllListView.setOnScrollListener(this);
		AllListView.setOnItemClickListener(this);
		AllPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			    // Only a footer pull counts, which with PULL_FROM_END is the next-page case; for
			    // example, on page 1 a pull sets cpage to 2 and requests that page.
			    if(refreshView.isFooterShown()){
					refreshableFailure = false;
					cpage++;
					refresh();
					// wait until the handler reports the page load before closing the footer
					new Thread(){
						public void run() {
							// Polls every 200 ms until the handler receives message 10 or 20 for
							// this load.
							while(!refreshableFailure){
								try{
									sleep(200);
								}catch(InterruptedException e){
									e.printStackTrace();
								}
							}
							// FinishRefresh does nothing in the background and exists only to call
							// onRefreshComplete from onPostExecute rather than from this worker
							// thread.
							new FinishRefresh().execute();
						};
					}.start();
				}
			}
		});
		
	}

	private class FinishRefresh extends AsyncTask<Void, Void, Void>{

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
		AllPullToRefreshListView  = (PullToRefreshListView) view.findViewById(R.id.AllPullToRefreshListView);
		// Pulling works only from the end, so every refresh is a next-page load.
		AllPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		AllListView = AllPullToRefreshListView.getRefreshableView();
		AllListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		include = view.findViewById(R.id.include);
	}
	private void setData() {
		// A fresh list for a first-page load; MyShoppingPersonalInformationActivity.instance must
		// already be set, because its userId is read directly.
		recordList = new ArrayList<ShoppingRecordEntity>();
		frame = new LoadFrame(getActivity(),"");
		new MyShoppingRecordAllBiz(handler,recordList,getActivity(),cpage, frame,MyShoppingPersonalInformationActivity.instance.userId,"",false);
	}
	
	/**
	 * Loads page cpage into the current recordList rather than a new one, so callers set cpage
	 * first.
	 */
	public void refresh(){
		frame = new LoadFrame(getActivity(),"");
		new MyShoppingRecordAllBiz(handler,recordList,getActivity(),cpage, frame,MyShoppingPersonalInformationActivity.instance.userId,"",false);
	}

	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				// A flag that is still true means a first-page load: the list and adapter are
				// replaced, and the include view hidden, only when records came back.
				if(refreshableFailure){
					recordList = (ArrayList<ShoppingRecordEntity>) msg.obj;
					if(!recordList.isEmpty()){
						include.setVisibility(View.GONE);
						adapter = new MyShoppingRecordAllFragmentAdapter(getActivity(), recordList);
						AllListView.setAdapter(adapter);
					}
				}else{
					// Next-page path: rebuild the adapter from the returned list, scroll back to
					// the saved first visible row, then set the flag to release the waiting
					// thread.
					recordList = (ArrayList<ShoppingRecordEntity>) msg.obj;
					adapter = new MyShoppingRecordAllFragmentAdapter(getActivity(), recordList);
					AllListView.setAdapter(adapter);
					AllListView.setSelection(id);
					refreshableFailure = true;
				}
				break;
			case 20:
				// Ends a pending page load without touching the list, so the footer still closes.
				refreshableFailure = true;
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.id = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	/**
	 * The row id, not the position, indexes recordList; only records whose user id is the text
	 * "null" open the product details screen, passing the getSpellbuyProductId value as
	 * PRODUCT_ID.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		recordList.get((int) id).getUserId();
		if(recordList.get((int) id).getUserId().equals("null")){
			Intent intent = new Intent(getActivity(), ConmmodityParticularsActivity.class);
			String SpellbuyProductId = recordList.get((int) id).getSpellbuyProductId();
			intent.putExtra("PRODUCT_ID", SpellbuyProductId);
			startActivity(intent);
		}
	}

}
