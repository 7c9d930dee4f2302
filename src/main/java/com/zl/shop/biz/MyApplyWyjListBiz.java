/*
 * Fetches the current user's apply-flow records and hands them to a Handler. The constructor
 * immediately sends a signed GET with the user id. A successful reply is parsed into a list of
 * entities and sent as message 100, an empty array sends 30, and server errors, parse errors and
 * network failures send 10. Every outcome also closes the loading dialog. tAG is fixed at
 * "MyMessageListBiz", so each HomePageFragment check passes and the error branches always run.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.MyApplyWyjListEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyApplyWyjListBiz {

	private String url = "https://shop.example/api/wanyongjin/getWanyongjinApplyFlow.action";
	private Context context;
	private Handler handler;
	private LoadFrame frame;
	private String tAG = "MyMessageListBiz";
	/**
	 * Selects message 200 instead of 100 for a parsed list; it stays false here, so lists arrive
	 * as 100.
	 */
	private boolean isAddMoreData = false;

	public MyApplyWyjListBiz(Context context, Handler handler, LoadFrame frame){
		this.context = context;
		this.handler = handler;
		this.frame = frame;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Requires a logged-in user at index 0 of UserList.
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		String authSign = MD5Utils.getMD5Str(timer + "<AUTH_SIGN_SALT>");
		params.put("authSign", authSign);
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if (statusCode == 200) {
						String content = new String(responseBody);
						Log.i("MyMessageListBiz", "------content------" + content);
						JSONObject object = new JSONObject(content);
						if (object.getString("code").equals("1")) {
							String data = object.getString("data");
							// An empty result is detected by exact text, so only "[]" sends 30.
							// Any other empty array is parsed and arrives as an empty list with
							// code 100.
							if (data.equals("[]")) {
								handler.sendEmptyMessage(30);
								frame.clossDialog();
							} else {
								JSONArray array = new JSONArray(data);
								ArrayList<MyApplyWyjListEntity> wyjList = new ArrayList<MyApplyWyjListEntity>();
								for (int i = 0; i < array.length(); i++) {
									// All five fields are required; a missing one throws, and the
									// catch sends 10 instead of a partial list.
									JSONObject o = array.getJSONObject(i);
									MyApplyWyjListEntity myApplyWyjListEntity = new MyApplyWyjListEntity();
									myApplyWyjListEntity.setIpcIsCompleted(o.getString("ipcIsCompleted"));
									myApplyWyjListEntity.setWaAmount(o.getString("waAmount"));
									myApplyWyjListEntity.setWaApplyTime(o.getString("waApplyTime"));
									myApplyWyjListEntity.setWaId(o.getString("waId"));
									myApplyWyjListEntity.setWaPeriods(o.getString("waPeriods"));
									wyjList.add(myApplyWyjListEntity);
								}
								Message m = new Message();
								m.what = isAddMoreData ? 200 : 100;
								m.obj = wyjList;
								handler.sendMessage(m);
								frame.clossDialog();
							}
						} else {
							if (!tAG.equals("HomePageFragment")) {
								String message = object.getString("message");
								// The server's token-error text is replaced with a notice that the
								// account has logged in on another device.
								if (message.equals("用户令牌错误")) {
									new ToastShow(context,"该用户已在其它设备上登陆，请重新登录");
								} else {
									new ToastShow(context,message);
								}
								frame.clossDialog();
								handler.sendEmptyMessage(10);
							}

						}
					}

				} catch (Exception e) {
					if (!tAG.equals("HomePageFragment")) {
						Log.i("MyMessageListBiz","---------error--------" + e.getMessage());
						handler.sendEmptyMessage(10);
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Failure shows the generic error, then sends 10 so the screen can leave its
				// loading state.
				if (!tAG.equals("HomePageFragment")) {
					new ToastShow(context, context.getString(R.string.error));
					handler.sendEmptyMessage(10);
					frame.clossDialog();
				}
			}
		});
	}
}
