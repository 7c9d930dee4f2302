/*
 * Shows a paged grid of entries for one product, identified by the "id" extra, and loads them
 * through LatestYunbiz using the current page number and the list field. Replies arrive on
 * handler, which builds a new adapter from the returned list. Pulling up from the bottom requests
 * the next page and starts a background thread that waits until handler has seen any reply. That
 * thread then ends the pull animation on the UI thread through FinishRefresh. Tapping an entry
 * opens either the product detail screen or its announced result, depending on the entry's status.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.ShoppingNumberEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.NumberShoppingAdapter;
import com.zl.shop.biz.LatestYunbiz;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.LoadFrame;

import java.util.ArrayList;

@SuppressWarnings({ "deprecation", "unused" })
public class NumberShoppingActivity extends Activity implements OnClickListener, OnItemClickListener {

	private Button ReturnButton;
	private String ProductId;
    private PullToRefreshGridView PullToRefreshGridView;
    private GridView grid;
    private NumberShoppingAdapter adapter;
    // volatile because the polling thread reads it while handler writes it on the main thread;
    // false means a page request is still waiting for a reply.
    private volatile boolean refreshableFailure=true;//判断刷新是否出错
	private int cpage=1;
    private LoadFrame frame;
    private ArrayList<ShoppingNumberEntity> list = new ArrayList<ShoppingNumberEntity>();
    private String sid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		new ChangeTitle(this);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.activity_number_shopping);
		
		Intent intent = getIntent();
		ProductId = intent.getStringExtra("id");
		sid = getIntent().getStringExtra("sid");
		
		Init();
		setData();
		setOnClick();
		
	}
	// The first load and each pull both build a fresh LoadFrame and request page cpage.
	private void setData() {
		frame = new LoadFrame(this,getResources().getString(R.string.pull_to_refresh_from_bottom_refreshing_label));
		new LatestYunbiz(getApplicationContext(), ProductId, handler,cpage,frame,list);
	}
	private void refresh() {
		frame = new LoadFrame(this,getResources().getString(R.string.pull_to_refresh_from_bottom_refreshing_label));
		new  LatestYunbiz(getApplicationContext(), ProductId, handler,cpage,frame,list);
	}
	private void setOnClick() {
		ReturnButton.setOnClickListener(this);
		grid.setOnItemClickListener(this);
		PullToRefreshGridView.setOnRefreshListener(new OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				if(refreshView.isFooterShown()){
					// Cleared before the request so the polling thread waits for this page's
					// reply.
					refreshableFailure = false;
					++cpage;
					refresh();
					new Thread(){
						public void run() {
							for(;;){
								// Checks every 200 ms with no time limit, so the pull spinner
								// stays until handler receives some message.
								if(refreshableFailure){
									break;
								}else{
									try {
										Thread.sleep(200);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
							// onRefreshComplete touches views, so it is called from onPostExecute,
							// which runs on the UI thread, rather than from this worker thread.
							new FinishRefresh().execute();
						};
					}.start();
				}
			}
		});
	}
	private void Init() {
		PullToRefreshGridView = (PullToRefreshGridView) this.findViewById(R.id.PullToRefreshGridView);
		PullToRefreshGridView.setMode(Mode.PULL_FROM_END);
		grid = PullToRefreshGridView.getRefreshableView();
		grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
		ReturnButton =(Button) findViewById(R.id.ReturnButton);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ReturnButton:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 抢刷新被禁用的效果。
	 * 
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// 模拟加载任务.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			PullToRefreshGridView.onRefreshComplete();
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Set before the switch, so any reply, including one whose what is not 400, ends the
			// waiting pull.
			refreshableFailure = true;
			switch (msg.what) {
			case 400://成功获取指定的数据。 		
				// The whole list field is replaced by the returned one, and item clicks index into
				// this new list.
				list = (ArrayList<ShoppingNumberEntity>) msg.obj;
				adapter = new NumberShoppingAdapter(getApplicationContext(),list,sid);
				grid.setAdapter(adapter);
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		// A spStatus of "0" opens the product detail with the entry's spellbuyProductId; any other
		// value opens the announced result for the entry's gid.
		if(list.get(arg2).getSpStatus().equals("0")){
			Intent intent = new Intent(NumberShoppingActivity.this,ConmmodityParticularsActivity.class);
			intent.putExtra("PRODUCT_ID",list.get(arg2).getSpellbuyProductId());
			startActivity(intent);
			// Finishes the detail screen held in the class's static instance field after the new
			// one is requested.
			ConmmodityParticularsActivity.instance.finish();
		}else{
			Intent intent = new Intent(getApplicationContext(), AnnouncedResultActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("id", list.get(arg2).getGid());
			startActivity(intent);
		}
	}
	
	protected void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause so the analytics SDK can record time spent on this
		// screen.
		MobclickAgent.onResume(this);       
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
