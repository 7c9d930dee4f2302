/*
 * A fragment that hosts a three-page pager: a software list, a sign-in page and a reward-rules
 * page. Three radio buttons act as tabs, with a sliding indicator bar beneath them. onCreateView
 * reads the screen width, then Init sizes the indicator and records the first button's window
 * position, setData builds the child pages, and setOnClick wires the buttons. When a tab is
 * clicked, the pager switches to its page without smooth scrolling, and setAnim slides the
 * indicator from the last tab's x to the new one by posting message 1 to the handler.
 */
package com.zl.shop.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.R;
import com.zl.shop.adapter.MainViewpagerAdapter;
import com.zl.shop.custom.view.IndexViewPager;

import java.util.ArrayList;

public class SoftwareCenterActivity extends Fragment implements View.OnClickListener {
    private IndexViewPager mMainViewPager;
    private ArrayList<Fragment> fragmentList;
    private SoftwareCenterFragment scf;
    private SignInFragment sif;
    private RewardRulesFragment srf;
    private View view;
// 下面流动指示条界面
    private RadioButton RadioButton1;
    private RadioButton RadioButton2;
    private RadioButton RadioButton3;
    private TextView imageView;

    private AnimationSet mAnimationSet;// 组合动画对象
    private int[] start_location1;// 动画起始位置
    private int[] end_location1;// 动画结束位置
    private int screenWidth;// 屏幕宽度

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.activity_software_center, null);
        /** 获取屏幕宽度，在重置imageview时需要使用 */
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Init must come before setData, which needs mMainViewPager, and before setOnClick, which
        // needs the radio buttons.
        Init();
        setData();
        setOnClick();
        return view;

    }

    private void setOnClick() {
        RadioButton1.setOnClickListener(this);
        RadioButton2.setOnClickListener(this);
        RadioButton3.setOnClickListener(this);
    }

    /**
     * 当页面的可见性发生变化时调用。
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads the first two pages whenever this fragment becomes visible; it depends on
        // setData having already created scf and sif, and the rules page is not reloaded.
        if (isVisibleToUser) {
            scf.setData();
            sif.setData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setData() {
        // List order fixes the page indices (0 software, 1 sign-in, 2 rules) that onClick passes
        // to setCurrentItem.
        fragmentList = new ArrayList<Fragment>();
        scf = new SoftwareCenterFragment();
        sif = new SignInFragment();
        srf = new RewardRulesFragment();
        fragmentList.add(scf);
        fragmentList.add(sif);
        fragmentList.add(srf);

        // The child fragment manager is used because the pages are nested inside this fragment.
        FragmentManager manager = getChildFragmentManager();
        MainViewpagerAdapter adapter = new MainViewpagerAdapter(manager, fragmentList);
        mMainViewPager.setAdapter(adapter);

    }

    private void Init() {
        RadioButton1 = (RadioButton) view.findViewById(R.id.RadioButton1);
        RadioButton2 = (RadioButton) view.findViewById(R.id.RadioButton2);
        RadioButton3 = (RadioButton) view.findViewById(R.id.RadioButton3);
        imageView = (TextView) view.findViewById(R.id.imageView);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams(); // 取控件textView当前的布局参数
        // For example, a 1080 px wide screen gives a 360 px indicator, one button's share of the
        // width.
        linearParams.width = screenWidth / 3;// 控件的宽设为屏幕宽度的三分之一
        imageView.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
        start_location1 = new int[2];
        // This x becomes the indicator's starting point for the first click.
        RadioButton1.getLocationInWindow(start_location1);
        mMainViewPager = (IndexViewPager) view.findViewById(R.id.MainViewPager);

         // A limit of 2 keeps all three pages alive, since no page is more than two away from
         // another.
         mMainViewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.RadioButton1:
            int[] JUST_LOCATION = new int[2];
            RadioButton1.getLocationInWindow(JUST_LOCATION);
            // start_location1 holds the x of the last tab moved to. With buttons at x 0, 360 and
            // 720, clicking the second then the third animates 360 to 720 and stores 720; clicking
            // the third again does nothing.
            if (start_location1[0] != JUST_LOCATION[0]) {
                mMainViewPager.setCurrentItem(0, false);
                end_location1 = new int[2];
                RadioButton1.getLocationInWindow(end_location1);
                setAnim(start_location1, end_location1);
                start_location1 = JUST_LOCATION;
            }
            break;
        case R.id.RadioButton2:
            int[] JUST_LOCATION2 = new int[2];
            RadioButton2.getLocationInWindow(JUST_LOCATION2);
            if (start_location1[0] != JUST_LOCATION2[0]) {
                mMainViewPager.setCurrentItem(1, false);
                end_location1 = new int[2];
                RadioButton2.getLocationInWindow(end_location1);
                setAnim(start_location1, end_location1);
                start_location1 = JUST_LOCATION2;
            }
            break;
        case R.id.RadioButton3:
            int[] JUST_LOCATION3 = new int[2];
            RadioButton3.getLocationInWindow(JUST_LOCATION3);
            if (start_location1[0] != JUST_LOCATION3[0]) {
                mMainViewPager.setCurrentItem(2, false);
                end_location1 = new int[2];
                RadioButton3.getLocationInWindow(end_location1);
                setAnim(start_location1, end_location1);
                start_location1 = JUST_LOCATION3;
            }
            break;
        default:
            break;
        }
    }

    /**
     * Only message 1 is handled; it starts whatever animation setAnim built last.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 1:

                imageView.startAnimation(mAnimationSet);

                break;

            default:
                break;
            }
        };
    };

    private void setAnim(int[] start_location, int[] end_location) {
        mAnimationSet = new AnimationSet(true);
        TranslateAnimation mTranslateAnimation;

        // The deltas are absolute x values measured from the indicator's laid-out position, so
        // each move starts exactly where the previous one stopped; 360 to 720 slides it one tab
        // over 300 ms.
        mTranslateAnimation = new TranslateAnimation(start_location[0], end_location[0], 0, 0);
        mTranslateAnimation.setDuration(300);

        // fillAfter keeps the indicator at its end position after the animation finishes instead
        // of snapping back.
        mAnimationSet.setFillAfter(true);
        mAnimationSet.addAnimation(mTranslateAnimation);
        handler.sendEmptyMessage(1);
    }
}
