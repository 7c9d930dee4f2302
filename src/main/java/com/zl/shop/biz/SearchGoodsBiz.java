/*
 * Fetches one page of search results for a keyword and hands a fresh list of
 * HomepageRecommendMyGridViewEntity items to the Handler. The constructor starts the signed GET
 * immediately. On code "1", each entry of data.list becomes an entity with an image URL, ids,
 * price, limit, computed progress and remaining count. The what code tells the caller how to use
 * the result: 10 for a first page, 20 when isMoredata marks a follow-up page, and 30 for an empty
 * page or any failure.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.HomepageRecommendMyGridViewEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索显示商品列表
 * 
 */
public class SearchGoodsBiz {
	
	private String url = "https://shop.example/api/search/search.action";
	private Context context;
	private Handler handler;
	private String keyWord, cpage;
	/**
	 * Set by the caller to tell a follow-up load from a first load; it changes only the what code
	 * of a successful reply.
	 */
	private boolean isMoredata = false;

	public SearchGoodsBiz(Handler handler, Context context, String keyWord,
			String cpage, boolean isMoredata) {

		this.context = context;
		this.handler = handler;
		this.keyWord = keyWord;
		this.cpage = cpage;
		this.isMoredata = isMoredata;
		request();
	}

	private void request() {

		String temp = null;
		String authSign = null;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("keyword", keyWord);
		// cpage is sent exactly as the caller passed it, as a string, with the page size fixed at
		// 8.
		params.put("cpage", cpage);
		params.put("pagesize", 8);
		temp = MD5Utils.getUUIDstr();
		params.put("timer", temp);
		authSign = MD5Utils.getMD5Str(temp + "AUTH_SALT_PLACEHOLDER");
		params.put("authSign", authSign);
		client.get(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				if (statusCode == 200) {
					
					try {
						String content = new String(responseBody);
						Log.i("SearchGoodsBiz", "------------content-----------"+content);
						JSONObject object = new JSONObject(content);
						Message message = new Message();
						if (object.getString("code").equals("1")) {
							JSONObject data = object.getJSONObject("data");
							JSONArray array = data.getJSONArray("list");
							// An empty list sends 30 with a no-data text as obj, which sets it
							// apart from the bare 30 sent for errors, whose obj is null.
							if (array != null && array.length() != 0) {
								JSONArray products = array;
								if (!products.toString().equals("[]")) {
									// Built fresh for each response, so this class never merges
									// pages itself.
									ArrayList<HomepageRecommendMyGridViewEntity> searchList = new ArrayList<HomepageRecommendMyGridViewEntity>();
									for (int i = 0; i < products.length(); i++) {
										JSONObject product = products.getJSONObject(i);									
										HomepageRecommendMyGridViewEntity entity = new HomepageRecommendMyGridViewEntity();									
										entity.setHomepageRecommendImageView("https://shop.example"+ product.getString("headImage"));
										entity.setProductId(product.getString("productId"));
										entity.setSpellbuyProductId(product.getString("spellbuyProductId"));									
										entity.setHomepageRecommendInvolvedTextView(product.getString("currentBuyCount")); //参与									
										entity.setHomepageRecommendValuesTextView(product.getString("productPrice")); //价值									
										entity.setHomepageRecommendAllTextView(product.getString("productPrice")); //总需									
										entity.setProductPrice(product.getString("productPrice"));//总需									
										// With org.json, getString on a JSON null returns the text
										// "null"; that case is stored as limit "0".
										if ("null".equals(product.getString("spellbuyLimit"))) {
											entity.setSpellbuyLimit("0");//限购									
										} else {
											entity.setSpellbuyLimit(product.getString("spellbuyLimit"));//限购
										}									
										Double all = Double.parseDouble(product.getString("productPrice")); //总数										
										Double now = Double.parseDouble(product.getString("currentBuyCount")); //当前进度									
										DecimalFormat format = new DecimalFormat("###");									
										String remaining = format.format(all.doubleValue() - now.doubleValue());	//剩余							
										// Progress is bought over total times 100, formatted with
										// "###". For example, price 500 and bought 125 give "25",
										// and remaining is 500 - 125 = "375". Zero bought gives
										// "0" directly.
										if (now == 0) { // 当前				
											entity.setHomepageRecommendProgressBar("0");
										} else {										
											double d = now.doubleValue() / all.doubleValue()*100;
											String temp = format.format(d);
											entity.setHomepageRecommendProgressBar(temp);//进度	
										}									
										entity.setHomepageRecommendRemainingTextView(remaining);									
										entity.setProductPeriod(product.getString("productPeriod"));//期号									
										entity.setProductName(product.getString("productName"));//商品名称									
										entity.setSinglePrice(product.getString("singlePrice"));//单价									
										searchList.add(entity);
									}							
									message.obj = searchList;								
									message.what = isMoredata ? 20 : 10;
								} else {
									message.obj = "没有更多数据显示";
									message.what = 30;
								}
							} else {
								message.obj = "没有相应数据显示";
								message.what = 30;
							}							
							// Sent once for code "1", whether or not any items were found; any
							// other code sends a bare 30 instead.
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(30);
						}

					} catch (Exception e) {
						// A parse error or missing key, including a non-numeric price, drops the
						// whole page and sends 30.
						Log.i("SearchGoodsBiz", "--------error--------"
								+ e.getMessage());
						handler.sendEmptyMessage(30);
					}

				} else {
					// A non-200 status reaching onSuccess is treated like any other failure: a
					// bare 30.
					handler.sendEmptyMessage(30);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				new ToastShow(context, context.getString(R.string.error));
				handler.sendEmptyMessage(30);
			}
		});
	}
}
