/*
 * Stores clientCode under the key IMEI in the private IMEI preferences, writing synchronously
 * through commit at construction.
 */
package com.zl.shop.biz;

import android.content.Context;

/**
 * 保存第三方登录返回的客户端标识（client_code）
 */
public class SetIMEI {

	public SetIMEI(String clientCode, Context context) {
		context.getSharedPreferences("IMEI", Context.MODE_PRIVATE).edit()
				.putString("IMEI", clientCode).commit();
	}
}
