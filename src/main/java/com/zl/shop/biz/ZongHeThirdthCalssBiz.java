/*
 * Loads one page of goods for a category and level and appends them to a list owned by the caller.
 * The constructor stores the filters and the shared goodsList, then calls getRequest, which sends
 * a signed GET. onSuccess turns each goods entry into a ZongHeGoodsEntity, adds it to that list,
 * wraps the list in a new ZongHeClassEntity and sends it with what 100, or 200 in load-more mode.
 * An empty goods value on any page after the first sends 30 as the end-of-data signal; server
 * errors, parse errors and network failures send 10, and all three are silent when tag is
 * "HomePageFragment".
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
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 业务（通过三级分类id获取）
 */
public class ZongHeThirdthCalssBiz {

	private String url = "https://shop.example/api/supplierGood/getGoodsByThirdGcId.action";
	private Context context;
	private Handler handler;
	private String tag;
	private LoadFrame frame;
	private boolean isAddMoreData;
	private String categoryid;
	private int cpage;
	private int pagesize;
	private String giBuyType;
	private String gcLevel;
	/**
	 * The caller's list is changed in place: each page's entries are added to it, so it grows
	 * across pages and the entity sent to the Handler holds every page loaded into it so far.
	 */
	private ArrayList<ZongHeGoodsEntity> goodsList;

	public ZongHeThirdthCalssBiz(Context context, Handler handler, ArrayList<ZongHeGoodsEntity> goodsList, String categoryid,
			String giBuyType, String gcLevel, int pagesize, int cpage, LoadFrame frame, String tag,
			boolean isAddMoreData) {
		this.context = context;
		this.handler = handler;
		this.tag = tag;
		this.frame = frame;
		this.gcLevel = gcLevel;
		this.categoryid = categoryid;
		this.cpage = cpage;
		this.isAddMoreData = isAddMoreData;
		this.pagesize = pagesize;
		this.giBuyType = giBuyType;
		this.goodsList = goodsList;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String str = MD5Utils.getUUIDstr();
		params.put("timer", str);
		// authSign is the MD5 of the random timer plus a fixed suffix, recomputed for each
		// request.
		String authSign = MD5Utils.getMD5Str(str + "YOUR_AUTH_SALT");
		params.put("authSign", authSign);
		params.put("giBuyType", giBuyType);
		params.put("categoryid", categoryid);
		params.put("cpage", cpage);
		params.put("pagesize", pagesize);
		params.put("gcLevel", gcLevel);
		Log.e(tag, params.toString());
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int satus, Header[] arg1, byte[] arg2) {
				try {
					if (satus == 200) {
						String content = new String(arg2);
						Log.i("ZongHeThirdthCalssBiz", "------content------" + content);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");
						if (code.equals("1")) {
							String data = object.getString("data");
							JSONObject classObj = new JSONObject(data);
							String goods = classObj.getString("goods");
							// An empty goods value means end of data only after the first page.
							// For example, cpage 3 with goods "" sends 30, while cpage 1 with
							// goods "" falls through with an empty array and still sends 100 or
							// 200 with the list unchanged.
							if (TextUtils.isEmpty(goods) && cpage != 1) {
								new ToastShow(context, context.getResources().getString(R.string.no_more_data));
								handler.sendEmptyMessage(30);
								frame.clossDialog();
							} else {
								JSONArray goodsArray = TextUtils.isEmpty(goods) ? new JSONArray() : classObj.getJSONArray("goods");
								ZongHeClassEntity classEntity = new ZongHeClassEntity();
								Log.i("ZongHeThirdthCalssBiz", "---------array--------" + goodsArray.length());
								for (int i = 0; i < goodsArray.length(); i++) {
									JSONObject o = goodsArray.getJSONObject(i);
									// The entity is obtained from the fresh classEntity but added
									// to the caller's goodsList, not to a list kept inside
									// classEntity.
									ZongHeGoodsEntity typeEntity = classEntity.getZongHeGoodsEntity();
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
								// classEntity holds the caller's list itself, so the Handler
								// receiver and the caller see the same object.
								classEntity.setGoods(goodsList);
								Message m = new Message();
								m.what = isAddMoreData ? 200 : 100;
								m.obj = classEntity;
								handler.sendMessage(m);
								frame.clossDialog();
							}
						} else {
							// A "HomePageFragment" tag suppresses the toast, the 10 message and
							// the dialog close, both here and in the catch and onFailure below.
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
					if (!tag.equals("HomePageFragment")) {
						Log.i("ZongHeThirdthCalssBiz", "---------error--------" + e.getMessage());
						handler.sendEmptyMessage(10);
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int satus, Header[] arg1, byte[] arg2, Throwable arg3) {
				if (!tag.equals("HomePageFragment")) { 
					new ToastShow(context, context.getString(R.string.error));
					handler.sendEmptyMessage(10);
					frame.clossDialog();
				}
			}
		});
	}
}
