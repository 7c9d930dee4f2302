/*
 * Shows one merchant's goods: a header filled from the launching Intent's extras, up to three hot
 * goods, and a two-column grid of paged goods inside a pull-to-refresh scroll view. Requests are
 * made by constructing Biz objects with the shared handler, the current frame and a fresh list.
 * The handler reacts to message codes such as 100, 101, 200 and 201 by swapping in adapters,
 * appending pages or filling the hot-goods slots. The query lives in fields (page, sort type,
 * category, keyword, request type) that the sort checkboxes, the category and search screens and
 * pull gestures change before re-requesting. onCreate must run Init before setOnClick and setData,
 * since both use the views Init looks up.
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zl.shop.Entity.ZongHeClassEntity;
import com.zl.shop.Entity.ZongHeHotGoodsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.ZHeMerAllGoodsListViewAdapter;
import com.zl.shop.biz.ZongHeHotGoodsBiz;
import com.zl.shop.biz.ZongHeMerGoodLIstBiz;
import com.zl.shop.biz.ZongHeMerGoodLstiByKeyWordBiz;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

public class ZHMerchantAllGoodActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Passed to every Biz constructor in this class.
	 */
	private String TAG = "ZHMerchantAllGoodActivity";

	/**
	 * Replaced by a new empty list before each request, then by the list carried in msg.obj when a
	 * result message arrives.
	 */
	private ArrayList<ZongHeHotGoodsEntity> goodsList = null;
	/**
	 * Hot goods for the top slots; only indexes 0 to 2 are shown, and intoProDetails reads the
	 * same indexes.
	 */
	private ArrayList<ZongHeHotGoodsEntity> topList = null;
	private MyGridView ZongHeMerGridView;
	private ImageView iv_back, iv_search_goods_class, iv_price_img,
			iv_right_goods0, iv_right_goods1, iv_left_goods;
	private ImageView iv_merchant_logo;
	private CheckBox cb_all, cb_tuijian, cb_xiaoliang, cb_price;
	/**
	 * Order matches the tag argument of selectCheckBox: 0 cb_all, 1 cb_tuijian, 2 cb_xiaoliang, 3
	 * cb_price.
	 */
	private CheckBox[] checkBoxes;
	private TextView tv_merchant_name, tv_saled_nums, tv_goods_total_nums,
			tv_left_price, tv_right_price0, tv_right_price1;
	private LinearLayout ll_search_all, ll_top_layout, ll_top_hotgoods;
	private RelativeLayout rl_right_goods0, rl_right_goods1, rl_left_goods,rl_top_merinfo;
	private ZHeMerAllGoodsListViewAdapter zhLvAdapter;
	private Intent intent;
	private LoadFrame frame;
	private PullToRefreshScrollView ZHeAllGoodsScrollView;
	/**
	 * Passed unchanged to every adapter this class creates.
	 */
	private int TYPE = 1;

	// 上拉加载时的代码 start
	private int cpage = 1;
	/**
	 * The pull-up waiter thread sleeps in 200 ms steps while this is false; cases 100 and 10 set
	 * it back to true.
	 */
	private volatile boolean refreshableFailure = true;
	/**
	 * Same role as refreshableFailure, but for the pull-down waiter thread.
	 */
	private volatile boolean refreshable = true;
	private boolean isFist = true;
	/**
	 * Empty for all goods; the sort checkboxes set "01", "02", "03" or "04", and each search
	 * result resets it to empty.
	 */
	private String merId, sortType = "";
	//两个排序字段
	private String gcLevel = "";
	private String categoryid = "";
	private String keyword;
	private String gcName;
	/**
	 * Page size for every goods request; case 100 compares the first page against cpage * 10,
	 * which assumes this value.
	 */
	private int pagesize = 10;

	private ZongHeClassEntity classEntity;
	/**
	 * "bykeyword" routes requests to the keyword Biz; any other value uses the category/sort Biz.
	 * It is set when the search or category screen is opened, before any result comes back.
	 */
	private String requestType = "byclass";//根据关键字查询type

	// 上拉加载时的代码 end
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		// Every message first closes the current loading frame, if any, whatever its code.
		public void handleMessage(Message msg) {
			if (frame != null) {
				frame.clossDialog();
			}
			switch (msg.what) {
			case 30:
				if (ZHeAllGoodsScrollView != null
						&& ZHeAllGoodsScrollView.isHeaderShown()
						|| ZHeAllGoodsScrollView.isFooterShown()) {
					ZHeAllGoodsScrollView.onRefreshComplete();
				}
				break;
			// Category chosen elsewhere arrives in the message bundle; the goods are reloaded from
			// page 1 with it.
			case 505:
				categoryid = msg.getData().getString("categoryid");
				gcLevel = msg.getData().getString("gcLevel");
				gcName = msg.getData().getString("gcName");
				requestGoods();
				break;
			// A full page replaces the grid's adapter. With both flags true, a short page turns
			// off pull-up loading. For example, with cpage 1 and 7 goods, 7 < 10, so only
			// pull-from-start is left.
			case 100:
				if (refreshable) {
					if (refreshableFailure) {
						goodsList = (ArrayList<ZongHeHotGoodsEntity>) msg.obj;
						if (goodsList != null) {
							//如果返回的对象小于每页数十
							if (goodsList.size() < (cpage * 10)) {
								ZHeAllGoodsScrollView.setMode(Mode.PULL_FROM_START);
							}
							zhLvAdapter = new ZHeMerAllGoodsListViewAdapter(ZHMerchantAllGoodActivity.this, ZHMerchantAllGoodActivity.this, goodsList, TYPE, true);
							ZongHeMerGridView.setAdapter(zhLvAdapter);
							ZongHeMerGridView.setEnabled(true);
						}
					} else {
						refreshableFailure = true;
						goodsList = (ArrayList<ZongHeHotGoodsEntity>) msg.obj;
						zhLvAdapter = new ZHeMerAllGoodsListViewAdapter(ZHMerchantAllGoodActivity.this,ZHMerchantAllGoodActivity.this,goodsList, TYPE, true);
						ZongHeMerGridView.setAdapter(zhLvAdapter);
						// Scrolls back near the earlier position, for example cpage 3 gives
						// position 12.
						ZongHeMerGridView.setSelection((cpage - 1) * 6);
					}

				} else {
					refreshable = true;
					goodsList = (ArrayList<ZongHeHotGoodsEntity>) msg.obj;
					zhLvAdapter = new ZHeMerAllGoodsListViewAdapter(ZHMerchantAllGoodActivity.this,ZHMerchantAllGoodActivity.this,goodsList, TYPE, true);
					ZongHeMerGridView.setAdapter(zhLvAdapter);
				}

				// Runs on every branch, so the header or footer spinner always ends when a page
				// arrives.
				ZHeAllGoodsScrollView.onRefreshComplete();
				break;

			case 101:
				topList=(ArrayList<ZongHeHotGoodsEntity>) msg.obj;
				initTopLayout();
				break;
			// Resets both waiter flags and empties the current adapter through refreshData(null).
			case 10:
				ZHeAllGoodsScrollView.setEnabled(true);
				refreshableFailure = true;
				refreshable = true;
				if (zhLvAdapter!=null) {
					zhLvAdapter.refreshData(null);
				}
				break;
			// Reloads the header, the hot goods and the delayed first page from the Intent extras.
			case 14:
				setData();
				break;
			case 102:
				Refresh();
				break;
			// Appends a further page to the existing adapter. It is skipped if no adapter was ever
			// created.
			case 200:
				if (zhLvAdapter != null) {
					goodsList = (ArrayList<ZongHeHotGoodsEntity>) msg.obj;
					zhLvAdapter.addMoreDataList(goodsList);
					ZHeAllGoodsScrollView.onRefreshComplete();
					handler.postDelayed(new Runnable() {
						@TargetApi(9)
						public void run() {
							if (Build.VERSION.SDK_INT >= 19) {
							}
						}
					}, 200);
				}
				break;
			// Delayed first load of all goods for this merchant, posted from setData. It asks for
			// page 1 even when a pull for more came first.
			case 201:
				cpage = 1;
				goodsList = new ArrayList<ZongHeHotGoodsEntity>();
				// 获取商家所有商品
				new ZongHeMerGoodLIstBiz(ZHMerchantAllGoodActivity.this,
						handler, frame, goodsList, merId, sortType, categoryid,
						gcLevel, cpage, pagesize, TAG, false);
				
				break;
			}
		};
	};
	/**
	 * Alternates on each price pick: true means the next pick sets "03" with the up arrow, false
	 * means "04" with the down arrow.
	 */
	private boolean isPriceUp=true;
	
	/**
	 * Fills the slots by index: 0 goes to the left slot, 1 to right slot 0 and 2 to right slot 1.
	 * Items past index 2 are ignored. With fewer items, the remaining slots stay disabled and
	 * unpriced, as Init left them. Each image path is appended to the picture endpoint, and each
	 * price gets the R.string.fuhao prefix.
	 */
	private void initTopLayout(){
		ImageLoaderUtil utils=new ImageLoaderUtil();
		
		if (topList!=null) {
			for (int i = 0; i < topList.size(); i++) {
				
				switch (i) {
				case 0:
					utils.ImageLoader(this, "https://shop.example/api/zlygCommon/showPic.action?type=02&path="+topList.get(0).getGfFilePath(), iv_left_goods);
					tv_left_price.setVisibility(View.VISIBLE);
					iv_left_goods.setEnabled(true);
					rl_left_goods.setEnabled(true);
					tv_left_price.setText(getResources().getString(R.string.fuhao)+topList.get(0).getGiPrice());
					break;
				case 1:
					utils.ImageLoader(this,"https://shop.example/api/zlygCommon/showPic.action?type=02&path="+topList.get(1).getGfFilePath(), iv_right_goods0);
					tv_right_price0.setVisibility(View.VISIBLE);
					iv_right_goods0.setEnabled(true);
					rl_right_goods0.setEnabled(true);
					tv_right_price0.setText(getResources().getString(R.string.fuhao)+topList.get(1).getGiPrice());
					break;
				case 2:
					utils.ImageLoader(this,"https://shop.example/api/zlygCommon/showPic.action?type=02&path="+topList.get(2).getGfFilePath(), iv_right_goods1);
					tv_right_price1.setVisibility(View.VISIBLE);
					iv_right_goods1.setEnabled(true);
					rl_right_goods1.setEnabled(true);
					tv_right_price1.setText(getResources().getString(R.string.fuhao)+topList.get(2).getGiPrice());
					break;
				default:
					break;
				}
			}
		}
		
	}
	
	/**
	 * Restarts from page 1 and re-enables both pull directions, since a short page may have
	 * disabled pull-up loading. requestType decides between the keyword query and the
	 * category/sort query.
	 */
	protected void requestGoods(){
					// When offline only a toast is shown; page, mode and the grid stay as they
					// were.
					if (YYGGApplication.isNetworkConnected(this)) {
						cpage = 1;
						ZHeAllGoodsScrollView.setMode(Mode.BOTH);
						//若不是根据关键字搜索调用ZongHeMerGoodLIstBiz
						if (!requestType.equals("bykeyword")) {
								
							// The keyword branch creates its own frame inside RefreshByKetWord.
							frame = new LoadFrame(this, "");
							goodsList = new ArrayList<ZongHeHotGoodsEntity>();
							new ZongHeMerGoodLIstBiz(ZHMerchantAllGoodActivity.this,handler, frame, goodsList, merId, sortType, categoryid, gcLevel, cpage, pagesize, TAG, false);
						}else {
							RefreshByKetWord();
						}
					} else {
						new ToastShow(ZHMerchantAllGoodActivity.this,getResources().getString(R.string.error));
					}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(ZHMerchantAllGoodActivity.this);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.zonghe_merchant_alllist_goods);
		// The static reference is set before any view work, so other screens can reach this
		// activity from here on.
		ZHMerchantAllGoodActivity.instance = this;
		Init();
		setOnClick();
		setData();
		
	}

	/**
	 * The pull listener handles both ends. A footer pull loads the next page, a header pull
	 * reloads page 1. Each then starts a thread that polls its flag every 200 ms and runs
	 * FinishRefresh once the flag is true.
	 */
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
		ZHeAllGoodsScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						// 已经到底
						if (refreshView.isFooterShown()) {
							// Incremented before addMoreData so that call asks for the next page,
							// for example from 1 to 2.
							cpage++;
							addMoreData();
							new Thread() {
								public void run() {
									// If the flag is already true, the loop exits at once and the
									// spinner is completed without waiting for the page.
									while (!refreshableFailure) {
										try {
											sleep(200);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									new FinishRefresh().execute();
								};
							}.start();
						}
						// 已经到顶
						if (refreshView.isHeaderShown()) {

							// The page is reset and the current list emptied before Refresh builds
							// a new list and request.
							cpage = 1;
							if (goodsList != null) {
								goodsList.clear();
							}
							Refresh();
							new Thread() {
								public void run() {
									while (!refreshable) {
										try {
											sleep(200);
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

	/**
	 * Requests page cpage with the current query. The last Biz argument is true here, unlike the
	 * refresh paths.
	 */
	private void addMoreData() {
		Log.i("AllCommadity", "-------------more-------------");
		frame = new LoadFrame(this, "");
		goodsList = new ArrayList<ZongHeHotGoodsEntity>();

		if (requestType.equals("bykeyword")) {
			new ZongHeMerGoodLstiByKeyWordBiz(this, handler, frame, goodsList, merId,
					sortType, keyword, cpage, pagesize, TAG, true);
		} else {
			new ZongHeMerGoodLIstBiz(this, handler, frame, goodsList, merId,
					sortType, categoryid, gcLevel, cpage, pagesize, TAG, true);
		}
	}

	/**
	 * Reads the merchant's name, counts, logo and id from the Intent extras. It then requests the
	 * hot goods at once and posts message 201 to load all goods 500 ms later.
	 */
	private void setData() {
		String merName, goodsTotalNum, goodsSaleNum, merLogo;
		merName = this.getIntent().getStringExtra("merName");
		goodsTotalNum = this.getIntent().getStringExtra("goodsTotalNum");
		goodsSaleNum = this.getIntent().getStringExtra("goodsSaleNum");
		merLogo = this.getIntent().getStringExtra("merLogo");
		merId = this.getIntent().getStringExtra("merId");

		tv_goods_total_nums.setText(getResources().getString(R.string.total)
				+ goodsTotalNum
				+ getResources().getString(R.string.goods_nums));
		//销量小于100不显示
		if (Integer.parseInt(goodsSaleNum)<100) {
			tv_saled_nums.setVisibility(View.GONE);
		}else {
			tv_saled_nums.setVisibility(View.VISIBLE);
			tv_saled_nums.setText(getResources().getString(R.string.sale_nums) + goodsSaleNum);
		}
		tv_merchant_name.setText(merName);
		ImageLoaderUtil utils=new ImageLoaderUtil();
		utils.ImageLoader(this, "https://shop.example/api/zlygCommon/showPic.action?type=02&path="+merLogo, iv_merchant_logo);
		// 获取商家热卖商品
			frame = new LoadFrame(this, "");
			topList=new ArrayList<ZongHeHotGoodsEntity>();
			new ZongHeHotGoodsBiz(this,handler,frame,topList ,merId,TAG);
		
		// 延迟请求所有商品
			handler.sendEmptyMessageDelayed(201, 500);


	}

	/**
	 * Like requestGoods but without the network check, and it always shows the frame. It reuses
	 * the current sort, category and keyword.
	 */
	private void Refresh() {
		cpage = 1;
		ZHeAllGoodsScrollView.setMode(Mode.BOTH);
		if (!requestType.equals("bykeyword")) {
			goodsList = new ArrayList<ZongHeHotGoodsEntity>();
			frame = new LoadFrame(this, "");
			new ZongHeMerGoodLIstBiz(this, handler, frame, goodsList, merId,
					sortType, categoryid, gcLevel, cpage, pagesize, TAG, false);
		}else {
			RefreshByKetWord();
		}
	}
	
	/**
	 * Uses cpage as it stands; requestGoods and Refresh set it to 1 before calling here.
	 */
	private void RefreshByKetWord(){
		goodsList = new ArrayList<ZongHeHotGoodsEntity>();
		frame = new LoadFrame(this, "");
		new ZongHeMerGoodLstiByKeyWordBiz(this, handler, frame, goodsList, merId, 
				sortType, keyword, cpage, pagesize, TAG, false);
	}

	/**
	 * Looks up every view. The scroll view starts with pull-up only, and requestGoods or Refresh
	 * later switch it to both directions. The three hot-goods slots are disabled here until
	 * initTopLayout fills them, so a tap cannot reach intoProDetails with an index topList lacks.
	 */
	@TargetApi(9)
	private void Init() {

		ZHeAllGoodsScrollView = (PullToRefreshScrollView) findViewById(R.id.ZHeAllGoodsScrollView);
		ZHeAllGoodsScrollView.setMode(Mode.PULL_UP_TO_REFRESH);
		ZHeAllGoodsScrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_search_goods_class = (ImageView) findViewById(R.id.iv_search_goods_class);
		iv_price_img = (ImageView) findViewById(R.id.iv_price_img);
		iv_right_goods0 = (ImageView) findViewById(R.id.iv_right_goods0);
		iv_right_goods1 = (ImageView) findViewById(R.id.iv_right_goods1);
		iv_left_goods = (ImageView) findViewById(R.id.iv_left_goods);
		iv_merchant_logo = (ImageView) findViewById(R.id.iv_merchant_logo);

		ZongHeMerGridView = (MyGridView) findViewById(R.id.ZongHeMerGridView);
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
		checkBoxes = new CheckBox[] { cb_all, cb_tuijian, cb_xiaoliang,cb_price };
		iv_left_goods.setEnabled(false);
		iv_right_goods0.setEnabled(false);
		iv_right_goods1.setEnabled(false);
		rl_left_goods.setEnabled(false);
		rl_right_goods0.setEnabled(false);
		rl_right_goods1.setEnabled(false);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

	}

	/**
	 * Search and category buttons set requestType first and use request codes 1001 and 1000, which
	 * onActivityResult matches. Sort buttons update sortType and reload from page 1.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back: 
			finish(); 
			break;
		case R.id.ll_search_all:
			requestType="bykeyword";
			intent = new Intent(ZHMerchantAllGoodActivity.this,
					ZHMerchantSearchAllGoodActivity.class);
			intent.putExtra("merId", merId);
			intent.putExtra("requestType", "merchant");
			startActivityForResult(intent,1001);
			break;
		case R.id.iv_search_goods_class:
			requestType="byclass";
			intent = new Intent(ZHMerchantAllGoodActivity.this,
					ZHMerchantAllGoodClassActivity.class);
			intent.putExtra("merId", merId);
			startActivityForResult(intent,1000);
			break;
		case R.id.rl_left_goods: //热卖商品0
			intoProDetails(0);
			break;
		case R.id.rl_right_goods0: //热卖商品1
			intoProDetails(1);
			break;
		case R.id.rl_right_goods1: //热卖商品2
			intoProDetails(2);
			break;
		case R.id.cb_all:
			selectCheckBox(R.id.cb_all, 0);
			sortType="";
			requestGoods();
			break;
		case R.id.cb_tuijian:
			
			selectCheckBox(R.id.cb_tuijian, 1);
			sortType="01";
			requestGoods();
			break;
		case R.id.cb_xiaoliang:
			selectCheckBox(R.id.cb_xiaoliang, 2);
			sortType="02";
			requestGoods();
			break;
		// No sortType here, because selectCheckBox sets "03" or "04" itself for the price box.
		case R.id.cb_price:
			selectCheckBox(R.id.cb_price, 3);
			requestGoods();
			break;

		default:
			break;
		}
	}

	/**
	 * Any open details screen is finished first, then a new one is opened for topList[tag], and
	 * this screen closes too. When offline, only the toast shows, but the old details screen has
	 * already been finished.
	 */
	private void intoProDetails(int tag) {
		if (XianshiConmmodityParticularsActivity.instance != null) {
			XianshiConmmodityParticularsActivity.instance.finish();
		}
		if (YYGGApplication.isNetworkConnected(this)) {

			Intent intent = new Intent(this,
					XianshiConmmodityParticularsActivity.class);
			intent.putExtra("requestType", "zonghe");
			intent.putExtra("proId", topList.get(tag).getGiId());
			intent.putExtra("isQuaneToBuy", topList.get(tag).getGiAuthEgo());
			this.startActivity(intent);
			finish();
		} else {
			new ToastShow(this, getString(R.string.error));
		}

	}

	/**
	 * Checks only the box at index tag and unchecks the others. Picking price alternates its sort:
	 * first "03", then "04", then "03" again. Other boxes reset the price icon but leave
	 * isPriceUp, so the alternation carries on from where it was.
	 */
	private void selectCheckBox(int boxId, int tag) {
		
		for (int i = 0; i < checkBoxes.length; i++) {
			if (i == tag) {
				if (boxId==R.id.cb_price) {
					if (isPriceUp) {
						iv_price_img.setImageResource(R.drawable.price_select_up);
						sortType="03";
						isPriceUp=false;
					} else {
						iv_price_img.setImageResource(R.drawable.price_select_down);
						sortType="04";
						isPriceUp=true;
					}
				}else {
					iv_price_img.setImageResource(R.drawable.price_normals);

				}
				checkBoxes[i].setChecked(true);
			} else {
				checkBoxes[i].setChecked(false);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1000:
			if (RESULT_OK ==  resultCode) {
				sortType="";
				categoryid=data.getStringExtra("categoryid");
				gcLevel=data.getStringExtra("gcLevel");
				Refresh();
			}
			rl_top_merinfo.setVisibility(View.GONE);
			ll_top_hotgoods.setVisibility(View.GONE);
			break;

		case 1001:
			if (RESULT_OK ==  resultCode) {
				sortType="";
				keyword=data.getStringExtra("keyword");
				RefreshByKetWord();
			}
			rl_top_merinfo.setVisibility(View.GONE);
			ll_top_hotgoods.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	// 上拉加载，下拉刷新线程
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, so a newer instance already registered keeps its
		// reference.
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * Set in onCreate and cleared in onDestroy.
	 */
	public static ZHMerchantAllGoodActivity instance = null;

	

}
