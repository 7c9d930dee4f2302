/*
 * Shows a paged pull-to-refresh list of MyWinGoodsListEntity items loaded by MyWinGoodsListBiz.
 * setData runs on create and on every resume and requests page 1; pull-down requests page 1 again,
 * and pull-up increments page and requests with isAddMoreData set. Results come back to the
 * main-thread handler: 100 replaces the adapter, 200 appends a page, 10 handles an empty result
 * and 30 reports no more data. After each pull a worker thread polls the volatile flags every 200
 * ms and then runs FinishRefresh to end the refresh animation.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zl.shop.Entity.MyWinGoodsListEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyShoppingWinListListAdapter;
import com.zl.shop.biz.MyWinGoodsListBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

public class MyWinGoodsActivity extends Activity implements View.OnClickListener{
	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listview;

	private ImageView iv_back;

	private MyShoppingWinListListAdapter winAdapter;
	private ArrayList<MyWinGoodsListEntity> myWinListEntity;
	private LoadFrame frame;

	/**
	 * Points at the live screen so other code can reach it; onDestroy clears it.
	 */
	public static MyWinGoodsActivity instance=null;

	/**
	 * Set false nowhere here; handler messages 10, 20, 30 and 100 set it true, which lets a
	 * pull-up polling thread finish.
	 */
	private volatile boolean refreshableFailure=true;
	/**
	 * Handler messages 10 and 100 set it true, which lets a pull-down polling thread finish.
	 */
	private volatile boolean refreshable=true;
	private int tag=0;
	private int page=1;
	private int pageSize=10;
	private boolean isAddMoreData=false;
	private RelativeLayout rl_not_data;
	private boolean isFist=true;
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// An empty or missing list on a first load shows the empty view and hides the
				// list; while loading more, only a toast says there is no more data.
				if(myWinListEntity==null||myWinListEntity.isEmpty()){
					if(!isAddMoreData){
						rl_not_data.setVisibility(View.VISIBLE);
						pullToRefreshListView.setVisibility(View.GONE);
					}else{
						new ToastShow(MyWinGoodsActivity.this, getResources().getString(R.string.no_more_data));
					}
				}
				// Re-enables the list and resets both flags so any waiting pull thread can end.
				listview.setEnabled(true);
				refreshableFailure=true;
				refreshable=true;
				if(winAdapter!=null)
					winAdapter.refreshData(null);
				break;
			case 20:
				@SuppressWarnings("unused")
				String obj=(String) msg.obj;
				refreshableFailure=true;
				break;
			case 100:
				if(refreshable){//刷新数据
					if(refreshableFailure){//刷新数据-是否满一页
						myWinListEntity=((ArrayList<MyWinGoodsListEntity>)msg.obj);
						// With pageSize 10, a short page means no later page exists. Example: page
						// 1 with 7 items gives 7 < 10, and pull-up loading is then switched off;
						// pull-down refresh stays.
						if(myWinListEntity.size()<(page)*10){
							pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						winAdapter=new MyShoppingWinListListAdapter(MyWinGoodsActivity.this, myWinListEntity);
						listview.setAdapter(winAdapter);
						listview.setEnabled(true);
					}else{
						refreshableFailure=true;							
						myWinListEntity=((ArrayList<MyWinGoodsListEntity>)msg.obj);
						winAdapter=new MyShoppingWinListListAdapter(MyWinGoodsActivity.this, myWinListEntity);
						listview.setAdapter(winAdapter);
						// Keeps the view near the newly loaded rows, for example page 3 jumps to
						// position (3-1)*6 = 12.
						listview.setSelection((page-1)*6);
					}
				}else{//加载更多数据
					refreshable=true;
					myWinListEntity=((ArrayList<MyWinGoodsListEntity>)msg.obj);
					winAdapter=new MyShoppingWinListListAdapter(MyWinGoodsActivity.this, myWinListEntity);
					listview.setAdapter(winAdapter);
				}
				pullToRefreshListView.onRefreshComplete();
				break;	
			case 200:
				if(myWinListEntity!=null){
					ArrayList<MyWinGoodsListEntity> moreData=((ArrayList<MyWinGoodsListEntity>)msg.obj);
					// A copy of the old list plus the new items becomes myWinListEntity, while the
					// adapter is handed only the new page.
					ArrayList<MyWinGoodsListEntity> allData=new ArrayList<MyWinGoodsListEntity>(myWinListEntity);
					allData.addAll(moreData);
					winAdapter.addMoreData(moreData);
					myWinListEntity=allData;
					pullToRefreshListView.onRefreshComplete();
					handler.postDelayed(new Runnable() {
						@TargetApi(Build.VERSION_CODES.GINGERBREAD)
						@Override
						public void run() {
							// scrollListBy exists only from API 19, so older devices skip the
							// 100-pixel nudge shown after appending.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								listview.scrollListBy(100);
							}
						}
					}, (long) 200);
				}
				break;
			case 30://数据无新更新
				refreshableFailure=true;
				new ToastShow(MyWinGoodsActivity.this, getResources().getString(R.string.no_more_data));
				pullToRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.mine_win_goods_list);
		YYGGApplication.addActivity(this);
		instance=this;
		Init();
		setOnClick();
		setData();
	}

	@Override
	protected void onDestroy() {
		if(instance==this){
			instance=null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		setData();
		super.onResume();
	}
	/**
	 * Resets to page 1 with a fresh empty list before requesting; without a network it only shows
	 * the error string.
	 */
	private void setData() {
		if (YYGGApplication.isNetworkConnected(this)) {
			frame = new LoadFrame(this, "");
			page=1;
			isAddMoreData=false;
			myWinListEntity = new ArrayList<MyWinGoodsListEntity>();
			new MyWinGoodsListBiz(MyWinGoodsActivity.this, handler, frame,page,pageSize,false);
		} else {
			new ToastShow(this, getResources().getString(R.string.error));
		}
	}
	public void Refresh(){
		frame = new LoadFrame(this, "");
		new MyWinGoodsListBiz(this, handler, frame,page,pageSize,isAddMoreData);
	}

	private void setOnClick() {
		iv_back.setOnClickListener(this);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			// 刷新模式为上拉和放开刷新
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page; the footer flag says which end of the list was
				// pulled.
				if(refreshView.isFooterShown()){//上拉加载更多
					page++;
					isAddMoreData=true;
					addMoreData();
					new Thread(){
						public void run() {
							// Waits until a handler message sets refreshableFailure true before
							// ending the refresh animation.
							while(!refreshableFailure){
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							new FinishRefresh().execute();
						};
					}.start();

				}
				if(refreshView.isHeaderShown()){//下拉刷新

					// Pull-down discards the loaded items and reloads from page 1.
					page=1;
					if(myWinListEntity!=null)
						myWinListEntity.clear();
					isAddMoreData=false;
					Refresh();
					new Thread(){
						public void run() {
							while(!refreshable){
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							new FinishRefresh().execute();
						};
					}.start();
				}


			}
		});
	}

	protected void addMoreData() {

		frame = new LoadFrame(this, "");
		new MyWinGoodsListBiz(this,handler,frame,page,pageSize,isAddMoreData);
	}
	/**
	 * Does no background work; its onPostExecute only ends the refresh animation, started from the
	 * polling threads.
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
	@TargetApi(Build.VERSION_CODES.GINGERBREAD) 
	private void Init() {
		pullToRefreshListView=(PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		// Both pull directions start enabled; a short first page narrows this to pull-down only.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listview=pullToRefreshListView.getRefreshableView();
		// Turns off the list's overscroll effect.
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listview.setDivider(null);
		rl_not_data=(RelativeLayout) findViewById(R.id.rl_not_data);
		iv_back=(ImageView) findViewById(R.id.iv_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;

		default:
			break;
		}

	}




}
