/*
 * Shows the user's message list in a pull-to-refresh list, fetching pages through
 * MyMessageListBiz, which answers by sending numbered messages to the handler. setData loads page
 * 1 on create and on every resume. Pulling down reloads page 1 through Refresh, and pulling up
 * moves to the next page through addMoreData. The two volatile flags are cleared before a pull
 * request and set again by the handler, while a background thread polls them and then runs
 * FinishRefresh to stop the refresh animation.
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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zl.shop.Entity.MessageEntity;
import com.zl.shop.Entity.MyMessageListEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyShoppingMessageListAdapter;
import com.zl.shop.biz.MyMessageListBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

/**
 * @描述：我的消息中心
 */
public class MyMessageActivity extends Activity implements OnClickListener{

	private ImageView iv_back;//返回
	
	private PullToRefreshListView pullToRefreshListView;
	private ListView listview;
	private MyShoppingMessageListAdapter messageAdapter;
	private RelativeLayout rl_not_data;//暂无数据提示
	
	private MessageEntity messageEntity;
	private ArrayList<MyMessageListEntity> myMessageListEntity;
	
	/**
	 * Both start true, and false means a pull request is outstanding: refreshable for pull-down,
	 * refreshableFailure for pull-up. Case 100 reads them to tell which kind of load it is
	 * answering.
	 */
	private volatile boolean refreshableFailure = true,refreshable = true;
	
	private int tag = 0;
	/**
	 * page is 1-based and is sent with each request along with pageSize.
	 */
	private int page = 1,pageSize = 10;
	
	private View view;
	private LoadFrame frame;
	/**
	 * Set in onCreate, so it points at the most recently created instance.
	 */
	public static MyMessageActivity instance = null;
	
	/**
	 * Passed to the biz, and read by code 10 to choose between the empty placeholder and a toast.
	 */
	private boolean isAddMoreData = false;//是否加载更多数据
	
