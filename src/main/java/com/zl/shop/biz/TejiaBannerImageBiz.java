/*
 * Fetches the banner entries for one position and hands them to a UI Handler. The constructor
 * stores its collaborators and at once starts an asynchronous GET, so the handler, list and
 * loading frame must be usable before construction. Results arrive later in the response
 * callbacks. Each parsed banner is appended to the caller's list, and the list is sent as message
 * 2003. A server error code, a parse failure or a transport failure sends empty message 30
 * instead, and on each of those paths the loading frame's dialog is closed.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.TitleImage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class TejiaBannerImageBiz {
	private String url = "https://shop.example/api/common/getBanners.action";
	private Context context;
	/**
	 * The caller owns this list. Entries are appended and never cleared here, so banners from
	 * earlier requests stay in it.
	 */
	private ArrayList<TitleImage> imageList;
	private LoadFrame frame;
	private Handler handler;
	private String bannerType;
	
	public TejiaBannerImageBiz(Context context,ArrayList<TitleImage> imageList,Handler handler,final LoadFrame frame,String bannertype){
		this.context = context;
		this.imageList = imageList;
		this.frame = frame;
		this.handler = handler;
		this.bannerType = bannertype;
		
		// The request starts from the constructor, so no separate call is needed and each new
		// instance sends exactly one request.
		getRequest();
	}
	/**
	 * 获取横幅图片的网络请求
	 */
	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("position", bannerType);
		//加入MD5加密进行验证
		String timer = MD5Utils.getUUIDstr(); 
		
		params.put("timer", timer);
		// The signature is the MD5Utils.getMD5Str result for this request's timer followed by a
		// fixed suffix. It is sent alongside the timer, so the two are always paired per request.
		String authSign = MD5Utils.getMD5Str(timer + "AUTH_SALT_PLACEHOLDER");
		params.put("authSign", authSign);
		
		
		client.get(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if(statusCode==200){
					String content;
					try {
						content = new String(responseBody);
						JSONObject object = new JSONObject(content);
						if(object.getString("code").equals("1")){
							JSONArray array = object.getJSONArray("data");
							for(int i=0;i<array.length();i++){
								JSONObject o = array.getJSONObject(i);
								TitleImage entity = new TitleImage();
								entity.setId(o.getString("id"));
								entity.setTitle(o.getString("title"));
								entity.setPosition(o.getString("position"));
								// The returned proImg is joined to the site's base address, so a
								// value such as "/b/1.jpg" becomes that base followed by
								// "/b/1.jpg".
								entity.setProImg("https://shop.example" + o.getString("proImg"));
								entity.setStatus(o.getString("status"));
								entity.setType(o.getString("type"));
								entity.setProUrl(o.getString("proUrl"));
								entity.setContent(o.getString("content"));
								imageList.add(entity);
							}
							
							Message m= new Message();
							m.obj = imageList;
							m.what = 2003;
							handler.sendMessage(m);
							
							frame.clossDialog();
						}else{
							String message = object.getString("message");
							new ToastShow(context, message);
							handler.sendEmptyMessage(30);
							frame.clossDialog();
						}
					} catch (Exception e) {
						// Any parse failure lands here, including a missing key in one element.
						// Earlier elements may already have been added to the list by then.
						handler.sendEmptyMessage(30);
						frame.clossDialog();
					}
					
				
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				handler.sendEmptyMessage(30);
				frame.clossDialog();
			}
		});
		
	}

}
