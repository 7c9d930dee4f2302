/*
 * Shows a short toast of the given text as soon as it is constructed.
 */
package com.zl.shop.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast显示
 *
 */
public class ToastShow {
    public ToastShow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
