/*
 * Posts a color choice for a product on behalf of the logged-in user and only logs the reply. The
 * POST carries the app token, the product id and color, the first user's id and utoken, and the
 * timer with its salted MD5 signature. It is sent from the constructor.
 */
package com.zl.shop.biz;

import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;

import org.apache.http.Header;

public class SetGoodsColorBiz {
	
	private String url = "https://shop.example/Shop/Goods/setGoodsColor";
	private Handler handler;
	private String productId, color;
	
	public SetGoodsColorBiz(Handler handler, String productId, String color) {
		
		this.handler = handler;
		this.productId = productId;
		this.color = color;
		request();
	}
	
	private void request(){
		
		String authSign = null;
		String timer = null;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("productId", productId);
		params.put("color", color);
		// UserList must be non-empty; it is read twice, for the id and for utoken.
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
		timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		authSign = MD5Utils.getMD5Str(timer+"AUTH_SALT_PLACEHOLDER");
		params.put("authSign", authSign);
		// No result reaches the caller: a 200 body is logged, and other statuses and failures are
		// dropped.
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				if(statusCode == 200){	
					String data = new String(responseBody);
					Log.i("SetGoodsColorBiz", "------------content------------"+data);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				
			}
		});
	}
}
