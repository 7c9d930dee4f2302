/*
 * Saves an edited shipping address for a product on the server and reports the outcome through a
 * Handler and a loading dialog. The constructor stores its arguments and immediately calls
 * getRequest(), which posts every AddressEntity field with the user's ids and a signed timer. A
 * 200 reply with code "1" sends an empty what = 1 message and closes the dialog; any other code
 * sends what = 2 carrying the server's message text. Parse errors and transport failures close the
 * dialog and toast the generic error string.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.AddressEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

public class SetShippingAddressBiz {

	private Context context;
	public String url = "https://shop.example/api/order/setRaddress.action";
	private AddressEntity addressEntity;
	private Handler handler;
	private LoadFrame frame;
	private String productId;

	public SetShippingAddressBiz(Context context, AddressEntity addressEntity,
			Handler handler, LoadFrame frame, String productId) {
		this.context = context;
		this.addressEntity = addressEntity;
		this.handler = handler;
		this.frame = frame;
		this.productId = productId;

		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		// Both user fields come from the first UserList entry, so a user must be present before
		// construction.
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
		params.put("addressId", addressEntity.getId());
		params.put("province", addressEntity.getProvince());
		params.put("city", addressEntity.getCity());
		params.put("address", addressEntity.getAddress());
		params.put("zipCode", addressEntity.getZipCode());
		params.put("district", addressEntity.getDistrict());
		params.put("consignee", addressEntity.getConsignee());
		params.put("phone", addressEntity.getPhone());
		params.put("productId", productId);
		// authSign is derived from this same timer value, so each request carries a fresh pair.
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign",
				MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only status 200 is handled; for any other success status no message is sent and
				// the dialog stays as it is.
				if (statusCode == 200) {
					try {
						// 字符串处理
						String content = new String(responseBody);
						Log.i("SetShippingAdress", "------content------"
								+ content);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");
						if (code.equals("1")) {
							handler.sendEmptyMessage(1);
							frame.clossDialog();
						} else {
							String message = object.getString("message");
							Message message2 = new Message();
							message2.obj = message;
							message2.what = 2;
							// This branch does not close the dialog, unlike the code "1" branch.
							handler.sendMessage(message2);
						}

					} catch (Exception e) {
						Log.i("SetShippingAddress",
								"---------SetShippingAddress----------"
										+ e.getMessage());
						frame.clossDialog();
						new ToastShow(context, context.getString(R.string.error));
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				frame.clossDialog();
				new ToastShow(context, context.getString(R.string.error));
			}

		});
	}

}
