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
 * 购物车结算: pays the lottery cart. cart is the JSON list of lines
 * [{spellbuyProductId, productId, number, productPeriod}], money the amount to pay, balance the
 * wallet money used for it, payName the way to pay ("" the wallet, "WeixinApppay", "TfbAlipay").
 * Replies to the handler: 10 with the message when the wallet paid, 40 with data (the pay order
 * for WeChat or the third-party page) otherwise, 20 with the message on failure.
 */
public class CarPayBiz {
	private String url = "https://shop.example/Cart/Order/pay";
	private Handler handler;
	private Context context;
	private String cartJson;
	private double money;
	private double balance;
	private LoadFrame frame;
	private String payType;

	public CarPayBiz(Handler handler, Context context, String cartJson, double money,
			double balance, LoadFrame frame, String payType) {
		this.handler = handler;
		this.context = context;
		this.cartJson = cartJson;
		this.money = money;
		this.balance = balance;
		this.frame = frame;
		this.payType = payType;
		request();
	}

	private void request() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
		params.put("cart", cartJson);
		params.put("money", String.valueOf(money));
		params.put("balance", String.valueOf(balance));
		params.put("payName", payType);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String content = new String(responseBody);
					Log.i("CarPayBiz", "---------content---------" + content);
					JSONObject object = new JSONObject(content);
					Message message = new Message();
					if (object.getString("code").equals("1")) {
						if (payType.equals("")) {
							message.what = 10;
							message.obj = object.getString("message");
						} else {
							message.what = 40;
							message.obj = object.getString("data");
						}
					} else {
						String msg = object.getString("message");
						if (msg.equals("用户令牌错误")) {
							new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
						}
						message.what = 20;
						message.obj = msg;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					Log.i("CarPayBiz", "---------error---------" + e.getMessage());
				}
				frame.clossDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
			}
		});
	}
}
