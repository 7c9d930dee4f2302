/*
 * Shared WeChat Pay settings and Handler message codes: the app id, the server method names, a
 * base URL fixed at class load from a system property, and numeric what values for login, network
 * and order outcomes. Mutable statics also hold the user's phone number and token, the current
 * order number and a payment-result activity reference, and each is null until assigned.
 */
package com.zl.shops;

import com.zl.shops.wxapis.WXPayEntryActivity;

/**
 * None of the message codes is 0, so a what of 0, which PayOrderInitService sends on failure,
 * stays distinct from all of them.
 */
public class WX_PAY_Constants {
	
	public static String USER_PHONE_NO;//用户名
	public static String USER_TOKEN;//用于登录的唯一凭证
	public static final String APP_ID = "YOUR_WECHAT_APP_ID"; //微信app_id
	public static WXPayEntryActivity wxpayResult;//用于获取支付结果
	
	/**
	 * 下单请求方法
	 */
	public static final String PLACE_AN_ORDER_METHOD = "appPay.do";
	/**主动查询订单状态方法
	 */
	public static final String CHECK_AN_ORDER_METHOD = "orderQuery.do";
	/**
	 * 服务端地址 (host and port: the setting wxpay.host, by default the service's own)
	 */
    public static final String BASE_URL = "http://" + System.getProperty("wxpay.host", "203.0.113.10:28080") + "/yyg/client/";
   
	
	/**
	 * 微信支付生成支付订单成功
	 */
	public static final int GET_REQUEST_PAYORDER_SUCCESS = 2000;
	/**
	 * 微信支付查询订单成功
	 */
	public static final int GET_QUERY_PAYORDER_SUCCESS = 2001;
	/*
	 * 线程字段
	 */
	/**
	 * 退出登录
	 */
	public static final int EXIT_LOGIN = 100;
	/**
	 * 未登录
	 */
	public static final int NOT_LOGIN_STATE = 101;
	/**
	 * 操作超时
	 */
	public static final int OPERITION_TIMEOUT = 102;
	/**
	 * 用户名密码不匹配
	 */
	public static final int TOKEN_MISMATH = 103;
	/**
	 * 去登录
	 */
	public static final int TO_LOGIN = 104;
	/**
	 * 什么都没有操作
	 */
	public static final int GET_NONE = 105;
	/**
	 * 执行错误
	 */
	public static final int GET_WRONG = 106;
	/**
	 * 执行成功
	 */
	public static final int GET_LOGIN_PASS = 107;
	/**
	 * 执行失败
	 */
	public static final int GET_LOGIN_REJECT = 108;
	/**
	 * 异常
	 */
	public static final int GET_EXCEPCITION = 109;
	/**
	 * 网络未连接
	 */
	public static final int NET_LOST = 110;
	/**
	 * 网络连接超时
	 */
	public static final int CONNECT_TIOMEOUT = 111;
	/**
	 * 网络请求超时
	 */
	public static final int SOCKET_REQUEST_TIMEOUT = 112;
	/**
	 * 支付请求申请成功
	 */
	public static final int GET_PLACE_ORDER_SUCCEED = 114;
	/**订单查询成功
	 */
	public static final int GET_CHECK_ORDER_SUCCEED = 115;
	/**当前支付的订单号
	 */
	public static String CUR_PAY_ORDERNO;
	
	/**
	 * Holds only three key strings, for a title, a message and thumbnail data.
	 */
	public static class ShowMsgActivity {
		public static final String STitle = "showmsg_title";
		public static final String SMessage = "showmsg_message";
		public static final String BAThumbData = "showmsg_thumb_data";
	}

}
