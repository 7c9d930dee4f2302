/*
 * Second step for both registration and password recovery: shows a countdown before a resend is
 * allowed and compares the typed code with the expected one. onCreate reads the code, phone and
 * who extras, then Timing starts a 120-second CountdownUtil that reports to handler. Tapping the
 * resend checkbox calls SMSBiz. Its what 10 reply restarts the countdown and replaces code, and
 * what 1000 re-enables the checkbox. On a match, who decides the next step. "registered" leads to
 * QQregisteredBiz or SetPasswordActivity, depending on
 * RegisteredOneActivity.instance.isRegistered, and FindPasswordActivity.tag leads to
 * SetPasswordActivity.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.biz.QQregisteredBiz;
import com.zl.shop.biz.SMSBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.CountdownUtil;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

/**
 * 电话验证界面（包括注册跟修改密码）
 */
public class RegisteredTwoActivity extends Activity implements android.view.View.OnClickListener, OnTouchListener {
    /**
     * Assigned in onCreate; it is not reset to null on destroy.
     */
    public static RegisteredTwoActivity instance = null;
    /**
     * Declare controls
     */
    private CheckBox AgainCheckBox;
    private EditText codeEditText;
    private TextView promptTextView;
    private Button NextButton;
    private ImageView iv_back;
    private RelativeLayout MainRelativeLayout;


    /**
     * declare variable
     */
    public String who = "";
    /**
     * Replaced by each Timing call; onDestroy cancels whichever one is current.
     */
    private CountdownUtil tu;
    private LoadFrame frame;


    private String phone;

