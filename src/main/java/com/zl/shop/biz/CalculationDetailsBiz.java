package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.CalculationDetailsEntity;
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
 * 计算详情: the buys the winning number of a period is worked out from. data is the list of
 * those buys [{buyTime "yyyy-MM-dd HH:mm:ss.SSS", userName}]. Each buy's number is its time of
 * day as digits (12:05:09.123 gives 120509123); the sum of the numbers modulo the goods' price
 * (its number of shares) is the remainder, and 10000001 + remainder wins. The list sent with
 * message 10 is: an opening entry (the adapter's announced-time row), one entry per buy, and a
 * closing entry with the sum, price and remainder.
 */
public class CalculationDetailsBiz {
	private String url = "https://api.shop.example/api/lottery/getCalculateDetail.action";
	private String productId;
	private Handler handler;
	private Context context;
	private LoadFrame frame;
	private ArrayList<CalculationDetailsEntity> list;
	private String productPrice;

	public CalculationDetailsBiz(String productId, Handler handler, Context context,
			LoadFrame frame, ArrayList<CalculationDetailsEntity> list) {
		this.productId = productId;
		this.handler = handler;
		this.context = context;
		this.frame = frame;
		this.list = list;
		getRequest();
	}

	/** The goods' price, that is its number of shares; read when the reply arrives. */
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("productId", productId);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer + "AUTH_SIGN_SALT"));
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if (statusCode == 200) {
						String content = new String(responseBody);
						Log.i("CalculationDetailsBiz", "---------content---------" + content);
						JSONObject json = new JSONObject(content);
						if (json.getString("code").equals("1")) {
							JSONArray array = new JSONArray(json.getString("data"));
							list.add(new CalculationDetailsEntity());
							long sum = 0;
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								CalculationDetailsEntity entity = new CalculationDetailsEntity();
								String buyTime = obj.getString("buyTime");
								// 时间取值: the digits after the date, e.g. "120509123".
								String change = buyTime.substring(buyTime.indexOf(" ") + 1)
										.replaceAll("\\D", "");
								entity.setTime(buyTime);
								entity.setName(obj.getString("userName"));
								entity.setChange(change);
								sum += Long.parseLong(change);
								list.add(entity);
							}
							CalculationDetailsEntity result = new CalculationDetailsEntity();
							long price = (long) Double.parseDouble(productPrice);
							result.setSumNum(sum);
							result.setSumM(price);
							result.setRemainder(sum % price);
							list.add(result);
							Message msg = new Message();
							msg.obj = list;
							msg.what = 10;
							handler.sendMessage(msg);
						} else {
							new ToastShow(context, json.getString("message"));
						}
					}
				} catch (Exception e) {
					Log.i("CalculationDetailsBiz", "---------error---------" + e.getMessage());
				}
				frame.clossDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
			}
		});
	}
}
