/*
 * Loads one page of an activity's product groups and delivers them through the Handler. The
 * constructor stores the paging values and the caller tag, then sends a signed GET. The callback
 * turns each group into a HomeHuoDongListEntity holding its own list of product items and appends
 * the groups to the caller's list. It posts 206 when isAddMore is set and 106 otherwise, or 30
 * with a no-more-data toast for an empty page. Errors post 10, except that with the tag
 * "HomePageFragment" they are ignored, with no message and the dialog left open.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.HomeHuoDongListEntity;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * 类说明   首页活动商品列表
 */
public class HomeHuoDongCommodityBiz
{
	private String url = "https://shop.example/api/zl/pro/activityList.action";
	private Context context;
	
	private Handler handler;
	
	private ArrayList<HomeHuoDongListEntity> homeHuoDongListEntityArrayList;
	private LoadFrame frame;
	
	private String activityId;
	private int pagesize;
	private int cpage;
	private boolean isAddMore;
	/**
	 * Name of the calling screen; it is only compared with "HomePageFragment" to decide whether
	 * errors are reported.
	 */
	private String tAG;
	public HomeHuoDongCommodityBiz(Context context,Handler handler, LoadFrame frame,ArrayList<HomeHuoDongListEntity> homeHuoDongListEntityArrayList,String TAG,String activityId,int cpage,int pagesize,boolean isAddMore)
	{
		super();
		this.context = context;
		this.homeHuoDongListEntityArrayList = homeHuoDongListEntityArrayList;
		this.handler = handler;
		this.pagesize= pagesize;
		this.frame = frame;
		this.activityId = activityId;
		this.cpage = cpage;
		this.isAddMore = isAddMore;
		this.tAG = TAG;
		
		getRequest();
	}
	
	private void getRequest()
	{
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		
		// cpage picks the page and pagesize its length; both go to the server unchanged.
		params.put("pagesize", pagesize);
		params.put("cpage", cpage);
		params.put("activityId", activityId);
		
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer+"AUTH_SALT_PLACEHOLDER"));
		
		Log.e("HomeHuoDongCommodityBiz", "HomeHuoDongCommodityBiz=="+params.toString());
		
		client.get(url, params, new AsyncHttpResponseHandler()
		{
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
			{
				try
				{
				if(arg0 == 200)
				{
					String content = new String(arg2);
					
					Log.i("HomeHuoDongCommodityBiz", "------content------"+content);
					
					JSONObject json = new JSONObject(content);
					String code = json.getString("code");
					
					if(code.equals("1"))
					{
						
						// data is read as text and compared with "[]" so that an empty page is
						// caught before any parsing.
						String dataData = json.getString("data");
						
						if(dataData.equals("[]"))
						{
							new ToastShow(context, context.getString(R.string.no_more_data));
							
							// After the empty-page toast, message 30 tells the handler nothing was
							// added; the dialog is closed here and again after the branch.
							handler.sendEmptyMessage(30);
							frame.clossDialog();
							
						}else
						{
							JSONArray array = new JSONArray(dataData);
							
							Log.i("HomeHuoDongCommodityBiz", "---------array--------"+array.length());
							
							for(int i=0 ;i<array.length();i++)
							{
								JSONObject data = array.getJSONObject(i);
								HomeHuoDongListEntity homeHuoDongListEntity = new HomeHuoDongListEntity();
								
								homeHuoDongListEntity.setActivityId(data.getString("activityId"));
								homeHuoDongListEntity.setPath(data.getString("path"));
								homeHuoDongListEntity.setTitle(data.getString("title"));
								// Each group gets its own item list, filled from that group's
								// proList array.
								ArrayList<HomeHuoDongListEntity.HomeHuoDongItemEntity> itemArray = new ArrayList<HomeHuoDongListEntity.HomeHuoDongItemEntity>();
								JSONArray hdDataArray = data.getJSONArray("proList");
								for(int j=0;j<hdDataArray.length();j++)
								{
									JSONObject hdData = hdDataArray.getJSONObject(j);
									HomeHuoDongListEntity.HomeHuoDongItemEntity homeHuoDongItemEntity = homeHuoDongListEntity.getHomeHuoDongItemEntity();
									
									homeHuoDongItemEntity.setGfFilePath(hdData.getString("gfFilePath"));
									homeHuoDongItemEntity.setGiAuthEgo(hdData.getString("giAuthEgo"));
									homeHuoDongItemEntity.setGiBuyType(hdData.getString("giBuyType"));
									homeHuoDongItemEntity.setGiId(hdData.getString("giId"));
									homeHuoDongItemEntity.setGiName(hdData.getString("giName"));
									homeHuoDongItemEntity.setGiPrice(hdData.getString("giPrice"));
									homeHuoDongItemEntity.setSiId(hdData.getString("siId"));
									
									itemArray.add(homeHuoDongItemEntity);
								}
								
								homeHuoDongListEntity.setProList(itemArray);
								homeHuoDongListEntityArrayList.add(homeHuoDongListEntity);
							}
							
							
							Message msg = new Message();
							// The handler can tell a load-more page (206) from any other load
							// (106); either way it gets the caller's list with the new groups
							// appended after earlier ones.
							msg.what = isAddMore ? 206:106;
							msg.obj= homeHuoDongListEntityArrayList;
							
							handler.sendMessage(msg);
						}
						
						
						frame.clossDialog();
					}else
					{
						
						// With the home page tag an error code does nothing: no toast, no message,
						// and the dialog stays open.
						if(tAG.equals("HomePageFragment"))
						{
							
						}else
						{
							
							String message = json.getString("message");
							
							// A token-error message from the server is swapped for a prompt saying
							// the account has signed in on another device and must log in again.
							if(message.equals("用户令牌错误"))
							{
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							}else
							{
								new ToastShow(context, message);
							}
							handler.sendEmptyMessage(10);
							frame.clossDialog();
						}
						
					}
				}
				}catch(Exception e)
				{
					// Parse failures follow the same tag rule as server errors: silent for the
					// home page, otherwise logged and reported with message 10.
					if(tAG.equals("HomePageFragment"))
					{
						
					}else
					{
						Log.i("HomeHuoDongCommodityBiz", "---------error--------"+e.getMessage());
						handler.sendEmptyMessage(10);
						frame.clossDialog();
					}
					
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,	Throwable arg3)
			{
				// Network failures also follow the tag rule; other callers get a generic error
				// toast and message 10.
				if(tAG.equals("HomePageFragment"))
				{
					
				}else
				{
					new ToastShow(context, context.getString(R.string.error));
					handler.sendEmptyMessage(10);
					frame.clossDialog();
				}
			}
		});
	}
}
