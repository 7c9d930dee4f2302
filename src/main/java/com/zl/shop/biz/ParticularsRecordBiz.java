/*
 * Loads one page of up to 15 purchase records for a product period and appends them to the
 * caller's list. It then sends that same list to the handler as message 10. An empty "[]" page, a
 * non-"1" code, a parse error or a network failure each send empty message 20. Most of these also
 * show a toast and close the dialog. The list is owned by the caller and changed in place, so
 * successive pages accumulate in it.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.ShoppingRecordEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ParticularsRecordBiz {
	private Context context;
	private Handler handler;
	private LoadFrame frame;
	private String productId;
	private String productPeriod;
	/**
	 * This is the caller's list, not a copy. Entries from every loaded page are added to it.
	 */
	private ArrayList<ShoppingRecordEntity> recordList;
	private String url = "https://shop.example/api/goods/getGoodBuyInfo.action";
	private int cpage;

	public ParticularsRecordBiz(Context context,
			ArrayList<ShoppingRecordEntity> list, LoadFrame frame,
			Handler handler, String productId, String productPeriod, int cpage) {
		this.context = context;
		this.frame = frame;
		this.handler = handler;
		this.productId = productId;
		this.productPeriod = productPeriod;
		this.cpage = cpage;
		this.recordList = list;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("productId", productId);
		params.put("productPeriod", productPeriod);
		// The page size is fixed at 15, and cpage picks which page the server returns.
		params.put("pagesize", 15);
		params.put("cpage", cpage);
		String uuidstr = MD5Utils.getUUIDstr();
		params.put("timer", uuidstr);
		String md5Str = MD5Utils.getMD5Str(uuidstr+"AUTH_SIGN_SALT");
		params.put("authSign", md5Str);
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					// A non-200 status here sends no handler message and leaves the dialog as it
					// is.
					if (statusCode == 200) {
						String content = new String(responseBody);
						JSONObject jsonObject = new JSONObject(content);
						String code = jsonObject.getString("code");
						if (code.equals("1")) {
							String data = jsonObject.getString("data");
							// getString renders an array value as its JSON text, so an empty array
							// compares equal to "[]" and is reported as no more data.
							if (data.equals("[]")) {
								new ToastShow(context, context.getString(R.string.no_more_data));
								frame.clossDialog();
								handler.sendEmptyMessage(20);
							} else {
								JSONArray jsonArray = new JSONArray(data);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object = jsonArray
											.getJSONObject(i);
									ShoppingRecordEntity entity = new ShoppingRecordEntity();
									// Only buyCount and buyMoney are optional. A missing buyDate,
									// userFace, ip_location, userId or userName throws into the
									// catch, which sends 20. Entries already added from this page
									// stay in the list.
									if (object.has("buyCount")) {
										entity.setBuyCount(object.getString("buyCount"));
									}
									if (object.has("buyMoney")) {
										entity.setBuyMoney(object.getString("buyMoney"));
									}
									entity.setDate(object.getString("buyDate"));
									// userFace is a path, so it is joined to the site origin to
									// form the image URL.
									entity.setFaceImg("https://shop.example" + object.getString("userFace"));
									// A JSON null comes back from getString as the text "null",
									// and in that case the localized default location is used.
									if (object.getString("ip_location").equals("null")) {
										entity.setLocation(context.getResources().getString(R.string.china));
									} else {
										entity.setLocation(object.getString("ip_location"));
									}
									entity.setUserId(object.getString("userId"));
									entity.setUsername(object.getString("userName"));
									recordList.add(entity);
								}
								Message msg = new Message();
								msg.what = 10;
								// obj is the same list instance that was passed in, now holding
								// the new entries after the earlier ones.
								msg.obj = recordList;
								handler.sendMessage(msg);
							}
						} else {
							String message = jsonObject.getString("message");
							new ToastShow(context, message);
							frame.clossDialog();
							handler.sendEmptyMessage(20);
						}
					}
				} catch (Exception e) {
					Log.i("ParticularsRecordBiz","----------ParticularsRecordBiz-------" + e.getMessage());
					frame.clossDialog();
					handler.sendEmptyMessage(20);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
				handler.sendEmptyMessage(20);
			}
		});
	}
}
