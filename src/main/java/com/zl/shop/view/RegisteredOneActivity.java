/*
 * First registration step: takes a phone number, checks its format locally, and passes it to
 * PhoneCheckBiz along with the shared handler and a loading dialog. Replies arrive as Messages on
 * handler. What 0 starts SMSBiz for the same number, what 10 carries a code String that is
 * forwarded with the number to RegisteredTwoActivity, and what 1000 shows an error toast. The
 * static instance field exposes the live activity so the next step can read isRegistered. Init
 * must run before setOnClick, which registers listeners on the views Init looked up.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.biz.PhoneCheckBiz;
import com.zl.shop.biz.SMSBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面
 */
public class RegisteredOneActivity extends Activity implements android.view.View.OnClickListener, OnTouchListener {
    /**
     * Assigned in onCreate and cleared in onDestroy; other classes read it to reach the running
     * screen.
     */
    public static RegisteredOneActivity instance = null;
    /**
     * Passed to PhoneCheckBiz as the caller tag.
     */
    public final String tag = "RegisteredOneActivity";


    private EditText et_ic;//验证码

    /**
     * Declare controls
     */
    private Button NextButton, NoButton;//下一步按钮 ,暂不注册按钮
    private EditText et_reginster_phone;//输入注册手机号

    private RelativeLayout MainRelativeLayout;//起始页
    private ImageView iv_back;


    private LoadFrame frame;

    /**
     * RegisteredTwoActivity reads this through instance after the code is verified, to choose
     * between QQregisteredBiz and the password screen.
     */
    public boolean isRegistered = false;//判断是否直接注册


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ChangeAppTitle(this);
        instance = this;
        setContentView(R.layout.activity_registered_one);
        Init();
        setOnClick();
        openEditText(et_reginster_phone);
    }

    /**
     * 延时弹出软键盘并让输入框获得焦点
     */
    public void openEditText(final EditText editText) {
        // The 998 ms delay lets the layout attach before focus is requested and the soft keyboard
        // is shown; the Runnable runs through handler.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 998);

    }

    /**
     * 设置点击事件
     */
    private void setOnClick() {
        NextButton.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        MainRelativeLayout.setOnTouchListener(this);
    }

    /**
     * 初始化控制
     */
    private void Init() {
        NextButton = (Button) findViewById(R.id.NextButton);
        NoButton = (Button) findViewById(R.id.NoButton);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_reginster_phone = (EditText) findViewById(R.id.et_reginster_phone);
        MainRelativeLayout = (RelativeLayout) findViewById(R.id.MainRelativeLayout);
        et_ic = (EditText) findViewById(R.id.et_ic);
        // Prefills from the "identifyingcode" preference, or an empty string when it is unset;
        // once a code arrives the field's text is saved under "identifyingcodeTwo".
        et_ic.setText(getSharedPreferences("identifyingcode", Context.MODE_PRIVATE).getString("identifyingcode", ""));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.NextButton) {
            new KeyboardManage().CloseKeyboard(NextButton, this);
            // The trimmed number is validated before any request; only a match creates the
            // LoadFrame that the later handler messages close.
            if (isPhoneNumberValid(et_reginster_phone.getText().toString().trim())) {
                frame = new LoadFrame(this, "");
                new PhoneCheckBiz(getApplicationContext(), frame, et_reginster_phone
                        .getText().toString().trim(), handler, tag);
            } else {
                new ToastShow(getApplicationContext(),"输入的手机格式不正确");

            }

        } else if (v.getId() == R.id.iv_back) {
            new KeyboardManage().CloseKeyboard(iv_back, this);
            finish();
        }

    }


    /**
     * 验证手机格式
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        boolean isValid = false;
        // Accepts exactly 11 digits starting with 1: the listed groups allow any second digit 0–9,
        // then \d{8} follows. "13812345678" matches; "1381234567" (10 digits) and "23812345678" do
        // not.
        String expression = "^((13[0-9])|(15[0-9])|(11[0-9])|(12[0-9])|(14[0-9])|(16[0-9])|(19[0-9])|(10[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";

        CharSequence inputStr = phoneNumber;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /*
     * 点击关闭键盘
      */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        new KeyboardManage().CloseKeyboard(MainRelativeLayout, this);
        // Returning false leaves the touch unconsumed, so child views still receive it.
        return false;
    }


    Handler handler = new Handler() {

        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    // obj is cast to String and sent to the second step as the expected code,
                    // together with the currently trimmed phone text.
                    String code = (String) msg.obj;
                    Intent intent = new Intent(getApplicationContext(), RegisteredTwoActivity.class);
                    intent.putExtra("who", "registered");
                    intent.putExtra("code", code);
                    intent.putExtra("phone",
                            et_reginster_phone.getText().toString().trim());
                    startActivity(intent);
                    // commit writes the preference synchronously before the dialog is closed.
                    getSharedPreferences("identifyingcodeTwo", Context.MODE_PRIVATE).edit().putString("identifyingcodeTwo", et_ic.getText().toString().trim()).commit();
                    // frame was created in onClick before PhoneCheckBiz started, so it exists on
                    // this path.
                    frame.clossDialog();

                    break;
                case 0:
                    // Passes the same handler and frame, so SMSBiz replies come back to this
                    // switch and the same dialog.
                    SMSBiz smsbiz = new SMSBiz(handler, et_reginster_phone.getText().toString().trim(),
                            getApplicationContext(), frame);
                    break;
                case 1000:
                    new ToastShow(RegisteredOneActivity.this, getResources().getString(R.string.phoneno_not_right));
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance from being cleared when an older one is destroyed
        // later.
        if (instance == this) {
            instance = null;
        }
    }

}
