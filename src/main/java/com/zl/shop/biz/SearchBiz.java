/*
 * Runs one page of a keyword search and appends the results to a list the caller owns. The
 * constructor stores the keyword, page number and collaborators and starts the signed GET at once.
 * On code "1", the total hit count goes into SearchTwoActivity.numbers and each product becomes a
 * CommodityParticularsEntity with a computed progress percentage and remaining count; then 22 is
 * sent with the list. An empty page, a rejected request, a parse error or a transport failure each
 * close the dialog and send 33.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.CommodityParticularsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.SearchTwoActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索
 * 
 */
public class SearchBiz {
	
	private String url = "https://shop.example/api/search/search.action";
	private String content;
	private Context context;
	/**
	 * Shared with the caller and only appended to, so successive pages build up in the same list
	 * that is sent back as the message object.
	 */
	private ArrayList<CommodityParticularsEntity> list;
	private Handler handler;
	private LoadFrame frame;
	private int cpage;
	
	public SearchBiz(Context context, String content,
			ArrayList<CommodityParticularsEntity> list, Handler handler, LoadFrame frame, int cpage) {
		this.content = content;
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.frame = frame;
		this.cpage = cpage;
		getRequest();
	}

	private void getRequest() {

		String temp = null;
		String authSign = null;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("keyword", content);
		params.put("cpage", cpage);
		// The page size is fixed at 8; cpage selects which page.
		params.put("pagesize", 8);
		temp = MD5Utils.getUUIDstr();
		params.put("timer", temp);
		authSign = MD5Utils.getMD5Str(temp + "AUTH_SALT_PLACEHOLDER");
		params.put("authSign", authSign);
		client.get(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				try {
					if (statusCode == 200) {
						String c = new String(responseBody);						
						JSONObject object = new JSONObject(c);
						String code = object.getString("code");
						if (code.equals("1")) {
							JSONObject data = object.getJSONObject("data");							
							JSONArray sum = data.getJSONArray("sum");
							// Each entry of "sum" overwrites the static field, so the last one
							// wins; an empty array leaves the previous value in place.
							for (int i = 0; i < sum.length(); i++) {
								JSONObject o = sum.getJSONObject(i);
								SearchTwoActivity.numbers = o.getString("sum");
							}
							JSONArray array = data.getJSONArray("products");
							// An empty product page is treated as the end of results: a
							// no-more-data toast and 33 instead of 22.
							if (array.length() <= 0) {
								new ToastShow(
										context,
										context.getResources()
												.getString(
														R.string.no_more_data));
								frame.clossDialog();
								handler.sendEmptyMessage(33);
							} else {
								for (int i = 0; i < array.length(); i++) {
									JSONObject o = array.getJSONObject(i);
									CommodityParticularsEntity entity = new CommodityParticularsEntity();									
									double count = Double.parseDouble(o.getString("productPrice"));//分母
									double nowcount = Double.parseDouble(o.getString("spellbuyCount"));//分子
									double remaining = count - nowcount;//剩余人次										
									DecimalFormat format = new DecimalFormat("###");
									if (nowcount == 0) {
										entity.setProgressBar(0);
									} else {										
										// Progress is sold over total times 100, formatted with
										// "###" to a whole number. For example, price 300 and
										// count 100 give 33.33, formatted "33" and parsed to 33. A
										// zero count is set to 0 directly.
										double d = nowcount / count*100;										
										entity.setProgressBar(Integer.parseInt(format.format(d)));
									}									
									entity.setProductId(o.getString("fkProductId"));//商品ID
									entity.setSpellbuyProductId(o.getString("spellbuyProductId"));//抢购期号
									entity.setProductPrice(o.getString("productPrice"));//总价
									entity.setProductLimit(o.getString("spellbuyLimit"));//限购
									entity.setSpellbuyCount(o.getString("spellbuyCount"));//进度
									entity.setProductName(o.getString("productName"));//商品名称
									// Remaining is price minus sold, formatted the same way, so
									// 300 - 100 gives "200".
									entity.setResidue(""+format.format(remaining));//剩余人次
									entity.setHeadImage("https://shop.example"
											+ o.getString("headImage"));//商品图片
									list.add(entity);
								}
								Message m = new Message();
								m.what = 22;
								m.obj = list;
								handler.sendMessage(m);
							}
						} else {
							frame.clossDialog();
							new ToastShow(context, object.getString("message"));
							handler.sendEmptyMessage(33);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					frame.clossDialog();
					Log.i("SearchBiz",
							"-----------error-----------" + e.getMessage());
					handler.sendEmptyMessage(33);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				frame.clossDialog();
				new ToastShow(context, context.getResources().getString(
						R.string.error));
				handler.sendEmptyMessage(33);
			}
		});
	}
}
