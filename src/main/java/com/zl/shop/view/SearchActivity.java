/*
 * Hosts the keyword input above the hot-search and recent-search fragments. A search records the
 * keyword in the shared YYGGApplication.SearchList and persists it with SearchData. It then opens
 * SearchTwoActivity with "content" and closes this screen.
 */
package com.zl.shop.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.fragment.SearchHotFragment;
import com.zl.shop.fragment.SearchRecentlyFragment;
import com.zl.shop.savedata.SearchData;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.ToastShow;

import java.util.List;

/**
 * 搜索页：输入关键字，下方是热门搜索和最近搜索，搜索结果在SearchTwoActivity显示。
 * 两个Fragment打开结果页后会关闭本页，所以instance要可用。
 */
public class SearchActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and not cleared here.
	 */
	public static SearchActivity instance = null;

	private EditText SearchEditText;
	private Button SearchButton;
	private Button ReturnButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		setContentView(R.layout.activity_search);
		// Set before the fragments are added, so it already points here when they attach.
		instance = this;
		Init();
		InitFragment();
		setOnClick();
	}

	private void Init() {
		SearchEditText = (EditText) findViewById(R.id.SearchEditText);
		SearchButton = (Button) findViewById(R.id.SearchButton);
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
	}

	private void InitFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.HotRelativeLayout, new SearchHotFragment());
		transaction.add(R.id.search_history_ll, new SearchRecentlyFragment());
		// The commit is asynchronous, so the fragments attach after onCreate returns.
		transaction.commit();
	}

	private void setOnClick() {
		SearchButton.setOnClickListener(this);
		ReturnButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.SearchButton:
			search();
			break;
		case R.id.ReturnButton:
			finish();
			break;
		default:
			break;
		}
	}

	private void search() {
		String content = SearchEditText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			new ToastShow(this, "请输入搜索内容");
			return;
		}
		// Saved before leaving, so the recent list holds the keyword when the screen is next
		// opened.
		saveSearch(content);
		new KeyboardManage().CloseKeyboard(SearchEditText, this);
		Intent intent = new Intent(this, SearchTwoActivity.class);
		intent.putExtra("content", content);
		startActivity(intent);
		// The search screen is not kept, so back from the results skips it.
		finish();
	}

	/**
	 * 记入最近搜索：最新的在最前，同一关键字只留一条
	 */
	private void saveSearch(String content) {
		// The application's list is edited in place, so readers of it see the change without
		// reloading.
		List<String> list = YYGGApplication.SearchList;
		// "null"是没有记录时的占位
		while (list.remove("null")) {
		}
		list.remove(content);
		// Example: ["a","b","c"] and a search for "b" gives ["b","a","c"]. No size limit is
		// applied here.
		list.add(0, content);
		new SearchData().writeaUser(this, list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
