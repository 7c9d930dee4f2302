/*
 * Creates a top-up order for the cached user and passes the order details to a Handler. The
 * constructor posts at once with the amount, the user tokens, a signature, and a remark built from
 * localized strings. On code "1" it sends what 10 with a PayBiz holding the amount, order id and
 * external trade number. Otherwise it sends what 20 with either the server message or the
 * localized error string, and transport failures only show a toast.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.PayBiz;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

public class RechargeBiz
{
	private String url = "https://shop.example/api/purse/charge.action";
	private Context context;
	private String money;
	private Handler handler;
	private LoadFrame frame;

	public RechargeBiz(Context context, String money, LoadFrame frame,
			Handler handler)
	{
		super();
		this.context = context;
		this.money = money;
		this.handler = handler;
		this.frame = frame;
		getRequest();
	}

	private void getRequest()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		// 参数
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("utoken", YYGGApplication.UserList.get(0)
				.getUtoken());
		// The amount is sent as the caller's text, e.g. "50", and that same string goes into the
		// remark and the PayBiz.
		params.put("money", money);

		String uuidstr = MD5Utils.getUUIDstr();
		params.put("timer", uuidstr);// 时间戳
		params.put("authSign",
				MD5Utils.getMD5Str(uuidstr + "YOUR_SIGN_SALT"));// 签名
		// The remark joins the the_user text, the cached user name, the net_silver_top_up text and
		// the amount with no separators.
		params.put(
				"remark",
				context.getResources().getString(R.string.the_user)
						+ YYGGApplication.UserList.get(0).getUserName()
						+ context.getResources().getString(
								R.string.net_silver_top_up) + money);// 备注

		client.post(url, params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)
			{
				// Only a 200 reply is handled; any other success status sends nothing and leaves
				// the dialog open.
				if (statusCode == 200)
				{
					try
					{
						String content = new String(responseBody);
						JSONObject object = new JSONObject(content);
						if (object.getString("code").equals("1"))
						{
							JSONObject data = object.getJSONObject("data");
							PayBiz pay = new PayBiz();
							// 充值金额
							pay.setMoney(money);
							// 充值订单号
							pay.setOrderid(data.getString("orderid"));
							// 外部交易号
							pay.setOutTradeNo(data.getString("outTradeNo"));

							// PayBiz reaches the handler as the message object, so the receiver
							// must cast obj according to what.
							Message m = new Message();
							m.what = 10;
							m.obj = pay;
							handler.sendMessage(m);
							frame.clossDialog();
						}
						else
						{
							String message = object.getString("message");
							Message m = new Message();
							m.obj = message;
							m.what = 20;
							handler.sendMessage(m);
							frame.clossDialog();
						}
					}
					catch (Exception e)
					{
						Log.i("RechargeBiz",
								"-------------error------------" + e.getMessage());
						Message m = new Message();
						m.obj = context.getString(R.string.error);
						m.what = 20;
						handler.sendMessage(m);
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
			}

		});
	}

}
