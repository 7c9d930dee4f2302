/*
 * Shows a pull-to-refresh list of share posts whose source is picked by the "who" intent extra
 * (ALL, SINGLE or ME), together with the "id" product extra. Every load goes through
 * BasksingleBiz, which gets the page number, the list to fill, a LoadFrame dialog and this
 * activity's handler; results come back as handler messages that rebuild or refresh the adapter
 * and close the dialog. A footer pull raises cpage, clears refreshableFailure and starts a polling
 * thread that waits until a handler message sets the flag again, then ends the pull animation on
 * the UI thread. onResume and a tap on the empty-state view both reload from page 1.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.MyShoppingMySunListEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyShoppingMySunListAdapter;
import com.zl.shop.biz.BasksingleBiz;
import com.zl.shop.biz.ZanBiz;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.LoadFrame;

import java.util.ArrayList;

/**
 * 个人中心---晒单分享列表
 */
public class MyShoppingMySunListActivity extends Activity implements View.OnClickListener {
    
    
    private TextView TitleTextView;
    private Button MyShoppingMySunListReturnButton;
    private PullToRefreshListView PullToRefreshListView;
    private ListView List;
    private ArrayList<MyShoppingMySunListEntity> listEntity;
    /**
     * Display width in pixels, handed to every adapter built in the handler.
     */
    int screenWidth;
    private MyShoppingMySunListAdapter adapter;
    private LoadFrame frame;
    /**
     * Cleared only when a footer page load starts, and set back to true by messages 20, 40 and 50.
     * It is volatile because the polling thread in setOnClick reads it while the handler writes it
     * on the main thread. Message 50 also reads it to tell a first load (true, new adapter) from
     * an added page (false, notify the current adapter).
     */
    private volatile boolean refreshableFailure = true;
    /**
     * Page number sent with every request. It starts at 1, rises by one per footer pull, and
     * setData resets it to 1.
     */
    private int cpage = 1;
    /**
     * Mode from the "who" extra; setData compares it with equals, so the extra must be present.
     */
    private String who;
    /**
     * Set in onCreate so other classes can reach the live screen; cleared again in onDestroy.
     */
    public static MyShoppingMySunListActivity instance = null;
    private ImageView iv_notdata_or_notnet;
    private TextView tv_notdata_or_notnet;
    /**
     * Empty-state view that holds the no-data or no-network image and text; it is hidden once data
     * arrives and tapping it retries the load.
     */
    private View include;
    private String ProductId;
    public int[] start_location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 跳转三种意向：
         * 1、ALL：全部晒单分享列表
         * 2、SINGLE：单个商品的晒单分享
         * 3、ME：自己分享出去的晒单
         */
        new ChangeTitle(this);
        setContentView(R.layout.activity_my_shopping_my_sun_list);
        instance =this;
        who = getIntent().getStringExtra("who");
        ProductId=getIntent().getStringExtra("id");
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        Init();
        setOnClick();
    }
    
    @Override
    protected void onResume() {
        // Runs on every resume, so coming back to this screen rebuilds listEntity and reloads from
        // page 1.
        setData();
        MobclickAgent.onResume(this);
        super.onResume();
    }
    
    /**
     * With a connection this resets to page 1, gives the request a fresh list and a new LoadFrame,
     * and sets the title for ALL and SINGLE (ME keeps the layout's title). The empty view is
     * primed with no-data text in case nothing comes back. Without a connection no request is sent
     * and the empty view shows the network error. A who value other than the three modes sends no
     * request.
     */
    private void setData() {
        // 数据填充
        if (YYGGApplication.isNetworkConnected(this)) {
            cpage = 1;
            if (who.equals("ALL")) {
                TitleTextView.setText(getResources().getString(
                        R.string.bask_in_a_single_share));// 晒单分享
                listEntity = new ArrayList<MyShoppingMySunListEntity>();
                frame = new LoadFrame(this, "");
                new BasksingleBiz(getApplicationContext(), listEntity,
                        handler, cpage, ProductId, frame, who);
            } else if (who.equals("SINGLE")) {
                TitleTextView.setText(getResources().getString(
                        R.string.goods_bask_in_single));// 商品晒单
                listEntity = new ArrayList<MyShoppingMySunListEntity>();
                frame = new LoadFrame(this, "");
                new BasksingleBiz(getApplicationContext(), listEntity,
                        handler, cpage, ProductId, frame, who);
            } else if (who.equals("ME")) {
                listEntity = new ArrayList<MyShoppingMySunListEntity>();
                frame = new LoadFrame(this, "");
                new BasksingleBiz(getApplicationContext(), listEntity,
                        handler, cpage, ProductId, frame, who);
            }
            iv_notdata_or_notnet.setImageResource(R.drawable.no_data);
            tv_notdata_or_notnet.setText(getResources().getString(R.string.no_more_data));
        } else {
            iv_notdata_or_notnet.setImageResource(R.drawable.not_net_contect);
            tv_notdata_or_notnet.setText(getResources().getString(R.string.get_data_lose));
        }
        
    }
    
    /**
     * Loads the current cpage into the existing listEntity, so the caller must set cpage first;
     * only the footer pull calls it.
     */
    public void refresh() {
        frame = new LoadFrame(this, "");
        new BasksingleBiz(getApplicationContext(), listEntity, handler,
                cpage, ProductId, frame, who);
    }

    private void setOnClick() {
        include.setOnClickListener(this);
        MyShoppingMySunListReturnButton.setOnClickListener(this);
        PullToRefreshListView
        .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Init sets the list to PULL_FROM_END, so only footer pulls load more pages.
                if (refreshView.isFooterShown()) {
                    refreshableFailure = false;
                    cpage = cpage + 1;
                    refresh();
                    // Polls in 200 ms steps until a handler message sets the flag back to true;
                    // until then the pull stays open.
                    new Thread() {
                        public void run() {
                            while (!refreshableFailure) {
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // onRefreshComplete must run on the UI thread, so it goes through an
                            // AsyncTask whose onPostExecute makes the call instead of calling it
                            // from this thread.
                            new FinishRefresh().execute();
                        }
                    }.start();
                }
            }
        });
    }
    
    private void Init() {
        PullToRefreshListView = (PullToRefreshListView) findViewById(R.id.PullToRefreshListView);
        PullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        List = PullToRefreshListView.getRefreshableView();
        /**去掉滑动到顶部和底部时，出现的蓝色阴影效果*/
        List.setOverScrollMode(View.OVER_SCROLL_NEVER);
        
        MyShoppingMySunListReturnButton = (Button) findViewById(R.id.MyShoppingMySunListReturnButton);
        TitleTextView = (TextView) findViewById(R.id.TitleTextView);
        include = findViewById(R.id.include);
        iv_notdata_or_notnet = (ImageView) findViewById(R.id.iv_notdata_or_notnet);
        tv_notdata_or_notnet = (TextView) findViewById(R.id.tv_notdata_or_notnet);
    }
    
    /**
     * Messages 10 and 50 carry a full list and close the dialog; 20 and 40 only end a pending
     * footer load; 30 carries a list position and sends a like for that item's share id through
     * ZanBiz, with this same handler.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10: {
                    include.setVisibility(View.GONE);
                    listEntity = (ArrayList<MyShoppingMySunListEntity>) msg.obj;
                    // Message 10 turns pulling off, so no further pages can be asked for after it.
                    PullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    adapter = new MyShoppingMySunListAdapter(
                            getApplicationContext(), listEntity, handler,
                            screenWidth, who);
                    List.setAdapter(adapter);
                    frame.clossDialog();
                }
                break;
                
                case 20: {
                    refreshableFailure = true;
                    PullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                break;
                case 30: {
                    int p = (Integer) msg.obj;
                    new ZanBiz(getApplicationContext(), listEntity.get(p)
                            .getShareId(), handler);
                }
                break;
                case 40: {
                    refreshableFailure = true;
                }
                break;
                case 50: {
                    include.setVisibility(View.GONE);
                    if (refreshableFailure) {
                        listEntity = (ArrayList<MyShoppingMySunListEntity>) msg.obj;
                        // The check assumes ten items per page: with cpage 1, a reply of 7 items
                        // is under 10, so pulling is turned off.
                        if (listEntity.size() < cpage * 10) {
                            PullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        adapter = new MyShoppingMySunListAdapter(
                                MyShoppingMySunListActivity.this, listEntity,
                                handler, screenWidth, who);
                        List.setAdapter(adapter);
                        frame.clossDialog();
                    } else {
                        // Added page: restoring the flag lets the polling thread end the pull
                        // animation, and the current adapter is notified instead of being rebuilt.
                        refreshableFailure = true;
                        listEntity = (ArrayList<MyShoppingMySunListEntity>) msg.obj;
                        adapter.notifyDataSetChanged();
                        frame.clossDialog();
                    }
                }
                break;
            }
        };
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.MyShoppingMySunListReturnButton) {
            finish();
        } else if (v.getId() == R.id.include) {
            // Tapping the empty-state view retries the whole load from page 1.
            setData();
        }
    }
    
    /**
     * doInBackground does nothing; the task exists only so onPostExecute runs on the UI thread.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            // 结束刷新状态
            PullToRefreshListView.onRefreshComplete();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if it still points at this screen, so a newer screen's reference
        // set in its onCreate is not wiped when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
