/*
 * Searches one supplier's products by keyword, one page at a time, and reports the list through
 * the caller's Handler. The constructor stores the query and immediately sends a signed
 * asynchronous GET. Products are appended to the caller-owned list and sent as message 200 for a
 * further page or 100 for a first load. An empty further page ends with a no-more-data toast
 * instead. Unlike the category listing, an empty page is detected by array length, and siId is
 * optional per product. Errors send message 10 unless the tag is "HomePageFragment".
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.ZongHeHotGoodsEntity;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZongHeMerGoodLstiByKeyWordBiz {

	private Context context;
	private Handler handler;
	private String tAG;
	private String merId;
	private LoadFrame frame;
	private String sortType;
	private String keyword;
	private int cpage;
	private int pagesize;
	private ArrayList<ZongHeHotGoodsEntity> goodsList;
	/**
	 * True when the results extend an earlier page rather than start a new search.
	 */
	private boolean isAddMroe;
	private String url="https://shop.example/api/supplierGood/searchShopProduct.action";
	/**
	 * Starts the search at once; pass isAddMore true only together with a cpage past the first.
	 */
	public ZongHeMerGoodLstiByKeyWordBiz(Context context,Handler handler,LoadFrame frame,ArrayList<ZongHeHotGoodsEntity> goodsList,String merId,String sortType,String keyword,int cpage,int pagesize,String tAG,boolean isAddMore){
		this.context=context;
		this.handler=handler;
		this.tAG=tAG;
		this.merId=merId;
		this.frame=frame;
		this.isAddMroe=isAddMore;
		this.keyword=keyword;
		this.sortType=sortType;
		this.cpage=cpage;
		this.pagesize=pagesize;
		this.goodsList=goodsList;
		getRequest();
	}

	
	private void getRequest() {
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		
		String uuidStr=MD5Utils.getUUIDstr();
		
		params.put("siId", merId);
		params.put("sortType", sortType);
		params.put("keyword", keyword);
		params.put("cpage", cpage);
		params.put("pagesize", pagesize);
		params.put("timer", uuidStr);
		params.put("authSign", MD5Utils.getMD5Str(uuidStr+"AUTH_SIGN_SALT"));
		
		Log.e(tAG, params.toString());
		
		client.get(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if(statusCode==200){
						String content=new String(responseBody);
						Log.i("ZongHeThirdthCalssBiz", "------content------"+content);
						JSONObject object=new JSONObject(content);
						String code=object.getString("code");
						if(code.equals("1")){
							String data=object.getString("data");
							// data must be JSON array text here; an empty string would fail to
							// parse and go to the catch, so emptiness is tested by length instead.
							JSONArray goodsArray=new JSONArray(data);
							Log.i("ZongHeThirdthCalssBiz", "---------array--------"+goodsArray.length());
							// Example: a zero-length array with isAddMore true toasts no-more-data
							// and returns; with isAddMore false it sends 100 with the list
							// unchanged.
							if(goodsArray.length()==0){
								if(isAddMroe){
									frame.clossDialog();
									new ToastShow(context, context.getString(R.string.no_more_data));
									return ;
								}
							}else{
								for(int i=0;i<goodsArray.length();i++){
									JSONObject o=goodsArray.getJSONObject(i);
									ZongHeHotGoodsEntity entity=new ZongHeHotGoodsEntity();
									entity.setGiId(o.getString("giId"));
									entity.setGiName(o.getString("giName"));
									entity.setGfFilePath(o.getString("gfFilePath"));
									entity.setGiPrice(o.getString("giPrice"));
									// Search results may omit siId, so the entity keeps it unset
									// instead of throwing; every other field is still required.
									if(o.has("siId")){
										entity.setSiId(o.getString("siId"));
									}
									entity.setGiAuthEgo(o.getString("giAuthEgo"));
									entity.setGiBuyType(o.getString("giBuyType"));
									goodsList.add(entity);
								}
							}
							
							
							Message m=new Message();
							// The same caller-owned list is sent, so the handler sees earlier
							// pages plus this one.
							m.what=isAddMroe?200:100;
							m.obj=goodsList;
							handler.sendMessage(m);
							frame.clossDialog();
						}else{
							// Server refusals are reported only outside "HomePageFragment", with
							// one known message swapped for a fixed re-login notice.
							if(!tAG.equals("HomePageFragment")){
								String message=object.getString("message");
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
					// Parse failures after some rows were appended still send 10; the appended
					// rows stay in the list.
					if(!tAG.equals("HomePageFragment")){
						Log.i("ZongHeThirdthCalssBiz", "---------error--------"+e.getMessage());
						handler.sendEmptyMessage(10);
						frame.clossDialog();
					}
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if(!tAG.equals("HomePageFragment")){
					new ToastShow(context, context.getString(R.string.error));
					handler.sendEmptyMessage(10);
					frame.clossDialog();
				}
				
			}
		});
	}

}
