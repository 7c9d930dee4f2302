/*
 * A fragment that lists share posts for "ME" through BasksingleBiz, page by page, and sends likes
 * through ZanBiz. Each time it becomes visible it re-binds its views, resets to page 1, reloads
 * and re-registers the pull listener. A pull from the end advances cpage and requests that page
 * with refreshableFailure set to false. A worker thread then polls every 200 ms until handler
 * codes 20, 40 or 50 set the flag back to true, and FinishRefresh ends the pull.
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
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zl.shop.Entity.MyShoppingMySunListEntity;
import com.zl.shop.R;
import com.zl.shop.adapter.MyShoppingMySunListAdapter;
import com.zl.shop.biz.BasksingleBiz;
import com.zl.shop.biz.ZanBiz;
import com.zl.shop.util.LoadFrame;

import java.util.ArrayList;

public class MyShoppingCardBaskInASingleFragment extends Fragment{
	
	/**
	 * Set to this fragment each time onCreateView runs.
	 */
	public static MyShoppingCardBaskInASingleFragment instance =null;
	
	private ArrayList<MyShoppingMySunListEntity> listEntity;
	private MyShoppingMySunListAdapter adapter;
	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private ListView List;
	private LoadFrame frame;
	private volatile boolean refreshableFailure = true;
	private View include;
	/**
	 * Passed to both BasksingleBiz and the adapter.
	 */
	private String who ="ME";
	/**
	 * 1-based page number: reset to 1 on each visible callback and raised by one per footer pull,
	 * so a second pull after becoming visible requests page 3.
	 */
	private int cpage=1;
	private String ProductId;
	int screenWidth;
	
	
	public int[] start_location = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view= View.inflate(getActivity(), R.layout.personal_information, null);
		instance =this;
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(isVisibleToUser){
			@SuppressWarnings("deprecation")
			int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
			this.screenWidth =screenWidth;
			// Init needs the view from onCreateView, so this path relies on the view already
			// existing when the fragment is shown.
			Init();
			cpage=1;
			setData();
			setOnClick();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	private void setData() {
		// Starts a new list, while refresh passes the existing listEntity to BasksingleBiz.
		listEntity = new ArrayList<MyShoppingMySunListEntity>();
		frame = new LoadFrame(getActivity(), "");
		new BasksingleBiz(getActivity(),listEntity,handler,cpage,ProductId,frame,who);
	}
	
	public void refresh(){
		frame = new LoadFrame(getActivity(), "");
		new BasksingleBiz(getActivity(),listEntity,handler,cpage,ProductId,frame,who);
	}

	private void setOnClick() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (refreshView.isFooterShown()) {
							// Cleared before the request, so the code-50 reply takes the update
							// path and the poll thread below keeps waiting.
							refreshableFailure = false;
							cpage++;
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
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.AllPullToRefreshListView);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		List = pullToRefreshListView.getRefreshableView();
		// 设置 OverScroll 模式,实现ListView中上下拉的阴影消失
		List.setOverScrollMode(View.OVER_SCROLL_NEVER);
		include = view.findViewById(R.id.noRecord);

	}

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

	
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				// Resets the flag so a waiting poll thread can finish the pull.
				refreshableFailure = true;
				break;
				
			// Like on row p, where msg.obj is the row index. The count is stored as text, so "4"
			// becomes "5"; a non-numeric value makes parseInt throw. ZanBiz is then sent for that
			// row's post.
			case 30:
				int p = (Integer) msg.obj;
				int like =Integer.parseInt(listEntity.get(p).getLike()) ;
				listEntity.get(p).setLike((like+1)+"");
				new ZanBiz(getActivity(),listEntity.get(p).getShareId(),handler);
				break;
			case 40:
				refreshableFailure = true;
				break;
			case 50:
				// Any code-50 result hides the no-record view.
				include.setVisibility(View.GONE);
				if (refreshableFailure) {

					// First-load path: builds a new adapter, giving it the handler so rows can
					// send code 30 back here.
					listEntity = (ArrayList<MyShoppingMySunListEntity>) msg.obj;
					adapter = new MyShoppingMySunListAdapter(getActivity(), listEntity,handler,screenWidth,who);
					List.setAdapter(adapter);
					
					// The loading dialog is closed on both result paths.
					frame.clossDialog();
					
				} else {
					// Paging path: restores the flag, releasing the poll thread, then notifies the
					// existing adapter.
					refreshableFailure = true;

					listEntity = (ArrayList<MyShoppingMySunListEntity>) msg.obj;
					adapter.notifyDataSetChanged();
					
					frame.clossDialog();
				}
				break;
			default:
				break;
			}
		};
	};

}
