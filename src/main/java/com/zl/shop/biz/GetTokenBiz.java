package com.zl.shop.biz;

import android.os.Handler;

/**
 * a_3获取token的类
 * 
 */
public class GetTokenBiz {
	String url = "https://shop.example/User/User/getCode";
	private Handler handler;

	public GetTokenBiz(Handler handler) {
		this.handler = handler;
	}

	public void getToken() {
	}
}
