/*
 * Fetches one page of subcategories and goods for a category and hands them to the caller's
 * Handler as one ZongHeClassEntity. The constructor stores the paging and filter values and
 * immediately calls getRequest, which sends a signed GET. onSuccess parses the goodCategory array
 * into typeList and the goods array into goodsList, attaches both lists to the single newList
 * instance, and sends it with what 100 for a first load or 200 when isAddMoreData is set. Server
 * errors and parse errors send empty message 10, but not when tag is "HomePageFragment"; network
 * failures always send 10.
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
import com.zl.shop.Entity.ZongHeClassEntity;
import com.zl.shop.Entity.ZongHeClassEntity.ZongHeGoodsEntity;
import com.zl.shop.Entity.ZongHeClassEntity.ZongHeTypeClassEntity;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZongHeSecondCalssBiz {
	private Context context;
	private Handler handler;
	private String tag;
	private LoadFrame frame;
	/*
	 * 是否要求 加载更多数据
	 */
	private boolean isAddMoreData = false;
	/*
	 * 类型id
	 */
	private String categoryid;
	/*
	 * 页码
	 */
	private int cpage;
	/*
	 * 页面大小
	 */
	private int pagesize;
	private String giBuyType;
	/**
	 * Created once per object, and the very instance placed in the Handler message, so the
	 * receiver gets exactly the lists this request set on it.
	 */
	private final ZongHeClassEntity newList;
	private String url="https://shop.example/api/supplierGood/getAllThirdCategoryGoods.action";
	public ZongHeSecondCalssBiz(Context context, Handler handler, String categoryid,
			String giBuyType, int pagesize, int cpage, LoadFrame frame,String tag, boolean isAddMoreData) {
		this.context = context;
		this.handler = handler;
		this.tag = tag;
		this.frame = frame;
		this.isAddMoreData = isAddMoreData;
		this.categoryid = categoryid;
		this.cpage = cpage;
		this.pagesize = pagesize;
		this.giBuyType = giBuyType;
		newList=new ZongHeClassEntity();
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// timer is a new random string on each call, and authSign is its MD5 with a fixed suffix,
		// so the server can check the pair.
		String timer=MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer+"YOUR_AUTH_SALT"));
		params.put("giBuyType", giBuyType);
		params.put("categoryid", categoryid);
		params.put("cpage", cpage);
		params.put("pagesize", pagesize);
		Log.e(tag,
			url +
			params.toString());
		client.get(url, params, new AsyncHttpResponseHandler() {
			// Held by the anonymous handler and recreated on each non-empty success, so no entries
			// from an earlier response carry over.
			private ArrayList<ZongHeTypeClassEntity> typeList;
			private ArrayList<ZongHeGoodsEntity> goodsList;

			@Override
			public void onSuccess(int satus, Header[] arg1, byte[] arg2) {
				try {
					if (satus == 200) {
						String content = new String(arg2);
						Log.i("ZongHeSecondCalssBiz", "------content------" + content);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");
						if (code.equals("1")) {
							String data = object.getString("data");
							// A data value of exactly "[]" means no results: a toast says there is
							// no more data and the dialog closes, but no message goes to the
							// Handler.
							if (data.equals("[]")) {
								new ToastShow(context, context.getString(R.string.no_more_data));
								frame.clossDialog();
							} else {
								typeList=new ArrayList<>();
								goodsList=new ArrayList<>();
								JSONObject classObj= new JSONObject(data);
								
								// The key is first read as a string only to test for emptiness: ""
								// skips parsing and setGoodCategory is never called, a missing key
								// throws into the catch, and otherwise the same key is read again
								// as an array.
								String goodCategory = classObj.getString("goodCategory");
								if (!TextUtils.isEmpty(goodCategory)){ 
									JSONArray typeArray = classObj.getJSONArray("goodCategory");
									for(int i=0;i<typeArray.length();i++){
										JSONObject o = typeArray.getJSONObject(i);
										ZongHeTypeClassEntity typeEntity = newList.getZongHeTypeClassEntity();
										typeEntity.setGcId(o.getString("gcId"));
										typeEntity.setGcName(o.getString("gcName"));
										typeEntity.setGcLevel(o.getString("gcLevel"));
										typeList.add(typeEntity);
									} 
									newList.setGoodCategory(typeList);
								}
								// Same check as above for goods: an empty value leaves setGoods
								// uncalled while the category list may still be sent.
								String goods = classObj.getString("goods");
								if (!TextUtils.isEmpty(goods)){ 
									JSONArray goodsArray = classObj.getJSONArray("goods"); 
										for(int i=0;i<goodsArray.length();i++){
											JSONObject o = goodsArray.getJSONObject(i);
											ZongHeGoodsEntity typeEntity = newList.getZongHeGoodsEntity();
											typeEntity.setGcId(o.getString("gcId"));
											typeEntity.setGfFilePath(o.getString("gfFilePath"));
											typeEntity.setGiAuthEgo(o.getString("giAuthEgo")); 
											typeEntity.setGiBuyType(o.getString("giBuyType")); 
											typeEntity.setGiId(o.getString("giId")); 
											typeEntity.setGiName(o.getString("giName")); 
											typeEntity.setGiPrice(o.getString("giPrice")); 
											typeEntity.setSiId(o.getString("siId")); 
											goodsList.add(typeEntity);
										} 
										newList.setGoods(goodsList);
								}
								
								Message m = new Message();
								// what 200 marks a load-more page and 100 a first load; for
								// example, isAddMoreData true sends 200 with newList as obj.
								m.what = isAddMoreData ? 200 : 100;
								m.obj = newList;
								handler.sendMessage(m);
								frame.clossDialog();
							}
						} else {
							// When tag is "HomePageFragment", a non-success code gives no toast,
							// no message and no dialog close.
							if (!tag.equals("HomePageFragment")) {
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
					// Same tag rule for parse errors: the home page caller hears nothing and its
					// dialog stays open.
					if (!tag.equals("HomePageFragment")) { 
						Log.i("ZongHeSecondCalssBiz", "---------error--------" + e.getMessage());
						handler.sendEmptyMessage(10);
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int satus, Header[] arg1, byte[] arg2, Throwable arg3) {
				new ToastShow(context, context.getString(R.string.error));
				handler.sendEmptyMessage(10);
				frame.clossDialog();
			}
		});
	}
}
