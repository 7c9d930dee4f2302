/*
 * Fetches one page of the signed-in user's credit-limit flow records with a signed GET and reports
 * the result to the caller's Handler as message codes. The constructor stores the paging settings
 * and sends the request at once, so creating an instance is the whole call. On a code "1" reply,
 * the page metadata and every list entry are copied into one CreditEntity, which is posted as the
 * message object. An empty list, another code, a parse exception or a network failure each post
 * empty messages instead, and every one of those paths closes the LoadFrame dialog.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.CreditEntity;
import com.zl.shop.Entity.CreditList;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CreditDetailsListBiz {

	private String url = "https://shop.example/api/certification/limitedAmountFlow.action";//额度信息列表
	private Context context;
	
	private String logTag = "CreditDetailsListBiz";
	
	private Handler handler;
	
	private LoadFrame frame;
	private int page;
	private int pagesize;
	/**
	 * Chooses the message codes: true marks a load-more request, giving 200 on data and no extra
	 * 10 on an empty page; false gives 100 on data and sends 10 after 30 on an empty page.
	 */
	private boolean isAddMoreData = false;
	
	/**
	 * Created once per instance and sent as the message object, so the receiver gets the page
	 * metadata and the parsed list together.
	 */
	private final CreditEntity newList;

	public CreditDetailsListBiz(Context context, Handler handler, LoadFrame frame, int page, int pagesize, boolean isAddMoreData){
		this.context = context;
		this.handler = handler;
		this.frame = frame;
		this.page = page;
		this.isAddMoreData = isAddMoreData;
		this.pagesize = pagesize;
		
		newList = new CreditEntity();
		getRequest();
	}
	
	private void getRequest() {
		AsyncHttpClient ahc = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Reads the first entry of the global user list; if that list is empty this throws before
		// any request is sent.
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("pageNo", page);
		params.put("pageSize", pagesize);
		// timer is a fresh string from MD5Utils and authSign is the MD5 of timer followed by a
		// fixed suffix, so each request carries a new timer and a signature derived from it.
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));
		Log.e(logTag, params.toString());

		ahc.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				try {
					if (statusCode == 200) {
						String content = new String(body);
						Log.i(logTag,"------content------" + content);
						
						JSONObject json = new JSONObject(content);
						String code = json.getString("code");
						if (code.equals("1")) {
							String data = json.getString("data");
							JSONObject json2 = new JSONObject(data);
							newList.setPageNo(json2.getString("pageNo"));
							newList.setPageSize(json2.getString("pageSize"));
							newList.setResultCount(json2.getString("resultCount"));
							
							JSONArray array = json2.getJSONArray("list");
							ArrayList<CreditList> listE = new ArrayList<CreditList>();
							// An empty page posts 30, and on a first load (isAddMoreData false) it
							// then posts 10, so the receiver gets two messages in that order.
							if (array.length() == 0) {
								new ToastShow(context, context.getString(R.string.no_more_data));
								handler.sendEmptyMessage(30);
								if (!isAddMoreData) {
									handler.sendEmptyMessage(10);
								}
							} else {
								for (int i = 0; i < array.length(); i++) {
									JSONObject json3 = array.getJSONObject(i);
									CreditList creditList = new CreditList();
									
									creditList.setLafAmount(json3.getString("lafAmount"));
									creditList.setLafTime(json3.getString("lafTime"));
									// The JSON key here is lower-case laftype, unlike the
									// camel-case keys around it.
									creditList.setLafType(json3.getString("laftype"));
									creditList.setLafWay(json3.getString("lafWay"));
									creditList.setTdContent(json3.getString("tdContent"));
									
									listE.add(creditList);
								}
								newList.setList(listE);
								
								Message m = new Message();
								// Example: a page loaded by scrolling (isAddMoreData true) posts
								// what 200 with the entity, and a first load posts 100.
								m.what = isAddMoreData ? 200:100;
								m.obj = newList;
								handler.sendMessage(m);
							}
							frame.clossDialog();
						} else {
							// A code other than "1" posts 20 with no object and shows no toast.
							handler.sendEmptyMessage(20);
							frame.clossDialog();
						}
					}
				} catch (Exception e) {
					if (!logTag.equals("HomePageFragment")) {
						Log.i(logTag,"---------error--------" + e.getMessage());
						handler.sendEmptyMessage(10);
						frame.clossDialog();
					}
				}
			}
		
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (!logTag.equals("HomePageFragment")) {
					new ToastShow(context, context.getString(R.string.error));
					handler.sendEmptyMessage(10);
					frame.clossDialog();
				}
			}
		});
	}
}
