/*
 * Fetches one page of the user's prize-winning records with a signed GET and parses the "data"
 * array into MyWinGoodsListEntity objects. The list goes to the Handler with what 100 on a first
 * load or 200 when appending. A "data" of "[]" sends 30, while a server error, parse error or
 * network failure sends 10 with a toast. The request fires from the constructor, and the LoadFrame
 * dialog is closed in those outcomes.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.MyWinGoodsListEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyWinGoodsListBiz {
	/**
	 * Holds a fixed value here; it serves as a log tag and in the HomePageFragment checks below,
	 * which therefore always pass, so errors are always shown and reported.
	 */
	private String tAG = "MyMessageListBiz";
	private Context context;
	private Handler handler;
	private LoadFrame frame;
	private int page;
	private int pagesize;
	private String url = "https://api.shop.example/api/prize/"+" getUserWinningRecord.action";
	/**
	 * Picks the success code: 200 when appending a further page, 100 for a first load.
	 */
	private boolean isAddMoreData = false;

	public MyWinGoodsListBiz(Context context, Handler handler, LoadFrame frame,
			int page, int pagesize, boolean isAddMoreData) {
		this.context = context;
		this.handler = handler;
		this.page = page;
		this.frame = frame;
		this.pagesize = pagesize;
		this.isAddMoreData = isAddMoreData;
		// The request starts as soon as the object is built, so the caller needs no further call.
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("cpage", page);
		params.put("pagesize", pagesize);

		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		String authkey = MD5Utils.getMD5Str(timer + "AUTH_SALT_PLACEHOLDER");

		params.put("authSign", authkey);
		Log.e("MyWinGoodsListBiz", params.toString());
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					if (statusCode == 200) {
						String content = new String(responseBody);
						Log.i(tAG, "------content------" + content);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");

						if (code.equals("1")) {
							String data = object.getString("data");
							// Emptiness is an exact text match on "[]"; any other empty form such
							// as "[ ]" goes through the JSONArray path and yields an empty list
							// sent with 100 or 200.
							if (data.equals("[]")) {
								handler.sendEmptyMessage(30);
								frame.clossDialog();
							} else {
								JSONArray array = new JSONArray(data);

								// A fresh list is built per call; merging it with earlier pages is
								// left to the message receiver.
								ArrayList<MyWinGoodsListEntity> winList = new ArrayList<MyWinGoodsListEntity>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject o = array.getJSONObject(i);
									MyWinGoodsListEntity entity = new MyWinGoodsListEntity();
									entity.setPhone(o.getString("phone"));
									entity.setUserName(o.getString("userName"));
									entity.setWrId(o.getString("wrId"));
									entity.setWrWinningTime(o
											.getString("wrWinningTime"));
									entity.setWrPrizeName(o
											.getString("wrPrizeName"));
									winList.add(entity);
								}
								Message m = new Message();
								// e.g. a load-more request with isAddMoreData true sends what 200
								// with this page's records in obj.
								m.what = isAddMoreData ? 200 : 100;
								m.obj = winList;
								handler.sendMessage(m);
								frame.clossDialog();
							}
						} else {
							// 来自首页的请求不做提示
							if (!tAG.equals("HomePageFragment")) {
								String message = object.getString("message");
								// This exact token-error text is swapped for a prompt that the
								// account logged in on another device.
								if (message.equals("用户令牌错误")) {
									new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
								} else {
									new ToastShow(context, message);
								}
								frame.clossDialog();
								handler.sendEmptyMessage(10);
							}
						}
					}
				} catch (Exception e) {
					// 来自首页的请求不做提示
					if (!tAG.equals("HomePageFragment")) {
						Log.i(tAG, "---------error--------" + e.getMessage());
						handler.sendEmptyMessage(10);
						frame.clossDialog();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Network or HTTP failure: generic error toast, what 10, and the dialog closes.
				if (!tAG.equals("HomePageFragment")) {
					new ToastShow(context, context.getString(R.string.error));
					handler.sendEmptyMessage(10);
					frame.clossDialog();
				}
			}
		});
	}

}
