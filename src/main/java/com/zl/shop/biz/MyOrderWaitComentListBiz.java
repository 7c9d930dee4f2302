/*
 * Loads one page of the current user's goods orders for a given order status and hands the result
 * to the caller's Handler. The constructor stores its arguments and immediately starts an
 * asynchronous GET. The response callback turns the JSON "data" array into OrderEntity objects,
 * then sends them as a message whose code depends on whether this is a first load or a load-more.
 * Every path that sends a message also closes the LoadFrame dialog. The only exception is when the
 * tag is "HomePageFragment", where errors are handled silently.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.OrderEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderWaitComentListBiz {
	private Handler handler;
	private int cpage, pageSize;
	private String tAG;
	private Context context;
	private LoadFrame frame;
	/**
	 * Created fresh for each instance and filled by one response; this same list object is sent as
	 * message.obj, so the receiver holds only this page's orders.
	 */
	private final ArrayList<OrderEntity> newList;
	private String url = "https://shop.example/api/goodsOrder/getGoodsOrderList.action";
	private String status;
	/**
	 * Chooses the message code for a non-empty page (200 when true, 100 when false) and whether an
	 * empty page shows a no-more-data toast.
	 */
	private boolean isAddMoreData = false; 

	public MyOrderWaitComentListBiz(Context context, Handler handler,
			LoadFrame frame, int cpage, int pageSize, String tAG, String status,
			boolean isAddMoreData) {
		this.context = context;
		this.handler = handler;
		this.cpage = cpage;
		this.pageSize = pageSize;
		this.tAG = tAG;
		this.frame = frame;
		this.status=status;
		this.isAddMoreData = isAddMoreData;
		newList = new ArrayList<OrderEntity>();
		// Creating the object is what sends the request, so every field must be assigned before
		// this call; the callbacks read them later.
		getRequest();
	}

	private void getRequest() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("cpage", cpage);
		// Requires at least one entry in UserList; with none, get(0) throws here and no request,
		// message or dialog close happens.
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("pagesize", pageSize);
		params.put("goStatus", status);
		// A fresh timer value is made for each request, and authSign is the MD5 of that value
		// followed by a fixed suffix, so the two are sent as a pair.
		String time = MD5Utils.getUUIDstr();
		params.put("timer", time);
		params.put("authSign", MD5Utils.getMD5Str(time + "AUTH_SALT_PLACEHOLDER"));
		Log.e("MyOrderListBiz", params.toString());
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {

					if (statusCode == 200) {
						String con = new String(responseBody);
						Log.i("MyOrderListBiz", "------content------" + con);
						JSONObject object = new JSONObject(con);
						// Only code "1" is treated as success; any other code goes to the
						// server-message branch.
						if (object.getString("code").equals("1")) {
							String da = object.getString("data");
							// An empty page is recognised only by the exact text "[]"; a value
							// like "[ ]" is parsed instead and sends an empty list with code 100
							// or 200.
							if (da.equals("[]")) {
								if(isAddMoreData){
									new ToastShow(context, context.getString(R.string.no_more_data));
								}
								// Code 30 is sent in both modes; a first load also sends 10 right
								// after, so the handler sees 30 and then 10.
								handler.sendEmptyMessage(30);
								if (!isAddMoreData) {
									handler.sendEmptyMessage(10);
								}
								frame.clossDialog();
							} else {
								JSONArray array = new JSONArray(da);
								Log.i("MyOrderListBiz", "---------array--------"
										+ array.length());
								// getString throws if any key is missing, which jumps to the catch
								// mid-loop; the orders parsed so far are then never sent.
								for (int i = 0; i < array.length(); i++) {
									JSONObject objec = array.getJSONObject(i);
									OrderEntity entity = new OrderEntity();
									entity.setGoId(objec.getString("goId"));
									entity.setGoNo(objec.getString("goNo"));
									entity.setGiId(objec.getString("giId"));
									entity.setGiName(objec.getString("giName"));
									entity.setGiDescription(objec
											.getString("giDescription"));
									entity.setGiMarketPrice(objec
											.getString("giMarketPrice"));
									entity.setGoCount(objec.getString("goCount"));
									entity.setMonthlyPayment(objec
											.getString("monthlyPayment"));
									entity.setGoLimitAmount(objec
											.getString("goLimitAmount"));
									entity.setGoRealAmount(objec
											.getString("goRealAmount"));
									entity.setGoTotalAmount(objec
											.getString("goTotalAmount"));
									entity.setGoOrderTime(objec
											.getString("goOrderTime"));
									entity.setGoPayWay(objec.getString("goPayWay"));
									entity.setGoStatus(objec.getString("goStatus"));
									// giPath from the server is used as the path query value of
									// the picture endpoint URL.
									entity.setGiPath("https://shop.example/api/common/showPic.action?path="
											+ objec.getString("giPath"));
									newList.add(entity);
								}
								Message message = new Message();
								// For example, a request built with isAddMoreData true (such as
								// page 2) gets code 200, and a first page gets 100.
								if (isAddMoreData) {
									message.what = 200;
								} else {
									message.what = 100;
								}
								message.obj = newList;
								handler.sendMessage(message);
								frame.clossDialog();
							}
						} else {
							// With the "HomePageFragment" tag, a non-success code gives no toast,
							// no message and no dialog close.
							if (!tAG.equals("HomePageFragment")) {
								String message = object.getString("message");
								// One specific server message is replaced by a fixed re-login
								// prompt; any other message is shown as received.
								if (message.equals("用户令牌错误")) {
									new ToastShow(context,
											"该用户已在其它设备上登陆，请重新登录");
								} else {
									new ToastShow(context, message);
								}

								handler.sendEmptyMessage(10);
								frame.clossDialog();
							}
						}
					}
				} catch (Exception e) {
					// Bad JSON, a missing key or a missing "message" all end here and are reported
					// as code 10, like a server error.
					if (!tAG.equals("HomePageFragment")) {
						Log.i("MyOrderListBiz",
								"---------error--------" + e.getMessage());
						handler.sendEmptyMessage(10);
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// A network or HTTP failure shows the generic error text and sends 10, again
				// skipped for the home page tag.
				if (!tAG.equals("HomePageFragment")) {
					new ToastShow(context, context.getString(R.string.error));
					handler.sendEmptyMessage(10);
					frame.clossDialog();
				}
			}

		});

	}

}
