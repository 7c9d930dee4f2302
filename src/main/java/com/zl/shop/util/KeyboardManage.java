/*
 * Shows or hides the soft keyboard for a given view through the system input method service.
 */
package com.zl.shop.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardManage {
    /**
     * 打开软键盘
     *
     * @param ed
     */
    public void OpenKeyboard(View ed) {
        InputMethodManager im = (InputMethodManager) ed.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 asks for the keyboard without forcing it. The view normally needs focus for the
        // keyboard to appear.
        im.showSoftInput(ed, 0);
    }

    /**
     * 关闭软键盘
     *
     * @param v
     */
    public void CloseKeyboard(View v, Context context) {
        // Unlike OpenKeyboard, the service comes from the passed context. Only v's window token is
        // used, so v must be attached to a window.
        InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
