/*
 * Loads the hot search words into a caller-supplied list and, on success, sends what 10 with that
 * same list as obj. The GET carries only the app token and the timer signature, and it is issued
 * from the constructor.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索热点
 * 
 */
public class SearchHotBiz {
	
	private String url = "https://shop.example/Common/Search/getSearchWord";
	private Context context;
	/**
	 * Shared with the caller, and words are appended to it, so a list passed in non-empty keeps
	 * its earlier entries ahead of the new ones.
	 */
	private ArrayList<String> list;
	private Handler handler;
	
	public SearchHotBiz(Context context, ArrayList<String> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		getRequest();
	}
	
	private void getRequest(){
		
		String temp = null;
		String authSign = null;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		temp = MD5Utils.getUUIDstr();
		params.put("timer", temp);
		authSign = MD5Utils.getMD5Str(temp+"AUTH_SALT_PLACEHOLDER");
		params.put("authSign", authSign);
		client.get(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				if(statusCode==200){					
					try {
						String content = new String(responseBody);
						JSONObject object = new JSONObject(content);
						// Any code other than "1" is passed over silently, with no message and no
						// toast.
						if(object.getString("code").equals("1")){
							JSONArray data = object.getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								String s = data.getString(i);
								list.add(s);
							}
							Message m = new Message();
							m.what = 10;
							m.obj = list;
							handler.sendMessage(m);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("SearchHotBiz", "------------error-------------"+e.getMessage());
						// Parse errors and transport failures only show the generic error toast.
						// The handler receives no message in either case, so it sees nothing at
						// all on failure.
						new ToastShow(context,context.getString(R.string.error));
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				new ToastShow(context,context.getString(R.string.error));
			}
		});
	}
	
	
}
