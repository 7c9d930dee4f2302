/*
 * Requests a page of up to ten products for a category, spec, price and sort type, and turns each
 * product into a grid entity with progress and share counts. The page is then passed to the
 * caller's Handler. The constructor starts the GET at once, and the async callback fills newList,
 * which is new per instance, so only this page's items are sent. Message 100 carries a first page
 * and 200 a load-more page, while 10 and 30 report empty pages, server errors or failures. When
 * callerTag is HomePageFragment, errors are silent: there is no toast and no message, and the
 * dialog stays open.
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
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityBiz {
	// 根据分类获取商品列表的Url
	private String url = "https://shop.example/api/goods/getProductList.action";
	private Context context;// 上下文
	private ArrayList<HomepageRecommendMyGridViewEntity> allList;

	/**
	 * Chooses between 100 and 200 for a filled page, and decides whether an empty page also sends
	 * 10.
	 */
	private boolean isAddMoreData = false;// 是否是加载更多 true 是加载更多,反之是首次

	private String typeId;// 商品一级分类ID
	private String style;// 商品的参与规格ID
	private String price;// 商品参与的份数
	private int cpage;// 当前页
	private String type;

	private Handler handler;
	private LoadFrame frame;
	private final ArrayList<HomepageRecommendMyGridViewEntity> newList;

	/**
	 * Compared with HomePageFragment to turn off error toasts, error messages and dialog closing
	 * for that caller.
	 */
	private String callerTag;

	public CommodityBiz(Context context, Handler handler, LoadFrame frame, ArrayList<HomepageRecommendMyGridViewEntity> list, String typeId, String style, String price, int cpage, String callerTag,String type,boolean isAddMoreData) {
		this.context = context;
		this.allList = list;
		this.typeId = typeId;
		this.style = style;
		this.price = price;
		this.handler = handler;
		this.cpage = cpage;
		this.callerTag = callerTag;
		this.frame = frame;
		this.type=type;
		this.isAddMoreData=isAddMoreData;
		newList = new ArrayList<HomepageRecommendMyGridViewEntity>();
		getRequest();
	}

	private void getRequest() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("typeId", typeId);
		params.put("style", style);
		params.put("price", price);
		params.put("cpage", cpage);
		params.put("type", type);
		params.put("pagesize", 10);
		String uuid = MD5Utils.getUUIDstr();
		params.put("timer", uuid);
		params.put("authSign", MD5Utils.getMD5Str(uuid + "<AUTH_SIGN_SALT>"));

		Log.e("CommodityBiz","------typeId------" + typeId + "    style = " + style + "   cpage = " + cpage + "   price = " + price+ "   type=" + type);

		// 利用client访问服务器
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if (statusCode == 200) {
						String content = new String(responseBody);
						Log.i("CommodityBiz", "------content------" + content);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");// 请求状态码
						if (code.equals("1")) {
							
							String data = object.getString("data");
							// An empty page is detected by the raw text "[]": it shows a
							// no-more-data toast and sends 30, and a first load also sends 10, so
							// a first empty page gets both messages.
							if (data.equals("[]")){
								new ToastShow(context, context.getString(R.string.no_more_data));
								handler.sendEmptyMessage(30);
								// 如果是初次加载　加载数据为空，那么给用户提示一下
								if (!isAddMoreData){
									handler.sendEmptyMessage(10);
								}
								frame.clossDialog();
							}else {
								JSONArray array = new JSONArray(data);
								Log.i("CommodityBiz", "---------array--------" + array.length());
								for (int i = 0; i < array.length(); i++) {// 迭代
									JSONObject jsonObject = array.getJSONObject(i);
									HomepageRecommendMyGridViewEntity entity = new HomepageRecommendMyGridViewEntity();
									// productPrice must parse as a number; a missing or
									// non-numeric value throws into the catch, which drops the
									// whole page, not just this item.
									double ProductPrice=Double.parseDouble(jsonObject.getString("productPrice"));
									double currentBuyCount = 0;
									if (jsonObject.has("currentBuyCount")){
										currentBuyCount = Double.parseDouble(jsonObject.getString("currentBuyCount"));
									}
									//根据已参与与总需参与计算进度，用progressBar显示
									DecimalFormat df = new DecimalFormat("###");
									String currentBuyPercent;
									//判断如果currentBuyCount是0,不进行除法运算
									if (currentBuyCount == 0){
										entity.setHomepageRecommendProgressBar("0");
									}else{
										// Percent bought, rounded to a whole number by the ###
										// pattern: 37 bought of price 100 gives "37", and 1 of 3
										// gives "33". A zero count skips the division and shows
										// "0".
										currentBuyPercent = df.format((currentBuyCount / ProductPrice) * 100);
										entity.setHomepageRecommendProgressBar(currentBuyPercent);
									}

									// A share costs 2 unless the item supplies singlePrice, which
									// then replaces both the displayed value and the divisor used
									// below.
									int singlePrice = 2;
									entity.setSinglePrice(singlePrice + "");
									if (jsonObject.has("singlePrice")){
										entity.setSinglePrice(jsonObject.getString("singlePrice"));
										singlePrice = Integer.parseInt(jsonObject.getString("singlePrice"));
									}

									// Remaining shares as a double, later rounded by df: price
									// 100, 40 bought and single price 2 give 30.
									double Residue=(ProductPrice-currentBuyCount)/singlePrice;
									entity.setHomepageRecommendImageView("https://shop.example" + jsonObject.getString("headImage"));
									entity.setProductId(jsonObject.getString("productId"));
									entity.setSpellbuyProductId(jsonObject.getString("spellbuyProductId"));
									// The cast binds to currentBuyCount only, so this is integer
									// division: 40 bought at 2 each gives 20 shares joined.
									entity.setHomepageRecommendInvolvedTextView((int) currentBuyCount / singlePrice + "");
									entity.setHomepageRecommendRemainingTextView(df.format(Residue) + "");
									// Total shares by integer division, so productPrice must be
									// whole-number text here: 100 at 2 each gives 50.
									entity.setHomepageRecommendAllTextView(Integer.parseInt(jsonObject.getString("productPrice"))/ singlePrice + "");
									entity.setSpStatus(jsonObject.getString("status"));
									entity.setProductPeriod(jsonObject.getString("productPeriod"));
									entity.setProductName(jsonObject.getString("productName"));
									entity.setProductPrice(jsonObject.getString("productPrice"));
									entity.setSpellbuyLimit(jsonObject.getString("spellbuyLimit"));
									newList.add(entity);
								}
								Message m = new Message();
								m.what = isAddMoreData ? 200 : 100;
								m.obj = newList;
								handler.sendMessage(m);
								frame.clossDialog();
							}
						} else {
							// 首页调用时不给用户提示
							if (!callerTag.equals("HomePageFragment")){
								String message = object.getString("message");
								if (message.equals("用户令牌错误")) {
									message = "该用户已在其它设备上登陆，请重新登录";
									new ToastShow(context, message);
								}else {
									new ToastShow(context, message);
								}
								handler.sendEmptyMessage(10);
								frame.clossDialog();
							}
						}
					}
				} catch (Exception e) {
					// 首页调用时不给用户提示
					if (!callerTag.equals("HomePageFragment")){
						Log.i("CommodityBiz", "---------error--------" + e.getMessage());
						handler.sendEmptyMessage(10);
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// 首页调用时不给用户提示
				if (!callerTag.equals("HomePageFragment")){
					// 告诉用户，访问服务器出错
					new ToastShow(context, context.getString(R.string.error));
					handler.sendEmptyMessage(10);
					frame.clossDialog();
				}
			}
		});
	}
}
