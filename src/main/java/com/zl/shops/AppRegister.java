/*
 * Registers the WeChat app id from WX_PAY_Constants with the WeChat SDK on every broadcast
 * received.
 */
package com.zl.shops;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		/**注册应用到微信，有了这一段代码才可以再微信支付中使用此APPID*/
		 final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		 // The API object was created without an app id, so the id is supplied here.
		 api.registerApp(WX_PAY_Constants.APP_ID);
	}

}
