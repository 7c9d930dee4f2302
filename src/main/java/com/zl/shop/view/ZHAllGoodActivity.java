/*
 * Shows goods matching a search keyword in a two-column grid inside a pull-to-refresh scroll view,
 * with sort check boxes and a link to a search screen. onCreate binds the views, wires the
 * listeners and calls setData, which reads the keyword extra and posts message 201 after 500 ms.
 * Each request builds a ZongHeMerGoodLstiByKeyWordBiz from the handler, the loading frame, the
 * sort code, the keyword and the page. The handler reacts by code: 100 rebuilds the adapter for a
 * first page, 200 appends a later page, and 10 and 30 reset state or end the pull animation.
 * cpage, sortType, keyword and the two volatile flags are shared by these paths, and each pull
 * gesture ends through a background thread that waits on one of those flags.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zl.shop.Entity.ZongHeClassEntity;
import com.zl.shop.Entity.ZongHeHotGoodsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.ZHeMerAllGoodsListViewAdapter;
import com.zl.shop.biz.ZongHeMerGoodLstiByKeyWordBiz;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

/**
 * 综合商品列表
 */
public class ZHAllGoodActivity extends Activity implements OnClickListener,OnItemClickListener {
	/**
	 * Its Mode decides which pull directions are active; Init, RefreshByKetWord and message 100
	 * each change it.
	 */
	private PullToRefreshScrollView ZHeAllGoodsScrollView;
	private MyGridView ZongHeMerGridView;
	private ImageView iv_back,iv_search_goods_class,iv_price_img,iv_right_goods0,iv_right_goods1,iv_left_goods,iv_merchant_logo;
	private CheckBox cb_all,cb_tuijian,cb_xiaoliang,cb_price;
	/**
	 * Indexed in the order that selectCheckBox's tag argument uses: 0 is cb_all, 1 cb_tuijian, 2
	 * cb_xiaoliang and 3 cb_price.
	 */
	private CheckBox[] checkBoxes;
	private String TAG = "ZHMerchantAllGoodActivity";
	/**
	 * goodsList holds the list most recently handed to a request or received in a message; topList
	 * feeds the three top tiles and needs at least three entries.
	 */
	private ArrayList<ZongHeHotGoodsEntity> goodsList = null,topList = null;
	private ZHeMerAllGoodsListViewAdapter zhLvAdapter;
	/**
	 * Passed unchanged to every adapter built in this class.
	 */
	private int TYPE = 1;
	private LoadFrame frame;
	private LinearLayout ll_search_all,ll_top_layout,ll_top_hotgoods;
	private RelativeLayout rl_right_goods0, rl_right_goods1,rl_top_merinfo,rl_left_goods;
	private TextView tv_merchant_name,tv_saled_nums,tv_goods_total_nums,tv_right_price0,tv_right_price1,tv_left_price;
	/**
	 * This is set in onCreate to the most recently created instance and is cleared in onDestroy
	 * when that instance is destroyed.
	 */
	public static  ZHAllGoodActivity instance = null;
	private ZongHeClassEntity classEntity;
	private String gcName;
	
