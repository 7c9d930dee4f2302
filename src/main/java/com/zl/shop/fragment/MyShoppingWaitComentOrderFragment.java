/*
 * Shows the user's orders awaiting a comment in a pull-to-refresh list. Pages are fetched through
 * MyOrderWaitComentListBiz with status "4", and the results come back to the Handler as message
 * codes. setData loads page 1 on resume and when the tab becomes visible, pulling down reloads
 * page 1, and pulling up moves to the next page. Code 100 replaces the list and adapter, 200
 * appends, and 10 shows the empty view and undoes a page step. The fields page, orderListEntity,
 * orderListAdapter and the two volatile flags are shared by the pull listener, its helper threads
 * and the Handler.
 */
package com.zl.shop.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zl.shop.Entity.OrderEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyShoppingOrderListAdapter;
import com.zl.shop.biz.MyOrderWaitComentListBiz;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

/**
 * 待评论
 */
public class MyShoppingWaitComentOrderFragment extends Fragment implements OnScrollListener {

    private View view;
    private ListView OrderListGridView;
    private LoadFrame frame;
    private ArrayList<OrderEntity> orderListEntity;
    private MyShoppingOrderListAdapter orderListAdapter;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Passed unchanged to every MyShoppingOrderListAdapter built here.
     */
    private int type = 1;
    /**
     * Pull-up helper threads wait while this is false; the Handler sets it back to true on codes
     * 10, 20 and 100.
     */
    private volatile boolean refreshableFailure = true;
    /**
     * Pull-down helper threads wait while this is false; the Handler sets it back to true on codes
     * 10 and 100.
     */
    private volatile boolean refreshable = true;
    private static final String TAG = "MyShoppingWaitComentOrderFragment";
    private int tag = 0;
    /**
     * Orders per page, used together with page to decide whether pulling up stays enabled.
     */
    private int pageSize = 15;
    private int page = 1;
    private RelativeLayout rl_not_data;
    /**
     * Lets the first time the tab becomes visible always load, whatever the list holds.
     */
    private boolean isFist =  true;

