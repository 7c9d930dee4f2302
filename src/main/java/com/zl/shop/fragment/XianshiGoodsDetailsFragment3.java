/*
 * Shows a product's comments in a pull-to-refresh list, fetching pages through
 * GoodsDetailsComentListBiz with the product id taken from
 * XianshiConmmodityParticularsActivity.instance. Every request is handed the handler below, and
 * its message cases swap, clear or extend the adapter and end the pull gesture. Loads start on
 * resume, on first visibility, on a pull (header reloads page 1, footer asks for the next page) or
 * on the check-all button. page, pageSize and isAddMoreData are shared between these entry points
 * and the handler, so each request sets them before it is built.
 */
package com.zl.shop.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zl.shop.Entity.GoodsDetailsCommentEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.GoodsComentListViewAdapter;
import com.zl.shop.biz.GoodsDetailsComentListBiz;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;

import java.util.ArrayList;

public class XianshiGoodsDetailsFragment3 extends Fragment implements
        View.OnClickListener, AbsListView.OnScrollListener {
    private static final String TAG = "XianshiGoodsDetailsFragment3";

    private View view;
    /**
     * Only setUserVisibleHint reads and clears this, so the first time the fragment becomes
     * visible always triggers a load.
     */
    private boolean isFist = true; // 是否首次显示
    private ListView comentListGridView;
    /**
     * Starts null and stays null until setData runs with a network connection, so every reader
     * checks for null first.
     */
    private ArrayList<GoodsDetailsCommentEntity> commentList = null;
    private XianshiGoodsDetailsFragment3 instance = null;
    private LoadFrame frame;
    private Button btn_check_all;
    private RelativeLayout rl_not_data;
    /**
     * Holds the first visible list position, written on each scroll callback.
     */
    private int tag = 0;
    private View footView;

    // 刷新可用
    private volatile boolean refreshableFailure = true;
    private volatile boolean refreshable = true;
    // 下拉刷新
    private PullToRefreshListView pullToRefreshListView;

    /**
     * 1-based page number; the footer pull increments it and the other load paths reset it to 1.
     */
    private int page = 1;
    /**
     * Starts at 10 but becomes 1000 after the check-all button and is never set back, so later
     * requests from this fragment keep using 1000.
     */
    private int pageSize = 10;
    /**
     * True only while a footer "load more" is in progress; case 30 uses it to choose between a
     * toast and the empty-data layout.
     */
    private boolean isAddMoreData = false;

    private GoodsComentListViewAdapter comentListAdapter = null;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Shows the "no more data" toast when paging, or otherwise, if the list is null or
                // empty, swaps the list for rl_not_data.
                case 30:// 无评论数据
                    if (isAddMoreData || commentList == null || commentList.isEmpty()
                            || commentList.size() == 0) {
                        if (isAddMoreData) {
                            new ToastShow(getActivity(), getActivity()
                                    .getResources().getString(
                                            R.string.no_more_data));
                        } else {
                            rl_not_data.setVisibility(View.VISIBLE);
                            comentListGridView.setVisibility(View.GONE);
                        }
                    }
                    // Ends the pull animation only when a header or footer refresh is actually
                    // showing.
                    if ((pullToRefreshListView != null && pullToRefreshListView
                            .isHeaderShown())
                            || pullToRefreshListView.isFooterShown()) {
                        pullToRefreshListView.onRefreshComplete();
                    }

                    break;
                case 10:// 清除适配器数据
                    // Re-enables the list, sets both refresh flags back to true and empties the
                    // current adapter without replacing it.
                    comentListGridView.setEnabled(true);
                    refreshableFailure = true;
                    refreshable = true;
                    if (comentListAdapter != null) {
                        comentListAdapter.refreshData(null);
                    }

                    break;
                case 100:
                    // In the shown code both flags start true and only case 10 sets them, so this
                    // first branch is the one taken on the normal path.
                    if (refreshable) {
                        if (refreshableFailure) {
                            commentList = (ArrayList<GoodsDetailsCommentEntity>) msg.obj;
                            // Fewer items than page * 10 means the server has run out, so pulling
                            // is turned off; e.g. page 1 returning 7 comments gives 7 < 10 and
                            // disables both directions.
                            if (commentList.size() < page * 10) {
                                pullToRefreshListView
                                        .setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
                                footView.setVisibility(View.GONE);
                            }
                            comentListAdapter = new GoodsComentListViewAdapter(
                                    getActivity(), commentList, 0);
                            comentListGridView.setAdapter(comentListAdapter);
                            comentListGridView.setEnabled(true);
                        } else {
                            refreshableFailure = true;
                            commentList = (ArrayList<GoodsDetailsCommentEntity>) msg.obj;
                            comentListAdapter = new GoodsComentListViewAdapter(
                                    getActivity(), commentList, 0);
                            comentListGridView.setAdapter(comentListAdapter);
                            // Jumps back near the previously loaded area, e.g. page 3 selects
                            // position (3 - 1) * 6 = 12.
                            comentListGridView.setSelection((page - 1) * 6);
                        }
                    } else {
                        refreshable = true;
                        commentList = (ArrayList<GoodsDetailsCommentEntity>) msg.obj;
                        comentListAdapter = new GoodsComentListViewAdapter(
                                getActivity(), commentList, 0);
                        comentListGridView.setAdapter(comentListAdapter);
                    }
                    pullToRefreshListView.onRefreshComplete();
                    break;
                // Appends a further page to the existing adapter; if no adapter exists yet the
                // result is dropped and the pull is not completed here.
                case 200:// 加载更多
                    if (comentListAdapter != null) {
                        ArrayList<GoodsDetailsCommentEntity> moreList = (ArrayList<GoodsDetailsCommentEntity>) msg.obj;
                        comentListAdapter.addMoreData(moreList);
                        pullToRefreshListView.onRefreshComplete();
                        // Waits 200 ms for the appended rows to lay out, then nudges the list 100
                        // pixels so new items come into view; scrollListBy exists only from API
                        // 19, hence the version check.
                        handler.postDelayed(new Runnable() {
                            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
                            @Override
                            public void run() {
                                if (Build.VERSION.SDK_INT >= 19) {
                                    comentListGridView.scrollListBy(100);
                                }
                            }
                        }, 200);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = View.inflate(getActivity(),
                R.layout.xianshi_goods_details_fragment3, null);
        // Keeps a reference to this fragment in instance; nothing else in this class reads it.
        instance = this;
        // Init must run first because setonClick attaches listeners to views that Init looks up.
        Init();
        setonClick();
        return view;
    }

    private void setonClick() {

        btn_check_all.setOnClickListener(this);
        comentListGridView.setOnScrollListener(this);
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {// 上拉加载更多
                        // Footer pull: advances the page and requests it with isAddMoreData true,
                        // so a "no data" reply shows a toast instead of the empty layout.
                        if (refreshView.isFooterShown()) {
                            page += 1;
                            isAddMoreData = true;
                            addMoreListData();
                            new Thread() {
                                @Override
                                public void run() {
                                    // Polls every 200 ms until refreshableFailure is true, then
                                    // runs FinishRefresh so that onRefreshComplete is called from
                                    // onPostExecute rather than from this worker thread.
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
                        // 下拉刷新
                        if (refreshView.isHeaderShown()) {
                            isAddMoreData = false;
                            page = 1;
                            // commentList is still null if setData found no network.
                            if (commentList != null) {
                                commentList.clear();
                            }
                            Refresh();
                            new Thread() {
                                @Override
                                public void run() {
                                    // Same polling pattern as the footer branch, but waiting on
                                    // refreshable.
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
     * Requests the current page with the load-more flag false, so the reply is handled as a full
     * replacement; it differs from addMoreListData only in that last argument.
     */
    public void Refresh() {
        // Each request creates a new LoadFrame and passes it to the biz together with the handler.
        frame = new LoadFrame(getActivity(), "");
        new GoodsDetailsComentListBiz(getActivity(), handler, frame, page,
                pageSize, TAG,
                XianshiConmmodityParticularsActivity.instance.proId, false);
    }

    private void addMoreListData() {
        frame = new LoadFrame(getActivity(), "");
        new GoodsDetailsComentListBiz(getActivity(), handler, frame, page,
                pageSize, TAG,
                XianshiConmmodityParticularsActivity.instance.proId,
                isAddMoreData);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void Init() {
        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.ComentListsPullToRefreshGridView);
        // BOTH enables the header pull (reload) and the footer pull (next page); case 100 switches
        // this to DISABLED once a short page arrives.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        comentListGridView = pullToRefreshListView.getRefreshableView();

        comentListGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This footer is added to the list as a footer view; case 100 hides it when the last page
        // has been reached.
        footView = getActivity().getLayoutInflater().inflate(
                R.layout.goods_coment_not_data, null);
        comentListGridView.addFooterView(footView);
        btn_check_all = (Button) view.findViewById(R.id.btn_check_all);
        rl_not_data = (RelativeLayout) view.findViewById(R.id.rl_not_data);// 没有数据时显示

    }

    @Override
    public void onResume() {
        // Every resume issues a fresh request for the first page.
        setData();
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // First visibility always loads; later visibility reloads only if nothing has been loaded
        // yet, so switching back to a filled tab does not refetch.
        if (isVisibleToUser) {
            if (isFist) {
                isFist = false;
                setData();
            } else {
                if (commentList == null || commentList.isEmpty()) {
                    setData();
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setData() {// 设置数据
        // Without a network connection nothing happens: commentList, page and isAddMoreData keep
        // their previous values.
        if (YYGGApplication
                .isNetworkConnected(getActivity())) {
            // A fresh list and page 1 ensure the reply replaces whatever is shown rather than
            // being appended.
            commentList = new ArrayList<GoodsDetailsCommentEntity>();
            page = 1;
            isAddMoreData = false;
            frame = new LoadFrame(getActivity(), "");
            new GoodsDetailsComentListBiz(
                    getActivity(),
                    handler,
                    frame,
                    page,
                    pageSize,
                    TAG,
                    XianshiConmmodityParticularsActivity.instance.proId,
                    false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_all:
                // Check-all fetches up to 1000 comments in a single first-page request and leaves
                // pageSize at 1000 afterwards.
                page = 1;
                pageSize = 1000;
                isAddMoreData = false;
                addMoreListData();
                break;

            default:
                break;
        }

    }

    /**
     * Does no background work; it exists so that onRefreshComplete runs in onPostExecute once a
     * polling thread has finished waiting.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... unused) {
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            pullToRefreshListView.onRefreshComplete();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only records the position in tag; no loading is triggered from scrolling.
        tag = firstVisibleItem;

    }

}
