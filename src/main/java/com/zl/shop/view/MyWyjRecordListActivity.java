/*
 * Shows the user's records in a pull-to-refresh list and keeps it in step with network replies
 * delivered through a Handler. setData, run from onCreate and from every onResume, resets the list
 * and starts MyApplyWyjListBiz. A pull from the bottom raises page and asks MyWinGoodsListBiz for
 * it, while a header pull goes back to page 1. Each reply posts a message: 100 replaces the
 * adapter, 200 appends a page, 30 and 10 report no more data or no data, and 20 reports an error.
 * Polling threads watch two volatile flags, then end the pull animation on the UI thread through
 * FinishRefresh.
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
import com.zl.shop.Entity.MyApplyWyjListEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyShoppingWyjListAdapter;
import com.zl.shop.biz.MyApplyWyjListBiz;
import com.zl.shop.biz.MyWinGoodsListBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

/**
 * 我的中奖记录列表
 */
public class MyWyjRecordListActivity extends Activity implements View.OnClickListener {

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy only while it
     * still points at this object, so destroying an older copy cannot wipe a newer one's
     * reference.
     */
    public static MyWyjRecordListActivity instance = null;
    private PullToRefreshListView pullToRefreshListView;

    /**
     * Volatile because the polling thread started by a footer pull reads it while the handler
     * writes it on the UI thread; that wait loop ends once it is true, and the handler sets it
     * true on the no-data, no-more-data and error replies.
     */
    private volatile boolean refreshableFailure = true;
    /**
     * Also read by a polling thread: the header-refresh wait loop ends once this is true, and
     * messages 100 and 10 leave it true.
     */
    private volatile boolean refreshable = true;
    private int tag = 0;
    /**
     * 1-based page sent with each MyWinGoodsListBiz request; a footer pull raises it, a header
     * pull resets it to 1, and message 20 gives it back when a load-more fails.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * True while the latest request came from a footer pull; message 10 uses it to choose between
     * the empty-screen view and a toast, and message 20 uses it to decide whether to undo the page
     * bump.
     */
    private boolean isAddMoreData = false;

    private ListView listview;
    private ArrayList<MyApplyWyjListEntity> myWyjListEntity;
    private MyShoppingWyjListAdapter winAdapter;
    private View view;
    private ImageView iv_back;
    private RelativeLayout rl_not_data;
    private boolean isFist = true;

    private LoadFrame frame;

