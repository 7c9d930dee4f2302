/*
 * Confirms payment of a flash-sale order by posting the order id, the entered password and the
 * current user's uid to the server. The constructor stores its arguments and sends the request
 * immediately, so the result comes back only through the Handler. A code of "1" sends an empty
 * message 110; any other code sends the server message as 20, with an extra toast when that
 * message reports a token error; a parse error or network failure sends 30, and the LoadFrame
 * dialog is closed in every one of these branches.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 限时商品订单支付确认
 */
public class XianshiPayOrderBiz {

	// 当前的Context
	private Context context;
	// 数据接口
	public String url = "https://shop.example/api/goodsOrder/notifyGoodsOrder.action";
	// 请求成功返回数据
	private Handler handler;
	// 订单编号
	private String goId;
	// 用户密码
	private String password;
	// TAG
	private String TAG;

	private LoadFrame frame;

	// 申请实例化
	public XianshiPayOrderBiz(Context context, LoadFrame frame, Handler handler, String goId,
			String password, String TAG) {
		this.context = context;
		this.frame = frame;
		this.goId = goId;
		this.password = password;
		this.handler = handler;
		this.TAG = TAG;
		getRequest();
	}

	// 发送请求
	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		// UserList must hold at least one user, because get(0) on an empty list throws out of the
		// constructor before any request is sent.
		RequestParams params = new RequestParams();
		// 订单ID
		params.put("goId", goId);
		// 密码
		params.put("password", password);
		// Uid
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		// The timer and authSign pair is a fresh getUUIDstr value and the MD5Utils.getMD5Str of
		// that value with a fixed suffix appended.
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		String authSign = MD5Utils.getMD5Str(timer + "YOUR_AUTH_SALT");
		params.put("authSign", authSign);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						Log.i("XianshiPayOrderBiz", "-------content------"
								+ content);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");
						if (!code.equals("1")) {
							String message = object.getString("message");
							if (message.equals("用户令牌错误")) {
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							} 
							Message message2 = new Message();
							message2.obj = message;
							message2.what = 20;
							handler.sendMessage(message2);
							frame.clossDialog();
						} else {
							// A successful confirmation carries no data; the caller only learns of
							// it through message 110.
							handler.sendEmptyMessage(110);
							frame.clossDialog();
						}
					} catch (Exception e) {
						Log.i("XianshiPayOrderBiz",
								"--------XianshiPayOrderBiz-------"
										+ e.getMessage());
						frame.clossDialog();
						handler.sendEmptyMessage(30);
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// A network failure shows the generic error toast before the dialog closes and
				// message 30 is sent.
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
				handler.sendEmptyMessage(30);
			}
		});

	}

}
