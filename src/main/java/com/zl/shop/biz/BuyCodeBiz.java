/*
 * Fetches the numbers a user bought for one product and delivers them to the Handler as a list of
 * strings, starting the request from the constructor. The server's data field is a comma-separated
 * string, split into the list sent with message 10. A non-"1" code, a parse error or a transport
 * failure sends an empty 20. Each of these paths closes the loading dialog after signalling.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 获取购买的号码
 * 
 */
public class BuyCodeBiz {

	private Handler handler;
	private Context context;
	private LoadFrame frame;
	private String userId;
	private String spellBuyProductId;
	private String url = "https://shop.example/api/goods/getRandomNumberList.action";

	public BuyCodeBiz(Handler handler, Context context, LoadFrame frame,
			String spellBuyProductId, String userId) {
		this.handler = handler;
		this.context = context;
		this.frame = frame;
		this.userId = userId;
		this.spellBuyProductId = spellBuyProductId;
		getRquest();
	}

	private void getRquest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("userId", userId);
		// The spellBuyProductId argument travels under the productId key.
		params.put("productId", spellBuyProductId);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						JSONObject json = new JSONObject(content);
						if (json.getString("code").equals("1")) {
							String data = json.getString("data");
							// For example, data "1001,1002,1003" yields a three-element list. An
							// empty data string yields one empty element, not an empty list.
							String[] s = data.split(",");
							// Arrays.asList gives a fixed-size view of the array, so whoever
							// receives message 10 cannot add or remove codes from it.
							List<String> codes = Arrays.asList(s);
							Message m = new Message();
							m.what = 10;
							m.obj = codes;
							handler.sendMessage(m);
							frame.clossDialog();
						} else {
							// On a rejection the server's own message is toasted before 20 is
							// sent.
							String message = json.getString("message");
							new ToastShow(context, message);
							handler.sendEmptyMessage(20);
							frame.clossDialog();
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(20);
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Transport failure and server rejection both report 20; only the toast text
				// differs between them.
				new ToastShow(context, context.getString(R.string.error));
				handler.sendEmptyMessage(20);
				frame.clossDialog();
			}
		});
	}
}
