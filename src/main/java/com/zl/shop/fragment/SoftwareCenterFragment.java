/*
 * Shows a pull-to-refresh list of software entries, labels each with its file size, and tracks
 * download state. setData hands the handler and page number to SoftwareCenterBiz, and the results
 * return as message 10. Message 10 stores the list in both static fields and starts a Detection
 * thread. Detection reads each entry's apk content length, writes a size label, then posts message
 * 20 so the list gets a new adapter. Messages 100 and 101, from the adapter which holds the
 * handler, mark an entry found by id as downloaded or downloadable.
 */
package com.zl.shop.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zl.shop.Entity.SoftwareEntity;
import com.zl.shop.R;
import com.zl.shop.adapter.SoftwareAdapter;
import com.zl.shop.biz.SoftwareCenterBiz;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class SoftwareCenterFragment extends Fragment {
    private View view;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listview;
    /**
     * Replaced on each setData and on message 10, after which both static fields refer to the same
     * list.
     */
    public static ArrayList<SoftwareEntity> entityList;
    public static ArrayList<SoftwareEntity> ListShortcut;
    /**
     * volatile because the refresh thread and the main thread both read and write it.
     */
    private volatile boolean refreshableFailure = true;
    private SoftwareAdapter adapter;
    private Detection detction;
    /**
     * The page number sent to SoftwareCenterBiz; it starts at 1 and grows by one per footer pull.
     */
    private int cpage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.software_center_fragment, null);
        Init();
        setData();
        setOnClick();
        return view;
    }

    private void setOnClick() {
        /** 底部下拉刷新 **/
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull at the list's end advances the page, which the next setData call
                // requests; any other pull just ends the refresh.
                if (refreshView.isFooterShown()) {
                    // The thread below always waits one 200 ms sleep, since that sleep itself sets
                    // the flag back, then ends the refresh.
                    refreshableFailure = false;
                    cpage = cpage + 1;
                    new Thread() {

                        public void run() {
                            while (!refreshableFailure) {
                                try {
                                    Thread.sleep(200);
                                    refreshableFailure = true;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            new FinishRefresh().execute();
                        };
                    }.start();
                } else {
                    new FinishRefresh().execute();
                }

            }
        });
    }

    public void setData() {
        // Each call starts with empty lists; the loaded data arrives later through message 10.
        ListShortcut = new ArrayList<SoftwareEntity>();
        entityList = new ArrayList<SoftwareEntity>();
        // The object is built only for its effect and is not kept.
        new SoftwareCenterBiz(getActivity(), handler, entityList, cpage);

    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 10:
                entityList = (ArrayList<SoftwareEntity>) msg.obj;
                ListShortcut = (ArrayList<SoftwareEntity>) msg.obj;
                // For example, page 2 expects up to 30 items; receiving 27 means there are no more
                // pages, so all pulling is turned off.
                if (entityList.size() < cpage * 15) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // Detection captures entityList when it is constructed, so it works on the list
                // just received.
                detction = new Detection();
                detction.start();
                break;
            case 20:
                // The handler is passed so the adapter can send messages 100 and 101.
                adapter = new SoftwareAdapter(getActivity(), entityList, handler);
                listview.setAdapter(adapter);

                break;
            case 100:
                for (int i = 0; i < entityList.size(); i++) {
                    // Concatenating with an empty string lets msg.obj be compared as text whatever
                    // its type; only the first matching entry changes.
                    if (entityList.get(i).getId().equals("" + msg.obj)) {
                        entityList.get(i).setState("已下载");
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case 101:
                for (int i = 0; i < entityList.size(); i++) {
                    if (entityList.get(i).getId().equals("" + msg.obj)) {
                        entityList.get(i).setState("下载");
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Does no background work; it exists only so that onPostExecute calls onRefreshComplete.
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

    private void Init() {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        // Initially only a pull from the top is allowed.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview = pullToRefreshListView.getRefreshableView();
        listview.setDivider(null);
        listview.setDividerHeight(10);
        listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    class Detection extends Thread {
        /**
         * Later reassignments of entityList do not affect this thread's list.
         */
        private final ArrayList<SoftwareEntity> list = entityList;

        public void run() {
            for (int i = 0; i < list.size(); i++) {
                URL url = null;
                int fileSize = 0;
                URLConnection conn = null;

                try {
                    url = new URL(list.get(i).getApk());
                    conn = url.openConnection();
                    fileSize = conn.getContentLength();// 根据响应获取文件大小
                    // getContentLength gives -1 when the length is unknown, which also gets the
                    // failure label.
                    if (fileSize <= 0) {
                        list.get(i).setSize("文件读取失败");
                    } else {
                        DecimalFormat df = new DecimalFormat("###.#");
                        // For example, 1,572,864 bytes gives 1.5, shown as "1.5M"; the pattern
                        // drops a zero fraction, so exactly 5 MB shows "5M".
                        float f = fileSize / 1024f / 1024f;
                        df.format(f);
                        list.get(i).setSize(df.format(f) + "M");
                    }

                } catch (Exception e) {
                    // A failing entry keeps its previous size, and the loop goes on to the next
                    // entry.
                    e.printStackTrace();
                } finally {
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }
                }
            }
            // The list is shown only after every entry's size has been probed.
            handler.sendEmptyMessage(20);
        }
    }
}
