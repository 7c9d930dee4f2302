/*
 * Fetches the latest announced lottery results and passes up to four of them to the Handler as
 * message 200. The constructor sends a signed GET with the user token. The callback parses each
 * result into a LatestAnnouncedGridViewEntity and appends it to the caller's list. Each entity
 * includes the milliseconds left until its announcement and formatted end and current times.
 * Errors are only logged and network failures are ignored, so in those cases the handler receives
 * nothing.
 */
package com.zl.shop.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.LatestAnnouncedGridViewEntity;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * 类说明   首页最新揭晓业务接口
 */
public class HomePageLatestBiz
{

	private String url = "https://shop.example/api/lottery/getNResult.action";
	private Handler handler;
 	private Context context;
	private ArrayList<LatestAnnouncedGridViewEntity> lastList;
	
	public HomePageLatestBiz(ArrayList<LatestAnnouncedGridViewEntity> lastList,Handler handler,Context context)
	{
		super();
		this.lastList = lastList;
		this.handler = handler;
		this.context =context;
		getReqeust();
	}

	private void getReqeust()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// atoken is read from the static application token when the request is built; type is
		// always 0 here.
		params.put("atoken", YYGGApplication.Token);
		params.put("type", 0);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer+"AUTH_SALT_PLACEHOLDER"));
		client.get(url,params, new AsyncHttpResponseHandler()
		{
			
			@Override
			@SuppressLint("SimpleDateFormat")
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
			{
				// Other statuses, a code other than "1" and parse errors all send no message.
				if(arg0 == 200)
				{
					try
					{
						String content = new String(arg2);
						JSONObject json = new JSONObject(content);
						String code = json.getString("code");
						if(code.equals("1"))
						{
							String data= json.getString("data");
							JSONArray array = new JSONArray(data);
							// Only the first four entries are read. If data holds fewer,
							// only the entries present are read.
							for(int i=0;i<Math.min(4, array.length());i++)
							{
								JSONObject obj = array.getJSONObject(i);
								LatestAnnouncedGridViewEntity entity = new LatestAnnouncedGridViewEntity();
								
								entity.setUsername(obj.getString("username"));
								entity.setId(obj.getString("id"));
								entity.setProductName(obj.getString("productName"));
								entity.setProductPeriod(obj.getString("productPeriod"));
								entity.setUserId(obj.getString("userId"));
								entity.setProductPrice(obj.getString("productPrice"));
								entity.setSpellbuyProductId(obj.getString("spellbuyProductId"));
								entity.setLatestAnnouncedTitleTextView(obj.getString("productTitle"));
								entity.setLatestAnnouncedImageView("https://shop.example"+obj.getString("productImg"));
								entity.setBuyNumberCount(obj.getString("buyNumberCount"));
								entity.setStatus(obj.getString("status"));
								// begin is the device clock at parse time, and time1 converts
								// announcedTime from seconds to milliseconds.
								long begin = System.currentTimeMillis();
								long time1 = Long.parseLong(obj.getString("announcedTime"))* 1000;
								entity.setAnnouncedTime(obj.getString("announcedTime"));
								entity.setUserFace(obj.getString("userFace"));
								// Remaining time in milliseconds: for announcedTime "1000"
								// (1,000,000 ms) parsed when the clock reads 400,000 ms, time is
								// 600,000; an announcement already past gives a negative value.
								entity.setTime(time1 - begin);
								entity.setStop(false);
								
								Date date1=new Date();
								Date date=new Date();
								// A new formatter is made for each entry and fixed to GMT, so the
								// formatted end and service times don't depend on the device time
								// zone.
								SimpleDateFormat aFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");
								aFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
								date1.setTime(time1);
								entity.setEndTime(aFormat.format(date1));
								date.setTime(begin);
								entity.setServiceDate(aFormat.format(date));
								
								lastList.add(entity);
							}
							
							Message msg = new Message();
							msg.what = 200;
							msg.obj = lastList;
							
							handler.sendMessage(msg);
						}
						
					}catch(Exception e)
					{
						// A non-numeric announcedTime or a missing key stops the loop here;
						// entries already added stay in the list, but no message is sent.
						Log.i("HomePageLatestBiz", "------------error-----------"+e.getMessage());
					}
					
					
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,	Throwable arg3)
			{

			}
		});
	}
}
