/*
 * Fetches the goods categories as name and typeId pairs and delivers them to a Handler as a new
 * list in msg.obj with what=20. It needs only the app token, not a signed-in user. The constructor
 * sends the request at once; a code other than "1", a parse error or a network failure sends
 * nothing.
 */
package com.zl.shop.biz;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.GetGoodClassfiyEnity;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetGoodClassfiyBiz {
	private Handler handler;
	private String url = "https://shop.example/api/classfiy/getGoodClassfiy.action";

	public GetGoodClassfiyBiz(Handler handlere) {
		this.handler = handlere;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();

		params.put("atoken", YYGGApplication.Token);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		String authSign = "";
		authSign = MD5Utils.getMD5Str(timer + "YOUR_AUTH_SALT");
		params.put("authSign", authSign);

		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The raw body is logged before the status check.
				Log.i("GetGoodClassfiyBiz", "--------" + "content----------"
						+ new String(responseBody));
				if (statusCode == 200) {
					try {
						String contentString = new String(responseBody);
						JSONObject json = new JSONObject(contentString);
						if (json.getString("code").equals("1")) {
							// data is read directly as a JSON array; if it is missing or not an
							// array, the request goes to the catch.
							JSONArray array = json.getJSONArray("data");
							// Each response builds a new list, so repeated requests never add to
							// earlier results.
							List<GetGoodClassfiyEnity> list = new ArrayList<GetGoodClassfiyEnity>();
							for (int i = 0; i < array.length(); i++) {
								GetGoodClassfiyEnity enity = new GetGoodClassfiyEnity();
								JSONObject obj = array.getJSONObject(i);
								enity.setName(obj.getString("typeName"));
								enity.setTypeId(obj.getString("typeId"));
								list.add(enity);
							}
							Message message = new Message();
							message.obj = list;
							message.what = 20;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						// A parse error is only logged; the handler gets no message.
						Log.i("GetGoodClassfiyBiz", "---------" + "error--------" + e.getMessage());
					}
				}
			}

			// A network failure is ignored: no toast and no message.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});
	}
}
