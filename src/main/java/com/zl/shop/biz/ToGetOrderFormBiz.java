/*
 * Places a goods order and reports the server's answer to the caller's Handler. The constructor
 * copies the order entity, payment type and way, and location values, then at once sends one
 * signed GET carrying every order field plus device and location. On code "1" it posts message
 * 101. That message carries the raw data string when payType is "xinyong", and otherwise a
 * GoodsPayOrderEntity built from the data object. Any other code posts 200 with the server's
 * message text. Parse errors and network failures post 200 with a fixed failure text. The loading
 * frame is closed after each of these outcomes, so the caller only has to wait for 101 or 200.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.GoodsOrderFormEntity;
import com.zl.shop.Entity.GoodsPayOrderEntity;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

public class ToGetOrderFormBiz {

	private Context context;
	private String url = "https://shop.example/api/goodsOrder/placeGoodsOrder.action";
	private Handler handler;
	private GoodsOrderFormEntity orderEntity;
	private String payType;
	private LoadFrame frame;
	private String payWay;
	private String latitude;
	private String longitude;
	private String address;

	public ToGetOrderFormBiz(Context context, Handler handler, LoadFrame frame, GoodsOrderFormEntity orderEntity,
			String payType, String payWay,String latitude,String longitude,String address) {
		this.context = context;
		this.handler = handler;
		this.payType = payType;
		this.frame = frame;
		this.payWay = payWay;
		this.orderEntity = orderEntity;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams param = new RequestParams();
		// Every order value is read from orderEntity while the constructor runs, so changes made
		// to the entity after construction do not reach this request.
		param.put("goUserId", orderEntity.getGoUserId());
		param.put("giId", orderEntity.getGiId());
		param.put("gipId", orderEntity.getGipId());
		param.put("goAddressId", orderEntity.getGoAddressId());
		param.put("goCount", orderEntity.getGoCount());
		param.put("goTotalAmount", orderEntity.getGoTotalAmount());
		param.put("goLimitAmount", orderEntity.getGoLimitAmount());
		param.put("goRealAmount", orderEntity.getGoRealAmount());
		param.put("goPayWay", orderEntity.getGoPayWay());
		param.put("goConsignee", orderEntity.getGoConsignee());
		param.put("goPhone", orderEntity.getGoPhone());
		param.put("goAddress", orderEntity.getGoAddress());
		param.put("firstPayWay", orderEntity.getFirstPayWay());
		param.put("device", "andorid");
		param.put("address", address);
		param.put("longitude", longitude);
		param.put("latitude", latitude);
		// Signing matches the other request classes: a fresh timer and the MD5 of it with a fixed
		// suffix.
		String timer = MD5Utils.getUUIDstr();
		param.put("timer", timer);
		String authSig = MD5Utils.getMD5Str(timer + "AUTH_SIGN_SALT");
		param.put("authSign", authSig);
		client.get(url, param, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if (statusCode == 200) {
						String content = new String(responseBody);
						JSONObject json = new JSONObject(content);
						if (json.getString("code").equals("1")) {
							// The Message is created before the branch so that both payment types
							// share the what code and the send below.
							Message message = new Message();
							String data = json.getString("data");
							// Both payWay branches store the same unparsed data string, so for
							// "xinyong" the receiver must handle whatever format the server
							// returns. Any other payType expects data to be a JSON object.
							if (payType.equals("xinyong")) {
								if (payWay.equals("weixin")) {
									message.obj = data;
								} else {
									message.obj = data;
								}
							} else {
								// getJSONObject throws if data is not an object, and each
								// getString throws on a missing key. A reply lacking any of these
								// twenty-four fields therefore goes to the catch and is reported
								// as 200.
								JSONObject jsonobject = json.getJSONObject("data");
								GoodsPayOrderEntity entity = new GoodsPayOrderEntity();
								entity.setGiId(jsonobject.getString("giId"));
								entity.setGipId(jsonobject.getString("gipId"));
								entity.setGoAddress(jsonobject.getString("goAddress"));
								entity.setGoAddressId(jsonobject.getString("goAddressId"));
								entity.setGoConsignee(jsonobject.getString("goConsignee"));
								entity.setGoCount(jsonobject.getString("goCount"));
								entity.setGoCourier(jsonobject.getString("goCourier"));
								entity.setGoCourierNo(jsonobject.getString("goCourierNo"));
								entity.setGoCreateTime(jsonobject.getString("goCreateTime"));
								entity.setGoDeliveryTime(jsonobject.getString("goDeliveryTime"));
								entity.setGoId(jsonobject.getString("goId"));
								entity.setGoLimitAmount(jsonobject.getString("goLimitAmount"));
								entity.setGoMark(jsonobject.getString("goMark"));
								entity.setGoNo(jsonobject.getString("goNo"));
								entity.setGoOrderTime(jsonobject.getString("goOrderTime"));
								entity.setGoPayTime(jsonobject.getString("goPayTime"));
								entity.setGoPayWay(jsonobject.getString("goPayWay"));
								entity.setGoPhone(jsonobject.getString("goPhone"));
								entity.setGoRealAmount(jsonobject.getString("goRealAmount"));
								entity.setGoReceivingTime(jsonobject.getString("goReceivingTime"));
								entity.setGoStatus(jsonobject.getString("goStatus"));
								entity.setGoTotalAmount(jsonobject.getString("goTotalAmount"));
								entity.setGoUserId(jsonobject.getString("goUserId"));
								entity.setGtbId(jsonobject.getString("gtbId"));
								message.obj = entity;
							}
							message.what = 101;
							handler.sendMessage(message);
							frame.clossDialog();
						} else {
							// A failure code is always forwarded as message 200 with the server
							// text, whatever the caller. The invalid-token text also triggers a
							// re-login toast on top of that.
							String message = json.getString("message");
							if (message.equals("用户令牌错误")) {
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							}
							Message message1 = new Message();
							message1.obj = message;
							message1.what = 200;
							handler.sendMessage(message1);
							frame.clossDialog();
						}
					}
				} catch (Exception e) {
					Log.i("GetUserBiz", "-----------error-----------" + e.getMessage());
					// obtainMessage(200, text) builds the same what and obj pair as the failure
					// branch above, so the receiver sees one shape for every failure.
					handler.sendMessage(handler.obtainMessage(200, "下单失败"));
					frame.clossDialog();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				handler.sendMessage(handler.obtainMessage(200, "下单失败"));
				frame.clossDialog();
			}
		});
	}
}
