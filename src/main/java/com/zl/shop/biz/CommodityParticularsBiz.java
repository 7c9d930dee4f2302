/*
 * Loads one product's detail into a single entity appended to the caller's list: share progress,
 * remaining shares, the previous winner and the detail image URLs. The constructor starts the GET
 * immediately, and the callback runs later. On success the handler gets 20 with the same list
 * object as obj. A server error, parse error or network failure sends 3. No loading dialog is
 * opened or closed here.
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
import com.zl.shop.Entity.CommodityParticularsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityParticularsBiz {
	private Handler myHandler;// 主线程Handler对象
	private Context context;

	// 商品详情URL
	private String url = "https://shop.example/api/goods/getDetail.action";
	private String productId;// 当前页面传递下来的商品Id
	/**
	 * Owned by the caller: the entity is appended rather than replacing earlier entries, so
	 * repeated loads into the same list accumulate entities.
	 */
	private ArrayList<CommodityParticularsEntity> particularsList;// 详情最终结果

	public CommodityParticularsBiz(Handler myHandler, Context context, String productId, ArrayList<CommodityParticularsEntity> particularsList) {
		this.myHandler = myHandler;
		this.context = context;
		this.productId = productId;
		this.particularsList = particularsList;
		getRequest();
	}

	private void getRequest() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("productId", productId);
		String uuid = MD5Utils.getUUIDstr();
		params.put("timer", uuid);
		params.put("authSign", MD5Utils.getMD5Str(uuid + "<AUTH_SIGN_SALT>"));

		// 利用client访问服务器
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						Log.i("CommodityParticularsBiz", "--------CommodityParticularsBiz-------"+ content);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");// 请求状态码
						if (code.equals("1")) {
							JSONObject data = object.getJSONObject("data");
							CommodityParticularsEntity entity = new CommodityParticularsEntity();
							
							// shareCount is read as a double and then truncated, so "12" and
							// "12.0" both give 12; a missing shareCount throws here and ends in
							// message 3.
							int SumComment = (int)Double.parseDouble(data.getString("shareCount"));//获取评论总数
							
							double buyCount = Double.parseDouble(data.getString("spellbuyCount"));//参与次数
							double Count = Double.parseDouble(data.getString("productPrice"));//价格
							
							DecimalFormat df = new DecimalFormat("###");
							String percent;
							//判断如果buyCount是0,不进行除法运算
							
							if (buyCount == 0){
								entity.setProgressBar(0);
							}else{
								// Progress percent is rounded by ### and then parsed back to int:
								// 45 bought of 100 gives 45. A zero count skips the division and
								// sets 0.
								percent = df.format((buyCount / Count) * 100);
								entity.setProgressBar(Integer.parseInt(percent));
							}
							entity.setHeadImage("https://shop.example" + data.getString("headImage"));
							entity.setProductDetail(data.getString("productDetail"));
							entity.setProductLimit(data.getString("spellbuyLimit"));
							entity.setProductName(data.getString("productName"));
							entity.setProductPrice(data.getString("productPrice"));
							entity.setProductTitle(data.getString("productTitle"));
							entity.setSpellbuyCount(data.getString("spellbuyCount"));
							entity.setSpStatus(data.getString("status"));

							// Defaults to 2 when absent; the string is parsed as an int below, so
							// it must be whole-number text.
							if (data.has("singlePrice")) {
								entity.setSpSinglePrice(data.getString("singlePrice"));
							}else{
								entity.setSpSinglePrice("2");
							}
							
							// Remaining shares, rounded half-even by df: price 100, 45 bought and
							// single price 2 give 27.5, shown as "28".
							double Residue=(Count-buyCount)/ Integer.parseInt(entity.getSpSinglePrice());
							entity.setResidue(df.format(Residue));
							entity.setSumComment(SumComment+"");
							entity.setProductPeriod(data.getString("productPeriod"));
							if (!TextUtils.isEmpty(entity.getProductPrice()) && !TextUtils.isEmpty(entity.getSpSinglePrice())) {
								// Total shares by integer division: price 100 at 2 each gives 50.
								entity.setSumCount((Integer.parseInt(entity.getProductPrice()) / Integer.parseInt(entity.getSpSinglePrice())) + "");
							}
							
							entity.setUserId(data.getString("userId"));
							if (data.has("spellbuyProductId")) {
								entity.setSpellbuyProductId(data.getString("spellbuyProductId"));
							}
							entity.setProductId(data.getString("productId"));
							if (data.has("shareCount")){
								entity.setShareCount(data.getString("shareCount"));
							}

							// 上一期获得者信息
							entity.setLastGetterIsSave(false);
							// The previous winner is parsed only when lastgeter is not JSON null,
							// not the string "null" and not empty-array text; otherwise
							// LastGetterIsSave stays false.
							if (!data.isNull("lastgeter") && !"null".equals(data.get("lastgeter")) && !data.get("lastgeter").toString().equals("[]")) {
								   JSONObject lastgeterObject = data.getJSONObject("lastgeter");
									entity.setAddress(lastgeterObject.getString("location"));
									entity.setBuytime(lastgeterObject.getString("buyTime"));
									entity.setId(lastgeterObject.getString("id"));
									entity.setImg(lastgeterObject.getString("productImg"));
									entity.setAnnouncedTime(lastgeterObject.getString("announcedTime"));
									entity.setQ_user_code(lastgeterObject.getString("randomNumber"));
									entity.setUsername(lastgeterObject.getString("userName"));
								entity.setLastSpellbuyProductId(lastgeterObject.getString("spellbuyProductId"));
									entity.setLastGetterIsSave(true);
							}

							// The entity is added before its image list is set; because the list
							// holds the same reference, the images are present by the time the
							// handler reads it.
							particularsList.add(entity);
							//处理商品详情图片信息
							String particularsImages = data.getString("imgs");
							ArrayList<String> imageList = new ArrayList<String>();
							JSONArray particularsImagesArray = new JSONArray(particularsImages);
							for (int i = 0; i < particularsImagesArray.length(); i++) {
								JSONObject jsonObject2 = particularsImagesArray.getJSONObject(i);
								// Each detail image URL uses piProductId as a folder, followed by
								// the image name with imageType appended.
								imageList.add("https://shop.example/productImg/imagezoom/" + jsonObject2.getString("piProductId") + "/" + jsonObject2.getString("image") + jsonObject2.getString("imageType"));
							}
							entity.setImageList(imageList);
							Message m = new Message();
							m.what = 20;
							m.obj = particularsList;
							myHandler.sendMessage(m);
						} else {
							String message = object.getString("message");
							// The token-error text is swapped for a log-in-again message; every
							// other server message is shown as sent.
							if (message.equals("用户令牌错误")) {
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							}else {
								new ToastShow(context, message);
							}
							myHandler.sendEmptyMessage(3);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("CommodityParticularsBiz","--------CommodityParticularsBiz-------"+ e.getMessage());
						// Any parse failure, including a missing field, lands here and sends 3
						// without a toast.
						myHandler.sendEmptyMessage(3);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				// 告诉用户，访问服务器出错
				new ToastShow(context, context.getResources().getString(
						R.string.error));
				myHandler.sendEmptyMessage(3);
			}
		});
	}
}
