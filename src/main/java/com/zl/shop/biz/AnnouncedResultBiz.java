/*
 * Fetches one lottery result, or one product's detail, from the server and turns the JSON into a
 * single AnnouncedResultrEntity appended to the caller's list. The type argument does double duty.
 * It is the parameter name that carries id, and the value "productId" also switches the URL and
 * where the winner's fields are read. The request runs as soon as the object is built. Success
 * sends what 20 with the whole list; a refused request, a parse error or a network failure sends
 * an empty what 10, after a toast where one applies.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.AnnouncedResultrEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AnnouncedResultBiz {

	/**
	 * Replaced in getRequest when type is "productId"; the constructor calls getRequest once, so
	 * the change affects only this instance's single request.
	 */
	private String url = "https://api.shop.example/api/lottery/getResultDetail.action";
	private String id,type;
	private ArrayList<AnnouncedResultrEntity> entityList;
	private Context context;
	private Handler handler;

	/**
	 * @param context
	 * @param handler
	 * @param id
	 * @param entityList
	 * @param type 是查看往期的还是列表到达的uid or goId or productId
	 */
	public AnnouncedResultBiz(Context context, Handler handler,String id,ArrayList<AnnouncedResultrEntity> entityList, String type) {
		super();
		this.context = context;
		this.handler = handler;
		this.id = id;
		this.entityList = entityList;
		this.type = type;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// type must be non-null, since equals is called on it.
		if (type.equals("productId")) {
			url = "https://api.shop.example/api/goods/getDetail.action";
		}
		params.put("atoken", YYGGApplication.Token);
		// For example, type "goId" and id "88" send goId=88.
		params.put(type, id);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str((timer + "AUTH_SALT_PLACEHOLDER")));
		Log.i("AnnouncedResultBiz", "---------url--------" + url
				+ "type=" + type + "   id = " + id);
		client.get(url, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						Log.i("AnnouncedResultBiz", "---------content--------"
								+ content);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");
						if (code.equals("1")) {
							JSONObject data = object.getJSONObject("data");
							AnnouncedResultrEntity entity = new AnnouncedResultrEntity();
							if ("productId".equals(type)) {
								// In product detail the winner's fields sit in a nested lastgeter
								// object. Its spellbuyProductId goes to the N-prefixed field,
								// while the top-level one is still read below.
								JSONObject lastgeter = data.getJSONObject("lastgeter");
								entity.setUserName(lastgeter.getString("userName"));
								entity.setLocation(lastgeter.getString("location"));
								// The server returns relative paths, so the host is prepended to
								// form full image URLs.
								entity.setUserFace("https://api.shop.example"+lastgeter.getString("userFace"));
								entity.setProductImg("https://api.shop.example"+lastgeter.getString("productImg"));
								entity.setAnnouncedTime(lastgeter.getString("announcedTime"));
								entity.setBuyTime(lastgeter.getString("buyTime"));
								entity.setNspellbuyProductId(lastgeter.getString("spellbuyProductId"));
							}else{
								entity.setUserName(data.getString("userName"));
								entity.setLocation(data.getString("location"));
								entity.setUserFace("https://api.shop.example"+data.getString("userFace"));
								entity.setProductImg("https://api.shop.example"+data.getString("productImg"));
								entity.setAnnouncedTime(data.getString("announcedTime"));
								entity.setBuyTime(data.getString("buyTime"));
								// These presence checks search the raw response text rather than
								// the data object. An exception from a key that data lacks lands
								// in the catch below and sends what 10.
								if (content.contains("buyNumberCount")) {
									entity.setBuyNumberCount(data.getString("buyNumberCount"));
								}
								if (content.contains("randomNumber")) {
									entity.setRandomNumber(data.getString("randomNumber"));
								}
							}
							
							if (content.contains("newProductPeriod")) {
								entity.setNewProductPeriod(data.getString("newProductPeriod"));
							}
							if (content.contains("shareCount")) {
								// shareCount arrives as a string and is parsed to int; text that
								// is not a number throws into the catch.
								entity.setShareCount(Integer.parseInt(data.getString("shareCount")));
							}
							entity.setProductName(data.getString("productName"));
							entity.setProductPeriod(data.getString("productPeriod"));
							entity.setUserId(data.getString("userId"));
							entity.setProductPrice(data.getString("productPrice"));
							entity.setSpellbuyProductId(data.getString("spellbuyProductId"));
							entity.setProductTitle(data.getString("productTitle"));
							
							if (content.contains("randNumbers")) {
								entity.setRandNumber(data.getString("randNumbers"));
							}
							if (content.contains("sumShow")) {
								entity.setSumShow(data.getString("sumShow"));
							}
							if (content.contains("nowGou")) {
								String nowGouStr = data.getString("nowGou");
								// nowGou is read as text first, and only when it mentions
								// productPeriod is it parsed as an object for its period.
								if (nowGouStr.contains("productPeriod")) {
									JSONObject nowGou = data.getJSONObject("nowGou");
									entity.setNowGou(nowGou.getString("productPeriod"));
								}
							}
							entity.setProductId(data.getString("productId"));
							// ltime is scaled by 1000, so 45 becomes 45000; a null value leaves
							// the field unset.
							if (!data.isNull("ltime")) {
								entity.setlTime(data.getInt("ltime") * 1000);
							}
							
							if (content.contains("imgs")) {
								String image = data.getString("imgs");
								Log.i("AnnouncedResultBiz", "---------..imgs..--------"+image);
								// One fixed sentinel value for imgs leaves the image list unset.
								// Otherwise each array entry gets the host prefix.
								if (!image.equals("[\"h:0:{}\"]")) {
									ArrayList<String> imageList = new ArrayList<String>();
									JSONArray array = new JSONArray(image);
									for (int i = 0; i < array.length(); i++) {
										String imagePath = array.getString(i);
										imageList.add("https://api.shop.example"+imagePath);
									}
									entity.setImageList(imageList);
								}
							}
							// The entity is appended to the caller's list, so repeated requests
							// with the same list add up entities.
							entityList.add(entity);
							Message m = new Message();
							// Here what 20 means success and what 10 failure, the reverse of
							// AddAddressBiz.
							m.what = 20;
							m.obj = entityList;
							handler.sendMessage(m);
						} else {
							String message = object.getString("message");
							// The same token-error text triggers the re-login toast; any other
							// message is shown as it is.
							if (message.equals("用户令牌错误")) {
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							} else {
								new ToastShow(context, message);
							}
							handler.sendEmptyMessage(10);
						}
					} catch (Exception e) {
						Log.i("AnnouncedResultBiz", "---------..error..--------" + e.getMessage());
						handler.sendEmptyMessage(10);

					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				new ToastShow(context, context.getString(R.string.error));
				handler.sendEmptyMessage(10);
			}
		});
	}
}
