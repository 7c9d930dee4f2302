/*
 * Fetches one page of the signed-in user's messages and reports the outcome to a UI Handler. The
 * constructor stores the paging settings and immediately starts an asynchronous signed GET, so
 * creating the object is the whole call. The callback parses the JSON, fills the shared
 * MessageEntity with the paging counts and message items, and posts it as message 100 for a first
 * load or 200 when appending. Empty results, server refusals, parse errors and network failures
 * instead post 10 or 30, usually with a toast, and close the LoadFrame dialog.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.MessageEntity;
import com.zl.shop.Entity.MyMessageListEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyMessageListBiz {
	
	private String url = "https://mall.example/api/certification/acquireUserMessage.action";
	private Context context;
	private Handler handler;
	private int page;
	private LoadFrame frame;
	private int pagesize;
	private String tAG = "MyMessageListBiz";
	private boolean isAddMoreData = false;
	/**
	 * Filled in by the response callback and handed to the Handler as Message.obj, so the receiver
	 * gets this same instance.
	 */
	private final MessageEntity newList;
	
	/*
	 * userId：用户ID pageNo：页号 pageSize：页面大小
	 * 
	 * R1＝{ code：成功失败标志（1为成功） message：描述消息（失败时描述失败消息） data：{ pageNo：页号
	 * pageSize：页面大小 resultCount：结果总数 list：[ { umId：消息ID umType：消息类型
	 * umTitle：消息标题 umContent：消息内容 umReleaseTime：消息发布时间 umRead：消息是否已读 } ] } }
	 */
	public MyMessageListBiz(Context context, Handler handler, LoadFrame frame,
			int page, int pagesize,boolean isAddMoreData) {
		this.context = context;
		this.handler = handler;
		this.page = page;
		this.frame = frame;
		this.pagesize = pagesize;
		this.isAddMoreData = isAddMoreData;
		newList = new MessageEntity();
		// The request starts inside the constructor, so every field it reads must already be
		// assigned before this call.
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Takes the user id from the first entry of the application's user list, which must hold
		// at least one user when this runs.
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("pageNo", page);
		params.put("pageSize", pagesize);
		// A new timer is made for each request and sent next to authSign, which is derived from
		// it, so both must come from this same value.
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		// signature: MD5 of the timer plus the shared salt
		params.put("authSign", MD5Utils.getMD5Str(timer+"<auth-sign-salt>"));
		Log.e(tAG, params.toString());
		client.get(url, params,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only a 200 body is parsed; any other status reaching onSuccess posts nothing and
				// leaves the dialog open.
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						Log.i(tAG,"------content------"+content);
						JSONObject jsonObj = new JSONObject(content);
						if (jsonObj.getString("code").equals("1")) {
							String data = jsonObj.getString("data");
							// An empty data field is detected by its text []; in append mode it
							// toasts and posts 30, otherwise it posts 10.
							if (data.equals("[]")) {
								if(isAddMoreData){
									new ToastShow(context,context.getString(R.string.no_more_data));
									handler.sendEmptyMessage(30);
								}
								frame.clossDialog();
								if(!isAddMoreData){
									handler.sendEmptyMessage(10);
									frame.clossDialog();
								}
							} else {								
								JSONObject object1 = new JSONObject(data);
								newList.setPageNo(object1.getString("pageNo"));
								newList.setPageSize(object1.getString("pageSize"));
								newList.setResultCount(object1.getString("resultCount"));
								// The list is also checked by its text, so a page past the end
								// gives 30 with a toast when appending and 10 on a first load.
								if(object1.getString("list").equals("[]")){
									if(isAddMoreData){
										new ToastShow(context,context.getString(R.string.no_more_data));
										handler.sendEmptyMessage(30);
										frame.clossDialog();
									}else{
										handler.sendEmptyMessage(10);
										frame.clossDialog();
									}
								}else{
									// Each item's six fields are read with getString, so a missing
									// key throws into the catch below, which posts 10 instead of a
									// partial list.
									JSONArray jsOnArray = object1.getJSONArray("list");
									ArrayList<MyMessageListEntity> list = new ArrayList<MyMessageListEntity>();
									for (int i = 0; i < jsOnArray.length(); i++) {
										JSONObject o = jsOnArray.getJSONObject(i);
										MyMessageListEntity e= new MyMessageListEntity();
										e.setUmContent(o.getString("umContent"));
										e.setUmId(o.getString("umId"));
										e.setUmRead(o.getString("umRead"));
										e.setUmReleaseTime(o.getString("umReleaseTime"));
										e.setUmTitle(o.getString("umTitle"));
										e.setUmType(o.getString("umType"));
										list.add(e);
									}
									newList.setList(list);
									Message m = new Message();
									// 100 marks a first page and 200 a page to append; the
									// receiver tells them apart by what.
									m.what = isAddMoreData?200:100;
									m.obj = newList;
									handler.sendMessage(m);
									frame.clossDialog();
								}
							}
						} else {
							// A code other than 1 is a refusal: the server's message is toasted,
							// with the token error replaced by a prompt to log in again, then 10
							// is posted.
							if(!tAG.equals("HomePageFragment")){
								String message = jsonObj.getString("message");
								if(message.equals("用户令牌错误")){
									new ToastShow(context,"该用户已在其它设备上登陆，请重新登录");
								}else{
									new ToastShow(context, message);
								}
								frame.clossDialog();
								handler.sendEmptyMessage(10);
							}
						}
					} catch (Exception e) {
						// Any exception while parsing, such as a data value that is not a JSON
						// object, is reported like a network failure with 10.
						if(!tAG.equals("HomePageFragment")){
							Log.i(tAG, "---------error--------" + e.getMessage());
							handler.sendEmptyMessage(10);
							frame.clossDialog();
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Network or HTTP-level failures show the generic error string and post 10.
				if(!tAG.equals("HomePageFragment")){
					new ToastShow(context, context.getString(R.string.error));
					handler.sendEmptyMessage(10);
					frame.clossDialog();
				}
			}
			
			
		});
	}
}
