/*
 * Shows the comments for one item, whose id comes from the launching intent, and lets the user
 * post a new comment. Loading and posting are handed to biz objects together with the activity's
 * handler, and the results come back as message codes that update the list or reset the input box.
 * Pulling up from the list end asks for the next page. A background thread then polls a volatile
 * flag until the page arrives before closing the pull indicator. Any scroll closes the keyboard,
 * and tapping the input box reopens it.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.CommentsEntity;
import com.zl.shop.R;
import com.zl.shop.adapter.CommentsAdapter;
import com.zl.shop.biz.CommentBiz;
import com.zl.shop.biz.GetCommentsBiz;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;

import java.util.ArrayList;

/**
 * Set as the scroll listener of the pull-to-refresh list, so scroll state changes come back to
 * this activity.
 */
public class CommentsActivity extends Activity implements View.OnClickListener,AbsListView.OnScrollListener{
	private Button ResendButton,ReturnButton;
	private EditText EditText;
	private PullToRefreshListView pullToRefreshListView;
	private ListView List;
	private String id; 
	private LoadFrame frame;
	private ArrayList<CommentsEntity> commentEntity;
	private CommentsAdapter adapter;
	/**
	 * Equals 1 while the resend button is hidden and 0 while it is shown, so typing more text does
	 * not set it visible again.
	 */
	int resendHidden = 1;
	/**
	 * It is false only while a next-page load is pending. It is volatile because the polling
	 * thread in the refresh listener reads it while the handler writes it.
	 */
	private volatile boolean refreshableFailure = true;
	/**
	 * Holds the page number sent with each request. It starts at 1, goes up by one on each pull
	 * from the end, and goes back to 1 after case 10.
	 */
	private int cpage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		setContentView(R.layout.activity_comments);
		Intent intent = getIntent();
		// TODO 获取商品的ID
		id = intent.getStringExtra("id");
		Init();
		setData();
		setOnClick();
	}
	/**
	 * Starts from an empty list and a new loading frame, then requests the page held in cpage.
	 */
	private void setData() {
		// TODO 请求网络数据
		commentEntity = new ArrayList<CommentsEntity>();
		frame = new LoadFrame(this, "");
		new GetCommentsBiz(getApplicationContext(), frame, id,commentEntity, handler,cpage);
	}
	/**
	 * Unlike setData, passes the list that already exists instead of a fresh one.
	 */
	public void refresh() {
		frame = new LoadFrame(this, "");
		new GetCommentsBiz(getApplicationContext(), frame, id,commentEntity, handler,cpage);
	}
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				EditText.setText("");
				// 收起键盘
				KeyboardManage keyboard = new KeyboardManage();
				keyboard.CloseKeyboard(ResendButton, CommentsActivity.this);
				// Reloading from page 1 rebuilds the list with the new content. The "refresh"
				// broadcast then tells other registered receivers to update as well.
				cpage = 1;
				setData();
				Intent intent = new Intent();
				intent.setAction("refresh");
				sendBroadcast(intent);
				break;
			case 20:
				EditText.setText("");
				// 收起键盘
				KeyboardManage keyboar = new KeyboardManage();
				keyboar.CloseKeyboard(ResendButton, CommentsActivity.this);
				// The message object here is a text that is passed on to MainUserfailure.
				String conetnt = (String) msg.obj;
				new MainUserfailure(
						CommentsActivity.this, conetnt,
						CommentsActivity.this);
				break;
			case 30:
				EditText.setText("");
				// 收起键盘
				KeyboardManage key = new KeyboardManage();
				key.CloseKeyboard(ResendButton, CommentsActivity.this);
				break;
			case 40:
				// When no next-page load is pending, the result is a first page, so a new adapter
				// is built for it. Otherwise the flag is set back to true, which lets the polling
				// thread end, and the existing adapter is notified.
				if (refreshableFailure) {
					commentEntity = (ArrayList<CommentsEntity>) msg.obj;
					adapter = new CommentsAdapter(getApplicationContext(),
							commentEntity);
					List.setAdapter(adapter);
				} else {
					refreshableFailure = true;
					commentEntity = (ArrayList<CommentsEntity>) msg.obj;
					adapter.notifyDataSetChanged();
				}
				break;
			case 50:
				// Only releases the polling thread, so a load that brings no data still closes the
				// pull indicator.
				refreshableFailure = true;
				break;
			}
		}

	};

	/**
	 * 
	 * @Title: setOnClick
	 * @Description: 设置控件的点击
	 */
	private void setOnClick() {
		// TODO 给评论编辑框添加输入监听
		EditText.addTextChangedListener(textWatcher);
		// TODO 给编辑框添加点击监听
		EditText.setOnClickListener(this);
		// TODO 给列表添加滑动监听
		pullToRefreshListView.setOnScrollListener(this);
		// TODO 给返回按钮添加点击监听
		ReturnButton.setOnClickListener(this);
		// TODO 给重发评论按钮添加点击监听
		ResendButton.setOnClickListener(this);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The list only pulls from the end, so only a footer pull counts, and it
						// means "load next page". For example, if cpage is 1, the request asks for
						// page 2.
						if (refreshView.isFooterShown()) {
							// TODO 刷新中
							refreshableFailure = false;
							cpage = cpage + 1;
							refresh();
							// Checks the flag every 200 ms and waits until case 40 or case 50 sets
							// it true.
							new Thread() {
								public void run() {
									while (!refreshableFailure) {
										try {
											Thread.sleep(200);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									// Closing the indicator must run on the UI thread, and
									// onPostExecute supplies that.
									new FinishRefresh().execute();
								};
							}.start();
						}
					}

				});
	}
	/**
	 * @ClassName:FinishRefresh
	 * @Description:上拉加载完毕
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pullToRefreshListView.onRefreshComplete();
		}
	}
	/**
	 * 
	 * @Title: Init
	 * @Description: 初始化控件
	 */
	private void Init() {
		// TODO 获取重发评论按钮ID
		ResendButton = (Button) findViewById(R.id.ResendButton);
		// TODO 获取评论编辑框ID
		EditText = (EditText) findViewById(R.id.EditText);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// TODO 获取评论列表ID
		List = pullToRefreshListView.getRefreshableView();
		List.setOverScrollMode(View.OVER_SCROLL_NEVER);
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
	}

	/**
	 * 评论编辑框输入监听
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Empty text hides the button and resets the marker. The first character shows the
			// button, and any later characters change nothing until the text is empty again.
			if (EditText.getText().toString().equals("")) {
				// TODO 无输入内容
				ResendButton.setVisibility(View.GONE);
				resendHidden = 1;
			} else if (resendHidden == 1) {
				// TODO 正在输入
				ResendButton.setVisibility(View.VISIBLE);
				resendHidden = 0;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 
	 * @Title: onImport
	 * @Description: 让编辑框获得焦点
	 */
	public void onImport() {
		// The box has to be made focusable again first, because offImport turns focus off after
		// any scroll.
		EditText.setFocusable(true);
		EditText.setFocusableInTouchMode(true);
		EditText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) EditText
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(EditText, 0);
	}
	/**
	 * 
	 * @Title: offImport
	 * @Description: 让编辑框失去焦点
	 */
	public void offImport() {
		EditText.setFocusable(false);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.EditText) {
			// TODO 点击评论编辑框调起输入键盘
			onImport();
		} else if (v.getId() == R.id.ReturnButton) {
			// TODO 点击返回按钮
			finish();
		} else if (v.getId() == R.id.ResendButton) {
			// TODO 点击重发评论按钮
			// 获取评论内容
			String comment = EditText.getText().toString().trim();

			// The comment is trimmed before it is sent. The last argument is passed as an empty
			// string.
			frame = new LoadFrame(this, "");
			new CommentBiz(getApplicationContext(), frame, handler, id,
					comment,"");

		}

	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// TODO 滑动也就收起键盘
		KeyboardManage key = new KeyboardManage();
		// Any scroll state change closes the keyboard and removes focus from the box. A tap on the
		// box then reopens it through onImport.
		key.CloseKeyboard(pullToRefreshListView, CommentsActivity.this);
		offImport();
	}
	/**
	 * Together with onPause, reports when this screen starts and stops to the Umeng analytics
	 * agent.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
