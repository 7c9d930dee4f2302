/*
 * Fixed WeChat Pay merchant settings kept as public string constants: the merchant id, the app id
 * and the merchant API key.
 */
package com.zl.shop.wxapi.weixin;

public class Constants {
	/**
	 * 商户id
	 */
	public static final String MCH_ID = "YOUR_MCH_ID";    
	/**
	 * 微信支付app_id
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * 商户密匙
	 */
	public static final String API_KEY = "YOUR_API_KEY";                                                    
}
