/*
 * Fetches one page of comments for a product as soon as the object is built, and reports the
 * result to the caller's Handler through message codes. The constructor stores paging, product id,
 * tag and append flag, then calls getRequest. getRequest sends a signed GET, turns each record of
 * the returned data array into a GoodsDetailsCommentEntity in newList, and posts that list with
 * what 100 for a first load or 200 for a load-more request. An empty array posts 30, plus 50 when
 * not appending. Server errors, parse errors and network failures post 10 unless the tag is
 * "HomePageFragment". Each path that posts a message also closes the LoadFrame dialog.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.GoodsDetailsCommentEntity;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情评论Biz
 */
@SuppressWarnings("deprecation")
public class GoodsDetailsComentListBiz {

	private Context context;
	private Handler handler;
	private int cpage,pagesize;
	private LoadFrame frame;

	private String tAG;
	
	/**
	 * Filled only by the one response this instance handles, then handed over as Message.obj, so
	 * the receiver gets this list object itself.
	 */
	private final ArrayList<GoodsDetailsCommentEntity> newList;
	
	private String url = "https://shop.example/api/zl/eva/list.action";
	
	private String proId;
	
	/**
	 * Decides how results are reported: when true, a filled page posts 200 instead of 100, and an
	 * empty page posts only 30, without 50.
	 */
	private boolean isAddMoreData = false;
	
	public GoodsDetailsComentListBiz(Context context, Handler handler,LoadFrame frame,int cpage,int pagesize,String tag,String proid,boolean isadd){
		this.context = context;
		this.handler = handler;
		this.cpage = cpage;
		this.frame = frame;
		this.pagesize = pagesize;
		this.tAG = tag;
		this.proId = proid;
		this.isAddMoreData = isadd;
		newList = new ArrayList<GoodsDetailsCommentEntity>();
		// The request starts here, so building the object is enough to trigger it, and each
		// instance sends exactly one request.
		getRequest();
	}
	private void getRequest(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("cpage",cpage);
		params.put("pagesize", pagesize);
		params.put("proid", proId);
		
		// The timer and authSign values must come from the same uuid, because the sign is the MD5
		// of that string with a fixed salt appended.
		String uuid = MD5Utils.getUUIDstr();
		params.put("timer",uuid);
		
		String authSign = MD5Utils.getMD5Str(uuid+"AUTH_SALT_PLACEHOLDER");
		params.put("authSign", authSign);
		
		Log.e(tAG, params.toString());
		// The call returns at once, and results arrive later in the callbacks below.
		client.get(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// A non-200 status that still reaches onSuccess posts nothing and leaves the
					// dialog open.
					if(statusCode == 200){
						String content = new String(responseBody);
						Log.i(tAG, "------content------"+content);
						JSONObject object = new JSONObject(content);
						if(object.getString("code").equals("1")){
							String data = object.getString("data");
							// The data field is read as text first so an empty array can be
							// spotted before parsing. Example: "[]" on a first load posts 30 then
							// 50, while on a load-more request it posts only 30.
							if(data.equals("[]")){
								handler.sendEmptyMessage(30);
								if(!isAddMoreData){
									handler.sendEmptyMessage(50);
								}
								frame.clossDialog();
								return;
							}
							JSONArray array = new JSONArray(data);
							Log.i(tAG, "---------array--------"+array.length());
							// Each getString throws if its key is missing, which sends control to
							// the catch and reports 10 rather than posting a partial list.
							for(int i=0;i<array.length();i++){
								JSONObject o = array.getJSONObject(i);
								GoodsDetailsCommentEntity entity = new GoodsDetailsCommentEntity();
								entity.setContent(o.getString("content"));
								entity.setCreatetime(o.getString("createtime"));
								entity.setEvaid(o.getString("evaid"));
								entity.setNickname(o.getString("nickname"));
								entity.setOrdertime(o.getString("ordertime"));
								entity.setPaths(o.getString("paths"));
								entity.setPhone(o.getString("phone"));
								entity.setUserimg(o.getString("userimg"));
								newList.add(entity);
							}
							Message m = new Message();
							// Example: with isAddMoreData false the message code is 100, and with
							// it true the code is 200.
							m.what = isAddMoreData?200:100;
							m.obj = newList;
							handler.sendMessage(m);
							frame.clossDialog();
						}else{
							// Requests tagged HomePageFragment end quietly here: no toast, no
							// message, and the dialog is not closed.
							if(!tAG.equals("HomePageFragment")){   //区别是否没登陆情况下的首页请求
								
								String message = object.getString("message");
								// The server's token-error text is replaced by a prompt to log in
								// again, and any other message is shown as sent.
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
					// Parse errors follow the same quiet rule for the HomePageFragment tag, while
					// other tags get 10, as for a server error.
					if(!tAG.equals("HomePageFragment")){   //区别是否没登陆情况下的首页请求
					
					Log.i(tAG, "---------error--------"+e.getMessage());
					handler.sendEmptyMessage(10);
					frame.clossDialog();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On a network failure, a generic error toast is shown and 10 is posted, again
				// skipped for HomePageFragment.
				if(!tAG.equals("HomePageFragment")){   //区别是否没登陆情况下的首页请求
					
				new ToastShow(context, context.getString(R.string.error));
				handler.sendEmptyMessage(10);

				frame.clossDialog();
				}
			}
		});
	}
}
