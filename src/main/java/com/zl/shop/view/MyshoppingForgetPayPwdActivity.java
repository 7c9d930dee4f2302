/*
 * First step of resetting the payment password: the user types an ID card number, which is
 * trimmed, checked for presence and by MarketUtil.validateIdCard18, and on success passed as the
 * "idcardNo" extra to MyshoppingForgetPayPwdNextActivity while this screen closes. The field gets
 * focus and the soft keyboard shortly after the screen opens.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.MarketUtil;
import com.zl.shop.util.ToastShow;

/**
 * 忘记支付密码
 * 输入身份证号码
 */
public class MyshoppingForgetPayPwdActivity extends Activity implements View.OnClickListener {
    private EditText IDcardEditText;
    private Button NextButton;
    private String idcardNo;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 修改状态栏颜色
        new ChangeAppTitle(this);

        YYGGApplication yyggApplication = YYGGApplication.instance;
        YYGGApplication.addActivity(this);

        setContentView(R.layout.activity_find_paypwd);
        initView();
        setonClick();

        openEditText(IDcardEditText);
    }

    /**
     * Handles no messages; it serves only as the queue for the delayed keyboard runnable.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;

            }

        }
    };

    // 打开输入框并弹出系统键盘
    public void openEditText(final EditText editText) {
        // Runs 998 ms later rather than at once, so focus and the keyboard request come after
        // onCreate has returned and the screen is displayed.
        handler.postDelayed(new Runnable() {
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 998);
    }

    private void setonClick() {
        iv_back.setOnClickListener(this);
        NextButton.setOnClickListener(this);

    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);

        NextButton = (Button) findViewById(R.id.NextButton);
        IDcardEditText = (EditText) findViewById(R.id.IDcardEditText);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // =========返回===========
            case R.id.iv_back:
                finish();
                break;
            case R.id.NextButton:// 下一步
                // The keyboard is closed before validation, so an error toast shows with the
                // keyboard hidden.
                new KeyboardManage().CloseKeyboard(NextButton, getApplicationContext());

                if (checkContent()) {
                    Intent i = new Intent(MyshoppingForgetPayPwdActivity.this,
                            MyshoppingForgetPayPwdNextActivity.class);
                    i.putExtra("idcardNo", idcardNo);
                    // finish() removes this screen from the back stack, so Back from the next
                    // screen does not return here.
                    startActivity(i);
                    finish();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Returns true only when the validator accepts the trimmed text; input of only spaces trims to
     * empty and gets the empty message. Both failures show a toast and put focus back in the
     * field. idcardNo is set in every case, and onClick reads it only after a true result.
     */
    private boolean checkContent() {
        boolean isChecked = false;
        // 拿到身份证号码
        idcardNo = IDcardEditText.getText().toString().trim();
        if (TextUtils.isEmpty(idcardNo)) {
            // 为空
            new ToastShow(this, "请输入身份证号码");
            IDcardEditText.requestFocus();
        } else {
            if (MarketUtil.validateIdCard18(idcardNo)) {
                // 符合格式
                isChecked = true;
            } else {
                // 不符合格式
                new ToastShow(this, "身份证号码格式不正确");
                IDcardEditText.requestFocus();
            }
        }

        return isChecked;
    }
}
