/*
 * Fetches the details of one supplier order item, picked by an order id and a goods id, and hands
 * the parsed result to a UI Handler. Creating the object starts the request at once, so the
 * caller's Handler and LoadFrame must be ready first. The callback fills one entity held in a
 * field and posts it as message 100. An empty result posts message 30, errors post message 10, and
 * the loading dialog is closed along the way.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.ZongHeGoodsOrderDetailsEntity;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

public class ZongHeGoodsOrderDetailsBiz {

	private String url = "https://shop.example/api/supplierOrder/getSupplierOrderDetail.action";

	/**
	 * tAG names the calling screen, and the value "HomePageFragment" silences error toasts and
	 * error messages. Every field is assigned before getRequest is called, because the request
	 * reads goId, giId and the rest straight away.
	 */
	public ZongHeGoodsOrderDetailsBiz(Context context, Handler handler, String tAG,LoadFrame frame, String giId, String goId) {
		super();
		this.context = context;
		this.handler = handler;
		this.goId = goId;
		this.giId = giId;
		this.frame = frame;
		this.tAG = tAG;
		newList = new ZongHeGoodsOrderDetailsEntity();
		getRequest();
	}

	private Context context;
	private Handler handler;
	private LoadFrame frame;
	/**
	 * This single entity holds the result. Because the field is final it is created in the
	 * constructor, and that must happen before getRequest, which fills it and posts it.
	 */
	private final ZongHeGoodsOrderDetailsEntity newList;
	private String goId;
	private String giId;
	private String tAG;

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		// 2. 使用RequestParams的put方法
		RequestParams params = new RequestParams();
		

		// 3. 添加值
		params.put("goId", goId);
		params.put("giId", giId);
		// timer is a fresh random string for each request. authSign is the MD5 of timer followed
		// by a fixed string, and both are sent together as parameters.
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		String authSign = MD5Utils.getMD5Str(timer + "" + "<AUTH_SIGN_SALT>");
		params.put("authSign", authSign);

		Log.e("GoodsOrderDetailsBiz", params.toString());
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only a status of 200 is parsed. The body bytes are decoded with the platform's
				// default charset.
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						Log.i("GoodsOrderDetailsBiz", "------content------" + content);
						JSONObject object = new JSONObject(content);
						// A code of "1" means success, and any other value goes to the message
						// branch below. getString throws when a key is missing, and that case
						// lands in the catch block.
						if (object.getString("code").equals("1")) {
							
							String data=object.getString("data");

							// An empty JSON array in data means there is nothing to show, so
							// message 30 is sent instead of parsing it. new JSONObject would throw
							// on an array.
							if(data.equals("[]")){
								//没有更多数据
								new ToastShow(context, context.getString(R.string.no_more_data));
								handler.sendEmptyMessage(30);
								frame.clossDialog();
							}else{

							// Otherwise data must be a JSON object with every key read below. One
							// missing key throws, and then message 100 is never sent.
							JSONObject o = new JSONObject(data);
								newList.setGoId(o.getString("goId"));
								newList.setGoNo(o.getString("goNo"));
								newList.setGoType(o.getString("goType"));
								newList.setGoIntegratedNo(o.getString("goIntegratedNo"));
								newList.setGoStatus(o.getString("goStatus"));
								newList.setTotalOrderAmount(o.getString("totalOrderCount"));
								newList.setGoShopName(o.getString("goShopName"));
								newList.setSiId(o.getString("siId"));
								newList.setGoOrderTime(o.getString("goOrderTime"));
								newList.setGoPayWay(o.getString("goPayWay"));
								newList.setGiId(o.getString("giId"));
								newList.setGiPath(o.getString("giPath"));
								newList.setGiName(o.getString("giName"));
								newList.setGoCount(o.getString("goCount"));
								newList.setGoPhone(o.getString("goPhone"));
								newList.setGoAddress(o.getString("goAddress"));
								newList.setGoConsignee(o.getString("goConsignee"));
								newList.setGipId(o.getString("gipId"));
								newList.setGiPrice(o.getString("giPrice"));
								newList.setGcoSpecification(o.getString("gcoSpecification"));
								newList.setMonthlyPayment(o.getString("monthlyPayment"));
								newList.setGoRealAmount(o.getString("goRealAmount"));
								newList.setTotalOrderAmount(o.getString("totalOrderAmount"));
								newList.setGoTotalAmount(o.getString("goTotalAmount"));
	
								
								// what = 100 carries the filled entity, and the dialog closes
								// after the message is queued.
								Message m = new Message();
								m.what = 100;
								m.obj = newList;
								handler.sendMessage(m);
								frame.clossDialog();
							}
						} else {
							// Callers tagged HomePageFragment get neither a toast nor message 10,
							// but the dialog still closes after this block.
							if(!tAG.equals("HomePageFragment")){
								// 获取返回的错误信息
								String message = object.getString("message");
								// The server's token-error text is replaced with a prompt to log
								// in again, and any other server message is shown as it is.
								if (message.equals("用户令牌错误")) {
									// 用户令牌错误
									new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");

								} else {
									new ToastShow(context, message);
								}
								handler.sendEmptyMessage(10);
							}
							frame.clossDialog();
						}
						
						
					} catch (Exception e) {
						// Bad JSON and missing keys end here. For the HomePageFragment tag nothing
						// is sent and the dialog is not closed in this block.
						if(!tAG.equals("HomePageFragment")){
							Log.i("GoodsOrderDetailsBiz", "---------error--------" + e.getMessage());
							handler.sendEmptyMessage(10);
							frame.clossDialog();
						}
						
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// For a network or HTTP failure the dialog closes first for every caller. Only
				// callers not tagged HomePageFragment then get a generic error toast and message
				// 10.
				frame.clossDialog();
				if(!tAG.equals("HomePageFragment")){
					new ToastShow(context, context.getString(R.string.error));
					handler.sendEmptyMessage(10);
					
				}
				
			}
		});
	}
}
