/*
 * Shows the user's orders in four swipeable pages (all, awaiting payment, awaiting receipt,
 * awaiting review) under four radio buttons, with a bar named select that slides beneath the
 * chosen button. A tap on a radio, a swipe to a page, or the waitType intent extra on first focus
 * all follow one pattern: check the button, compare its window X with start_location1, and if they
 * differ switch the page, slide the bar between the two X values and store the new X. setAnim
 * builds the slide and the handler's message 1 starts it.
 */
package com.zl.shop.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.adapter.adapter.MyShoppingRecordFragmentAdapter;
import com.zl.shop.custom.view.IndexViewPager;
import com.zl.shop.fragment.MyZongHeShoppingAllOrderFragment;
import com.zl.shop.fragment.MyZongHeShoppingWaitAccOrderFragment;
import com.zl.shop.fragment.MyZongHeShoppingWaitComentOrderFragment;
import com.zl.shop.fragment.MyZongHeShoppingWaitPayOrderFragment;
import com.zl.shop.helpclass.ChangeAppTitle;

import java.util.ArrayList;

/************************************************************************************************************
 * =
 * 我的订单列表
 * =
 ***********************************************************************************************************/
public class MyZongHeOrderListActivity extends FragmentActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener{
    private static String TAG = "MyOrderListActivity";

    private Button ReturnButton;

    private RadioGroup rg_title;
    private RadioButton radio0, radio1, radio2, radio3;
    private String who = "0"; // 0=0全部 1=1待付款\2待收货\3待晒单
    private RadioButton whoButton;
    private TextView select;
    private int[] end_location1; // 动画图片结束位置的X坐标
    /**
     * Holds the X of the button the bar currently sits under; every switch compares against it, so
     * choosing the current button again does nothing.
     */
    private int[] start_location1; // 动画图片开始位置的X坐标

    // =====Fragment
    private ArrayList<Fragment> fragment;
    private IndexViewPager ViewPager;
    private MyShoppingRecordFragmentAdapter adapter;