	private boolean isFist = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.mine_message_center);
		YYGGApplication.addActivity(this);
		instance = this;
		
		Init();//初始化控件
		setOnClick();//添加各控件监听事件
		setData();//加载数据
	}
	
	@Override
	public void onResume(){
		// Each return to the screen reloads page 1, and on first start both onCreate and onResume
		// call setData.
		setData();
		super.onResume();
	}
	/**
	 * Only requests when a network is connected. The list starts empty from page 1, and the false
	 * flag marks this as a first load, not load-more.
	 */
	private void setData() {
		if(YYGGApplication.isNetworkConnected(this)){
			page = 1;
			frame = new LoadFrame(this,"");
			myMessageListEntity = new ArrayList<MyMessageListEntity>();
			new MyMessageListBiz(this, handler, frame, page, pageSize, false);
		}
	}
	//ReFresh
	public void Refresh() {
		frame = new LoadFrame(this,"");
		// Reuses the current page and isAddMoreData, which the pull-down listener has set to 1 and
		// false.
		new MyMessageListBiz(this, handler, frame, page, pageSize, isAddMoreData);
		
	}
	private void setOnClick() {
		iv_back.setOnClickListener(this);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView){
				
				if (refreshView.isFooterShown()) {
					// The page is advanced before the request, so the biz fetches the next page;
					// clearing refreshableFailure makes the watcher thread below wait for the
					// reply.
					page++;
					isAddMoreData = true;
					refreshableFailure = false;
					addMoreData();
					// Polls every 200 ms off the UI thread until the handler sets
					// refreshableFailure back to true, on codes 100, 200, 10, 20 or 30.
					new Thread(){

						@Override
						public void run() {
							while(!refreshableFailure){
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							
							new FinishRefresh().execute();//下拉刷新停止刷新
						}
						
					}.start();
					
				}
				if (refreshView.isHeaderShown()) {
					page = 1;
					// Empties the list held by the last loaded MessageEntity before page 1 is
					// fetched again.
					if (messageEntity != null) {
						messageEntity.getList().clear();
					}
					isAddMoreData = false;
					refreshable = false;
					Refresh();
					
					new Thread(){

						@Override
						public void run() {
							// Waits until refreshable is true; the handler sets it back to true on
							// codes 100, 10 and 20.
							while(!refreshable){
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							
							new FinishRefresh().execute();//下拉刷新停止刷新
						}
						
					}.start();
				}
			}
		});
		
	}
	//addmoredata
	protected void addMoreData() {
		frame = new LoadFrame(this,"");
		new MyMessageListBiz(this, handler, frame, page, pageSize, isAddMoreData);
	}
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void Init() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		// Both pull directions start enabled; the handler may later set PULL_FROM_START.
		pullToRefreshListView.setMode(Mode.BOTH);// 设置可以上拉加下拉
		listview = pullToRefreshListView.getRefreshableView();
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listview.setDivider(null);
		
		rl_not_data = (RelativeLayout)findViewById(R.id.rl_not_data);
		iv_back = (ImageView)findViewById(R.id.iv_back);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler (){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					// refreshable true with refreshableFailure true is a plain load from setData,
					// refreshableFailure false is a pull-up reply arriving as 100, and refreshable
					// false is a pull-down reply.
					if(refreshable){
						if(refreshableFailure){
							messageEntity = (MessageEntity) msg.obj;
							myMessageListEntity = messageEntity.getList();
							// Below page*10 items there is nothing more to pull, so loading more
							// is turned off. For example, page 1 with 7 items gives 7 < 10, so
							// only pull-down refresh stays. The 10 matches pageSize.
							if(myMessageListEntity.size()<page*10){
								pullToRefreshListView.setMode(Mode.PULL_FROM_START);
							}
							messageAdapter = new MyShoppingMessageListAdapter(MyMessageActivity.this, myMessageListEntity);
							listview.setAdapter(messageAdapter);
							listview.setEnabled(true);
						}else{
							refreshableFailure = true;
							messageEntity = (MessageEntity) msg.obj;
							myMessageListEntity = messageEntity.getList();
							messageAdapter = new MyShoppingMessageListAdapter(MyMessageActivity.this, myMessageListEntity);
							listview.setAdapter(messageAdapter);
							// Keeps the view near where paging left off, for example page 3 gives
							// position 12.
							listview.setSelection(6*(page-1));//ListView跳到上次选中的item
						}
					}else{
						refreshable = true;
						messageEntity = (MessageEntity) msg.obj;
						myMessageListEntity = messageEntity.getList();
						messageAdapter = new MyShoppingMessageListAdapter(MyMessageActivity.this, myMessageListEntity);
						listview.setAdapter(messageAdapter);
					}
					pullToRefreshListView.onRefreshComplete();
					break;
				case 200:
					// Appends only when an earlier page has loaded, but the flag is reset either
					// way so the watcher thread ends.
					refreshableFailure = true;
					if(messageEntity != null){
						messageEntity = (MessageEntity) msg.obj;
						myMessageListEntity = messageEntity.getList();
						messageAdapter.addMoreData(myMessageListEntity);
						pullToRefreshListView.onRefreshComplete();
						
						// After 200 ms, nudges the list by 100 pixels so the new rows come into
						// view; scrollListBy exists only from API 19, hence the version check.
						handler.postDelayed(new Runnable() {
							
							@TargetApi(Build.VERSION_CODES.GINGERBREAD)
							@Override
							public void run() {
								if (Build.VERSION.SDK_INT >= 19) {   
						        	listview.scrollListBy(100);
						        }
							}
						}, 200);
						
					}
					break;
				case 10:
					// The placeholder replaces the list only when nothing has loaded and this was
					// not a load-more; with an empty list after paging, a no-more-data toast is
					// shown instead.
					if(myMessageListEntity == null || myMessageListEntity.isEmpty()){
						if(!isAddMoreData){
							rl_not_data.setVisibility(View.VISIBLE);
							pullToRefreshListView.setVisibility(View.GONE);
						}else{
							new ToastShow(MyMessageActivity.this, getResources().getString(R.string.no_more_data));
						}
					}
					listview.setEnabled(true);
					refreshableFailure = true;
					// Resetting both flags releases whichever watcher thread is waiting.
					refreshable = true;
					if(messageAdapter != null){
						messageAdapter.refreshData(null);
					}
					break;
				case 20:
					String obj = (String)msg.obj;
					// Releases both watcher loops without touching the list.
					refreshableFailure = true;
					refreshable = true;
					break;
				case 30:
					// Ends a pull-up with a no-more-data toast; refreshable is left as it is.
					refreshableFailure = true;
					new ToastShow(MyMessageActivity.this, getResources().getString(R.string.no_more_data));
					pullToRefreshListView.onRefreshComplete();
					break;
				default:
					break;
			}
			
		};
	};
	
	/**
	 * doInBackground does nothing, so the task serves only to run onRefreshComplete in
	 * onPostExecute on the main thread.
	 */
	private class FinishRefresh  extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pullToRefreshListView.onRefreshComplete();
		}
	}
	
}
