/*
 * Shows one user's profile header above three tabbed fragments in a ViewPager, with three radio
 * buttons kept in step with the pages in both directions. onCreate publishes the static instance,
 * reads the user id from the "id" extra, binds views, asks UserBiz to load the user through the
 * handler, builds the fragment adapter and only then wires listeners. When message 10 arrives, the
 * handler replaces userList with the loaded list and loads the first entry's face image into the
 * avatar. The card button and the avatar both open MyShoppingBusinessCardActivity with the current
 * userList. The static instance is refreshed on resume and cleared on destroy only by the screen
 * it points to.
 */
package com.zl.shop.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.userEntity;
import com.zl.shop.R;
import com.zl.shop.adapter.adapter.MyShoppingRecordFragmentAdapter;
import com.zl.shop.biz.UserBiz;
import com.zl.shop.custom.view.CircleImageView;
import com.zl.shop.fragment.MyShoppingCardBaskInASingleFragment;
import com.zl.shop.fragment.MyShoppingCardGetGoodsFragment;
import com.zl.shop.fragment.MyShoppingCardRecordsFragment;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * 我的购物 个人信息界面
 */
public class MyShoppingPersonalInformationActivity extends
        FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private Button ReturnButton;//回退
    private RadioButton radio0, radio1, radio2;
    private MyShoppingRecordFragmentAdapter adapter;
    private ArrayList<Fragment> fragment;
    private ViewPager viewPager;
    /**
     * Set to the latest created or resumed screen so other classes (its tabs) can reach it;
     * cleared in onDestroy when it still refers to this screen.
     */
    public static MyShoppingPersonalInformationActivity instance = null;    //获取外部接口的实例
    public String userId;//用户id
    private ArrayList<userEntity> userList;//user基本信息
    private Button MyShoppingRecordCheckBox;//查看名片
    private CircleImageView UserImageView;//用户头像
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ChangeTitle(MyShoppingPersonalInformationActivity.this);
        setContentView(R.layout.activity_my_shopping_personal_information);
        instance = this;
        // If the launching intent has no "id" extra, userId is null and is passed on to UserBiz
        // unchanged.
        userId = getIntent().getStringExtra("id");
        Init();
        setData();
        // InitFragment and setOnClick depend on the views Init found, so this order must hold.
        InitFragment();
        setOnClick();
    }

    /**
     * 获取用户基本信息
     */
    private void setData() {
        // A fresh empty list goes to UserBiz; until message 10 replaces it, the card screen would
        // receive this empty list.
        userList = new ArrayList<>();
        new UserBiz(getApplicationContext(),handler,userId,userList);
    }


    /**
     * 设置OnClick和OnPageChangeListener属性
     */
    private void setOnClick() {
        radio0.setOnClickListener(this);
        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        MyShoppingRecordCheckBox.setOnClickListener(this);
        UserImageView.setOnClickListener(this);
        ReturnButton.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void Init() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With three pages, a limit of 3 keeps every page alive once created, so switching tabs
        // does not rebuild fragments.
        viewPager.setOffscreenPageLimit(3);
        radio0 = (RadioButton) findViewById(R.id.radio0);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        ReturnButton = (Button) findViewById(R.id.ReturnButton);
        MyShoppingRecordCheckBox = (Button) findViewById(R.id.MyShoppingRecordCheckBox);
        UserImageView = (CircleImageView) findViewById(R.id.UserImageView);
    }
    /**
     * 初始化fragment
     */
    private void InitFragment() {
        fragment = new ArrayList<Fragment>();
        // The add order fixes the page index: 0 is MyShoppingCardRecordsFragment, 1
        // MyShoppingCardGetGoodsFragment, 2 MyShoppingCardBaskInASingleFragment, matching radio0
        // to radio2.
        fragment.add(new MyShoppingCardRecordsFragment());
        fragment.add(new MyShoppingCardGetGoodsFragment());
        fragment.add(new MyShoppingCardBaskInASingleFragment());

        // 得到fragment管理者
        FragmentManager fm = getSupportFragmentManager();
        // 创建适配器
        adapter = new MyShoppingRecordFragmentAdapter(fm, fragment);
        // 设置适配器
        viewPager.setAdapter(adapter);

    }

    public void onPageScrollStateChanged(int arg0) {

    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * 判断页面类型
     */
    public void onPageSelected(int position) {
        // Maps a swiped page back to its radio button; positions other than 0 to 2 hit the default
        // and change nothing.
        switch (position) {
            case 0:
                radio0.setChecked(true);
                break;
            case 1:
                radio1.setChecked(true);
                break;
            case 2:
                radio2.setChecked(true);
                break;
            default:
                break;
        }

    }

    public void onClick(View v) {
        if (v.getId() == R.id.radio0) {
            // When this changes the page, onPageSelected checks the same radio again, so clicks
            // and swipes end in the same state.
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.radio1) {
            viewPager.setCurrentItem(1);
        } else if (v.getId() == R.id.radio2) {
            viewPager.setCurrentItem(2);
        } else if (v.getId() == R.id.MyShoppingRecordCheckBox) {
            /**
             * 跳转到名片界面
             */
            Intent intent = new Intent(getApplicationContext(), MyShoppingBusinessCardActivity.class);
            // userList is put in a Bundle as Serializable under "list", and the Bundle goes in the
            // intent under "user"; every userEntity in it must be serializable.
            Bundle bundle = new Bundle();
            bundle.putSerializable("list",userList);
            intent.putExtra("user",bundle);
            startActivity(intent);
        } else if(v.getId() == R.id.UserImageView){
            /**
             * 跳转到名片界面
             */
            Intent intent = new Intent(getApplicationContext(), MyShoppingBusinessCardActivity.class);
            // Same intent as the card button, so tapping the avatar and tapping the button behave
            // identically.
            Bundle bundle = new Bundle();
            bundle.putSerializable("list",userList);
            intent.putExtra("user",bundle);
            startActivity(intent);
        }else if (v.getId() == R.id.ReturnButton) {
            /**
             * 回退功能实现
             */
            finish();
        }
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                /**
                 * 查询个人信息，并显示
                 */
                case 10:
                    // The list object is replaced rather than filled, so later card intents send
                    // this list, not the one first given to UserBiz.
                    userList = (ArrayList<userEntity>) msg.obj;
                    ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();
                    // Only the first entry's face image is used.
                    imageLoaderUtil.ImageLoader(getApplicationContext(), userList.get(0).getFaceImg(), UserImageView);//设置用户头像
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting on resume makes the copy now in the foreground the one reachable through
        // instance.
        instance = this;
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Example: screen A is created, then B, so instance is B; when A is destroyed, this check
        // leaves B in place instead of clearing it.
        if (instance == this) {
            instance = null;
        }
    }
}