    // ======位置移动=======
    private AnimationSet mAnimationSet;
    /**
     * Full display width in pixels, read before setContentView; Init gives the bar a quarter of
     * it.
     */
    private int screenWidth;
    /**
     * Lets the waitType choice in onWindowFocusChanged run only on the first focus gain, not each
     * time the window regains focus.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 修改状态栏颜色
        new ChangeAppTitle(this);
        // 获取当前设备的宽度
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(R.layout.activity_my_shopping_order_details);

        Init();
        InitFragment();
        setOnClick();

    }

    private void setOnClick() {
        radio0.setOnClickListener(this);
        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);
        radio3.setOnClickListener(this);

        ReturnButton.setOnClickListener(this);
        ViewPager.setOnPageChangeListener(this);

    }

    private void InitFragment() {
        // The order of this list fixes page indices 0 to 3, which must match radio0 to radio3 and
        // the positions used in onClick, onPageSelected and onWindowFocusChanged.
        fragment = new ArrayList<Fragment>();
        fragment.add(new MyZongHeShoppingAllOrderFragment());
        fragment.add(new MyZongHeShoppingWaitPayOrderFragment());
        fragment.add(new MyZongHeShoppingWaitAccOrderFragment());
        fragment.add(new MyZongHeShoppingWaitComentOrderFragment());
        FragmentManager manage = getSupportFragmentManager();
        adapter = new MyShoppingRecordFragmentAdapter(manage, fragment);
        ViewPager.setAdapter(adapter);

    }

    private void Init() {

        ViewPager = (IndexViewPager) findViewById(R.id.ViewPager);

        // A limit of 4 keeps all four fragments alive, so switching tabs does not rebuild them.
        ViewPager.setOffscreenPageLimit(4);
        ViewPager.setScanScroll(true);

        rg_title = (RadioGroup) findViewById(R.id.rg_title);
        radio0 = (RadioButton) findViewById(R.id.radio0);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        radio3 = (RadioButton) findViewById(R.id.radio3);

        ReturnButton = (Button) findViewById(R.id.ReturnButton);

        select = (TextView) findViewById(R.id.select);
        // 重新封装线段的宽度
        RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) select.getLayoutParams();
        // Example: a 1080-pixel width gives a 270-pixel bar, one quarter per tab.
        linearParams1.width = screenWidth / 4;
        select.setLayoutParams(linearParams1);

        // 获取图标的x坐标
        start_location1 = new int[2];
        // Read during onCreate; onWindowFocusChanged replaces this array with zeros before the
        // first tab choice.
        radio0.getLocationInWindow(start_location1);
        // whoButton starts at radio0, matching page 0, so selectButton knows which button to
        // uncheck first.
        whoButton = radio0;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once the window first has focus, after layout, so getLocationInWindow returns real
        // positions.
        if (hasFocus && isFirst) {
            isFirst = false;
            // The zeroed start makes the bar slide from X 0: for "waitAcc" with radio2 at X 540,
            // page 2 is shown and the bar moves 0 to 540; for "alltype" with radio0 at X 0 the
            // values match and nothing moves.
            start_location1 = new int[2];

            // A value other than the four below leaves page 0 shown with no slide.
            waitType = getIntent().getStringExtra("waitType");

            if (waitType.equals("alltype")) {// 全部
                slectedButton(radio0, R.id.radio0, 0);

            } else if (waitType.equals("waitPay")) {// 待付款
                slectedButton(radio1, R.id.radio1, 1);

            } else if (waitType.equals("waitAcc")) {// 待收货
                slectedButton(radio2, R.id.radio2, 2);

            } else if (waitType.equals("waitComent")) {// 待晒单
                slectedButton(radio3, R.id.radio3, 3);

            }
        }
    }

    private String waitType;// 待付款/待收货/待晒单 标识

    /**
     * Checks the button through selectButton, then moves the pager and bar only if the radio group
     * reports that button checked and the bar is not already under it.
     */
    private void slectedButton(final RadioButton radioBtn, final int ID, final int position) {
        selectButton(radioBtn);
        if (rg_title.getCheckedRadioButtonId() == ID) {
            int[] start = new int[2];
            radioBtn.getLocationInWindow(start);
            if (start_location1[0] != start[0]) {
                who = "0";
                ViewPager.setCurrentItem(position, false);
                end_location1 = new int[2];
                radioBtn.getLocationInWindow(end_location1);
                setAnim(start_location1, end_location1);
                start_location1 = start;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each radio branch repeats one pattern: a tap on the button the bar sits under changes
        // nothing; otherwise the page switches without a smooth scroll and the bar slides from the
        // stored X to this button's X.
        if (v.getId() == R.id.radio0) {
            int[] start = new int[2];
            radio0.getLocationInWindow(start);
            if (start_location1[0] != start[0]) {
                who = "0";
                ViewPager.setCurrentItem(0, false);
                end_location1 = new int[2];
                radio0.getLocationInWindow(end_location1);
                setAnim(start_location1, end_location1);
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
        } else if (v.getId() == R.id.radio2) {
            int[] start = new int[2];
            radio2.getLocationInWindow(start);
            if (start_location1[0] != start[0]) {
                who = "2";
                ViewPager.setCurrentItem(2, false);
                end_location1 = new int[2];
                radio2.getLocationInWindow(end_location1);
                setAnim(start_location1, end_location1);
                start_location1 = start;
            }
        } else if (v.getId() == R.id.radio3) {
            int[] start = new int[2];
            radio3.getLocationInWindow(start);
            if (start_location1[0] != start[0]) {
                who = "3";
                ViewPager.setCurrentItem(3, false);
                end_location1 = new int[2];
                radio3.getLocationInWindow(end_location1);
                setAnim(start_location1, end_location1);
                start_location1 = start;
            }
        } else if (v.getId() == R.id.ReturnButton) {
            finish();
        }
    }

    /**
     * Builds the slide but does not start it; message 1 to the handler starts it on the bar once
     * the current callback returns.
     */
    private void setAnim(int[] start_location, int[] end_location) {
        mAnimationSet = new AnimationSet(true);
        // Offsets are pixels relative to the bar's laid-out place, so 0 to 540 moves it 540 pixels
        // right of where the layout put it.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(start_location[0], end_location[0], 0, 0);
        mTranslateAnimation.setDuration(300);
        // fillAfter keeps the bar at the end X after the 300 ms run instead of snapping back, so
        // the next slide starts from where this one ended.
        mAnimationSet.setFillAfter(true);
        mAnimationSet.addAnimation(mTranslateAnimation);
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 统计时长
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // 统计时长
        MobclickAgent.onPause(this);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only message 1 is handled: it starts the animation set last built by setAnim.
                case 1:
                    select.startAnimation(mAnimationSet);
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * 当前选中的按钮
     */
    public void selectButton(RadioButton btn) {
        Log.i(TAG, "button==" + btn + "\nwhoButton=" + whoButton);
        // Comparing ids makes a repeat selection a no-op; otherwise the old button is unchecked by
        // hand before the new one is checked, and whoButton follows.
        if (whoButton.getId() != btn.getId()) {
            whoButton.setChecked(false);
            btn.setChecked(true);
            whoButton = btn;
        }
    }

    @Override
    public void onPageSelected(int arg0) {

        // Called when the pager changes page; each case checks the matching radio and slides the
        // bar the same way a tap does, so header and page stay in step.
        switch (arg0) {
            case 0:// 全部

                selectButton(radio0);

                int[] start = new int[2];
                radio0.getLocationInWindow(start);
                if (start_location1[0] != start[0]) {
                    who = "0";
                    ViewPager.setCurrentItem(0, false);
                    end_location1 = new int[2];
                    radio0.getLocationInWindow(end_location1);
                    setAnim(start_location1, end_location1);
                    start_location1 = start;
                }
                break;

            case 1:// 待付款

                selectButton(radio1);

                int[] start1 = new int[2];
                radio1.getLocationInWindow(start1);
                if (start_location1[0] != start1[0]) {
                    who = "0";
                    ViewPager.setCurrentItem(1, false);
                    end_location1 = new int[2];
                    radio1.getLocationInWindow(end_location1);
                    setAnim(start_location1, end_location1);
                    start_location1 = start1;
                }
                break;

            case 2:// 待收货

                selectButton(radio2);

                int[] start2 = new int[2];
                radio2.getLocationInWindow(start2);
                if (start_location1[0] != start2[0]) {
                    who = "0";
                    ViewPager.setCurrentItem(2, false);
                    end_location1 = new int[2];
                    radio2.getLocationInWindow(end_location1);
                    setAnim(start_location1, end_location1);
                    start_location1 = start2;
                }
                break;

            case 3:// 待晒单

                selectButton(radio3);

                int[] start3 = new int[2];
                radio3.getLocationInWindow(start3);
                if (start_location1[0] != start3[0]) {
                    who = "0";
                    ViewPager.setCurrentItem(3, false);
                    end_location1 = new int[2];
                    radio3.getLocationInWindow(end_location1);
                    setAnim(start_location1, end_location1);
                    start_location1 = start3;
                }
                break;

            // Only four pages exist, so other positions are ignored.
            default:
                break;
        }

    }

}
