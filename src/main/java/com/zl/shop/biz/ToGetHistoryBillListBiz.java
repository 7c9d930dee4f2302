/*
 * Loads the current user's history bill data and passes it to the caller's Handler as raw text. As
 * in the other request classes, the constructor fires the signed GET immediately, using the uid of
 * the first entry in the application's user list. A successful reply posts message 100 with the
 * unparsed "data" text, so parsing is left to the receiver. A null or empty data field posts 30
 * with a no-more-data toast. Errors post 10 after a toast, except when TAG is "HomePageFragment",
 * where they are silent and the loading frame stays open.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.BankCardEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class ToGetHistoryBillListBiz {

	private String url = "https://shop.example/api/certification/findHistoryBill.action";
	private Context context;
	private Handler handler;
	private String TAG;
	private final ArrayList<BankCardEntity> newList;
	private LoadFrame frame;

	public ToGetHistoryBillListBiz(Context context, Handler handler, LoadFrame frame, String TAG) {
		this.context = context;
		this.handler = handler;
		this.frame = frame;
		this.TAG = TAG;
		newList = new ArrayList<BankCardEntity>();
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams param = new RequestParams();
		Log.e("userId",param.toString());
		param.put("userId",YYGGApplication.UserList.get(0).getUid());
		String timer = MD5Utils.getUUIDstr();
		param.put("timer",timer);
		String authSig = MD5Utils.getMD5Str(timer + "AUTH_SIGN_SALT");
		param.put("authSign",authSig);
		client.get(url, param, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if (statusCode == 200) {
						String content = new String(responseBody);
						Log.i("ToGetBankCardListBiz", "------content------" + content);
						JSONObject json = new JSONObject(content);
						if (json.getString("code").equals("1")) {
							// optString gives an empty string for a missing key, and isNull is
							// true for both a missing key and an explicit JSON null, so either
							// case reaches the no-data branch instead of throwing.
							String jsonData = json.optString("data");
							if (json.isNull("data") || jsonData.length() == 0) {
								new ToastShow(context, context.getString(R.string.no_more_data));
								handler.sendEmptyMessage(30);
							} else {
								Message message = new Message();
								message.what = 100;
								message.obj = jsonData;
								handler.sendMessage(message);
							}
							// The frame is closed here for both success outcomes, while the error
							// paths close it only for callers other than the home page.
							frame.clossDialog();
						} else {
							if (!TAG.equals("HomePageFragment")) {
								String message = json.getString("message");
								if (message.equals("用户令牌错误")) {
									new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
								} else {
									new ToastShow(context, message);
								}
								handler.sendEmptyMessage(10);
								frame.clossDialog();
							}
						}
					}
				} catch (Exception e) {
					if (!TAG.equals("HomePageFragment")) {
						Log.i("ToGetBankCardListBiz", "---------error--------" + e.getMessage());
						handler.sendEmptyMessage(10);
						frame.clossDialog();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Network failures show a generic error toast before posting 10, which the
				// bill-pay request class does not do.
				if (!TAG.equals("HomePageFragment")) {
					new ToastShow(context, context.getString(R.string.error));
					handler.sendEmptyMessage(10);
					frame.clossDialog();
				}
			}
		});
	}
}
