/*
 * Takes pay-order details from the launching intent and lets payment go ahead only for a logged-in
 * user whose credit authentication has passed. onCreate copies the extras into a
 * ZlPayOrderDetailsEntity. isLogin then checks the first stored user's status code: "02" opens
 * ZlPayDetaitlsActivity with the entity for request 100, and any other code finishes at once with
 * a pay_state result. A user who is not logged in, or who has no status, is sent to LoginActivity.
 * When request 100 comes back with RESULT_OK, its pay_state is passed on to this screen's caller.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zl.shop.Entity.ZlPayOrderDetailsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;

public class ZLPayActivity extends Activity{
    private static final String TAG = "ZLPayActivity";
    private LoadFrame frame;
    public static ZLPayActivity instance = null;
    private String authStatus = "";
    public static int  PAY_ORDER_SUCCESS=4;
    public static int  PAY_ORDER_FAILURE=5;
    public static int  PAY_ORDER_CANCEL=6;
    /**
     * AUTH_STATE holds the value sent back as pay_state, and the four fields below are the codes
     * it can take.
     */
    private int AUTH_STATE = 0;
    private int AUTH_STATE_NOT = 0;
    private int AUTH_STATE_AUTHING = 1;
    private int AUTH_STATE_PASS = 2;
    private int AUTH_STATE_ENABLE = 3;

    private ZlPayOrderDetailsEntity detailsEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zl_pay);
        instance = this;
        initData();
        isLogin();

    }

    private void initData (){
        // Every extra is copied as a string, and a missing one is stored as null.
        detailsEntity = new ZlPayOrderDetailsEntity();
        detailsEntity.setMiKey(getIntent().getStringExtra("miKey"));
        detailsEntity.setMoAmount(getIntent().getStringExtra("moAmount"));
        detailsEntity.setMoTransactionNo(getIntent().getStringExtra("moTransactionNo"));
        detailsEntity.setMpLabel(getIntent().getStringExtra("mpLabel"));
        detailsEntity.setNonceStr(getIntent().getStringExtra("nonceStr"));
        detailsEntity.setResultCode(getIntent().getStringExtra("resultCode"));
        detailsEntity.setResultDescription(getIntent().getStringExtra("resultDescription"));
        detailsEntity.setSign(getIntent().getStringExtra("sign"));
        Log.i(TAG, "initData: "+detailsEntity.toString());
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            }
        }
    };

    /**

     * @describe 判断用户是否登录

     */

    public void isLogin (){
        if (YYGGApplication.IsLogin) {
            // Only the first entry of UserList is consulted.
            authStatus = YYGGApplication.UserList.get(0).getUrAuthStartus();
            if( authStatus != null ){
                if (!TextUtils.isEmpty(authStatus)||authStatus != null) {
                    Log.i(TAG, "isLogin: "+YYGGApplication.UserList.get(0));
                    // Each code maps to a display text and to an AUTH_STATE value. "03" changes
                    // only the text, so AUTH_STATE keeps its earlier value, which is 0 on the
                    // first call.
                    if (authStatus.equals("00")) {//未认证
                        authStatus = "未认证";
                        AUTH_STATE = AUTH_STATE_NOT;
                    } else if (authStatus.equals("01")) {//审核中
                        AUTH_STATE = AUTH_STATE_AUTHING;
                        authStatus = "审核中";
                    } else if (authStatus.equals("02")) {//审核通过
                        AUTH_STATE = AUTH_STATE_PASS;
                        authStatus = "审核通过";
                        // The details screen starts here, before the check below. This case passes
                        // that check, so the screen stays open to receive the result.
                        toShowDetailsOrder();
                    } else if (authStatus.equals("03")) {
                        authStatus = getResources().getString(R.string.xinyong_text_hint24);
                    } else if (authStatus.equals("04")) {//额度已启用
                        authStatus = getResources().getString(R.string.xinyong_text_hint25);
                        AUTH_STATE = AUTH_STATE_ENABLE;
                    }
                }

                // Any state other than pass ends this screen. For example, code "01" sends
                // pay_state 1 back to the caller.
                if (AUTH_STATE != AUTH_STATE_PASS) {
                    Intent intent = new Intent();
                    intent.putExtra("pay_state", AUTH_STATE);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }else{
                // Login opens on top without a result request, and this screen stays open behind
                // it.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("whoLogin", "ZLPayActivity");
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("whoLogin", "ZLPayActivity");
            startActivity(intent);
        }
    }
    private void toShowDetailsOrder(){
        Log.i(TAG, "toShowDetailsOrder: "+detailsEntity.toString());

        Intent intent = new Intent(this, ZlPayDetaitlsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailsEntity",detailsEntity);
        intent.putExtra("payTag","ZLPayActivity");
        intent.putExtras(bundle);
        startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 100:
                if (RESULT_OK==resultCode){
                    // The details screen's pay_state goes back to this screen's caller, and a
                    // missing extra becomes 0. A result other than RESULT_OK leaves this screen
                    // open.
                    AUTH_STATE = data.getIntExtra("pay_state", 0);
                    Intent intent = new Intent();
                    intent.putExtra("pay_state", AUTH_STATE);
                    Log.i(TAG,intent.getIntExtra("pay_state",0)+"");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }

    }
}
