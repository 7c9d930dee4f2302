/*
 * Fetches one page of ten purchase records of the given type for a user and appends them to a list
 * that the caller supplies. The constructor copies its arguments and sends a signed GET right
 * away. On success, each JSON record becomes a ShoppingRecordEntity added to recordList, and that
 * same list is sent with code 10 for a first load or 30 for load-more. Empty pages, server errors,
 * parse errors and network failures each send 20. Every outcome closes the LoadFrame dialog.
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

/**
 * 夺宝记录
 */
public class MyShoppingRecordAllBiz {
	private Handler handler;
	/**
	 * Owned by the caller and only appended to, so reusing one list across pages accumulates
	 * records; it is also the object sent in the message.
	 */
	private ArrayList<ShoppingRecordEntity> recordList;
	private int cpage;
	private String url = "https://shop.example/api/goods/getBuyRecord.action";
	private Context context;
	private LoadFrame frame;
	/**
	 * Selects the success code: 30 when true, 10 when false.
	 */
	private boolean isLoad = false; // 是否为加载更多
	private String userId;
	private String requestType;

	public MyShoppingRecordAllBiz(Handler handler,
			ArrayList<ShoppingRecordEntity> recordList, Context context,
			int cpage, LoadFrame frame, String userId, String requestType,
			boolean isLoad) {
		super();
		this.handler = handler;
		this.recordList = recordList;
		this.context = context;
		this.cpage = cpage;
		this.frame = frame;
		this.requestType = requestType;
		this.userId = userId;
		this.isLoad = isLoad;
		// The request starts here, so every field is set beforehand.
		getRquest();

	}

	private void getRquest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Authenticates with the app-wide Token and the userId argument rather than UserList.
		params.put("atoken", YYGGApplication.Token);
		params.put("userId", userId);
		// Page size is fixed at ten and sent as text.
		params.put("pagesize", "10");
		params.put("cpage", cpage);
		params.put("type", requestType);
		// 签名
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer + "AUTH_SALT_PLACEHOLDER"));

		// The logged URL hides atoken and leaves type empty, so it does not show the exact query
		// sent.
		Log.i("MyShoppingRecordAllBiz",
				"url=" + url+"?atoken=***&userId="+userId+"&pagesize=10&cpage="+cpage+"&type=");
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if (statusCode == 200) {
						String con = new String(responseBody);
						Log.i("MyShoppingRecordAllBiz", "---------content---------"
								+ con);
						JSONObject object = new JSONObject(con);
						if (object.getString("code").equals("1")) {
							String json = object.getString("data");
							// An empty page shows the no-more-data toast on a first load as well
							// as on load-more, then sends 20.
							if (json.equals("[]")) {
								// 没有数据 空数据提示
								new ToastShow(context,
										context.getString(R.string.no_more_data));
								handler.sendEmptyMessage(20);
								frame.clossDialog();
							} else {
								JSONArray arra = new JSONArray(json);
								for (int i = 0; i < arra.length(); i++) {
									JSONObject jo = arra.getJSONObject(i);
									ShoppingRecordEntity entity = new ShoppingRecordEntity();
									entity.setDate(jo.getString("buyTime"));
									entity.setBuyCount(jo
											.getString("buyCount"));
									entity.setUserId(jo
											.getString("winUser"));
									entity.setSpellbuyCount(jo
											.getString("spellbuyCount"));
									entity.setProductName(jo
											.getString("productName"));
									// spStatus is "1" when winUserId has any value other than the
									// text "null"; for example, "winUserId":"null" gives "0".
									if (jo.getString("winUserId") == null
											|| jo.getString("winUserId").equals(
													"null")) {
										entity.setSpStatus("0");
									} else {
										entity.setSpStatus("1");
									}
									entity.setSpellbuyProductId(jo
											.getString("spellbuyProductId"));
									entity.setHeadImage(jo
											.getString("productImg"));

									entity.setSpellbuyPrice(jo
											.getString("productPrice"));
									// winUser feeds both userId and username, and buyCount feeds
									// both buyCount and sbuyCount.
									entity.setHuode(jo
											.getString("winNumber"));
									entity.setUsername(jo
											.getString("winUser"));
									entity.setSbuyCount(jo
											.getString("buyCount"));
									entity.setAnnouncedTime(jo
											.getString("winDate"));
									entity.setProductPeriod(jo
											.getString("productPeriod"));
									recordList.add(entity);
								}
								Message msg = new Message();
								// For example, a load-more request (isLoad true) sends 30, and a
								// first load sends 10.
								msg.what = isLoad ? 30 : 10;
								msg.obj = recordList;
								handler.sendMessage(msg);
								frame.clossDialog();
							}
						} else {
							// 返回状态不是OK，提示错误信息
							String message = object.getString("message");
							// Unlike the order loaders, there is no tag check, so the server
							// message is always shown.
							new ToastShow(context, message);

							handler.sendEmptyMessage(20);
							frame.clossDialog();
						}
					}
				} catch (Exception e) {
					// Records added before the exception stay in the caller's list but are not
					// sent; the handler gets only 20.
					handler.sendEmptyMessage(20);
					Log.i("MyShoppingRecoredAllBiz", "---------error----------"
							+ e.getMessage());
					frame.clossDialog();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Network failures show the generic error string and are reported with the same
				// code 20 as empty pages.
				new ToastShow(context, context.getString(R.string.error));
				handler.sendEmptyMessage(20);
				frame.clossDialog();
			}
		});
	}
}
