/*
 * Fetches the flash-sale category list for one category type and reports the outcome through a
 * Handler. The constructor stores its arguments and immediately calls getRequest, so creating the
 * object is what starts the request; the reply arrives later in the AsyncHttpResponseHandler
 * callbacks. Each outcome closes the LoadFrame dialog and posts one message: 201 with the filled
 * list, 20 with the server's message text, or an empty 30 for no data, a parse error or a network
 * failure. Parsed categories go into the list the caller passed in, so the caller reads results
 * from its own list.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.XianshiFragmentClasstiyEntity;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 限时抢购的分类
 */
public class XianshiFragmentClassityBiz {

	// 当前的Context
	private Context context;
	// 加载框
	private LoadFrame frame;
	// 数据接口
	public String url = "https://shop.example/api/zl/pro/categorylist.action";
	// 请求获取的分类的类型
	private String classityType;
	// 返回数据
	private ArrayList<XianshiFragmentClasstiyEntity> xianshiClassityList;

	private Handler handler;

	public XianshiFragmentClassityBiz(Context context, LoadFrame frame,
			Handler handler, String classityType,
			ArrayList<XianshiFragmentClasstiyEntity> xianshiClassityList) {
		this.context = context;
		this.frame = frame;
		this.classityType = classityType;
		this.handler = handler;
		this.xianshiClassityList = xianshiClassityList;
		getRequest();
	}

	/**
	 * Signs the request with a timer value from MD5Utils.getUUIDstr and an authSign made by
	 * MD5Utils.getMD5Str over that timer followed by a fixed suffix, then posts type, timer and
	 * authSign as form parameters.
	 */
	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("type", classityType);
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
						// getString coerces a numeric code, so {"code":1} still compares as "1"; a
						// missing code key throws and ends in the catch with message 30.
						String code = object.getString("code");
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
							// The data array is read as text so it can be compared with [], and
							// new JSONArray then parses that text again.
							String jsonStr = object.getString("data");
							// Only the exact text [] takes this branch; an empty array written any
							// other way parses to zero elements and still leads to message 201
							// with the list unchanged.
							if (jsonStr.equals("[]")) {
								new ToastShow(context, context.getString(R.string.no_more_data));
								handler.sendEmptyMessage(30);
								frame.clossDialog();
								return;
							}
							// 取出数据
							JSONArray array = new JSONArray(jsonStr);
							Log.i("XianShiFragmentCommodityBiz", "---------array--------"+array.length());
							for(int i = 0; i < array.length(); i++){
								JSONObject object2 = array.getJSONObject(i);
								XianshiFragmentClasstiyEntity entity = new XianshiFragmentClasstiyEntity();
								entity.setCategoryid(object2.getString("categoryid"));
								entity.setName(object2.getString("name"));
								entity.setSort(object2.getString("sort"));
								// Entries are appended, not replaced, so items already in the
								// caller's list stay ahead of the new ones.
								xianshiClassityList.add(entity);
							}
							Message message = new Message();
							message.what = 201;
							message.obj = xianshiClassityList;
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
				frame.clossDialog();
				handler.sendEmptyMessage(30);
			}
		});
	}
}
