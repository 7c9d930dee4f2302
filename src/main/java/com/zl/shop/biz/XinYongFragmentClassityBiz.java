/*
 * Loads the category list for one category type. The constructor sends a signed POST, and the
 * reply's data array is parsed into entities that are appended to the caller's list. The handler
 * then gets 210 with that list. An empty data array shows a "no more data" toast and sends 30. A
 * server error code sends 20 with the server message, and exceptions or network failure send 30.
 * The loading dialog is closed on each of these paths.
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

public class XinYongFragmentClassityBiz {

	private Context context;
	private LoadFrame frame;
	private String classityType;
	/**
	 * The caller owns this list. It is appended to rather than cleared, and the same object is
	 * returned in message 210.
	 */
	private ArrayList<XianshiFragmentClasstiyEntity> xianshiClassityList;
	private Handler handler;
	public String url="https://shop.example/api/zl/pro/categorylist.action";
	
	public XinYongFragmentClassityBiz(Context context, LoadFrame frame,Handler handler,
			String classityType,ArrayList<XianshiFragmentClasstiyEntity> xianshiClassityList) {
		super();
		this.context = context;
		this.frame = frame;
		this.classityType = classityType;
		this.handler=handler;
		this.xianshiClassityList = xianshiClassityList;
		// Constructing the object starts the request. There is no separate call to make.
		getRequest();
	}
	private void getRequest() {
		final AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("type", classityType);
		String timer=MD5Utils.getUUIDstr();
		
		params.put("timer", timer);
		// authSign is the MD5 of the per-request timer followed by a constant salt.
		params.put("authSign", MD5Utils.getMD5Str(timer+"AUTH_SALT_PLACEHOLDER"));
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode==200){
					try {
						String content=new String(responseBody);
						Log.i("CommentBiz", "-------content------"+content);
						JSONObject object=new JSONObject(content);
						String code=object.getString("code");
						
						if(code.equals("1")){
							String data=object.getString("data");
							// The check compares raw text, so only a data value that is exactly
							// "[]" counts as empty. A value such as "[ ]" goes to the parse
							// branch, adds nothing and still sends 210.
							if (data.equals("[]")) {
								new ToastShow(context, context.getString(R.string.no_more_data));
								handler.sendEmptyMessage(30);
								frame.clossDialog();
							} else {
								JSONArray array=new JSONArray(data);
								Log.i("XianShiFragmentCommodityBiz", "---------array--------"+array.length());
								for (int i = 0; i < array.length(); i++) {
									JSONObject object2=array.getJSONObject(i);
									XianshiFragmentClasstiyEntity entity=new XianshiFragmentClasstiyEntity();
									// Each category entry must have categoryid, name and sort. Any
									// missing key throws and ends in the catch block, which sends
									// 30.
									entity.setCategoryid(object2.getString("categoryid"));
									entity.setName(object2.getString("name"));
									entity.setSort(object2.getString("sort"));
									xianshiClassityList.add(entity);
								}
								Message msg=new Message();
								msg.what=210;
								msg.obj=xianshiClassityList;
								handler.sendMessage(msg);
								
								frame.clossDialog();
							}
						}else{
							String message=object.getString("message");
							// Only this exact server message adds the re-login toast. Every error
							// code still sends 20 with the message as obj, so the handler can show
							// it.
							if (message.equals("用户令牌错误")) {
								String content2 = "该用户已在其它设备上登陆，请重新登录";
								new ToastShow(context, content2);
							}
							Message msg=new Message();
							msg.obj=message;
							msg.what=20;
							handler.sendMessage(msg);
							frame.clossDialog();
						}
					} catch (Exception e) {
						Log.i("CommentBiz", "--------CommentBiz-------"+e.getMessage());
						handler.sendEmptyMessage(30);
						frame.clossDialog();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// On network failure the dialog is closed before 30 is sent, the reverse of the
				// order used on the other paths.
				frame.clossDialog();
				handler.sendEmptyMessage(30);
			}
		});
	}

}
