/*
 * Sends the cart's product ids to the server and builds a fresh entry for each product it returns.
 * These are used to reconcile the shared YYGGApplication.Carlist: matching cart entries are
 * updated in place, entries missing from the reply are removed, and a reply of "[]" empties the
 * cart. The caller's who value picks the completion message: 30 for "pay", or 40 with the fresh
 * list for "refresh". Any other value sends nothing on success. Server errors and parse errors
 * send 20 with a text, and the constructor starts the request.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.ShoppingCartFragmentListViewEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 检查更新数据和删除数据
 * 
 */
public class GetNewCarGoodBiz {
	private String url = "https://shop.example/api/cart/getGoods.action";
	private Context context;
	private LoadFrame frame;
	/**
	 * Product ids prepared by the caller, sent verbatim through toString as productIds.
	 */
	private StringBuffer content;
	private Handler handler;
	private String who;// 需要进行判断，不同的调用此类，完成后返回的数据也不同
	/**
	 * A new list for each instance, filled only from this reply and handed to the handler on
	 * "refresh".
	 */
	private ArrayList<ShoppingCartFragmentListViewEntity> list = new ArrayList<ShoppingCartFragmentListViewEntity>();

	public GetNewCarGoodBiz(Context context, LoadFrame frame,
			StringBuffer content, Handler handler, String who) {
		this.context = context;
		this.frame = frame;
		this.content = content;
		this.handler = handler;
		this.who = who;
		this.getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("productIds", content.toString());
		String strTimer = MD5Utils.getUUIDstr();
		params.put("timer", strTimer);
		String strAuthSign = MD5Utils.getMD5Str(strTimer
				+ "YOUR_AUTH_SALT");
		params.put("authSign", strAuthSign);
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					if (statusCode == 200) {
						String content = new String(responseBody);
						Log.i("GetNewCarGoodBiz", "--------content--------"
								+ content);
						JSONObject json = new JSONObject(content);
						String code = json.getString("code");
						if (code.equals("1")) {
							// 成功状态
							String data = json.getString("data");
							// An empty reply clears the cart. Removing from the last index
							// backwards keeps each remove(i) from shifting entries that have not
							// been visited yet.
							if (data.equals("[]")) {
								// 服务器无数据，清空购物车
								for (int i = YYGGApplication.Carlist.size() - 1; i >= 0; i--) {
									YYGGApplication.Carlist.remove(i);
								}
							} else {
								JSONArray array = new JSONArray(data);
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
									ShoppingCartFragmentListViewEntity dts = new ShoppingCartFragmentListViewEntity();
									// Both product id fields are filled from the same
									// spellbuyProductId key.
									dts.setFkProductid(obj
											.getString("spellbuyProductId"));
									dts.setSpellbuyProductid(obj
											.getString("spellbuyProductId"));// 商品ID
									dts.setProductperiod(obj
											.getString("productPeriod"));// 期号
									dts.setSumCount(obj.getString("productPrice"));// 设置总需人次
									int singlePrice = obj.getInt("singlePrice");
									dts.setSpSinglePrice(singlePrice);// 设置参拍单价
									// The remaining count is (productPrice - currentBuyCount) /
									// singlePrice using integer division. For example, 100, 37 and
									// 10 give 63 / 10 = 6. A singlePrice of 0 throws
									// ArithmeticException, which the catch below turns into
									// message 20.
									long price = Long.parseLong(obj
											.getString("productPrice"))
											- Long.parseLong(obj
													.getString("currentBuyCount"));
									String result = price / singlePrice + "";
									dts.setResidue(result);// 剩余次数
									dts.setSpellbuyLimit(obj
											.getString("spellbuyLimit"));// 限购次数
									list.add(dts);// 设置需重绘的商品数据
								}
								// For each cart entry the fresh list is scanned. A match copies
								// the fields and breaks out. If the last element is reached
								// without a match, the entry is removed and i steps back so the
								// entry that shifted into slot i is still checked. For example,
								// cart [A,B,C] with reply [A,C] updates A, removes B, then updates
								// C.
								for (int i = 0; i < YYGGApplication.Carlist.size(); i++) {
									// 循环比较，有对应的数据则更新，没有则进行删除处理
									String id = YYGGApplication.Carlist.get(i)
											.getSpellbuyProductid();
									for (int j = 0; j < list.size(); j++) {
										if (list.get(j).getSpellbuyProductid()
												.equals(id)) {
											YYGGApplication.Carlist.get(i)
													.setSpellbuyProductid(
															list.get(j)
																	.getSpellbuyProductid());
											YYGGApplication.Carlist.get(i)
													.setResidue(
															list.get(j)
																	.getResidue());// 取当前购物车的商品剩余次数
											YYGGApplication.Carlist.get(i)
													.setProductperiod(
															list.get(j)
																	.getProductperiod());
											YYGGApplication.Carlist.get(i)
													.setSumCount(
															list.get(j)
																	.getSumCount());
											YYGGApplication.Carlist.get(i)
													.setSpellbuyLimit(
															list.get(j)
																	.getSpellbuyLimit());
											break;
										} else {
											if (j + 1 == list.size()) {
												YYGGApplication.Carlist
														.remove(i);
												i--;
											}
										}
									}
								}
							}
							// A null who throws here and is reported as message 20 by the catch.
							if (who.equals("pay")) {
								handler.sendEmptyMessage(30);
							} else if (who.equals("refresh")) {
								Message msg = new Message();
								msg.obj = list;
								msg.what = 40;
								handler.sendMessage(msg);
							}
							frame.clossDialog();
						} else {
							String msgs = json.getString("message");
							// A token error also shows a re-login toast. The raw server message is
							// still sent as obj of message 20.
							if (msgs.equals("用户令牌错误")) {
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							}
							Message msg = new Message();
							msg.obj = msgs;
							msg.what = 20;
							handler.sendMessage(msg);
							frame.clossDialog();
						}
					}

				} catch (Exception e) {
					Log.i("GetNewCarGoodBiz",
							"-------------error------------" + e.getMessage());
					// Parse and arithmetic errors reach the handler as message 20 carrying the
					// generic error text, so the caller can stop waiting.
					Message msg = new Message();
					msg.obj = context.getString(R.string.error);
					msg.what = 20;
					handler.sendMessage(msg);
					frame.clossDialog();
				}
			}

			// Transport failure only shows a toast and closes the dialog. The handler gets no
			// message here.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
			}
		});
	}
}
