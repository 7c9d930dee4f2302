/*
 * Fetches the hot search words. The constructor sends a GET signed with only the timer and
 * authSign parameters. A non-empty data value is passed to the handler as raw text with 100. An
 * empty one sends 30. Errors send 10 with a toast, except that a tAG of "HomePageFragment"
 * silences server errors, exceptions and network failures.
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
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 热门搜索词
 *
 */
public class ZHSearchWordListBiz {

	private Context context;
	private Handler handler;
	private LoadFrame frame;
	/**
	 * Used both as the log tag and for the home page check on the error paths.
	 */
	private String tAG;

	private final ArrayList<String> newList;
	private String url = "https://shop.example/api/supplierGood/getHotwords.action";

	public ZHSearchWordListBiz(Context context, Handler handler,
			LoadFrame frame,String tAG) {
		this.context = context;
		this.handler = handler;
		this.frame = frame;
		this.tAG = tAG;
		newList = new ArrayList<String>();
		getRequest();
	}

	private void getRequest() {
		final AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer + "AUTH_SALT_PLACEHOLDER"));
		Log.e(tAG,params.toString());
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				try {
					if (statusCode == 200) {
						String content = new String(responseBody);
						Log.i(tAG, "------content------"
								+ content);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");

						if (code.equals("1")) {

							String data = object.getString("data");
							// Unlike the product and category loaders, an empty list here sends 30
							// without any toast.
							if (data.equals("[]")) {
								handler.sendEmptyMessage(30);
								frame.clossDialog();
							} else {
								Message msg=new Message();
								msg.what=100;
								// The data is not parsed here. For example, a reply data of
								// ["a","b"] reaches the handler as that JSON text, which the
								// handler must parse.
								msg.obj=data;
								handler.sendMessage(msg);
								
								frame.clossDialog();
							}
						} else {
							// For the home page caller a server error shows nothing, sends no
							// message and leaves the dialog open.
							boolean isclass = tAG.equals("HomePageFragment");
							if (!isclass) {
								String message = object.getString("message");
								if (message.equals("用户令牌错误")) {
									String content2 = "该用户已在其它设备上登陆，请重新登录";
									new ToastShow(context, content2);
								} else
									new ToastShow(context, message);
								
								handler.sendEmptyMessage(10);
								frame.clossDialog();
							}
						}
					}

				} catch (Exception e) {
					boolean isclass = tAG.equals("HomePageFragment");
					if (!isclass) {
						Log.i(tAG,
								"---------error--------" + e.getMessage());
						handler.sendEmptyMessage(10);
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				boolean isclass = tAG.equals("HomePageFragment");
				if (!isclass) {
					// Network failure also shows the generic error string before sending 10.
					new ToastShow(context, context.getString(R.string.error));
					handler.sendEmptyMessage(10);
					frame.clossDialog();
				}
			}
		});
	}

}
