/*
 * Fetches the period list shown on a product detail page, sending product, user, period, gtb and
 * specification ids in a signed GET as soon as the object is built. The callback turns each record
 * of the data array into a GoodsDetailsPeriodsListEntity, including a nested perlist of
 * GoodsDetailsPeriodsEntity objects and a picture URL built from propath. It then posts the whole
 * list with what 301 and closes the dialog. An empty array shows a "no more data" toast and posts
 * 30 and then 10. Server and parse errors post 10 except under the "HomePageFragment" tag, and
 * network failures always post 10.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.GoodsDetailsPeriodsEntity;
import com.zl.shop.Entity.GoodsDetailsPeriodsListEntity;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情期次列表Biz
 */
@SuppressWarnings("deprecation")
public class GoodsDetailsPeriodListBiz {

	private Context context;
	private Handler handler;
	private String perid;
	private LoadFrame frame;

	private String tAG;
	
	/**
	 * Filled by the single response this instance handles and passed as Message.obj.
	 */
	private final ArrayList<GoodsDetailsPeriodsListEntity> newList;
	
	private String url = "https://shop.example/api/zl/pro/detailperlist.action";
	
	private String pid;
	private String userid;
	private String gtbId;
	private String specificationId;
	/**
	 * This flag is only initialised here, so the empty-data branch below posts 10 after 30.
	 */
	private boolean isAddMoreData = false;
	/**
	 * Mind the argument order: tag comes before Pid, userId and gtbid, and perId and sId come
	 * last. The request is sent before the constructor returns.
	 */
	public GoodsDetailsPeriodListBiz(Context context, Handler handler,LoadFrame frame,String tag,String Pid,String userId,String gtbid,String perId,String sId){
		this.context = context;
		this.handler = handler;
		this.perid = perId;
		this.gtbId = gtbid;
		this.pid = Pid;
		this.userid = userId;
		this.specificationId = sId;
		this.frame = frame;
		this.tAG = tag;
		newList = new ArrayList<GoodsDetailsPeriodsListEntity>();
		getRequest();
	}
	private void getRequest(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("pid",pid);
		params.put("userid", userid);
		params.put("perid", perid);
		params.put("gtbid", gtbId);
		// The signature depends only on this random timer value plus a fixed salt, so adding
		// specificationId after it does not change authSign.
		String uuid = MD5Utils.getUUIDstr();
		params.put("timer",uuid);
		
		String authSign = MD5Utils.getMD5Str(uuid+"AUTH_SALT_PLACEHOLDER");
		params.put("authSign", authSign);
		params.put("specificationId", specificationId);
		Log.e(tAG, params.toString());
		client.get(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if(statusCode == 200){
						String content = new String(responseBody);
						Log.i(tAG, "------content------"+content);
						JSONObject object = new JSONObject(content);
						if(object.getString("code").equals("1")){
							String data = object.getString("data");
							// An empty data array is matched by its text before any parsing is
							// done.
							if(data.equals("[]")){
								new ToastShow(context, context.getString(R.string.no_more_data));
								handler.sendEmptyMessage(30);
								if(!isAddMoreData){
									handler.sendEmptyMessage(10);
								}
								frame.clossDialog();

								return;
							}
							JSONArray array = new JSONArray(data);
							Log.i(tAG, "---------array--------"+array.length());
							// A missing key in any record makes getString throw, so the whole
							// response is reported as 10 and no partial list is posted.
							for(int i=0;i<array.length();i++){
								JSONObject o = array.getJSONObject(i);
								GoodsDetailsPeriodsListEntity entity = new GoodsDetailsPeriodsListEntity();
								entity.setProid(o.getString("proid"));
								entity.setTid(o.getString("tid"));
								entity.setGtbId(o.getString("gtbid"));
								entity.setBuytype(o.getString("buytype"));
								// Example: buytype "03" yields showPic.action?type=02&path=
								// followed by propath, and any other buytype yields
								// showPic.action?path= followed by propath. The stored URL is
								// therefore complete.
								if(o.getString("buytype").equals("03")){
									entity.setPropath("https://shop.example/api/zlygCommon/showPic.action?type=02&path="+o.getString("propath"));
								}else{
								entity.setPropath("https://shop.example/api/zlygCommon/showPic.action?path="+o.getString("propath"));
								}
								entity.setProname(o.getString("proname"));
								entity.setMark(o.getString("mark"));
								entity.setProprice(o.getString("proprice"));
								entity.setFirstpay(o.getString("firstpay"));
								entity.setMonthly(o.getString("monthly"));
								entity.setAcceptid(o.getString("acceptid"));
								entity.setTid(o.getString("tid"));
								entity.setAcceptname(o.getString("acceptname"));
								entity.setAcceptphone(o.getString("acceptphone"));
								entity.setAcceptaddr(o.getString("acceptaddr"));
								
								// perlist must be a JSON array, otherwise getJSONArray throws into
								// the catch. An empty perlist gives an empty list rather than
								// null.
								JSONArray perArrayList = o.getJSONArray("perlist");
								ArrayList<GoodsDetailsPeriodsEntity> perList = new ArrayList<GoodsDetailsPeriodsEntity>();
								for(int j=0;j<perArrayList.length();j++){
									JSONObject oo = perArrayList.getJSONObject(j);
									GoodsDetailsPeriodsEntity perEntity = new GoodsDetailsPeriodsEntity();
									perEntity.setPer(oo.getString("per"));
									perEntity.setPerid(oo.getString("perid"));
									perEntity.setPername(oo.getString("pername"));
									perEntity.setRate(oo.getString("rate"));
									perEntity.setStatus(oo.getString("status"));
									
									perList.add(perEntity);
								}
								entity.setPerlist(perList);
								newList.add(entity);
							}
							Message m = new Message();
							// Success always uses 301, whatever the append flag is.
							m.what = 301;
							m.obj = newList;
							handler.sendMessage(m);
							frame.clossDialog();
						}else{
							// Requests tagged HomePageFragment get no toast and no message on a
							// server error, and the dialog stays open.
							if(!tAG.equals("HomePageFragment")){   //区别是否没登陆情况下的首页请求
								String message = object.getString("message");
								// The token-error text is swapped for a prompt to log in again,
								// and other server messages are shown unchanged.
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
					// Parse errors are logged and reported as 10, except under the
					// HomePageFragment tag.
					if(!tAG.equals("HomePageFragment")){   //区别是否没登陆情况下的首页请求
						
					Log.i(tAG, "---------error--------"+e.getMessage());
					handler.sendEmptyMessage(10);

					frame.clossDialog();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Network failures toast and post 10 for every tag, and here the dialog is closed
				// before the message is sent.
				new ToastShow(context, context.getString(R.string.error));

				frame.clossDialog();
				handler.sendEmptyMessage(10);
			}
		});
	}
}
