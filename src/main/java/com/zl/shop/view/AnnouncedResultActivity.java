/*
 * Shows the result of one announced round of a product. onCreate reads an "id" extra and, when
 * online, starts AnnouncedResultBiz with the shared handler and entity list. Message 20 carries
 * the entity list, and its first element fills the images, times, winner, location, period, share
 * count and code grid. Message 10 retries the load once and then shows the empty panel. Message
 * 400 follows a settlement-button tap: when the first returned entity has status "0", the product
 * page opens. Most click handlers read entityList.get(0), so they assume message 20 has already
 * been handled.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.AnnouncedResultrEntity;
import com.zl.shop.Entity.ShoppingNumberEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.AnnouncedResultAdapter;
import com.zl.shop.biz.AnnouncedResultBiz;
import com.zl.shop.biz.LatestYunbiz;
import com.zl.shop.custom.view.CircleImageView;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.DateTimeUtil;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 已揭晓
 *
 */
public class AnnouncedResultActivity extends Activity implements View.OnClickListener {
    // 购买记录
    private RelativeLayout RecordAllRelativeLayout;
    // 购物车按钮
    private ImageView ConmmodityParticularsShoppingCarImageView;
    // 晒单
    private RelativeLayout SunRelativeLayout;
    // 返回
    private Button ReturnButton;
    // 结算
    private Button ConmmodityParticularsSettlementButton;
    // 显示我的云购码
    private RelativeLayout MoreRelativeLayout;
    /**
     * Grid of at most twelve codes, backed by an adapter over PhonePhonenumber.
     */
    private MyGridView myGridView;
    // 购物车数字
    private TextView number;
    // 用户头像
    private CircleImageView circleImageView1;
    // 用户名
    private TextView NameTextView;
    // 滚动控件
    private ScrollView scrollView;
    /**
     * Empty or no-network panel: hidden once data arrives, shown after a repeated message 10, and
     * tapping it calls setData again.
     */
    private View notDataIncluder;
    private LinearLayout ContentLinearLayout;
    private LinearLayout ContentLinearLayout1;
    private ImageView commodityImageView;
    private TextView buyTimeTextView1;
    private TextView locationTextView;
    private TextView buyTimeTextView;
    private TextView buyNumberCountTextView;
    private TextView announcedTimeTextView;
    private TextView NumberShoppingTextView;
    private TextView sumNumTextView;
    private ImageView ad_view;

    /**
     * This image and the text below are switched by setData between the no-data variant (online)
     * and the no-network variant (offline).
     */
    private ImageView iv_notdata_or_notnet;
    private TextView tv_notdata_or_notnet;
    /**
     * Taken from the loaded entity and forwarded to BuyCodeActivity when the More row is tapped.
     */
    private String randomNumber;
    private RelativeLayout calculationDetailsRelativeLayout;
    /**
     * Key from the launching intent, used both for the first load and for the single retry in case
     * 10.
     */
    private String id;

    /**
     * Codes shown in the grid: the first twelve when there are twelve or more, otherwise all of
     * them.
     */
    private ArrayList<String> PhonePhonenumber;

    private AnnouncedResultAdapter adapter;
    private Button button3;
    // 界面数据
    private ArrayList<AnnouncedResultrEntity> entityList;
    // 界面数据1
    private ArrayList<ShoppingNumberEntity> NewIdList;
    private String TAG = "AnnouncedResultActivity";
    /**
     * All codes, but only filled when there are at least twelve; with fewer it stays empty, and
     * the More row that would forward it is hidden.
     */
    private ArrayList<String> numbers;
    /**
     * Allows exactly one automatic reload on message 10; setData does not reset it.
     */
    private boolean isFirst = true;
    /**
     * Progress frame created on each settlement tap and handed to LatestYunbiz.
     */
    private LoadFrame frame;

