/*
 * Account-details page with two tabs, recharge records and consumption records, each a fragment in
 * a ViewPager. Tapping a radio button and swiping a page both end in onClick. onClick switches the
 * page and slides the `select` indicator from the last recorded tab position to the chosen tab.
 * start_location1 holds that last position between calls. The animation is built in setAnim and
 * started through the handler.
 */
package com.zl.shop.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.adapter.adapter.MyShoppingRecordFragmentAdapter;
import com.zl.shop.fragment.MyShoppingAccountDetailsConsumptionFragment;
import com.zl.shop.fragment.MyShoppingAccountDetailsRechargeFragment;
import com.zl.shop.util.ChangeTitle;

import java.util.ArrayList;

/**
 * 页面：账户详情
 */

public class MyShoppingAccountDetailsActivity extends FragmentActivity
        implements View.OnClickListener {
    private Button ReturnButton;// 返回键
    private ViewPager ViewPager;// 滑动控件
    private TextView select;// 选中后的效果
    private RadioButton radio0;// 充值记录
    private RadioButton radio1;// 消费记录
    private ArrayList<Fragment> fragment;// 页面集合
    private MyShoppingRecordFragmentAdapter adapter;// 适配器
    /**
     * Built by setAnim and read later by the handler, so a new set replaces the previous one on
     * each tab change.
     */
    private AnimationSet mAnimationSet;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 记录开始位置
     */
    private int[] start_location1;
    /**
     * 记录结束位置
     */
    private int[] end_location1;
    /**
     * 靠哪个按钮
     */
    private String who = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ChangeTitle(this);
        // The width must be read before Init(), which sizes the indicator to half of it. For
        // example, a 1080-pixel screen gives a 540-pixel indicator.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        setContentView(R.layout.activity_my_shopping_account_details);
        Init();// 初始化控件
        InitFragment();// 初始页面集合
        setOnClick();// 添加点击事件
    }

    /**
     * 添加点击事件
     * */
    private void setOnClick() {

        radio0.setOnClickListener(this);
        radio1.setOnClickListener(this);
        ReturnButton.setOnClickListener(this);

    }

    /**
     * 初始页面集合
     * */
    private void InitFragment() {
        fragment = new ArrayList<Fragment>();// 初始化集合
        fragment.add(new MyShoppingAccountDetailsRechargeFragment());// 充值信息
        fragment.add(new MyShoppingAccountDetailsConsumptionFragment());// 消费信息

        FragmentManager manage = getSupportFragmentManager();
        adapter = new MyShoppingRecordFragmentAdapter(manage, fragment);

        ViewPager.setAdapter(adapter);
        // A swipe checks the matching radio button and reuses onClick, so the indicator moves the
        // same way as on a tap.
        ViewPager.setOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                RadioButton radio = position == 0 ? radio0 : radio1;
                radio0.setChecked(position == 0);
                radio1.setChecked(position == 1);
                onClick(radio);
            }
        });
    }

    /**
     * 初始化控件
     * */
    private void Init() {
        ViewPager = (ViewPager) findViewById(R.id.ViewPager);
        // A limit of 2 keeps both fragments in memory, so switching tabs does not rebuild them.
        ViewPager.setOffscreenPageLimit(2);
        radio0 = (RadioButton) findViewById(R.id.radio0);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        ReturnButton = (Button) findViewById(R.id.ReturnButton);
        select = (TextView) findViewById(R.id.select);

        RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) select
                .getLayoutParams(); // 取控件select当前的布局参数
        linearParams1.width = screenWidth / 2;// 控件的宽设为屏幕宽度的一半
        select.setLayoutParams(linearParams1); // 使设置好的布局参数应用到控件select

        // The starting indicator position is radio0's window location, matching the first tab that
        // is shown.
        start_location1 = new int[2];
        radio0.getLocationInWindow(start_location1);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.radio0) {
            int[] start = new int[2];
            radio0.getLocationInWindow(start);
            // The tab is only acted on when its x position differs from the stored one. Tapping
            // the tab the indicator already sits on does nothing. For example, with radio0 at x=0
            // and radio1 at x=540, tapping radio1 animates 0→540 and then stores 540.
            if (start_location1[0] != start[0]) {
                who = "0";
                ViewPager.setCurrentItem(0, false);
                end_location1 = new int[2];
                radio0.getLocationInWindow(end_location1);
                setAnim(start_location1, end_location1);
                // The stored position is updated only after the animation is set up, so setAnim
                // still sees the old start point.
                start_location1 = start;
            }
        } else if (v.getId() == R.id.radio1) {
            int[] start = new int[2];
            radio1.getLocationInWindow(start);
            if (start_location1[0] != start[0]) {
                who = "1";
                ViewPager.setCurrentItem(1, false);
                end_location1 = new int[2];
                radio1.getLocationInWindow(end_location1);
                setAnim(start_location1, end_location1);
                start_location1 = start;
            }
        } else if (v.getId() == R.id.ReturnButton) {

            finish();
        }
    }

    /**
     * Builds a 300 ms horizontal slide from the start x to the end x. fillAfter keeps the
     * indicator at its end position once the slide finishes.
     */
    private void setAnim(int[] start_location, int[] end_location) {

        mAnimationSet = new AnimationSet(true);

        int width = end_location[0];

        TranslateAnimation mTranslateAnimation = new TranslateAnimation(
                start_location[0], width, 0, 0);

        mTranslateAnimation.setDuration(300);

        mAnimationSet.setFillAfter(true);

        mAnimationSet.addAnimation(mTranslateAnimation);

        // The animation is not started here. A message with what=1 asks the handler to start it on
        // the main thread's queue.
        handler.sendEmptyMessage(1);

    }

    /**
     * Handles only what=1, which starts the latest mAnimationSet on the indicator. Other codes are
     * ignored.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    select.startAnimation(mAnimationSet);
                    break;
            }
        };
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause paired in each activity to time the page
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
