/*
 * Loads one page of products and posts them to a UI Handler, separating a first load from
 * appending more results. Construction starts a signed GET built from the page, size, keyword,
 * type and category. The callback parses a fresh list for each instance and sends it as 100 for a
 * first load, or as 200 when isAddMoreData is set. An empty page sends 30, plus 10 when it was a
 * first load. When tAG is "HomePageFragment", server error codes, parse errors and transport
 * failures are silent: no toast, no message and no dialog close. Other callers get message 10 and
 * a closed dialog.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.XianshiFragmentListViewEntity;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class TejiaFragmentCommodityBiz {
	private String url = "https://shop.example/api/zl/pro/listpf4.action";
	private Context context;
	private Handler handler;
	private String keyword;
	private int pagesize;
	private String categoryid;
	private LoadFrame frame;
	private int cpage;
	/**
	 * Used as the log tag and to choose the silent error behaviour for the home page. It must not
	 * be null, because equals is called on it in every error path.
	 */
	private String tAG;
	private String requestType;
	/**
	 * Selects message 200 instead of 100 for results, and suppresses the extra message 10 on an
	 * empty page.
	 */
	private boolean isAddMoreData = false;
	/**
	 * Created for each instance, so each request hands the handler only its own page, not a list
	 * accumulated across requests.
	 */
	private final ArrayList<XianshiFragmentListViewEntity> newList;
	
	public TejiaFragmentCommodityBiz(Context context,Handler handler,LoadFrame frame,int cpage,int pagesize,
			String tAG,String requestType,String categoryid,String keyword,boolean isAddMoreData){
		this.context=context;
		this.handler=handler;
		this.keyword=keyword;
		this.pagesize=pagesize;
		this.categoryid=categoryid;
		this.frame=frame;
		this.cpage=cpage;
		this.tAG=tAG;
		this.requestType=requestType;
		this.isAddMoreData = isAddMoreData;
		newList = new ArrayList<XianshiFragmentListViewEntity>();
		getRequest();
	}
	/**
	 * 获取商品列表数据的网络请求
	 */
	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("cpage", cpage);
		params.put("keyword", keyword);
		params.put("type", requestType);
		params.put("pagesize", pagesize);
		params.put("categoryid", categoryid);
		
		//加入MD5加密进行验证
		String timer = MD5Utils.getUUIDstr(); 
		
		params.put("timer", timer);
		String authSign = MD5Utils.getMD5Str(timer + "AUTH_SALT_PLACEHOLDER");
		params.put("authSign", authSign);
		
		
		Log.e(tAG, params.toString());
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					if(statusCode == 200){
						String content = new String(responseBody);
						Log.i(tAG, "------content------" + content);
						JSONObject object  = new JSONObject(content);
						if(object.getString("code").equals("1")){
							String data = object.getString("data");
							if(data.equals("[]")){
								new ToastShow(context, context.getString(R.string.no_more_data));
								handler.sendEmptyMessage(30);
								// On a first load an empty page sends 10 after 30. When appending
								// more, only 30 is sent.
								if(!isAddMoreData){
									handler.sendEmptyMessage(10);
								}
								// 加载框消失
								frame.clossDialog();
							}else{
								JSONArray array = new JSONArray(data);
								Log.i(tAG, "---------array--------" + array.length());
								for(int i=0;i<array.length();i++){
									JSONObject object2 = array.getJSONObject(i);
									XianshiFragmentListViewEntity entity = new XianshiFragmentListViewEntity();
									entity.setMarketprice(object2.getString("marketprice"));
									entity.setName(object2.getString("name"));
									entity.setNum(object2.getString("num"));
									// The image is fetched through the picture endpoint, with the
									// returned path placed in its path query parameter.
									entity.setPath("https://shop.example/api/zlygCommon/showPic.action?path="+object2.getString("path"));
									entity.setPrice(object2.getString("price"));
									entity.setProid(object2.getString("proid"));
									newList.add(entity);
								}
								Message m = new Message();
								m.what = isAddMoreData ? 200 : 100;
								m.obj = newList;
								handler.sendMessage(m);
								//加载框消失
								frame.clossDialog();
							}
						} else {
							// Home page callers get no toast, no message and no dialog close for
							// server error codes. All other callers see the server message, or a
							// re-login notice for a token error.
							if(!tAG.equals("HomePageFragment")){
								String message = object.getString("message");
								if(message.equals("用户令牌错误")){
									new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
								}else{
									new ToastShow(context, message);
								}
							handler.sendEmptyMessage(10);
							frame.clossDialog();
							}
						}
					}
				} catch (Exception e) {
					// The catch also covers an element that lacks a field, so a single bad element
					// drops the whole page.
					if(!tAG.equals("HomePageFragment")){
						Log.i(tAG, "---------error--------"+e.getMessage());
					handler.sendEmptyMessage(10);
					frame.clossDialog();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if(!tAG.equals("HomePageFragment")){
				handler.sendEmptyMessage(10);
				frame.clossDialog();
				}
			}
		});
		
	}
	
}
