/*
 * Fetches the rich-text detail for one product, sending the application's global token along with
 * the timer and authSign pair. On code "1" it passes the productDetail string to the Handler as
 * Message.obj. Other codes, parse errors and network failures post nothing, so the receiver hears
 * only about success.
 */
package com.zl.shop.biz;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 图文详情Biz
 */
@SuppressWarnings("deprecation")
public class GraphicDetailsBiz {

	private Handler handler;
	private String productId;

	public GraphicDetailsBiz(Handler handler,String productId) {
		this.handler = handler;
		this.productId = productId;
		init();
	}

	private void init() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The token is read when init runs, so it must be set before the object is built.
		params.put("atoken", YYGGApplication.Token);
		params.put("productId",productId);
		
		String uuid = MD5Utils.getUUIDstr();
		params.put("timer",uuid);
		
		String authSign = MD5Utils.getMD5Str(uuid+"AUTH_SALT_PLACEHOLDER");
		params.put("authSign", authSign);
		client.get("https://shop.example/api/goods/getDetail.action",params,new AsyncHttpResponseHandler() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if (statusCode == 200) {
						final String result = new String(responseBody);
						Log.i("GraphicDetailsBiz", "------------content-----------"+ result);
						JSONObject object = new JSONObject(result);
						if (object.getString("code").equals("1")) {
							String data = object.getString("data");
									// The data value is parsed as an object and only productDetail
									// is forwarded. The message's what field is left at its
									// default of 0.
									JSONObject array = new JSONObject(data);
									Message m = new Message();
									m.obj = array.getString("productDetail");
									handler.sendMessage(m);
						}
					}
				} catch (Exception e) {
					Log.i("HomePageLatestBiz", "------------error-----------"+ e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				
			}
		});
	}
}