	/**
	 * cpage is 1-based and is sent with each request together with pagesize, while message 100
	 * compares the list size against cpage*10.
	 */
	private int cpage = 1, pagesize = 10;
	/**
	 * These are volatile because the polling threads started by the refresh listener read them
	 * while the handler writes them on the UI thread; a pull keeps spinning until its flag is
	 * true.
	 */
	private volatile boolean refreshableFailure = true;
	private volatile boolean refreshable = true;
	private boolean isFist = true;// 判断是否第一次进入
	private Intent intent;
	private String sortType = ""; // 商品排序//无 01推荐 02销量 03价格升 04价格降
	private String gcLevel ="";//根据商品分类级别展示商品列表
	private String categoryid = "";
	private String requestType = "bykeyword";//"bycategory":根据二级分类或三级分类查询商品   "bykeyword":根据关键词查询
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		// Every message first closes the loading dialog, so any reply code dismisses the spinner
		// shown for the request that created frame.
		public void handleMessage(Message msg) {
			if (frame != null) {
				frame.clossDialog();
			}
			switch (msg.what) {
			case 30:
				// Ends the pull animation when either the header or the footer indicator is
				// showing.
				if (ZHeAllGoodsScrollView != null && ZHeAllGoodsScrollView.isHeaderShown() || ZHeAllGoodsScrollView.isFooterShown()) {
					ZHeAllGoodsScrollView.onRefreshComplete();
				}
				
				break;
			case 10:
				// Puts the screen back into a usable state: both flags become true, so any waiting
				// poll thread exits, and the adapter receives a null refresh.
				ZHeAllGoodsScrollView.setEnabled(true);
				refreshableFailure = true;
				refreshable = true;
				if (zhLvAdapter != null) {
					zhLvAdapter.refreshData(null);
				}
				break;
			case 102: // 刷新
				Refresh();
				break;
			case 101: // 头部商品数据
				// initTopLayout reads indices 0 to 2, so this payload must carry at least three
				// goods.
				topList = (ArrayList<ZongHeHotGoodsEntity>) msg.obj;
				initTopLayout();
				break;
			case 100: // 刷新
				// This is the usual path, with both flags true; the other branches set their flag
				// back to true before rebuilding.
				if (refreshable) {
					if (refreshableFailure) {
						goodsList = (ArrayList<ZongHeHotGoodsEntity>) msg.obj;
						if (goodsList != null) {
							// 不足一页时关闭上拉加载
							if (goodsList.size() < cpage * 10) {
								ZHeAllGoodsScrollView.setMode(Mode.PULL_FROM_START);
							}
							// refresh
							
								zhLvAdapter = new ZHeMerAllGoodsListViewAdapter(
										ZHAllGoodActivity.this, ZHAllGoodActivity.this,
										goodsList, TYPE, true);
								ZongHeMerGridView.setAdapter(zhLvAdapter);
								ZongHeMerGridView.setEnabled(true);
							
						}
					} else {
						refreshableFailure = true;
						goodsList = (ArrayList<ZongHeHotGoodsEntity>) msg.obj;
						// refresh
						zhLvAdapter = new ZHeMerAllGoodsListViewAdapter(
								ZHAllGoodActivity.this, ZHAllGoodActivity.this,
								goodsList, TYPE, true);
						ZongHeMerGridView.setAdapter(zhLvAdapter);
						// Restores the scroll position for the current page: with cpage 3, item 12
						// is selected.
						ZongHeMerGridView.setSelection((cpage-1)*6);
					}
				} else {
					refreshable = true;
					goodsList = (ArrayList<ZongHeHotGoodsEntity>) msg.obj;
					// refresh
					zhLvAdapter = new ZHeMerAllGoodsListViewAdapter(
							ZHAllGoodActivity.this, ZHAllGoodActivity.this,
							goodsList, TYPE, true);
					ZongHeMerGridView.setAdapter(zhLvAdapter);
				}
				// Runs for every code 100 message, whichever branch rebuilt the adapter.
				ZHeAllGoodsScrollView.onRefreshComplete();
				
				break;
			case 200: // 加载更多
				// The page is appended rather than replacing earlier ones; if no adapter exists
				// yet, the page is not shown.
				if (zhLvAdapter != null ) {
						goodsList = (ArrayList<ZongHeHotGoodsEntity>) msg.obj;
						zhLvAdapter.addMoreDataList(goodsList);
						ZHeAllGoodsScrollView.onRefreshComplete();
							
							handler.postDelayed(new Runnable() {
								@Override
								@TargetApi(Build.VERSION_CODES.GINGERBREAD)
								public void run() {
									if (Build.VERSION.SDK_INT >= 19) {
										
									}
								}
							}, 200);
						
				}
				break;
			case 14:
				// Reads the launch keyword again and schedules a fresh first request.
				setData();
				break;
			case 505:
				// Stores the category fields from the message bundle, then reruns the keyword
				// request through requestGoods.
				categoryid = msg.getData().getString("categoryid");
				gcLevel = msg.getData().getString("gcLevel");
				gcName = msg.getData().getString("gcName");
				requestGoods();
				break;
			case 201://关键字搜索
				// Uses an empty merchant id and false as the last argument, like RefreshByKetWord,
				// but keeps the current cpage instead of resetting it.
				goodsList = new ArrayList<ZongHeHotGoodsEntity>();
				new ZongHeMerGoodLstiByKeyWordBiz(ZHAllGoodActivity.this, 
						handler, frame, goodsList, "", sortType, keyword, cpage, pagesize, TAG, false);
				break;
			default:
				break;
			}
	
		}

	};
	protected void requestGoods() {
		// When offline, only an error toast appears and the grid keeps its current content.
		if (YYGGApplication.isNetworkConnected(this)) {
				RefreshByKetWord();
			}
		else {
			new ToastShow(ZHAllGoodActivity.this, getResources().getString(R.string.error));
		}
			
	}
	private void initTopLayout() {
		// Each image URL is the picture endpoint with the entry's file path appended; entry 0 goes
		// to the left tile, and entries 1 and 2 go to the two right tiles.
		ImageLoaderUtil utils = new ImageLoaderUtil();
		utils.ImageLoader(ZHAllGoodActivity.this,
				"https://shop.example/api/common/showPic.action?type=02&path="
						+ topList.get(0).getGfFilePath(), iv_left_goods);
		utils.ImageLoader(ZHAllGoodActivity.this,
				"https://shop.example/api/common/showPic.action?type=02&path="
						+ topList.get(1).getGfFilePath(), iv_right_goods0);
		utils.ImageLoader(ZHAllGoodActivity.this,
				"https://shop.example/api/common/showPic.action?type=02&path="
						+ topList.get(2).getGfFilePath(), iv_right_goods1);
		// Each price is shown after the fuhao string resource.
		tv_left_price.setText(getResources().getString(R.string.fuhao) + topList.get(0).getGiPrice());
		tv_right_price0.setText(getResources().getString(R.string.fuhao) + topList.get(1).getGiPrice());
		tv_right_price1.setText(getResources().getString(R.string.fuhao) + topList.get(2).getGiPrice());
			
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.zonghe_merchant_alllist_goods);
		instance = this;
		// Init must run before setOnClick and setData because both use the views it looks up.
		Init();//初始化
		setOnClick();
		setData();
	}
	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	private void setOnClick() {
		cb_all.setOnClickListener(this);
		cb_tuijian.setOnClickListener(this);
		cb_xiaoliang.setOnClickListener(this);
		cb_price.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		rl_right_goods0.setOnClickListener(this);
		rl_right_goods1.setOnClickListener(this);
		rl_left_goods.setOnClickListener(this);
		iv_search_goods_class.setOnClickListener(this);
		ll_search_all.setOnClickListener(this);
		ZongHeMerGridView.setOnItemClickListener(this);
		//下拉刷新、上拉加载
        ZHeAllGoodsScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				/**加载更多*/
				if (refreshView.isFooterShown()) {
					// The page is incremented before addMoreData, so the request asks for the next
					// page, for example page 2 after page 1.
					cpage++;
					addMoreData();
					
					new Thread(){
						public void run(){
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
				/*刷新*/
				if (refreshView.isHeaderShown()) {
					cpage = 1;
					if (goodsList != null) {
						// Empties the current list in place before Refresh swaps in a new one.
						goodsList.clear();
					}
					
					Refresh();
					
					new Thread(){
						public void run(){
							while (!refreshable) {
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
	// 添加更多数据
	private void addMoreData() {
		Log.i("AllCommadity", "-------------more-------------");
		frame = new LoadFrame(this, "");
		goodsList = new ArrayList<ZongHeHotGoodsEntity>();
		// Unlike first-page requests, this passes merId and true as the last argument.
		new ZongHeMerGoodLstiByKeyWordBiz(ZHAllGoodActivity.this, 
				handler, frame, goodsList, merId, sortType, keyword, cpage, pagesize, TAG, true);
	}
	private void setData() {
		// The keyword comes from the launch intent; the request itself is issued 500 ms later by
		// message 201.
		keyword = getIntent().getStringExtra("keyword");
		frame = new LoadFrame(this, "");
		handler.sendEmptyMessageDelayed(201, 500);
		
	}
	
	private void Refresh() {
		RefreshByKetWord();
	}
	private void RefreshByKetWord() {
		if (YYGGApplication.isNetworkConnected(this)) {
			cpage = 1;
			// This restores both pull directions, since a short earlier page may have left the
			// view pulling from the start only. It also resets to page 1, so every sort or keyword
			// change starts from the first page.
			ZHeAllGoodsScrollView.setMode(Mode.BOTH);
			// Each request gets a new list and a new loading frame; the handler later closes this
			// frame.
			goodsList = new ArrayList<ZongHeHotGoodsEntity>();
			frame = new LoadFrame(this, "");
			new ZongHeMerGoodLstiByKeyWordBiz(ZHAllGoodActivity.this, 
					handler, frame, goodsList, "", sortType, keyword, cpage, pagesize, TAG, false);
		} else {
			new ToastShow(ZHAllGoodActivity.this, getResources().getString(R.string.error));
		}
		
	}
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void Init() {
		ZHeAllGoodsScrollView = (PullToRefreshScrollView) this
				.findViewById(R.id.ZHeAllGoodsScrollView);
		// The view starts with pull-up only. Pull-down becomes available once RefreshByKetWord
		// sets Mode.BOTH or a short page arrives.
		ZHeAllGoodsScrollView.setMode(Mode.PULL_UP_TO_REFRESH);
		ZHeAllGoodsScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		iv_search_goods_class = (ImageView) findViewById(R.id.iv_search_goods_class);
		iv_price_img = (ImageView) findViewById(R.id.iv_price_img);
		iv_right_goods0 = (ImageView) findViewById(R.id.iv_right_goods0);
		iv_right_goods1 = (ImageView) findViewById(R.id.iv_right_goods1);
		iv_left_goods = (ImageView) findViewById(R.id.iv_left_goods);
		iv_merchant_logo = (ImageView) findViewById(R.id.iv_merchant_logo);
		ZongHeMerGridView = (MyGridView) findViewById(R.id.ZongHeMerGridView);
		// Two columns of goods.
		ZongHeMerGridView.setNumColumns(2);
		ZongHeMerGridView.setFocusable(false);
		ll_search_all = (LinearLayout) findViewById(R.id.ll_search_all);
		ll_top_layout = (LinearLayout) findViewById(R.id.ll_top_layout);
		ll_top_hotgoods = (LinearLayout) findViewById(R.id.ll_top_hotgoods);
		rl_right_goods0 = (RelativeLayout) findViewById(R.id.rl_right_goods0);
		rl_right_goods1 = (RelativeLayout) findViewById(R.id.rl_right_goods1);
		rl_top_merinfo = (RelativeLayout) findViewById(R.id.rl_top_merinfo);
		rl_left_goods = (RelativeLayout) findViewById(R.id.rl_left_goods);
		tv_merchant_name = (TextView) findViewById(R.id.tv_merchant_name);
		tv_right_price0 = (TextView) findViewById(R.id.tv_right_price0);
		tv_right_price1 = (TextView) findViewById(R.id.tv_right_price1);
		tv_left_price = (TextView) findViewById(R.id.tv_left_price);
		tv_saled_nums = (TextView) findViewById(R.id.tv_saled_nums);
		tv_goods_total_nums = (TextView) findViewById(R.id.tv_goods_total_nums);
		cb_all = (CheckBox) findViewById(R.id.cb_all);
		cb_tuijian = (CheckBox) findViewById(R.id.cb_tuijian);
		cb_xiaoliang = (CheckBox) findViewById(R.id.cb_xiaoliang);
		cb_price = (CheckBox) findViewById(R.id.cb_price);
		checkBoxes = new CheckBox[] { cb_all, cb_tuijian, cb_xiaoliang,
				cb_price };
		
		// The merchant header and the hot goods strip start hidden and are hidden again after each
		// return from the search screen; INVISIBLE keeps the search icon's space in the layout.
		rl_top_merinfo.setVisibility(View.GONE);
		ll_top_hotgoods.setVisibility(View.GONE);
		iv_search_goods_class.setVisibility(View.INVISIBLE);
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		
	}
	
	
	private String merId = "";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
		

			break;
		//搜索整个商品
		case R.id.ll_search_all:
			// Request code 1001 routes the search screen's result to onActivityResult.
			requestType = "bykeyword";
			intent = new Intent(ZHAllGoodActivity.this, ZHMerchantSearchAllGoodActivity.class);
			intent.putExtra("merId", merId);
			intent.putExtra("requestType", "merchant");
			startActivityForResult(intent, 1001);
			break;
		case R.id.cb_all:
			selectCheckBox(v.getId(), 0);
			sortType = "";
			requestGoods();
			break;
		case R.id.cb_tuijian:
			selectCheckBox(v.getId(), 1);
			sortType = "01";
			requestGoods();
			break;
		case R.id.cb_xiaoliang:
			selectCheckBox(v.getId(), 2);
			sortType = "02";
			requestGoods();
			break;
		case R.id.cb_price:
			// Price does not set sortType here; selectCheckBox sets it to "03" or "04" according
			// to isPriceUp.
			selectCheckBox(v.getId(), 3);
			requestGoods();
			break;
	
		default:
			break;
		}

	}

	private void intoProDetails(int tag) {
		// tag must be a valid index into goodsList. The product id and its giAuthEgo value are
		// passed on, and this activity finishes, so going back does not return here.
		if (YYGGApplication.isNetworkConnected(this)) {
			Intent intent = new Intent(this,
					XianshiConmmodityParticularsActivity.class);
			intent.putExtra("requestType", "zonghe");
			intent.putExtra("proId", goodsList.get(tag).getGiId());
			intent.putExtra("isQuaneToBuy", goodsList.get(tag).getGiAuthEgo());
			startActivity(intent);
			finish();
		} else {
			new ToastShow(ZHAllGoodActivity.this, getString(R.string.error));
		}
	}
	/**
	 * The direction the next price tap will apply: true gives ascending "03".
	 */
	private boolean isPriceUp = true;

	private void selectCheckBox(int boxId, int tag) {
		// Only the box at tag ends up checked. Price taps alternate: first the up arrow and "03",
		// then the down arrow and "04", then "03" again. Other boxes reset the price icon but keep
		// isPriceUp, so the next price tap continues from its last direction.
		for (int i = 0; i < checkBoxes.length; i++) {
			if (i == tag) {
				if (boxId == R.id.cb_price) {
					if (isPriceUp) {
						iv_price_img
								.setImageResource(R.drawable.price_select_up);
						sortType = "03";
						isPriceUp = false;
					} else {
						iv_price_img
								.setImageResource(R.drawable.price_select_down);
						sortType = "04";
						isPriceUp = true;
					}
				} else {
					iv_price_img.setImageResource(R.drawable.price_normals);
				}
				checkBoxes[i].setChecked(true);
			} else {
				checkBoxes[i].setChecked(false);
			}
		}
	}
	private String keyword;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1001:
			// -1 is Activity.RESULT_OK; only then is data read, the sort cleared and page 1
			// reloaded with the returned keyword.
			if (-1 == resultCode) {
				sortType = "";
				keyword = data.getStringExtra("keyword");
				RefreshByKetWord();
			}
			rl_top_merinfo.setVisibility(View.GONE);
			ll_top_hotgoods.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Does no background work; onPostExecute runs onRefreshComplete on the UI thread after a
	 * polling thread starts the task.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
				return null;
			}

		@Override
		protected void onPostExecute(Void result) {
			ZHeAllGoodsScrollView.onRefreshComplete();
			}
		}

}
