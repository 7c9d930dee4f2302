/*
 * Fetches the banner list for a given position and delivers it to the Handler as message 2001. The
 * constructor stores its arguments and sends the asynchronous GET at once. The callback parses
 * each banner into a TitleImage and appends it to the caller's list. It posts 30 when the server
 * reports an error, the JSON can't be parsed or the request fails. The LoadFrame dialog is closed
 * on each of those paths.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.TitleImage;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * 类说明   首页banner图片第二个
 */
public class HomeSecondBannerImageBiz
{

	private LoadFrame frame;
	private ArrayList<TitleImage> imageList;
	private Handler handler;
	private Context context;
	private String bannerType;
	
	private String url = "https://shop.example/api/common/getBanners.action";
	
	public HomeSecondBannerImageBiz(Context context,ArrayList<TitleImage> imageList, Handler handler ,LoadFrame frame,String bannerType)
	{
		super();
		this.context= context;
		this.frame= frame;
		this.imageList = imageList;
		this.handler = handler;
		this.bannerType = bannerType;
		// The request goes out from the constructor, so all fields must be set before this call.
		getRequest();
	}
	
	private void getRequest()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("position", bannerType);
		
		// Each request gets a fresh timer, and authSign is the MD5 of that timer plus a fixed
		// suffix.
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer+"AUTH_SALT_PLACEHOLDER"));
		client.get(url, params, new AsyncHttpResponseHandler()
		{
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
			{
				// A success callback with another status posts nothing and leaves the dialog open.
				if(arg0 ==200)
				{
					try
					{
						String content = new String(arg2);
						JSONObject json = new JSONObject(content);
						String code = json.getString("code");
						
						if(code.equals("1"))
						{
							JSONArray arr = json.getJSONArray("data");
						
							for(int i=0;i<arr.length();i++)
							{
								JSONObject jsonObject = arr.getJSONObject(i);
								TitleImage titleImage = new TitleImage();
								
								titleImage.setId(jsonObject.getString("id"));
								titleImage.setTitle(jsonObject.getString("title"));
								titleImage.setPosition(jsonObject.getString("position"));
								// proImg holds a path relative to the server, so the host is put
								// in front of it.
								titleImage.setProImg("https://shop.example"+jsonObject.getString("proImg"));
								titleImage.setStatus(jsonObject.getString("status"));
								titleImage.setType(jsonObject.getString("type"));
								titleImage.setProUrl(jsonObject.getString("proUrl"));
								titleImage.setContent(jsonObject.getString("content"));
								
								// The caller's list is not cleared, so repeated requests keep
								// adding to it.
								imageList.add(titleImage);
							}
							
							Message msg = new Message();
							msg.obj =imageList;
							// 2001 identifies this banner set, so a handler serving several
							// requests can tell them apart by this code.
							msg.what = 2001;
							handler.sendMessage(msg);
							
							frame.clossDialog();
						}else
						{
							String message = json.getString("message");
							
							new ToastShow(context, message);
							handler.sendEmptyMessage(30);
							frame.clossDialog();
						}
						
					}catch(Exception e)
					{
						// Missing fields or malformed JSON are reported the same way as a server
						// error.
						frame.clossDialog();
						handler.sendEmptyMessage(30);
					}
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,	Throwable arg3)
			{
				new ToastShow(context, context.getString(R.string.error));
				handler.sendEmptyMessage(30);
				frame.clossDialog();
			}
		});
	}
}