    /**
     * Set in onCreateView and cleared in onDestroy, so it points at the live fragment for code
     * that holds the class.
     */
    public static MyShoppingWaitComentOrderFragment instance = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.my_shopping_order_fragment, null);
        instance = this;
        Init();
        setOnClick();
        return view;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so every resume restarts at page 1 with a fresh list.
        setData();
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // The first visible call always loads; later calls load only when the list is still
            // null or empty, which avoids refetching a filled tab on each swipe.
            if (isFist) {
                isFist = false;
                setData();
            } else {
                if (orderListEntity == null || orderListEntity.isEmpty()) {
                    setData();
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    //获取数据
    private void setData() {
        // Without a network nothing is requested, and the old list and page stay as they were.
        if (YYGGApplication.isNetworkConnected(getActivity())) {
            orderListEntity = new ArrayList<OrderEntity>();
            page = 1;
            frame = new LoadFrame(getActivity(), "");
            new MyOrderWaitComentListBiz(getActivity(), handler, frame, page, pageSize, TAG, "4", false);
        }
    }

    //刷新数据使用的方法
    public void Refresh(){
        // Uses the current page, so callers that want a full reload set page to 1 first.
        frame = new LoadFrame(getActivity(), "");
        new MyOrderWaitComentListBiz(getActivity(), handler, frame, page, pageSize, TAG, "4", false);
    }

	/*----------------加载控件监听事件----------------**/

    private void setOnClick() {
        //为gridView添加滚动监听事件
        OrderListGridView.setOnScrollListener(this);
        /**
         * 刷新监听
         */
        pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Footer shown means the user pulled up. page is raised before the request, and a
                // code 10 reply lowers it again: page 2 with no data goes back to 1.
                if (refreshView.isFooterShown()) {
                    page++;
                    addMoreData();
                    new Thread(){
                        public void run() {
                            // Polls every 200 ms until the flag is true, then runs FinishRefresh
                            // so the indicator is stopped through the main thread.
                            while(refreshableFailure == false){
                                try {
                                    sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            new FinishRefresh().execute();
                        }
                    }.start();
                }
                // Header shown means the user pulled down: the list is cleared and page reset
                // before the first page is requested again.
                if (refreshView.isHeaderShown()) {
                    page = 1;
                    if (orderListEntity != null) {
                        orderListEntity.clear();
                    }
                    Refresh();
                    new Thread(){
                        public void run() {
                            while(refreshable == false){
                                try {
                                    sleep(200);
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

    //加载更多
    private void addMoreData() {
        Log.i("AllCommadity", "-------------more-------------");
        // Reuses the last LoadFrame and passes true as the final argument, where the page-1 loads
        // pass false.
        new MyOrderWaitComentListBiz(getActivity(),  handler, frame, page, pageSize, TAG, "4", true);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void Init() {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.OrderListPullToRefreshGridView);
        // BOTH allows pull-down refresh and pull-up load-more; code 100 may later narrow this to
        // PULL_FROM_START.
        pullToRefreshListView.setMode(Mode.BOTH);
        OrderListGridView = pullToRefreshListView.getRefreshableView();
        OrderListGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rl_not_data = (RelativeLayout) view.findViewById(R.id.rl_not_data);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Keeps only the first visible position of the latest scroll.
        tag = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * The background step does nothing; the task only exists so that onPostExecute ends the
     * refresh animation on the main thread.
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


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 10:
                    // With nothing loaded yet, the list is hidden and the no-data layout shown.
                    if (orderListEntity == null || orderListEntity.isEmpty()) {
                        rl_not_data.setVisibility(View.VISIBLE);
                        pullToRefreshListView.setVisibility(View.GONE);
                    }
                    OrderListGridView.setEnabled(true);
                    // Undoes the page++ from a pull-up that returned no data, so the next pull-up
                    // asks for the same page.
                    if (page > 1) {
                        page--;
                    }
                    refreshableFailure = true;
                    refreshable = true;
                    //每次新加载
                    if(orderListAdapter != null){
                        orderListAdapter.refreshData(null);
                    }
                    break;
                case 20:
                    String s = (String) msg.obj;
                    // Hands the message string from the reply to MainUserfailure with the current
                    // activity.
                    new MainUserfailure(getActivity(), s ,getActivity());
                    refreshableFailure = true;
                    break;
                case 100:
                    rl_not_data.setVisibility(View.GONE);
                    pullToRefreshListView.setVisibility(View.VISIBLE);

                    //下拉刷新使用的
                    if (refreshable) {
                        if (refreshableFailure) {
                            orderListEntity = (ArrayList<OrderEntity>) msg.obj;
                            // With fewer than page*pageSize orders pulling up is turned off, while
                            // pulling down stays. For example, page 1 with 7 orders gives 7 < 15.
                            if(orderListEntity.size() < page*pageSize){
                                pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                            } else {
                                pullToRefreshListView.setMode(Mode.BOTH);
                            }
                            orderListAdapter = new MyShoppingOrderListAdapter(getActivity(), getActivity(), handler, frame, orderListEntity,type);
                            OrderListGridView.setAdapter(orderListAdapter);
                            OrderListGridView.setEnabled(true);
                        } else {
                            refreshableFailure = true;
                            orderListEntity = (ArrayList<OrderEntity>) msg.obj;
                            orderListAdapter = new MyShoppingOrderListAdapter(getActivity(), getActivity(), handler, frame, orderListEntity,type);
                            OrderListGridView.setAdapter(orderListAdapter);
                            // Moves the list down by six rows per page past the first: page 3
                            // selects position 12.
                            OrderListGridView.setSelection((page - 1) * 6);
                        }
                    }else {
                        // Restores the flag, then replaces the list without recalculating the pull
                        // mode.
                        refreshable = true;
                        orderListEntity = (ArrayList<OrderEntity>) msg.obj;
                        orderListAdapter = new MyShoppingOrderListAdapter(getActivity(), getActivity(), handler, frame, orderListEntity,type);
                        OrderListGridView.setAdapter(orderListAdapter);
                    }
                    // Ends the pull animation whichever branch above was taken.
                    pullToRefreshListView.onRefreshComplete();
                    break;
                case 200:
                    // More results arriving before any adapter exists are dropped, and the pull
                    // animation is left running.
                    if (orderListAdapter != null) {
                        ArrayList<OrderEntity> moreList = (ArrayList<OrderEntity>) msg.obj;
                        orderListAdapter.addMoreData(moreList);
                        pullToRefreshListView.onRefreshComplete();
                            // After 200 ms the list is nudged 100 pixels so the newly appended
                            // rows come into view; scrollListBy is only called on KitKat and
                            // later, where the platform provides it.
                            handler.postDelayed(new Runnable() {
                                @TargetApi(Build.VERSION_CODES.GINGERBREAD)
                                @Override
                                public void run() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        OrderListGridView.scrollListBy(100);
                                    }
                                }
                            }, 200);
                    }
                    break;
                case 30:
                    // Completes the refresh only when a header or footer pull is in progress.
                    if ((pullToRefreshListView != null && pullToRefreshListView.isHeaderShown()) || pullToRefreshListView.isFooterShown()) {
                        pullToRefreshListView.onRefreshComplete();
                    }
                    break;
                //评论回调刷新
                case 101:
                    // Shows the reply text, then reloads the list from page 1 so the commented
                    // order is shown with its new state.
                    String messages = msg.obj.toString();
                    new ToastShow(getActivity(), messages);
                    page = 1;
                    Refresh();
                    break;
            }
        }

        ;
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //回调评评论
        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            page = 1;
            Refresh();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only if it still points at this fragment, so a newer
        // instance is not wiped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
