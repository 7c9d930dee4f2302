/*
 * Fetches one supplier's goods category tree and hands it to the caller's Handler. The constructor
 * stores its arguments and immediately sends an asynchronous GET. The request is signed with a
 * fresh random timer value plus the MD5 of that value with a fixed suffix. When the response code
 * is "1", each top-level category and its subCate children are parsed into entities and appended
 * to the caller-owned list. That list is then sent as message 100. Server errors, parse failures
 * and transport failures send message 10, except when the tag is "HomePageFragment", where they
 * are silently dropped.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.ZongHeMerGoodClassEntity;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZongHeMerGoodClassBiz {
	private Context context;
	private Handler handler;
	/**
	 * Log tag of the caller; the exact value "HomePageFragment" also turns off every error toast,
	 * error message and dialog close below.
	 */
	private String tAG;
	private String merId;
	private LoadFrame frame;
	/**
	 * Caller-owned list that parsed categories are appended to; it is never cleared here, so
	 * reusing one list for a second request adds the categories again.
	 */
	private ArrayList<ZongHeMerGoodClassEntity> goodsClassList;
	private String url="https://shop.example/api/supplier/goodcategory/getSupplierCategory.action";
	
	public ZongHeMerGoodClassBiz(Context context,Handler handler,LoadFrame frame,ArrayList<ZongHeMerGoodClassEntity> goodsClassList,String merId,String tAG){
		this.context=context;
		this.handler=handler;
		this.tAG=tAG;
		this.merId=merId;
		this.frame=frame;
		this.goodsClassList=goodsClassList;
		// The request starts during construction, so every field must already be set; the class
		// has no other entry point.
		getRequest();
	}
	

	private void getRequest() {
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		
		// The timer doubles as a nonce: authSign is the MD5 of this same value with a fixed
		// suffix, so both must come from this one call.
		String uuidStr=MD5Utils.getUUIDstr();
		
		params.put("siId", merId);
		params.put("timer", uuidStr);
		params.put("authSign", MD5Utils.getMD5Str(uuidStr+"AUTH_SIGN_SALT"));
		
		Log.e(tAG, params.toString());
		
		client.get(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only HTTP 200 is parsed; any other status returns without sending a message or
				// closing the dialog.
				if(statusCode==200){
					try {
						String content=new String(responseBody);
						Log.i("ZongHeMerGoodClassBiz", "------content------"+content);
						JSONObject object=new JSONObject(content);
						// getString throws on a missing key, which lands in the catch block and is
						// handled like a parse failure.
						String code=object.getString("code");
						// Code "1" means success; data holds a JSON array as text, which is parsed
						// again below.
						if(code.equals("1")){
							String data=object.getString("data");
							JSONArray goodsArray=new JSONArray(data);
							Log.i("ZongHeMerGoodClassBiz", "---------array--------"+goodsArray.length());
							for(int i=0;i<goodsArray.length();i++){
								JSONObject o=goodsArray.getJSONObject(i);
								ZongHeMerGoodClassEntity entity=new ZongHeMerGoodClassEntity();
								entity.setGcId(o.getString("gcId"));
								entity.setGcLevel(o.getString("gcLevel"));
								entity.setGcName(o.getString("gcName"));
								String  subData=o.getString("subCate");
								// subCate is read as text first, so only an empty-string value
								// skips child parsing; an array, even an empty one, has non-empty
								// text ("[]") and is parsed.
								if(!TextUtils.isEmpty(subData)){
									JSONArray subArray=o.getJSONArray("subCate");
									ArrayList<ZongHeMerGoodClassEntity.SubClassityEntity> List=new ArrayList<ZongHeMerGoodClassEntity.SubClassityEntity>();
									for(int j=0;j<subArray.length();j++){
										JSONObject subObj=subArray.getJSONObject(j);
										ZongHeMerGoodClassEntity.SubClassityEntity subEntity=entity.getSubClassityEntity();
										subEntity.setGcName(subObj.getString("gcName"));
										subEntity.setGcLevel(subObj.getString("gcLevel"));
										subEntity.setGcId(subObj.getString("gcId"));
										subEntity.setIsChecked("00");
										List.add(subEntity);
									}
									entity.setSubCate(List);
								}
								goodsClassList.add(entity);
							}
							
							// The message carries the same list object the caller passed in, so
							// the handler sees every entry appended above.
							Message m=new Message();
							m.what=100;
							m.obj=goodsClassList;
							handler.sendMessage(m);
							frame.clossDialog();
						}else{
							if(!tAG.equals("HomePageFragment")){
								String message=object.getString("message");
								// One specific server message is replaced by a fixed re-login
								// notice; any other message is toasted as sent.
								if(message.equals("用户令牌错误")){
									new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
								}else{
									new ToastShow(context, message);
								}
								handler.sendEmptyMessage(10);
								frame.clossDialog();
							}
							
						}
					} catch (Exception e) {
						if(!tAG.equals("HomePageFragment")){
							Log.i("ZongHeMerGoodClassBiz", "---------error--------"+e.getMessage());
							handler.sendEmptyMessage(10);
							frame.clossDialog();
						}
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
