/*
 * Shows the goods of one promotion, chosen by the "activityId" intent extra, in a two-column grid
 * inside a pull-to-refresh scroll view with a banner image above it. Each load builds a
 * HomeHuoDongCommodityBiz with the handler, a loading dialog, the page number and the page size,
 * and the handler's message code picks initial fill, full reload or append. Pulling down resets to
 * page 1 and pulling up advances the page. Each pull starts a polling thread that waits for a
 * volatile flag to be reset by the handler and then ends the refresh animation on the UI thread.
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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zl.shop.Entity.HomeHuoDongListEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.adapter.HomeHuodongGoodsItemAdapter;
import com.zl.shop.biz.HomeHuoDongCommodityBiz;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;

import java.util.ArrayList;

/***
 * 活动界面展示
 * */

public class HomeHuoDongShowActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private int TYPE = 1;

    private HomeHuodongGoodsItemAdapter huoDongAdapter;
    /**
     * Page requested next: 1 after a pull-down, incremented by each pull-up, and sent with every
     * request together with pagesize.
     */
    private int cpage = 1;
    private int pagesize = 4;

    /**
     * False only while a pull-up load is pending. The footer branch of the refresh listener sets
     * it false, and handler codes 10, 30, 106 and 206 set it back to true. It is volatile because
     * a background thread polls it.
     */
    private volatile boolean refreshableFailure = true;
    /**
     * False only while a pull-down reload is pending; it follows the same handshake as
     * refreshableFailure and is reset by codes 10, 30 and 106.
     */
    private volatile boolean refreshable = true;

    private String TAG = "ZHClassityAllActivity";

    private MyGridView ZongHeHuodongGridView;
    private PullToRefreshScrollView HuodongAllGoodsScrollView;
    private ImageView iv_back, iv_banner;

    /**
     * Replaced with an empty list before each request and with the message payload when results
     * arrive; only element 0 is ever read.
     */
    private ArrayList<HomeHuoDongListEntity> homeHuoDongListEntityArrayList;
    private ArrayList<HomeHuoDongListEntity.HomeHuoDongItemEntity> homeHuoDongItemEntityArrayList;

    private String activityId;
    private LoadFrame frame;
    /**
     * Set in onCreate and cleared in onDestroy so other classes can reach the live activity.
     */
    public static HomeHuoDongShowActivity instance = null;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Every message first closes the loading dialog of the latest request, whatever its
            // code.
            if (frame != null) {
                frame.clossDialog();
            }
            switch (msg.what) {
                // Code 14 starts the first-page load again, which also re-reads activityId from
                // the intent.
                case 14:
                    setData();
                    break;
                // Code 10 re-enables pulling and clears both pending flags, which lets any polling
                // thread finish. It also empties the grid through refreshData(null).
                case 10:
                    HuodongAllGoodsScrollView.setEnabled(true);
                    refreshableFailure = true;
                    refreshable = true;
                    if (huoDongAdapter != null) {
                        huoDongAdapter.refreshData(null);
                    }

                    break;
                case 102://做刷新
                    Refresh();
                    break;
                case 106:

                    // Code 106 delivers a full list in msg.obj, and the flags tell which request
                    // it answers. Both true is the first load, refreshableFailure false is a
                    // pending pull-up, and refreshable false is a pending pull-down. Each branch
                    // builds a new adapter from the product list of element 0.
                    if (refreshable) {
                        if (refreshableFailure) {
                            homeHuoDongListEntityArrayList = (ArrayList<HomeHuoDongListEntity>) msg.obj;
                            homeHuoDongItemEntityArrayList = homeHuoDongListEntityArrayList.get(0).getProList();
                            if (homeHuoDongListEntityArrayList != null) {
                                if (homeHuoDongListEntityArrayList.size() < cpage * 10) {
                                }
                                huoDongAdapter = new HomeHuodongGoodsItemAdapter(HomeHuoDongShowActivity.this, homeHuoDongItemEntityArrayList, activityId, 0);
                                ZongHeHuodongGridView.setAdapter(huoDongAdapter);
                                ZongHeHuodongGridView.setEnabled(true);
                            }
                            // Only the first-load branch fills the banner, using the path of
                            // element 0 appended to the picture URL.
                            ImageLoaderUtil util = new ImageLoaderUtil();
                            util.ImageLoader(HomeHuoDongShowActivity.this, "https://shop.example/api/common/showPic.action?type=02&path=" + homeHuoDongListEntityArrayList.get(0).getPath(), iv_banner);
                        } else {
                            refreshableFailure = true;
                            homeHuoDongListEntityArrayList = (ArrayList<HomeHuoDongListEntity>) msg.obj;
                            homeHuoDongItemEntityArrayList = homeHuoDongListEntityArrayList.get(0).getProList();
                            huoDongAdapter = new HomeHuodongGoodsItemAdapter(HomeHuoDongShowActivity.this, homeHuoDongItemEntityArrayList, activityId, 0);
                            ZongHeHuodongGridView.setAdapter(huoDongAdapter);
                            // Scrolls to the first item of the newest page, counting six items per
                            // page: with cpage 3 this selects position (3-1)*6 = 12.
                            ZongHeHuodongGridView.setSelection((cpage - 1) * 6);
                        }
                    } else {
                        refreshable = true;
                        homeHuoDongListEntityArrayList = (ArrayList<HomeHuoDongListEntity>) msg.obj;
                        homeHuoDongItemEntityArrayList = homeHuoDongListEntityArrayList.get(0).getProList();
                        huoDongAdapter = new HomeHuodongGoodsItemAdapter(HomeHuoDongShowActivity.this, homeHuoDongItemEntityArrayList, activityId, 0);
                        ZongHeHuodongGridView.setAdapter(huoDongAdapter);
                    }
                    // Ends the pull animation for every 106 branch; the polling thread calls it
                    // again once it sees its flag reset.
                    HuodongAllGoodsScrollView.onRefreshComplete();
                    break;
                // Code 206 appends the product list of element 0 to the existing adapter instead
                // of replacing it, but only when a list has been set. It always clears the pull-up
                // flag.
                case 206:
                    refreshableFailure = true;
                    if (homeHuoDongListEntityArrayList != null) {
                        homeHuoDongListEntityArrayList = (ArrayList<HomeHuoDongListEntity>) msg.obj;
                        homeHuoDongItemEntityArrayList = homeHuoDongListEntityArrayList.get(0).getProList();
                        huoDongAdapter.addMoreListData(homeHuoDongItemEntityArrayList);
                        HuodongAllGoodsScrollView.onRefreshComplete();
                        handler.postDelayed(new Runnable() {
                            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
                            @Override
                            public void run() {
                                if (Build.VERSION.SDK_INT >= 19) {
                                }
                            }
                        }, 200);
                    }
                    break;
                // Clears both flags so waiting threads stop, and ends the animation if a header or
                // footer is showing.
                case 30://结束刷新
                    refreshableFailure = true;
                    refreshable = true;
                    if (HuodongAllGoodsScrollView != null && HuodongAllGoodsScrollView.isHeaderShown()
                            || HuodongAllGoodsScrollView.isFooterShown()) {
                        HuodongAllGoodsScrollView.onRefreshComplete();
                    }

                    break;
                default:
                    break;
            }
        }

    };

    private String categoryid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ChangeAppTitle(this);
        setContentView(R.layout.home_huodong_alllist_goods);
        instance = this;
        Init();
        setOnClick();
        // Init must run first, because the handler branches dereference the views it looks up.
        setData();
    }

    private void setOnClick() {
        iv_back.setOnClickListener(this);
        ZongHeHuodongGridView.setOnItemClickListener(this);
        HuodongAllGoodsScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // On a pull-up, advance the page, mark a load as pending and request it with the
                // append flag. The thread sleeps in 200 ms steps until the handler sets
                // refreshableFailure back to true, and then FinishRefresh ends the animation.
                if (refreshView.isFooterShown()) {// 上拉加载
                    cpage = cpage + 1;
                    refreshableFailure = false;
                    addMoreData();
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
                // On a pull-down, go back to page 1, drop the current entries and request the
                // first page again, then wait on refreshable in the same polling way.
                if (refreshView.isHeaderShown()) {// 下拉刷新
                    cpage = 1;
                    if (homeHuoDongListEntityArrayList != null) {
                        homeHuoDongListEntityArrayList.clear();
                    }
                    refreshable = false;
                    Refresh();
                    new Thread() {
                        @Override
                        public void run() {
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

    /**
     * Does no background work; it exists so that onRefreshComplete runs in onPostExecute, which
     * AsyncTask invokes on the main thread, after a polling thread finishes.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            HuodongAllGoodsScrollView.onRefreshComplete();
        }

    }

    /**
     * 加载更多
     */
    private void addMoreData() {
        Log.i("AllCommadity", "-------------more-------------");
        // Replaces frame so that the next handler message closes this request's dialog.
        frame = new LoadFrame(this, "");
        homeHuoDongListEntityArrayList = new ArrayList<HomeHuoDongListEntity>();
        // The final true marks an append request; setData and Refresh pass false.
        new HomeHuoDongCommodityBiz(MainActivity.instance, handler, frame, homeHuoDongListEntityArrayList, "HomeHuoDongShowActivity", activityId, cpage,
                pagesize, true);
    }

    private void setData() {
        // Only this method reads activityId, so Refresh and addMoreData use the value stored by
        // the latest setData.
        activityId = getIntent().getStringExtra("activityId");
        frame = new LoadFrame(this, "");
        homeHuoDongListEntityArrayList = new ArrayList<HomeHuoDongListEntity>();
        new HomeHuoDongCommodityBiz(MainActivity.instance, handler, frame, homeHuoDongListEntityArrayList, "HomeHuoDongShowActivity", activityId, cpage,
                pagesize, false);
    }

    private void Refresh() {
        frame = new LoadFrame(this, "");
        homeHuoDongListEntityArrayList = new ArrayList<HomeHuoDongListEntity>();
        // Same request as setData, but it keeps the current activityId and uses cpage as set by
        // the caller, which is 1 after a pull-down.
        new HomeHuoDongCommodityBiz(MainActivity.instance, handler, frame, homeHuoDongListEntityArrayList, "HomeHuoDongShowActivity", activityId, cpage,
                pagesize, false);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void Init() {
        HuodongAllGoodsScrollView = (PullToRefreshScrollView) findViewById(R.id.HuodongAllGoodsScrollView);
        // BOTH enables the header pull for reload and the footer pull for the next page.
        HuodongAllGoodsScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        HuodongAllGoodsScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        ZongHeHuodongGridView = (MyGridView) findViewById(R.id.ZongHeHuodongGridView);
        ZongHeHuodongGridView.setNumColumns(2);
        ZongHeHuodongGridView.setFocusable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer instance created
        // before this one is destroyed keeps its entry.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes this screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }

    }

}
