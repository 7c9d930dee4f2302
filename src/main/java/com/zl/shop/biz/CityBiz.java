/*
 * Loads the province, city and district lists once at construction and caches them in static
 * fields of YYGGApplication for the address screen. No Handler is involved: readiness is signalled
 * only by setting MyShoppingAddAddressActivity.isCityOK, so the screen must check that flag before
 * reading the cached text. A network failure shows an error toast through the context, while a bad
 * reply is only logged.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.MyShoppingAddAddressActivity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 省市区数据 for the region picker. data is {province, city, district}; each part is kept as its
 * JSON text in YYGGApplication.Acity, Bcity and Ccity, and then the address screen may open the
 * picker (MyShoppingAddAddressActivity.isCityOK).
 */
public class CityBiz {
	private String url = "https://shop.example/api/common/getArea.action";
	private Context context;

	public CityBiz(Context context) {
		this.context = context;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer + "YOUR_AUTH_SALT"));
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Only a 200 reply is parsed; any other success status leaves the cache and
					// the flag untouched.
					if (statusCode == 200) {
						String content = new String(responseBody);
						JSONObject json = new JSONObject(content);
						if (json.getString("code").equals("1")) {
							JSONObject data = json.getJSONObject("data");
							// Each part is stored as raw JSON text through getString, not parsed,
							// so readers must parse it themselves.
							YYGGApplication.Acity = data.getString("province");
							YYGGApplication.Bcity = data.getString("city");
							YYGGApplication.Ccity = data.getString("district");
							// The flag is set only after all three fields are written, and only
							// when code is "1".
							MyShoppingAddAddressActivity.isCityOK = true;
						}
					}
				} catch (Exception e) {
					Log.i("CityBiz", "------------error------------" + e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				new ToastShow(context, context.getString(R.string.error));
			}
		});
	}
}
