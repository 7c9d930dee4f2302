/*
 * Searches goods by keyword and lists the results in a pull-to-refresh list. search() resets the
 * page to 1 and asks SearchGoodsBiz for the first page. Replies come back on handler: what 10
 * replaces the list, what 20 appends a page and what 30 shows a no-more-data toast. Pulling stays
 * disabled until a first result list arrives; after that, pull-down reloads page 1 and pull-up
 * requests the next page from index. Tapping a result opens either the announced-result screen or
 * the product details, then closes this screen.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.HomepageRecommendMyGridViewEntity;
import com.zl.shop.R;
import com.zl.shop.adapter.HomepageRecommendMyGridViewAdapter;
import com.zl.shop.biz.SearchGoodsBiz;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

/**
 * 搜索商品页面
 */
public class SearchGoodsActivity extends Activity implements View.OnClickListener {
    private PullToRefreshListView ptr_lv;
    private EditText et_search;
    private RelativeLayout rl_search;
    private RelativeLayout rl_back;
    /**
     * The page number requested last; search resets it to 1 and each pull-up increments it before
     * the request.
     */
    private int index = 1;
    /**
     * Holds the list from the latest what 10 message; item clicks look up entries here.
     */
    private ArrayList<HomepageRecommendMyGridViewEntity> searchList;
    private TextView tv_sum;
    private TextView tv_product;
    private LinearLayout ll_sum;
    private View view_cancel;
    /**
     * Set only by search, so pull requests reuse the last submitted keyword, not whatever the
     * field currently holds.
     */
    private String keyWord;
    private LoadFrame frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // The top spacer view is shown only on API 19 and above.
        findViewById(R.id.v_top).setVisibility(Build.VERSION.SDK_INT >= 19 ? View.VISIBLE : View.GONE);
        // Pulling stays off until refreshData switches to BOTH, so no page request happens before
        // a keyword exists.
        ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20://滑动加载更多
                    ArrayList<HomepageRecommendMyGridViewEntity> listss = (ArrayList<HomepageRecommendMyGridViewEntity>) msg.obj;
                    // Adds the new page to the adapter's existing rows.
                    searchAdapter.addMoreData(listss);
                    break;
                case 10://处理数据
                    searchList = (ArrayList<HomepageRecommendMyGridViewEntity>) msg.obj;
                    refreshData(searchList);
                    break;
                case 30:
                    noData(msg);
                    break;
            }
            // Runs after every message, including unknown codes, so the refresh indicator stops
            // and the dialog closes in each case.
            if (ptr_lv != null) {
                ptr_lv.onRefreshComplete();//加载完了
            }
            frame.clossDialog();
        }
    };

    /*
     * 更多数据加载 无数据
     */
    private void noData(Message msg) {
        new ToastShow(SearchGoodsActivity.this, "没有更多数据显示");
    }

    private HomepageRecommendMyGridViewAdapter searchAdapter;

    /**
     * 刷新数据
     */
    private void refreshData(ArrayList<HomepageRecommendMyGridViewEntity> strings) {
        ll_sum.setVisibility(View.VISIBLE);
        ptr_lv.setMode(PullToRefreshBase.Mode.BOTH);
        // Shows the count and keyword in quotes; for example, 12 results for phone display as "12"
        // and "phone". The summary bar hides again after 5000 ms.
        tv_sum.setText("\"" + strings.size() + "\"");
        tv_product.setText("\"" + keyWord + "\"");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_sum.setVisibility(View.GONE);
            }
        }, 5000);
        // The first result set creates the adapter and attaches it. Later sets go through
        // refreshData, so the same adapter is reused.
        if (searchAdapter != null) {
            searchAdapter.refreshData(strings);
        } else {
            searchAdapter = new HomepageRecommendMyGridViewAdapter(SearchGoodsActivity.this, strings, 2, 0,true,false);
            ptr_lv.setAdapter(searchAdapter);
        }
    }

    private void initListener() {
        rl_search.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        view_cancel.setOnClickListener(this);
        ptr_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down asks for page "1" with the same false flag that search uses for a
                // first load.
                SearchGoodsBiz shangpinBiz1 = new SearchGoodsBiz(handler, SearchGoodsActivity.this, keyWord, "1", false);//下拉刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // ++index increments before the string is built, so after a first search index
                // goes from 1 to 2 and page "2" is requested with the true flag.
                SearchGoodsBiz shangpinBiz = new SearchGoodsBiz(handler, SearchGoodsActivity.this, keyWord, "" + (++index), true);//加载更多
            }
        });
        ptr_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // Looks up searchList at position - 1. A remaining value of "0" opens
                // AnnouncedResultActivity with extra key "id"; any other value opens
                // ConmmodityParticularsActivity with "PRODUCT_ID".
                String rediue = searchList.get(position - 1).getHomepageRecommendRemainingTextView();
                enterOtherActivity(searchList.get(position - 1).getSpellbuyProductId(), rediue.equals("0") ? "id" : "PRODUCT_ID", intent, rediue.equals("0") ? AnnouncedResultActivity.class : ConmmodityParticularsActivity.class);
                finish();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the trimmed text is non-empty.
                view_cancel.setVisibility(TextUtils.isEmpty(et_search.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void enterOtherActivity(String put, String key, Intent intent, Class clazz) {

        // The incoming intent parameter is always replaced by a new Intent, so callers may pass
        // null.
        intent = new Intent(this, clazz);
        intent.putExtra(key, put);
        startActivity(intent);
    }

    private void initView() {
        ptr_lv = (PullToRefreshListView) findViewById(R.id.ptr_lv);
        et_search = (EditText) findViewById(R.id.et_search);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        tv_product = (TextView) findViewById(R.id.tv_product);
        ll_sum = (LinearLayout) findViewById(R.id.ll_sum);
        view_cancel = findViewById(R.id.view_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.view_cancel:
                et_search.setText("");//清空内容
                break;
            case R.id.rl_search:
                search();
                break;
        }
    }

    private void search() {
        // Blank input only shows a toast; no request is made and keyWord keeps its old value.
        if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
            keyWord = et_search.getText().toString().trim();
            // Resetting the page to 1 means the next pull-up requests page 2.
            index = 1;
            SearchGoodsBiz shangpinBiz = new SearchGoodsBiz(handler, SearchGoodsActivity.this, keyWord, "" + index, false);//第一次加载数据
            frame = new LoadFrame(SearchGoodsActivity.this, null);

            // Hides the keyboard once a search has been sent.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//隐藏键盘
            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        } else {
            new ToastShow(SearchGoodsActivity.this, "请输入搜索内容");
        }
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