    /**
     * The expected verification code, compared case-insensitively; it starts from the "code" extra
     * and is overwritten by each successful resend.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ChangeAppTitle(this);

        instance = this;
        setContentView(R.layout.activity_registered_two);

        Init();
        getData();
        Timing();
        setOnClick();
        openEditText(codeEditText);

    }

    /**
     * 延时弹出软键盘并让输入框获得焦点
     */
    public void openEditText(final EditText editText) {

        // Same 998 ms delay as the first step, so the keyboard opens after the layout is attached.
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
     * 获取数据
     */
    private void getData() {
        code = getIntent().getStringExtra("code");
        phone = getIntent().getStringExtra("phone");
        // NextButton only acts when who equals "registered" or FindPasswordActivity.tag; other
        // values pass the code check and do nothing.
        who = getIntent().getStringExtra("who");
    }


    /**
     * 设置点击属性
     */
    private void setOnClick() {
        AgainCheckBox.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        NextButton.setOnClickListener(this);
        MainRelativeLayout.setOnTouchListener(this);
    }

    /**
     * 计时
     */
    private void Timing() {
        // The checkbox stays disabled for the whole countdown, so no second SMS can be requested
        // until what 2 or what 1000 re-enables it.
        AgainCheckBox.setChecked(false);
        AgainCheckBox.setClickable(false);
        AgainCheckBox.setEnabled(false);
        // 120000 ms in total with 1000 ms ticks, each delivered to handler.
        tu = new CountdownUtil(120000, 1000, handler);
        tu.start();
    }


    /**
     * 初始化控件
     */
    private void Init() {
        promptTextView = (TextView) findViewById(R.id.promptTextView);
        AgainCheckBox = (CheckBox) findViewById(R.id.AgainCheckBox);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        codeEditText = (EditText) findViewById(R.id.codeEditText);
        NextButton = (Button) findViewById(R.id.NextButton);
        MainRelativeLayout = (RelativeLayout) findViewById(R.id.MainRelativeLayout);
    }

    /**
     * 设置特定时间区间的文字颜色
     */
    private void setTeachingAdvantageColor(String teachingAdvantage2, int number) {
        SpannableStringBuilder builder = new SpannableStringBuilder(teachingAdvantage2);
        ForegroundColorSpan teachingAdvantageColor = new ForegroundColorSpan(getResources().getColor(R.color.bright_green));
        // Colours characters from index 11 up to, but excluding, number. The caller sets number to
        // 11 plus the digit count of the seconds value, e.g. 14 for "120" and 12 for "7".
        builder.setSpan(teachingAdvantageColor, 11, number, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        promptTextView.setText(builder);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.AgainCheckBox) {
            new KeyboardManage().CloseKeyboard(AgainCheckBox, getApplicationContext());
            // The dialog is created before SMSBiz so the what 10 reply can close it.
            frame = new LoadFrame(this, "");
            SMSBiz smsbiz = new SMSBiz(handler,
                    phone, this, frame);
        } else if (v.getId() == R.id.iv_back) {
            new KeyboardManage().CloseKeyboard(iv_back, getApplicationContext());
            finish();
        } else if (v.getId() == R.id.NextButton) {
            new KeyboardManage().CloseKeyboard(NextButton, getApplicationContext());
            // Relies on getData having set code and who; trim drops surrounding spaces before the
            // case-insensitive comparison.
            if (code.equalsIgnoreCase(codeEditText.getText().toString().trim())) {
                if (who.equalsIgnoreCase("registered")) {
                    // Reads the flag from the first step's live instance.
                    if (RegisteredOneActivity.instance.isRegistered) {
                        frame = new LoadFrame(this, "");
                        QQregisteredBiz qregisteredBiz = new QQregisteredBiz(getApplicationContext(), frame, phone);
                    } else {
                        Intent intent = new Intent(this, SetPasswordActivity.class);
                        intent.putExtra("who", "registered");
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        // Only the registration branch finishes this screen; the recovery branch
                        // leaves it on the back stack.
                        finish();
                    }

                } else if (who.equalsIgnoreCase(FindPasswordActivity.tag)) {
                    Intent intent = new Intent(this, SetPasswordActivity.class);
                    intent.putExtra("who", FindPasswordActivity.tag);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                }
            } else {
                new ToastShow(getApplicationContext(), "请输入正确的验证码");

            }

        }
    }

    /*
     * 点击关闭键盘
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches on the root layout close the keyboard; returning false lets the touch
        // continue to children.
        if (v.getId() == R.id.MainRelativeLayout) {
            new KeyboardManage().CloseKeyboard(MainRelativeLayout, getApplicationContext());
        }
        return false;
    }

    Handler handler = new Handler() {

        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // obj is the remaining time in milliseconds as a Long. Integer division
                    // truncates, so 119500 ms shows as 119.
                    long date = (Long) msg.obj;
                    String time = date / 1000 + "";
                    String teachingAdvantage = getResources().getString(R.string.if_not_receive_validation_message) + time + getResources().getString(R.string.Seconds_after_click_resend);
                    // The span end follows the digit count: 120 gives 14, 45 gives 13, 7 gives 12.
                    // At 0 the text is left unchanged and the what 2 finish message replaces it.
                    if (Long.parseLong(time) >= 100) {
                        setTeachingAdvantageColor(teachingAdvantage, 14);
                    } else if (Long.parseLong(time) >= 10) {
                        setTeachingAdvantageColor(teachingAdvantage, 13);

                    } else if (Long.parseLong(time) > 0) {
                        setTeachingAdvantageColor(teachingAdvantage, 12);
                    }
                    break;
                case 2:
                    // Countdown over: the prompt switches to its resend text and the checkbox
                    // becomes usable again.
                    promptTextView.setText(getResources().getString(R.string.to_send_information));
                    AgainCheckBox.setClickable(true);
                    AgainCheckBox.setChecked(true);
                    AgainCheckBox.setEnabled(true);
                    break;
                case 10:
                    // Restarts the countdown, which disables the checkbox again, stores the newly
                    // received code and closes the dialog opened by the resend click.
                    Timing();
                    code = (String) msg.obj;
                    frame.clossDialog();
                    break;
                case 1000:
                    // Rejected resend: the checkbox is re-enabled at once instead of waiting for a
                    // countdown.
                    AgainCheckBox.setChecked(true);
                    AgainCheckBox.setClickable(true);
                    AgainCheckBox.setEnabled(true);
                    new ToastShow(getApplicationContext(), "操作过于频繁，请稍后再试！");
                    break;
                default:
                    break;
            }
        }
    };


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

    @Override
    protected void onDestroy() {
        // Cancelling the timer and clearing the handler queue stops later ticks and the pending
        // focus Runnable from touching views after destruction.
        tu.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
