/*
 * Confirmation screen shown after a bank card is bound. The back arrow closes the screen. Tapping
 * the real-name row reads the current user's verification status from the application's user list.
 * It then opens the real-name verification screen or shows a toast that matches that status.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.ToastShow;

public class MyShopCardBandSuccessActivity extends Activity implements
        View.OnClickListener {

    private ImageView iv_back;
    private LinearLayout ll_to_realname;

    /**
     * Both strings are filled on each tap of the real-name row, so they always hold the values
     * read at the latest tap.
     */
    private String realNameStatus = "";
    private String authSeason = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ChangeAppTitle(MyShopCardBandSuccessActivity.this);
        YYGGApplication.addActivity(MyShopCardBandSuccessActivity.this);
        setContentView(R.layout.activity_banded_card_success);

        initView();
        setonClick();
    }

    private void setonClick() {

        iv_back.setOnClickListener(MyShopCardBandSuccessActivity.this);
        ll_to_realname.setOnClickListener(MyShopCardBandSuccessActivity.this);

    }


    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);//返回键
        ll_to_realname = (LinearLayout) findViewById(R.id.ll_to_realname);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_to_realname:
                /*根据当前用户的实名认证状态进行处理*/
                realNameStatus = YYGGApplication.UserList.get(0).getUrAuthStartus();
                authSeason = YYGGApplication.UserList.get(0).getUrAuthReason();

                // Code "00" opens verification and finishes this screen, so going back from
                // verification skips this page.
                if (realNameStatus.equals("00")) {//未认证
                    Intent intent = new Intent(MyShopCardBandSuccessActivity.this,RealNameAuthActivity.class);
                    startActivity(intent);
                    finish();
                } else if (realNameStatus.equals("01")) {
                    new ToastShow(MyShopCardBandSuccessActivity.this,"您的资料正在审核中，请耐心等待！");
                } else if (realNameStatus.equals("02")) {
                    new ToastShow(MyShopCardBandSuccessActivity.this,"您已经实名！");
                } else if (realNameStatus.equals("03")) {
                    // Code "03" shows the server-supplied reason text itself instead of a fixed
                    // message. Codes other than "00" to "04" fall through with no feedback.
                    new ToastShow(MyShopCardBandSuccessActivity.this,authSeason);
                } else if (realNameStatus.equals("04")) {
                    new ToastShow(MyShopCardBandSuccessActivity.this,"您的账户已冻结，如有需要请联系客服人员！");
                }
                break;
            default:
                break;

        }
    }


}
