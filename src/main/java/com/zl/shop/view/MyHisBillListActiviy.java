/*
 * Shows the user's past bills grouped by year in a pull-to-refresh list. onCreate binds the views
 * and the back button, then initData resets the item list and starts ToGetHistoryBillListBiz with
 * the handler and a LoadFrame. The handler reads a message with what 100 as a JSON object. Each
 * key of that object becomes a year header, followed by one entity for each element of that key's
 * array, and the keys and this flat list are bound through a new MyHisBillListAdapter. An empty
 * object shows the no-data layout instead of the list, and a result of RESULT_OK for request code
 * 1000 runs initData again.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zl.shop.Entity.MyHisBillItemEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyHisBillListAdapter;
import com.zl.shop.biz.ToGetHistoryBillListBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.LoadFrame;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 我的历史账单
public class MyHisBillListActiviy extends Activity implements View.OnClickListener {
	private LayoutInflater inflater;
	private RelativeLayout moredata;
	public static MyHisBillListActiviy instance = null;
	private LoadFrame frame;
	private TextView progressBarTextView;
	private View progressBarView;
	private boolean isLoading = false;
	private PullToRefreshListView creditPullToRefreshListView;
	private ListView hisBillListview;
	private AnimationDrawable loadingAnimation;
	private JSONObject dataJson;
	private ArrayList<String> keyStr;
	/**
	 * Flat list read by the adapter: for each key, a header entity carrying only the year, then
	 * one entity per bill in that key's array.
	 */
	private ArrayList<MyHisBillItemEntity> hisBillItemList;
	private MyHisBillListAdapter billListAdapter;
	ArrayList<String> list;
	private RelativeLayout rl_not_data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.activity_my_shopping_bill_history);
		instance = this;
		// initView must run before setOnClickLister, which uses the iv_back reference looked up
		// there.
		initView();
		
		setOnClickLister();
		initData();
	}

//  获得历史帐单列表
	public void initData() {
		frame = new LoadFrame(MyHisBillListActiviy.this, "");
		// A new list is made on each call, so a reload from onActivityResult starts empty instead
		// of appending to the previous results.
		hisBillItemList = new ArrayList<MyHisBillItemEntity>();
		new ToGetHistoryBillListBiz(MyHisBillListActiviy.this, handler, frame,
				"MyHisBillListActiviy");
	}
	
	private String witchYear="";
	// 处理历史账单列表  
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what value are ignored.
			switch (msg.what) {
			case 100:
				String dataStr = msg.obj.toString();
				try {
					dataJson = new JSONObject(dataStr);
					keyStr = new ArrayList<String>();
					// Each top-level key is one group, in the order dataJson.keys() yields them;
					// for example {"Y1":[a,b],"Y2":[c]} gives two keys and a list of five entries:
					// header Y1, a, b, header Y2, c.
					Iterator iterator = dataJson.keys();
					while (iterator.hasNext()) {
						keyStr.add((String) iterator.next());
					}
					// An object with no keys hides the list behind the placeholder, and no adapter
					// is set.
					if (keyStr.size() == 0) {
						rl_not_data.setVisibility(View.VISIBLE);
						creditPullToRefreshListView.setVisibility(View.GONE);
					} else {
						rl_not_data.setVisibility(View.GONE);
						creditPullToRefreshListView.setVisibility(View.VISIBLE);
						for (int i = 0; i < keyStr.size(); i++) {
							JSONArray dataArray = dataJson.getJSONArray(keyStr
									.get(i));
							// Header row: only the year is set, taken from the key rather than
							// from any bill field.
							MyHisBillItemEntity tempEntity = new MyHisBillItemEntity();
							tempEntity.setYear(keyStr.get(i));
							hisBillItemList.add(tempEntity);
							for (int j = 0; j < dataArray.length(); j++) {
								JSONObject tempObject = dataArray
										.getJSONObject(j);
								MyHisBillItemEntity temp = new MyHisBillItemEntity();
								// getString throws JSONException when a field is missing, which
								// stops parsing; entries already added stay in the list, but no
								// adapter is bound.
								temp.setAmount(tempObject.getString("amount"));
								temp.setEndBillDate(tempObject
										.getString("endBillDate"));
								temp.setIsCompleted(tempObject
										.getString("isCompleted"));
								temp.setMonth(tempObject.getString("month"));
								temp.setStartBillDate(tempObject
										.getString("startBillDate"));
								temp.setYear(tempObject.getString("year"));
								hisBillItemList.add(temp);
							}
						}
						// Each result builds a new adapter rather than updating the one already
						// attached.
						billListAdapter = new MyHisBillListAdapter(
								MyHisBillListActiviy.this,
								MyHisBillListActiviy.this, keyStr,
								hisBillItemList);
						hisBillListview.setAdapter(billListAdapter);
					}

				} catch (JSONException e) {
					// Parse errors are only printed; whatever visibility was set before the
					// failure stays in place.
					e.printStackTrace();
				}
			}
		}

	};

	private void initView() {
		inflater = LayoutInflater.from(this);
		moredata = (RelativeLayout) inflater.inflate(
				R.layout.my_bill_history_moredata, null);
		creditPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.gv_hisbill_list);
		// The adapter goes on the ListView inside the pull-to-refresh wrapper, not on the wrapper
		// itself.
		hisBillListview = creditPullToRefreshListView.getRefreshableView();

		hisBillListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		hisBillListview.setDivider(null);
		rl_not_data = (RelativeLayout) findViewById(R.id.rl_not_data);
		iv_back = (ImageView) findViewById(R.id.iv_back);

	};

	private ImageView iv_back;

	// 顶部返回按钮点击事件
	private void setOnClickLister() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 顶部导航返回按钮点击事件
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1000 with RESULT_OK reloads the list; other results change nothing
		// here.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			initData();
		}
	}
}
