/*
 * Shows a list of friend entries that is loaded once, when the screen opens. setData hands a new
 * empty list and handler to FriendProfileBiz. A message with what 10 carries the loaded ArrayList,
 * which replaces the field and gets a new adapter; what 20 shows a no-more-data toast. Pull
 * gestures are disabled in Init, and both buttons close the screen.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.FriendsIntegealEntity;
import com.zl.shop.R;
import com.zl.shop.adapter.FriendsIntegealAdapter;
import com.zl.shop.biz.FriendProfileBiz;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

public class FriendsIntegealActivity extends Activity implements
		View.OnClickListener {

	private Button finishButton,ReturnButton;
	private PullToRefreshListView pullToRefreshListView;
	private boolean refreshableFailure = true;
	private ListView listView;
	private int cpage = 1;
	private int pagesize = 10;
	private FriendsIntegealAdapter adapter;
	private ArrayList<FriendsIntegealEntity> entityList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		setContentView(R.layout.activity_friends_integeal);
		Init();
		setData();
		setOnClick();
	}

	private void setData() {
		// This empty list is passed to the request, then replaced by whatever list message 10
		// delivers.
		entityList = new ArrayList<FriendsIntegealEntity>();
		new FriendProfileBiz(getApplicationContext(), entityList, handler);
	}

	private void setOnClick() {
		// The finish and return buttons are given listeners here.
		finishButton.setOnClickListener(this);
		ReturnButton.setOnClickListener(this);
	}

	private void Init() {
		finishButton = (Button) findViewById(R.id.FinishButton);
		ReturnButton= (Button) findViewById(R.id.ReturnButton);
		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pullToRefreshListView);
		// With pulling off, no gesture reloads the list; setData from onCreate is the only load.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = pullToRefreshListView.getRefreshableView();
		
		
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// The cast checks only that msg.obj is an ArrayList; the element type is not
				// checked here.
				entityList = (ArrayList<FriendsIntegealEntity>) msg.obj;
				adapter=new FriendsIntegealAdapter(getApplicationContext(), entityList);
				listView.setAdapter(adapter);
				break;
			case 20:
				new ToastShow(FriendsIntegealActivity.this, "没有更多数据显示");
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Both ids lead to finish, so the two buttons act alike.
		switch (v.getId()) {
		case R.id.FinishButton:
			finish();
			break;
		case R.id.ReturnButton:
			finish( );
			break;
		}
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
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking pairs this call with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
