/*
 * Loads the flash-sale time slots and hands them to the caller through a Handler. Constructing the
 * object runs getRequest at once; the POST carries only the timer and authSign pair, and the reply
 * is handled later in the anonymous response handler. Each slot's hour, status, tid and time are
 * read as strings into a XianshiFragmentTimeEntity and appended to the caller's list, which then
 * goes out as message 201. A code other than "1" sends the server message as 20; empty data, a
 * JSON error or a network failure send an empty 30, and the LoadFrame dialog is closed in each of
 * these cases.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.XianshiFragmentTimeEntity;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取限时抢购的时间
 */
public class XianshiFragmentTimeBiz {

	// 当前的Context
	private Context context;
	// 加载框
	private LoadFrame frame;
	// 数据接口
	public String url = "https://shop.example/api/zl/pro/listpf1.action";
	// 返回数据
	private ArrayList<XianshiFragmentTimeEntity> xianshiTimeList;
	
	private Handler handler;

	public XianshiFragmentTimeBiz(Context context,LoadFrame frame, Handler handler,
			ArrayList<XianshiFragmentTimeEntity> xianshiTimeList) {
		this.context = context;
		this.frame = frame;
		this.handler = handler;
		this.xianshiTimeList = xianshiTimeList;
		getRequest();
	}
	
	/**
	 * No parameter selects which slots come back; the timer from MD5Utils.getUUIDstr and its
	 * signed form make up the whole request body.
	 */
	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		String authSign = MD5Utils.getMD5Str(timer + "YOUR_AUTH_SALT");
		params.put("authSign", authSign);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						Log.i("CommentBiz", "-------content------" + content);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");
						// Any code other than "1" is treated as an error; the message key must
						// also be present, or getString throws and the catch sends 30 instead of
						// 20.
						if (!code.equals("1")) {
							String message = object.getString("message");
							// 用户令牌错误：已在其它设备上登录
							if(message.equals("用户令牌错误")){
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							}
							Message message2 = new Message();
							message2.obj = message;
							message2.what = 20;
							handler.sendMessage(message2);
							frame.clossDialog();
						} else {
							String jsonStr = object.getString("data");
							// Only a literal [] counts as no data here; it shows the no_more_data
							// toast and returns before the list is touched.
							if (jsonStr.equals("[]")) {
								new ToastShow(context, context.getString(R.string.no_more_data));
								handler.sendEmptyMessage(30);
								frame.clossDialog();
								return;
							}
							// 取出数据
							JSONArray array = new JSONArray(jsonStr);
							Log.i("XianShiFragmentCommodityBiz", "---------array--------"+array.length());
							// Each element must carry all four keys; one missing key throws, so
							// message 201 is never sent, while the entities added before it stay
							// in the list.
							for(int i = 0; i < array.length(); i++){
								JSONObject object2 = array.getJSONObject(i);
								XianshiFragmentTimeEntity entity = new XianshiFragmentTimeEntity();
								entity.setHour(object2.getString("hour"));
								entity.setStatus(object2.getString("status"));
								entity.setTid(object2.getString("tid"));
								entity.setTime(object2.getString("time"));
								xianshiTimeList.add(entity);
							}
							Message message = new Message();
							message.what = 201;
							message.obj = xianshiTimeList;
							handler.sendMessage(message);
							frame.clossDialog();
						}

					} catch (Exception e) {
						Log.i("CommentBiz", "--------CommentBiz-------"
								+ e.getMessage());
						handler.sendEmptyMessage(30);
						frame.clossDialog();
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// No toast is shown on a network failure; the caller learns of it only through
				// message 30.
				frame.clossDialog();
				handler.sendEmptyMessage(30);
			}
		});
	}
}
