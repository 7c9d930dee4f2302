/*
 * A fragment that lists the goods of the user whose id comes from
 * MyShoppingPersonalInformationActivity.instance, in pages of 10 through GetGoodsBiz. Each time it
 * becomes visible it re-binds views, resets to page 1, requests data and re-registers its
 * listeners. A footer pull advances cpage and sends refreshableFailure false. A worker thread
 * polls the flag every 200 ms until the handler's code-10 reply sets it true, and FinishRefresh
 * then ends the pull. onScroll records the first visible row so a paging update can jump back to
 * it.
 */
package com.zl.shop.fragment;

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
import com.zl.shop.Entity.MyShoppingCardGetGoodsEntity;
import com.zl.shop.R;
import com.zl.shop.adapter.MyShoppingCardGetGoodsAdapter;
import com.zl.shop.biz.GetGoodsBiz;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.view.MyShoppingPersonalInformationActivity;

import java.util.ArrayList;

public class MyShoppingCardGetGoodsFragment extends Fragment implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private ArrayList<MyShoppingCardGetGoodsEntity> listEntity;
	private MyShoppingCardGetGoodsAdapter adapter;
	private View view;
	private PullToRefreshListView AllPullToRefreshListView;
	private ListView listView;
	/**
	 * When true, a code-10 reply builds a new adapter; when false, it notifies the existing one.
	 * The poll thread reads it, hence volatile.
	 */
	private volatile boolean refreshableFailure = true;
	private int cpage=1;
	private View noRecord;
	/**
	 * Both cpage and cpage * pagesize go to GetGoodsBiz, e.g. page 3 sends 3 and 30.
	 */
	private int pagesize = 10;
	private int tag = 0;
	/**
	 * Identifies this fragment to the adapter.
	 */
	private String who = "MyShoppingCardGetGoodsFragment";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(),R.layout.personal_information, null);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(isVisibleToUser){
			// Views, page and listeners are reset on every visible callback, not just the first.
			Init();
			cpage=1;
			setData();
			setOnClick();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	private void refresh() {
		LoadFrame frame = new LoadFrame(getActivity(), "");
		// Reads userId from the activity's static instance, which must be non-null here or this
		// call throws. It reuses the current listEntity.
		new GetGoodsBiz(listEntity, getActivity(), frame, MyShoppingPersonalInformationActivity.instance.userId, handler, cpage, cpage * pagesize);
	}
	
	private void setOnClick() {
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		AllPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (refreshView.isFooterShown()) {
							// Cleared before the request, so the reply takes the update path and
							// the poll thread waits for it.
							refreshableFailure = false;
							cpage ++;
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

	private void Init() {
		AllPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.AllPullToRefreshListView);
		AllPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView = AllPullToRefreshListView.getRefreshableView();
		// 设置 OverScroll 模式,实现ListView中上下拉的阴影消失
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		noRecord = view.findViewById(R.id.noRecord);
	}

	private void setData() {
		// Fresh list for page 1, unlike refresh, which reuses the existing one.
		listEntity = new ArrayList<MyShoppingCardGetGoodsEntity>();
		LoadFrame frame = new LoadFrame(getActivity(), "");
		new GetGoodsBiz(listEntity, getActivity(), frame, MyShoppingPersonalInformationActivity.instance.userId, handler, cpage, cpage * pagesize);
	}

	/**
	 * Row taps are registered but do nothing.
	 */
	@Override
	public void onItemClick(
			AdapterView<?> parent, View view, int position, long id) {
	}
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

	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// First-load path: hides the no-record view and shows the returned list in a new
				// adapter.
				if (refreshableFailure) {
					noRecord.setVisibility(View.GONE);
					listEntity = (ArrayList<MyShoppingCardGetGoodsEntity>) msg.obj;
					if(listEntity.size()<cpage*pagesize){
					}
					adapter = new MyShoppingCardGetGoodsAdapter(MyShoppingCardGetGoodsFragment.this.getActivity(),getActivity(),listEntity,who);
					listView.setAdapter(adapter);
				} else {
					// Paging path: releases the poll thread, notifies the adapter and scrolls back
					// to the saved row.
					refreshableFailure = true;
					listEntity = (ArrayList<MyShoppingCardGetGoodsEntity>) msg.obj;
					adapter.notifyDataSetChanged();
					listView.setSelection(tag);// 跳到自己当前查看的位置
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Saved for listView.setSelection after a paging update.
		tag = firstVisibleItem;

	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		
	}
}
