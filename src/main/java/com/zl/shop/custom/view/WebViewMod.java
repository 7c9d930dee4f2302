package com.zl.shop.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the lottery page.
 */
public class WebViewMod extends WebView {

	public WebViewMod(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