    /**
     * Runs on the main thread, so every view change caused by a biz reply happens here; msg.obj
     * carries the record list for 100 and 200 and the error text for 20.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 100:// 处理刷新数据返回，更新界面
                    if (refreshable) {// 下拉刷新
                        if (refreshableFailure) {// true：第一次加载网络
                            myWyjListEntity = (ArrayList<MyApplyWyjListEntity>) msg.obj;
                            if (myWyjListEntity.size() < page * 10) {
                            }
                            // A fresh adapter replaces any old one, so the list shows exactly the
                            // records in msg.obj and earlier pages are dropped.
                            winAdapter = new MyShoppingWyjListAdapter(MyWyjRecordListActivity.this, myWyjListEntity);
                            listview.setAdapter(winAdapter);
                            listview.setEnabled(true);

                        } else {// 切换tab标签重新加载数据
                            refreshableFailure = true;
                            myWyjListEntity = (ArrayList<MyApplyWyjListEntity>) msg.obj;
                            winAdapter = new MyShoppingWyjListAdapter(MyWyjRecordListActivity.this, myWyjListEntity);
                            listview.setAdapter(winAdapter);
                            // Jumps to item (page - 1) * 6, so with page 3 the list lands on item
                            // 12 instead of the top.
                            listview.setSelection((page - 1) * 6);
                        }

                    } else {// 上拉加载
                        refreshable = true;
                        myWyjListEntity = (ArrayList<MyApplyWyjListEntity>) msg.obj;
                        winAdapter = new MyShoppingWyjListAdapter(MyWyjRecordListActivity.this, myWyjListEntity);
                        listview.setAdapter(winAdapter);
                    }
                    // Ends the pull indicator whichever branch above ran.
                    pullToRefreshListView.onRefreshComplete();
                    break;

                case 200:// 加载更多请求网络获取数据
                    // Appends only when a first list and its adapter already exist; otherwise the
                    // page is ignored and the indicator is not reset here.
                    if (null != myWyjListEntity && null != winAdapter) {
                        // From here the field holds only the newest page, while the adapter keeps
                        // the accumulated rows.
                        myWyjListEntity = (ArrayList<MyApplyWyjListEntity>) msg.obj;
                        winAdapter.addMoreData(myWyjListEntity);
                        pullToRefreshListView.onRefreshComplete();
                        // Waits 200 ms after the adapter change, then scrolls 100 pixels so the
                        // first appended rows come into view.
                        handler.postDelayed(new Runnable() {
                            @TargetApi(9)
                            @Override
                            public void run() {
                                int version = Build.VERSION.SDK_INT;
                                // scrollListBy 仅在 API 19 及以上可用
                                if (version >= 19) {
                                    listview.scrollListBy(100); // 向下滑动 100 像素
                                }
                            }
                        }, 200);
                    }

                    break;

                // 如果没有更多数据了
                case 30:
                    refreshableFailure = true;
                    new ToastShow(MyWyjRecordListActivity.this, getResources().getString(R.string.no_more_data));
                    pullToRefreshListView.onRefreshComplete();
                    break;

                // 获取的列表为空
                case 10:// 没有记录
                    // The empty-screen view replaces the list only when nothing is cached and the
                    // request was not a footer pull; a footer pull that finds nothing keeps the
                    // list and shows a toast.
                    if (myWyjListEntity == null || myWyjListEntity.isEmpty()) {
                        if (!isAddMoreData) {
                            rl_not_data.setVisibility(View.VISIBLE);
                            pullToRefreshListView.setVisibility(View.GONE);
                        } else {
                            new ToastShow(MyWyjRecordListActivity.this, getResources().getString(R.string.no_more_data));
                        }
                    }
                    listview.setEnabled(true);

                    // Both flags go true so any polling thread still waiting stops and ends the
                    // pull animation.
                    refreshableFailure = true;
                    refreshable = true;
                    if (null != winAdapter) {
                        winAdapter.refreshData(null);
                    }

                    break;
                case 20:
                    String error_msg = (String) msg.obj;
                    // The error text is shown, a failed load-more gives its page back, and the
                    // footer wait is released.
                    new ToastShow(MyWyjRecordListActivity.this, error_msg);
                    // Example: a footer pull moves page from 2 to 3; if that request fails, page
                    // drops back to 2 so the next pull asks for 3 again. The page > 1 check keeps
                    // it at 1 or above.
                    if (isAddMoreData && page > 1) {
                        page = page - 1;
                    }
                    refreshableFailure = true;
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 修改状态栏颜色
        new ChangeAppTitle(this);
        setContentView(R.layout.mine_apply_wyj_list);
        YYGGApplication.addActivity(this); // 管理
        instance = this;

        // Views must be found in Init before setOnClick attaches listeners and before setData can
        // trigger replies that touch them.
        Init();
        setOnClick();
        setData();

    }

    @Override
    public void onResume() {
        // Reloads on every return to the screen, so rows gathered by paging are replaced by a
        // fresh first load.
        setData();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void setData() {
        // With no connection nothing is requested and no message arrives, so the list keeps what
        // it showed.
        if (YYGGApplication.isNetworkConnected(this)) {
            // 加载动画
            frame = new LoadFrame(this, "");
            // 封装数据
            myWyjListEntity = new ArrayList<MyApplyWyjListEntity>();
            // 请求网络，获取列表
            new MyApplyWyjListBiz(this, handler, frame);
        }

    }

    /**
     * 请求网络获取数据
     */
    public void Refresh() {
        // 加载动画
        frame = new LoadFrame(this, "");
        // 获取我的中奖记录列表请求网络
        new MyWinGoodsListBiz(this, handler, frame, page, pageSize, isAddMoreData);
    }

    private void setOnClick() {
        iv_back.setOnClickListener(this);

        // 刷新监听
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 判断listview滑到最底部，需要加载更多数据
                if (refreshView.isFooterShown()) {

                    // The page is raised before the request so the biz receives the next page
                    // number.
                    page = page + 1;
                    isAddMoreData = true;
                    addMoreData();

                    // Checks every 200 ms off the main thread until the handler marks the load
                    // finished, then hands over to FinishRefresh so onRefreshComplete runs on the
                    // UI thread.
                    new Thread() {
                        public void run() {

                            while (true) {
                                if (refreshableFailure) {
                                    break;
                                } else {
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            new FinishRefresh().execute();
                        }
                    }.start();

                }
                // 判断listview滑动顶部，需要刷新数据
                if (refreshView.isHeaderShown()) {

                    // Init sets PULL_FROM_END, so this header branch runs only if the mode is
                    // changed to allow pulling from the start.
                    page = 1;
                    myWyjListEntity.clear();
                    isAddMoreData = false;
                    Refresh();

                    new Thread() {
                        public void run() {

                            while (true) {
                                if (refreshable) {
                                    break;
                                } else {
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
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
     * 加载更多数据
     */
    protected void addMoreData() {

        // 请求网络获取更多数据
        frame = new LoadFrame(this, "");
        new MyWinGoodsListBiz(this, handler, frame, page, pageSize, isAddMoreData);

    }

    /**
     * doInBackground does nothing; the task exists so onPostExecute calls onRefreshComplete on the
     * main thread after a polling thread finishes.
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

    /**
     * TargetApi(9) covers setOverScrollMode.
     */
    @TargetApi(9)
    private void Init() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 只能上拉加载
        listview = pullToRefreshListView.getRefreshableView();
        listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 去掉listview的分隔线
        listview.setDivider(null);

        // 暂无数据提示
        rl_not_data = (RelativeLayout) findViewById(R.id.rl_not_data);
        // 返回按钮
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener; it closes the screen.
        switch (v.getId()) {

            // 返回按钮
            case R.id.iv_back:
                finish();
                break;

        }
    }

}
