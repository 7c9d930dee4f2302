/*
 * Posts a payment request for one order as soon as the object is constructed and reports the
 * outcome to the caller's Handler. The constructor stores the order number, the integrated-order
 * flag and the first payment method, then calls getRequest. getRequest signs the request with a
 * fresh random timer value and its MD5 hash and posts it asynchronously. The callbacks send what
 * 101 with the data string on success, what 200 with the server message on any other code, and
 * empty message 30 on a parse error or a network failure; each of these paths closes the loading
 * dialog.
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

/*
 * 业务：发起订单支付，成功时把返回的 data 交给 handler（what=101）
 */
public class ZongHePayOrderByWXBiz {
	private Context context;
	private LoadFrame frame;
	private String orderNo;
	private String isIntegratedNo;
	private Handler handler;
	private String firstPayWay;
	public String url = "https://shop.example/api/supplierOrder/goPay.action";

	public ZongHePayOrderByWXBiz(Context context, LoadFrame frame,Handler handler,
			String firstPayWay, String orderNo, String isIntegratedNo) {
		this.context = context;
		this.frame = frame;
		this.orderNo = orderNo;
		this.isIntegratedNo = isIntegratedNo;
		this.handler = handler;
		this.firstPayWay = firstPayWay;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		params.put("isIntegratedNo", isIntegratedNo);
		params.put("firstPayWay", firstPayWay);
		// The user id is read from the first entry of the application's user list, so a user must
		// be logged in (the list must be non-empty) before this object is built.
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		String str = MD5Utils.getUUIDstr();
		params.put("timer", str);
		// authSign is the MD5 of the timer string with a fixed suffix appended, so the server can
		// recompute it from the timer it receives; every request draws a new timer.
		String authSign = MD5Utils.getMD5Str(str + "YOUR_AUTH_SALT");
		params.put("authSign", authSign);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int satus, Header[] arg1, byte[] arg2) {
				if (satus == 200)
					try {
						String content = new String(arg2);
						Log.i("XianshiPayOrderBiz", "-------content------"
								+ content);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");
						// Only the code "1" counts as success; getString also turns a numeric 1
						// into "1", and any other value such as 0 takes the message branch.
						if (code.equals("1")) {//成功
							Message msg = new Message();
							String data = object.getString("data");
							msg.obj = data;
							msg.what =101;
							handler.sendMessage(msg);
							frame.clossDialog();
						} else {
							String message = object.getString("message");
							// The token-error message also shows a toast saying the account is
							// logged in on another device, but the message is still forwarded with
							// what 200.
							if(message.equals("用户令牌错误")){
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							}
							Message m=new Message();
							m.obj=message;
							m.what=200;
							handler.sendMessage(m);
							frame.clossDialog();
						}
					} catch (Exception e) {
						frame.clossDialog();
						Log.i("XianshiPayOrderBiz", "--------XianshiPayOrderBiz-------"+e.getMessage());
						handler.sendEmptyMessage(30);
					}
			}

			@Override
			public void onFailure(int satus, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
				handler.sendEmptyMessage(30);
			}
		});
	}
}
