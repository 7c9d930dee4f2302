/*
 * TextView that shows a two-digit counter cycling down to 99 again and redraws it every 10 ms
 * while running. setTimes sets the starting value, run starts or restarts the ticker created on
 * attach, and stop ends it at its next tick.
 */
package com.zl.shop.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zl.shop.R;

public class TimerTextView extends TextView {
    private boolean run = false;
    private long sss;
    private Runnable mTicker;
    private String s;

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);

        ta.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The ticker reposts itself every 10 ms while run stays true, and it stops once it sees
        // false. run() starts it again.
        mTicker = new Runnable() {
            public void run() {
            if (run == true) {
                ComputeTime4();
                // 更新界面
                String strTime = "";
                strTime += s;
                setText(strTime);
                TimerTextView.this.postDelayed(mTicker, 10);
            }
            }
        };

        // Runs the first tick at once; it only continues if run() was called before attach, since
        // run() skips posting while mTicker is null.
        mTicker.run();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Each tick subtracts 2, pads single digits with a zero, and resets anything below 2 to 99.
     * From 4 it shows 02, then 00 with a reset to 99, then 97.
     */
    private void ComputeTime4() {
        //毫秒计时
        sss = sss - 1;
        sss = sss - 1;

        s = sss + "";

        if (sss <= 9) {
            s = "0" + sss;
        }
        if (sss < 2) {
            sss = 99;
        }
    }

    /**
     * Only sets the value; the display changes on the next tick.
     */
    public void setTimes(long times) {
        sss = times;
    }

    public void run() {
        run = true;
        // A waiting tick is replaced, so one chain runs.
        if (mTicker != null) {
            removeCallbacks(mTicker);
            post(mTicker);
        }
    }

    public void stop() {
        run = false;
    }

    public boolean isrun() {
        return run;
    }
}
