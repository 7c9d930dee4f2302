/*
 * Fetches one page of the user's supplier orders filtered by goStatus with a signed GET. Each
 * order and its goodsList are parsed into MyZongHeOrderEntity objects and appended to the list the
 * caller passed in. That same list is sent to the Handler with what 100 (first load) or 200 (load
 * more). An empty "data" string means no more data and sends 30, plus 10 when not loading more.
 * Errors send 10 and a toast unless tAG is "HomePageFragment", in which case they are silent and
 * the dialog is left open.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.MyZongHeOrderEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyZongHeOrderListBiz {
	/**
	 * Caller-supplied; the value "HomePageFragment" silences toasts, Handler messages and dialog
	 * closing on every error path.
	 */
	private String tAG;
	private Context context;
	private Handler handler;
	private LoadFrame frame;
	private int cpage;
	private int pageSize;
	private String status;
	private String url = "https://api.shop.example/api/supplierOrder/getSupplierOrderList.action";
	private boolean isAddMoreData = false;
	/**
	 * The caller's own list; the callback appends to it and sends this same reference back, so
	 * earlier pages stay in place.
	 */
	private ArrayList<MyZongHeOrderEntity> newList;

	public MyZongHeOrderListBiz(Context context, Handler handler,
			LoadFrame frame, ArrayList<MyZongHeOrderEntity> newLists,
			int cpage, int pageSize, String tAG, String status, boolean b) {
		this.context = context;
		this.handler = handler;
		this.cpage = cpage;
		this.pageSize = pageSize;
		this.tAG = tAG;
		this.frame = frame;
		this.status = status;
		// b selects load-more mode, which decides between 200 and 100 and whether the no-more-data
		// toast appears.
		isAddMoreData = b;
		newList = newLists;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("cpage", cpage);
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("pagesize", pageSize);
		// The status filter is passed through unchanged as goStatus.
		params.put("goStatus", status);

		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		String authkey = MD5Utils.getMD5Str(timer + "AUTH_SALT_PLACEHOLDER");

		params.put("authSign", authkey);
		Log.e("MyOrderListBiz", params.toString());
		client.get(url, params, new AsyncHttpResponseHandler() {
			private String content;

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					if (statusCode == 200) {
						content = new String(responseBody);
						Log.i("MyZongHeOrderListBiz", "------content------"
								+ content);
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");
						if (code.equals("1")) {
							String data = object.getString("data");
							// Only an empty string counts as no data here; "[]" would take the
							// parsing path, run zero iterations and send the list unchanged with
							// 100 or 200.
							if (data.equals("")) {// 当""的时候是没有更多数据时
								if (isAddMoreData) {
									new ToastShow(context,
											context.getString(R.string.no_more_data));
								}

								// On a first load the receiver gets two messages in order, 30 then
								// 10; when loading more it gets only 30 after the toast.
								handler.sendEmptyMessage(30);
								if (!isAddMoreData) {
									handler.sendEmptyMessage(10);
								}
								frame.clossDialog();
							} else {
								JSONArray array = new JSONArray(data);
								Log.i("MyOrderListBiz", "---------array--------"+array.length());
								for (int i = 0; i < array.length(); i++) {
									JSONObject o = array.getJSONObject(i);
									MyZongHeOrderEntity entity = new MyZongHeOrderEntity();
									entity.setGoId(o.getString("goId"));
									entity.setGoIntegratedNo(o
											.getString("goIntegratedNo"));
									entity.setGoNo(o.getString("goNo"));
									entity.setGoOrderTime(o
											.getString("goOrderTime"));
									entity.setGoPayWay(o.getString("goPayWay"));
									entity.setGoShopName(o
											.getString("goShopName"));
									entity.setSiLogoPath(o
											.getString("siLogoPath"));
									entity.setGoStatus(o.getString("goStatus"));
									entity.setGoType(o.getString("goType"));
									entity.setSiId(o.getString("siId"));
									entity.setTotalOrderAmount(o
											.getString("totalOrderAmount"));
									entity.setTotalOrderCount(o
											.getString("totalOrderCount"));
									JSONArray goodsArray = o
											.getJSONArray("goodsList");
									// Each order gets its own goods list, built from the nested
									// goodsList array.
									ArrayList<MyZongHeOrderEntity.MyZongHeOrderGoodsEntity> myZongHeOrderGoodsEntityArrayList = new ArrayList<MyZongHeOrderEntity.MyZongHeOrderGoodsEntity>();
									for (int j = 0; j < goodsArray.length(); j++) {
										JSONObject goodsJson = goodsArray
												.getJSONObject(j);
										MyZongHeOrderEntity.MyZongHeOrderGoodsEntity myZongHeOrderGoodsEntity = entity
												.getMyZongHeOrderGoodsEntity();
										myZongHeOrderGoodsEntity
												.setGiId(goodsJson
														.getString("giId"));
										myZongHeOrderGoodsEntity
												.setGiName(goodsJson
														.getString("giName"));
										myZongHeOrderGoodsEntity
												.setGiPath(goodsJson
														.getString("giPath"));
										myZongHeOrderGoodsEntity
												.setGiPrice(goodsJson
														.getString("giPrice"));
										myZongHeOrderGoodsEntity
												.setGoCount(goodsJson
														.getString("goCount"));
										myZongHeOrderGoodsEntity
												.setGoRealAmount(goodsJson
														.getString("goRealAmount"));
										myZongHeOrderGoodsEntity
												.setGoTotalAmount(goodsJson
														.getString("goTotalAmount"));
										myZongHeOrderGoodsEntity
												.setMonthlyPayment(goodsJson
														.getString("monthlyPayment"));
										// Set to an empty string so the comment text starts
										// non-null for every goods entry.
										myZongHeOrderGoodsEntity
												.setComentText("");
										// gcoSpecification and gipId are optional and read only
										// when present; every other key is required and throws if
										// missing.
										if (goodsJson.has("gcoSpecification")) {
											myZongHeOrderGoodsEntity
													.setGcoSpecification(goodsJson
															.getString("gcoSpecification"));
										}
										if (goodsJson.has("gipId")) {
											myZongHeOrderGoodsEntity
													.setGipId(goodsJson
															.getString("gipId"));
										}
										myZongHeOrderGoodsEntityArrayList
												.add(myZongHeOrderGoodsEntity);
									}
									entity.setGoodsList(myZongHeOrderGoodsEntityArrayList);
									// Appending keeps prior pages: with 10 orders already held and
									// 10 new ones, 20 are sent with what 200.
									newList.add(entity);
								}
								Message m = new Message();
								m.what = isAddMoreData ? 200 : 100;
								m.obj = newList;
								handler.sendMessage(m);
								frame.clossDialog();
							}
						} else {
							// 来自首页的请求不做提示
							if (!tAG.equals("HomePageFragment")) {
								String message = object.getString("message");
								if (message.equals("用户令牌错误")) {
									new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
								} else {
									new ToastShow(context, message);
								}

								handler.sendEmptyMessage(10);
								frame.clossDialog();
							}
						}
					}
				} catch (Exception e) {
					// 来自首页的请求不做提示
					if (!tAG.equals("HomePageFragment")) {
						Log.i("MyOrderListBiz",
								"---------error--------" + e.getMessage());
						handler.sendEmptyMessage(10);
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Network or HTTP failure: toast, what 10 and dialog close, unless the request
				// came from HomePageFragment.
				if (!tAG.equals("HomePageFragment")) {
					new ToastShow(context, context.getString(R.string.error));
					handler.sendEmptyMessage(10);
					frame.clossDialog();
				}
			}
		});
	}

}
