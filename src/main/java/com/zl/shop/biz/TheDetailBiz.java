/*
 * Fetches one page of account detail records for a type and adds that page's total to a running
 * sum held by a screen. The request carries the app token, the first user's id and user token, the
 * paging values and a signed timer. On code "1", the integer part of sumMoney is added to the
 * static instance that matches type 1, 2 or 3. The records are then parsed with type-specific
 * fields, appended to the caller's list and sent as message 10. An empty page sends 30, a server
 * error forwards its message as 20, and any exception or transport failure sends 30.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.AccountDetailsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.fragment.MyShoppingAccountDetailsConsumptionFragment;
import com.zl.shop.fragment.MyShoppingAccountDetailsRechargeFragment;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.MyShoppingIntegrationActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class TheDetailBiz {
	private String url =  "https://shop.example/api/purse/getCousume.action";
	private Handler handler;
	private Context context;
	/**
	 * type picks both the screen whose total is updated and the JSON fields read for each record.
	 * all holds the integer part of the last sumMoney parsed.
	 */
	private int type,all;
	/**
	 * The caller owns this list. Records are appended, so pages accumulate across requests.
	 */
	private ArrayList<AccountDetailsEntity> list;
	private int cpage,pagesize;
	
	public TheDetailBiz(Handler handler,Context context,int type, ArrayList<AccountDetailsEntity> list, int cpage,int pagesize){
		this.handler = handler;
		this.context = context;
		this.type = type;
		this.list = list;
		this.cpage = cpage;		
		this.pagesize = pagesize;
		getRequest();
	}
	
	/**  
	* Function: 向服务器发送请求
	*
	*/
	private void getRequest() {
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		// Requires a stored user. An empty UserList makes get(0) throw out of the constructor
		// before any request is made.
		params.put("userId",YYGGApplication.UserList.get(0).getUid());    //用户id
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());  //用户令牌
		params.put("pagesize", pagesize);
		params.put("cpage", cpage);
		params.put("type", type);

		//加入MD5加密进行验证
		String timer = MD5Utils.getUUIDstr(); 
		
		params.put("timer", timer);
		String authSign = MD5Utils.getMD5Str(timer + "AUTH_SALT_PLACEHOLDER");
		params.put("authSign", authSign);
		
		client.get(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					if(statusCode == 200){
	
						String content = new String(responseBody);
						Log.i("TheDetailBiz", "----------content---------"+content);
						JSONObject object  = new JSONObject(content);
						
						if(object.getString("code").equals("1")){
							JSONObject oo = object.getJSONObject("data");
							
							String allMoney = oo.getString("sumMoney");
							// Keeps only the integer part by cutting at the last dot. For example,
							// "128.50" gives dot 3 and the value 128, while "64" has no dot and is
							// parsed whole. A remainder that is not a plain integer throws into
							// the catch, which sends 30.
							int dot = allMoney.lastIndexOf(".");
							all = Integer.parseInt(dot < 0 ? allMoney : allMoney.substring(0, dot));
							
							String data = oo.getString("data");
							// The total is added before the emptiness check, so every successful
							// response adds its sumMoney, even one with no records. A type outside
							// 1 to 3 adds nothing. A null instance throws into the catch.
							if(type == 1){
								MyShoppingIntegrationActivity.instance.all = MyShoppingIntegrationActivity.instance.all+all;
							}else if (type == 2){
								MyShoppingAccountDetailsConsumptionFragment.instance.all = MyShoppingAccountDetailsConsumptionFragment.instance.all+all;
							}else if(type == 3){
								MyShoppingAccountDetailsRechargeFragment.instance.all = MyShoppingAccountDetailsRechargeFragment.instance.all+all;
							}
							if(data.equals("[]")){	
								handler.sendEmptyMessage(30);			
							}else{						
								JSONArray array = new JSONArray(data);
								for(int i=0;i<array.length();i++){
									JSONObject o = array.getJSONObject(i);
									AccountDetailsEntity entity = new AccountDetailsEntity();
									entity.setDate(o.getString("date"));
									// Type 2 reads userPayType and money, type 3 reads
									// interfaceType and money, and any other type reads detailed
									// and pay. All of them are stored in the same two entity
									// fields.
									if(type==2){
										entity.setInterfaceType(o.getString("userPayType"));
										entity.setMoney(o.getString("money"));
									}else if(type==3){
										entity.setInterfaceType(o.getString("interfaceType"));
										entity.setMoney(o.getString("money"));
									}else{
										entity.setInterfaceType(o.getString("detailed"));
										entity.setMoney(o.getString("pay"));
									}
									
									list.add(entity);
								}
								Message m = new Message();
								m.obj = list;
								m.what = 10;								
								handler.sendMessage(m);
							}						
						}else{
							String message = object.getString("message");
							Message m = new Message();
							m.what=20;
							m.obj = message;
							handler.sendMessage(m);
						}
					}
				} catch (Exception e) {
					Log.i("TheDetailBiz", "-------------error-------------"+e.getMessage());
					handler.sendEmptyMessage(30);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Transport failures show a generic error toast and then send 30, the same message
				// used for an empty page and for parse errors.
				new ToastShow(context, context.getString(R.string.error));
				handler.sendEmptyMessage(30);
			}
		});
	}
	
}