    /**
     * Created while the activity is constructed, so messages are handled on the main thread and
     * may update views directly.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj replaces entityList, and only element 0 is read, so an empty list would
                // throw here.
                case 20:
                    // 得到界面自己数据开始对应解析
                    entityList = (ArrayList<AnnouncedResultrEntity>) msg.obj;
                    // 加载图片
                    ImageLoaderUtil instance = new ImageLoaderUtil();
                    instance.ImageLoader(getApplicationContext(), entityList
                            .get(0).getProductImg(), ad_view);
                    instance.ImageLoader(getApplicationContext(), entityList
                            .get(0).getUserFace(), circleImageView1);

                    // 揭晓时间

                    announcedTimeTextView.setText(entityList.get(0)
                            .getAnnouncedTime());
                    // An all-digit buy time is treated as a seconds timestamp and formatted;
                    // anything else is shown as received.
                    if (isNumeric(entityList.get(0).getBuyTime())) {
                        // 购买时间
                        buyTimeTextView.setText(DateTimeUtil.TimeTransitions(entityList.get(0).getBuyTime()));
                    } else {
                        buyTimeTextView.setText(entityList.get(0).getBuyTime());
                    }
                    // 购买时间
                    buyTimeTextView1.setText(entityList.get(0).getBuyTime());
                    // 购买次数
                    buyNumberCountTextView.setText(entityList.get(0)
                            .getBuyNumberCount());
                    // 用户名getUserName
                    NameTextView.setText(entityList.get(0).getUserName());
                    // 地址
                    if (entityList.get(0).getLocation().equals("null")) {
                        locationTextView.setText("");
                    } else {
                        locationTextView.setText(entityList.get(0).getLocation());
                    }
                    NumberShoppingTextView.setText(getResources().getString(R.string.shopping_issue) + entityList.get(0).getProductPeriod());
                    // The share row stays visible only when sumShow is neither "0" nor "null"; it
                    // then shows the share count in brackets, e.g. "(7)". Otherwise the whole row
                    // is hidden.
                    if (!"0".equals(entityList.get(0).getSumShow()) && !"null".equals(entityList.get(0).getSumShow())) {
                        // 晒单总数
                        sumNumTextView.setText("(" + entityList.get(0).getShareCount() + ")");
                    } else {
                        SunRelativeLayout.setVisibility(View.GONE);
                    }

                    // If the current round equals this entity's period, no newer round exists, so
                    // the button is disabled with the discontinued text. Otherwise its label names
                    // the current round, and a tap queries that round.
                    if (entityList.get(0).getNowGou().equals(entityList.get(0).getProductPeriod())) {
                        ConmmodityParticularsSettlementButton.setText(getResources().getString(R.string.has_been_discontinued));
                        ConmmodityParticularsSettlementButton.setEnabled(false);
                    } else {

                        ConmmodityParticularsSettlementButton.setText(getResources().getString(R.string.the_first) + entityList.get(0).getNowGou() + getResources().getString(R.string.announced_for));
                        ConmmodityParticularsSettlementButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // A fresh NewIdList and frame are passed to LatestYunbiz for each
                                // tap; case 400 later reads a list of ShoppingNumberEntity from
                                // msg.obj.
                                frame = new LoadFrame(AnnouncedResultActivity.this, "");
                                NewIdList = new ArrayList<ShoppingNumberEntity>();
                                Log.i("v xfdhbvsdhvbgvbfdh", "----------------xfdhbvsdhvbgvbfdhbsdfgdfgaersfwd-----------------" + entityList.get(0).getProductId());
                                LatestYunbiz bizs = new LatestYunbiz(getApplicationContext(), entityList.get(0).getSpellbuyProductId(), handler, 1, frame, NewIdList);
                            }
                        });
                    }
                    // randNumber is a comma-separated code list. With 15 codes, the first 12 go to
                    // the grid, all 15 go to numbers, and the More row stays. With 5 codes, all 5
                    // go to the grid, numbers stays empty, and More is hidden.
                    if (!TextUtils.isEmpty(entityList.get(0).getRandNumber())) {

                        randomNumber = entityList.get(0).getRandomNumber();
                        String str = entityList.get(0).getRandNumber();
                        String[] s = str.split(",");
                        if (s.length >= 12) {
                            for (int i = 0; i < 12; i++) {
                                PhonePhonenumber.add(s[i]);
                            }
                            for (int i = 0; i < s.length; i++) {
                                numbers.add(s[i]);
                            }
                        } else {
                            for (int i = 0; i < s.length; i++) {
                                PhonePhonenumber.add(s[i]);
                                // Fewer than twelve codes all fit in the grid, so the More row has
                                // nothing extra to show.
                                MoreRelativeLayout.setVisibility(View.GONE);
                            }
                        }

                    }

                    // 创建适配器
                    adapter = new AnnouncedResultAdapter(getApplicationContext(),
                            PhonePhonenumber);
                    // The adapter is built after the split, so it sees the filled PhonePhonenumber
                    // list.
                    myGridView.setAdapter(adapter);
                    // The content is revealed only after every field has been set, and the empty
                    // panel is dismissed.
                    notDataIncluder.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    ContentLinearLayout.setVisibility(View.VISIBLE);
                    ContentLinearLayout1.setVisibility(View.VISIBLE);
                    break;
                case 400:
                    // Only element 0 decides anything: status "0" opens the product page for its
                    // spellbuy id and closes this screen; any other status does nothing.
                    NewIdList = (ArrayList<ShoppingNumberEntity>) msg.obj;
                    if (NewIdList.get(0).getSpStatus().equals("0")) {
                        Intent intent = new Intent(getApplicationContext(), ConmmodityParticularsActivity.class);
                        intent.putExtra("PRODUCT_ID", NewIdList.get(0).getSpellbuyProductId());
                        startActivity(intent);
                        finish();
                    }
                    break;
                // The first message 10 starts a second load with the same id and list; every later
                // one only shows the empty panel.
                case 10:
                    if (isFirst) {
                        isFirst = false;
                        AnnouncedResultBiz bizs = new AnnouncedResultBiz(
                                getApplicationContext(), handler, id,
                                entityList, "id");
                    } else {
                        notDataIncluder.setVisibility(View.VISIBLE);
                    }

                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Walks from the last character backwards and returns false at the first non-digit. For
     * example, "1500000000" returns true, while "2016-01" stops at '-' and returns false. A null
     * argument throws.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        do {
            if (--i < 0) {
                return true;
            }
        } while (Character.isDigit(str.charAt(i)));
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ChangeTitle(this);
        YYGGApplication.addActivity(this);
        // The layout must be set before Init, because InitView looks every view up by id.
        setContentView(R.layout.activity_announced_result);
        Init();
    }

    /**
     * Order matters: id must be read before setData uses it, and views must be found before
     * listeners and data are attached to them.
     */
    private void Init() {
        // 揭晓结果页面，传过来的值id
        id = getIntent().getStringExtra("id");
        Log.i("AnnouncedResultActivity", "----------id--------" + id);

        // 初始化
        InitView();
        // 点击事件
        setOnClick();

        // Starts the asynchronous load; its fields are filled later, when the handler receives
        // message 20.
        setData();

        // 购物车个数设置
        setDataCarPhonenumber();
    }

