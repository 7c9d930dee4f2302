/*
 * Requests the category list for one type with a POST and reports the outcome to a UI Handler. The
 * constructor starts the request at once. The callbacks later append parsed categories to the
 * caller's list and send it as message 211. An empty data array shows a no-more-data toast and
 * sends 30. A server error code forwards the server message as message 20. Parse failures and
 * transport failures send 30. On each of these paths the loading frame's dialog is closed.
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

public class TejiaFragmentClassityBiz {
	public String url = "https://shop.example/api/zl/pro/categorylist.action";
	private Context context;
	private LoadFrame frame;
	private String classityType;
	private Handler handler;
	/**
	 * The caller owns this list. Categories are appended, so entries from previous requests remain
	 * unless the caller empties it.
	 */
	private ArrayList<XianshiFragmentClasstiyEntity> xianshiClassityList;
	
	public TejiaFragmentClassityBiz(Context context,LoadFrame frame,
			Handler handler,String classityType,ArrayList<XianshiFragmentClasstiyEntity> xianshiClassityList){
		this.context=context;
		this.frame=frame;
		this.classityType=classityType;
		this.handler=handler;
		this.xianshiClassityList=xianshiClassityList;
		// Construction triggers the network call, so the frame and handler must already be ready
		// to receive callbacks.
		getRequest();
	}
	/**
	 * 获取分类列表的网络请求
	 */
	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("type", classityType);
		//加入MD5加密进行验证
		String timer = MD5Utils.getUUIDstr(); 
		
		params.put("timer", timer);
		// Pairs the per-request timer with its signature, which is built from the timer plus a
		// fixed suffix.
		String authSign = MD5Utils.getMD5Str(timer + "AUTH_SALT_PLACEHOLDER");
		params.put("authSign", authSign);
		
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						Log.i("CommentBiz", "-------content------" + content);
						JSONObject object = new JSONObject(content);
						if (object.getString("code").equals("1")) {
							String data = object.getString("data");
							// getString returns the data array as JSON text, so an empty array
							// reads as "[]" and is handled without parsing.
							if (data.equals("[]")) {
								// 提示
								new ToastShow(
										context,
										context.getString(R.string.no_more_data));
								handler.sendEmptyMessage(30);
								frame.clossDialog();
							} else {
								// The text is parsed again into an array. Each element must carry
								// categoryid, name and sort, or getString throws into the catch
								// and message 30 is sent.
								JSONArray array = new JSONArray(data);
								Log.i("XianShiFragmentCommodityBiz","---------array--------" + array.length());
								for (int i1 = 0; i1 < array.length(); i1++){
									JSONObject oo = array.getJSONObject(i1);
									XianshiFragmentClasstiyEntity entity = new XianshiFragmentClasstiyEntity();
									entity.setCategoryid(oo.getString("categoryid"));
									entity.setName(oo.getString("name"));
									entity.setSort(oo.getString("sort"));
									xianshiClassityList.add(entity);
								}
								
								Message m = new Message();
								m.what = 211;
								m.obj = xianshiClassityList;
								handler.sendMessage(m);
								
								frame.clossDialog();
							}
						}else {
							String message = object.getString("message");
							// A token error also shows a re-login notice. For every failure code,
							// the raw server message still goes to the handler as message 20.
							if(message.equals("用户令牌错误")){
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							}
							
							Message m = new Message();
							m.obj=message;
							m.what=20;
							handler.sendMessage(m);
							frame.clossDialog();
						}
					} catch (Exception e) {
						Log.i("CommentBiz", "--------CommentBiz-------" + e.getMessage());
						handler.sendEmptyMessage(30);
						frame.clossDialog();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				frame.clossDialog();
				handler.sendEmptyMessage(30);
			}
		});
		
	}
	

}