    private void setOnClick() {
        ConmmodityParticularsShoppingCarImageView.setOnClickListener(this);
        NumberShoppingTextView.setOnClickListener(this);
        MoreRelativeLayout.setOnClickListener(this);
        ReturnButton.setOnClickListener(this);
        SunRelativeLayout.setOnClickListener(this);
        RecordAllRelativeLayout.setOnClickListener(this);
        circleImageView1.setOnClickListener(this);
        NameTextView.setOnClickListener(this);
        calculationDetailsRelativeLayout.setOnClickListener(this);
        button3.setOnClickListener(this);
        notDataIncluder.setOnClickListener(this);

    }

    /**
     * 刷新购物车个数
     */
    private void setDataCarPhonenumber() {
        // Badge rule for the shared cart list: 0 items hides it, 1 to 99 shows the count, and 100
        // or more shows "N". For example, 120 items shows "N".
        if (YYGGApplication.Carlist.size() != 0) {
            if (YYGGApplication.Carlist.size() >= 100) {
                number.setVisibility(View.VISIBLE);
                number.setText("N");

            } else {
                number.setVisibility(View.VISIBLE);
                number.setText("" + YYGGApplication.Carlist.size());
            }

        } else {
            number.setVisibility(View.GONE);
        }

    }

    /**
     * Reports the pause and resume of this screen to the Umeng analytics agent.
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 初始化控件
     */
    private void InitView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        NumberShoppingTextView = (TextView) findViewById(R.id.NumberShoppingTextView);
        ad_view = (ImageView) findViewById(R.id.ad_view);
        myGridView = (MyGridView) findViewById(R.id.myGridView);
        MoreRelativeLayout = (RelativeLayout) findViewById(R.id.MoreRelativeLayout);
        number = (TextView) findViewById(R.id.number);
        ConmmodityParticularsShoppingCarImageView = (ImageView) findViewById(R.id.ConmmodityParticularsShoppingCarImageView);
        ReturnButton = (Button) findViewById(R.id.ReturnButton);
        SunRelativeLayout = (RelativeLayout) findViewById(R.id.SunRelativeLayout);
        RecordAllRelativeLayout = (RelativeLayout) findViewById(R.id.RecordAllRelativeLayout);
        circleImageView1 = (CircleImageView) findViewById(R.id.circleImageView1);
        NameTextView = (TextView) findViewById(R.id.NameTextView);
        notDataIncluder = findViewById(R.id.include);
        ContentLinearLayout = (LinearLayout) findViewById(R.id.ContentLinearLayout);
        ContentLinearLayout1 = (LinearLayout) findViewById(R.id.ContentLinearLayout1);
        // 初始化界面自己数据
        commodityImageView = (ImageView) findViewById(R.id.commodityImageView);
        locationTextView = (TextView) findViewById(R.id.locationTextView);
        announcedTimeTextView = (TextView) findViewById(R.id.announcedTimeTextView);
        buyTimeTextView = (TextView) findViewById(R.id.buyTimeTextView);
        buyNumberCountTextView = (TextView) findViewById(R.id.buyNumberCountTextView);
        buyTimeTextView1 = (TextView) findViewById(R.id.buyTimeTextView1);
        sumNumTextView = (TextView) findViewById(R.id.sumNumTextView);
        ConmmodityParticularsSettlementButton = (Button) findViewById(R.id.ConmmodityParticularsSettlementButton);
        calculationDetailsRelativeLayout = (RelativeLayout) findViewById(R.id.calculationDetailsRelativeLayout);
        iv_notdata_or_notnet = (ImageView) findViewById(R.id.iv_notdata_or_notnet);
        tv_notdata_or_notnet = (TextView) findViewById(R.id.tv_notdata_or_notnet);
        button3 = (Button) findViewById(R.id.button3);

    }

    /**
     * Only when a network is connected are the lists created anew and a load started. Offline,
     * only the panel's image and text change, and any earlier lists are kept.
     */
    private void setData() {

        if (YYGGApplication.isNetworkConnected(this)) {

            PhonePhonenumber = new ArrayList<String>();
            numbers = new ArrayList<String>();
            entityList = new ArrayList<AnnouncedResultrEntity>();
            AnnouncedResultBiz bizs = new AnnouncedResultBiz(
                    getApplicationContext(), handler, id, entityList, "id");
            iv_notdata_or_notnet.setImageResource(R.drawable.no_data);
            tv_notdata_or_notnet
                    .setText(getResources().getString(R.string.no_more_data));
        } else {
            iv_notdata_or_notnet.setImageResource(R.drawable.not_net_contect);
            tv_notdata_or_notnet
                    .setText(getResources().getString(R.string.get_data_lose));
        }
    }

    /**
     * Apart from back, avatar, cart and the retry panel, each branch forwards fields of
     * entityList.get(0) to the next screen.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.NumberShoppingTextView) {
            Intent intent = new Intent(getApplicationContext(),
                    NumberShoppingActivity.class);
            intent.putExtra("id", entityList.get(0).getProductId());
            intent.putExtra("sid", entityList.get(0).getSpellbuyProductId());
            startActivity(intent);
        } else if (v.getId() == R.id.ConmmodityParticularsShoppingCarImageView) {
            // 跳转主界面的购物车界面
            YYGGApplication.exit();
            // Uses the static MainActivity.instance and selects page 3 of its pager without
            // animation, after the application's exit call.
            MainActivity.instance.MainViewPager.setCurrentItem(3, false);

        } else if (v.getId() == R.id.MoreRelativeLayout) {
            // 跳转界面以及设置传网络数据
            Intent intent = new Intent(getApplicationContext(),
                    BuyCodeActivity.class);
            // When this row is visible, numbers holds every code, including those beyond the
            // twelve shown in the grid.
            intent.putStringArrayListExtra("number", numbers);
            intent.putExtra("randomNumber", randomNumber);
            intent.putExtra("siz", entityList.get(0).getBuyNumberCount());
            startActivity(intent);
        } else if (v.getId() == R.id.ReturnButton) {
            // 跳转上一个界面
            finish();
        } else if (v.getId() == R.id.SunRelativeLayout) {
            // 晒单分享
            Intent intent = new Intent(getApplicationContext(),
                    MyShoppingMySunListActivity.class);
            intent.putExtra("who", "SINGLE");
            intent.putExtra("id", entityList.get(0).getProductId());
            startActivity(intent);
        } else if (v.getId() == R.id.RecordAllRelativeLayout) {
            // 往期揭晓
            Intent intent = new Intent(getApplicationContext(),
                    RecordAllActivity.class);
            intent.putExtra("who", TAG);
            intent.putExtra("SpellbuyProductId", entityList.get(0)
                    .getSpellbuyProductId());
            intent.putExtra("productPeriod", entityList.get(0).getProductPeriod());
            startActivity(intent);
        } else if (v.getId() == R.id.circleImageView1) {

        } else if (v.getId() == R.id.NameTextView) {
            // 进入个人界面
            Intent intent = new Intent(this, MyShoppingPersonalInformationActivity.class);
            intent.putExtra("id", entityList.get(0).getUserId());
            startActivity(intent);

        } else if (v.getId() == R.id.button3) {
            // 往期计算结果
            Intent intent = new Intent(getApplicationContext(),
                    CalculationDetailsActivity.class);
            intent.putExtra("id", entityList.get(0).getSpellbuyProductId());
            intent.putExtra("announcedTime", entityList.get(0).getAnnouncedTime());
            intent.putExtra("productPrice", entityList.get(0).getProductPrice());
            startActivity(intent);
        } else if (v.getId() == R.id.calculationDetailsRelativeLayout) {
            // 图文详情
            Intent intent = new Intent(this, GraphicDetailsActivity.class);
            intent.putExtra("Detail", entityList.get(0).getProductDetail());
            intent.putExtra("spellbuyProductId", entityList.get(0).getSpellbuyProductId());
            startActivity(intent);
        } else if (v.getId() == R.id.include) {
            // Tapping the empty panel retries the load, subject to the same network check.
            setData();
        }

    }

    /**
     * 秒级时间戳转换为日期字符串
     */
    public String TimeTransitions(String s) {
        // Treats s as seconds and appends "000" to make milliseconds, e.g. "1500000000" becomes
        // 1500000000000. The pattern prints milliseconds, so the result always ends in ":000".
        // Non-digit input throws NumberFormatException.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

        long anyTime = new Long(s + "000");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(anyTime);
        return formatter.format(calendar.getTime());
    }
}
