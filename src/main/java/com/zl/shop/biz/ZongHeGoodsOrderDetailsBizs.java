/*
 * Fetches the details of a whole supplier order by its id, including its product list, and passes
 * the result to a UI Handler. Creating the object sends the signed GET at once, with a random
 * timer value and the MD5 of that value followed by a fixed string. The callback copies the
 * order's header fields into one entity. It then builds a product list from the proInfo array,
 * attaches it, and posts the entity as message 100. Empty data posts message 30 and errors post
 * message 10, while the HomePageFragment tag silences the error toasts and messages.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.ZongHeGoodsOrderDetailsEntitys;
import com.zl.shop.Entity.ZongHeGoodsOrderDetailsEntitys.ProDetailsItemEntity;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZongHeGoodsOrderDetailsBizs {

	private String url = "https://shop.example/api/supplierOrder/getSupplierOrderDetail1.action";

	/**
	 * Only goId identifies the order, and every field is set before getRequest runs, because the
	 * request uses them immediately.
	 */
	public ZongHeGoodsOrderDetailsBizs(Context context, Handler handler, String tAG,LoadFrame frame, String goId) {
		super();
		this.context = context;
		this.handler = handler;
		this.goId = goId;
		this.frame = frame;
		this.tAG = tAG;
		newList = new ZongHeGoodsOrderDetailsEntitys();
		getRequest();
	}

	private Context context;
	private Handler handler;
	private LoadFrame frame;
	/**
	 * This final entity is created in the constructor before the request starts. The response
	 * callback fills it in and sends it as the message object.
	 */
	private final ZongHeGoodsOrderDetailsEntitys newList;
	private String goId;
	private String tAG;

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		// 2. 使用RequestParams的put方法
		RequestParams params = new RequestParams();
		

		// 3. 添加值
		params.put("goId", goId);
		// A new timer is generated on every call, and authSign is the MD5 of that timer followed
		// by a fixed string.
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		String authSign = MD5Utils.getMD5Str(timer + "" + "<AUTH_SIGN_SALT>");
		params.put("authSign", authSign);

		Log.e("GoodsOrderDetailsBiz", params.toString());
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A response whose status is not 200 is not parsed here.
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						Log.i("GoodsOrderDetailsBiz", "------content------" + content);
						JSONObject object = new JSONObject(content);
						// Only the code "1" counts as success. Any missing key read with getString
						// throws and lands in the catch block below.
						if (object.getString("code").equals("1")) {
							
							String data=object.getString("data");

							// An empty array in data is reported with message 30 and not parsed,
							// since new JSONObject would reject an array.
							if(data.equals("[]")){
								//没有更多数据
								new ToastShow(context, context.getString(R.string.no_more_data));
								handler.sendEmptyMessage(30);
								frame.clossDialog();
							}else{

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
							newList.setSiLogoPath(o.getString("siLogoPath"));
							newList.setGoPhone(o.getString("goPhone"));
							newList.setGoAddress(o.getString("goAddress"));
							newList.setTotalOrderAmount(o.getString("totalOrderAmount"));
							newList.setGoConsignee(o.getString("goConsignee"));


							
	
							// proInfo is built fresh for each response and passed to setProInfo
							// after the loop.
							ArrayList<ProDetailsItemEntity> proInfo=new ArrayList<ZongHeGoodsOrderDetailsEntitys.ProDetailsItemEntity>();
							//获得JSONArray
							JSONArray proJsonArray= o.getJSONArray("proInfo");
							for (int i = 0; i < proJsonArray.length(); i++) {
								JSONObject oo=proJsonArray.getJSONObject(i);
								// Each element is taken from newList.getProDetailsItemEntity() and
								// filled with ten product fields before it is added. A missing key
								// in any element stops the whole parse.
								ProDetailsItemEntity proItemEntity=newList.getProDetailsItemEntity();
								
								
								proItemEntity.setGiId(oo.getString("giId"));
								proItemEntity.setGiPath(oo.getString("giPath"));
								proItemEntity.setGiName(oo.getString("giName"));
								proItemEntity.setGoCount(oo.getString("goCount"));
								proItemEntity.setGipId(oo.getString("gipId"));
								proItemEntity.setGiPrice(oo.getString("giPrice"));
								proItemEntity.setGcoSpecification(oo.getString("gcoSpecification"));
								proItemEntity.setMonthlyPayment(oo.getString("monthlyPayment"));
								proItemEntity.setGoRealAmount(oo.getString("goRealAmount"));
								proItemEntity.setGoTotalAmount(oo.getString("goTotalAmount"));
								
								proInfo.add(proItemEntity);
							}
							newList.setProInfo(proInfo);
							
							
						
							
	
							
							// what = 100 carries the order entity with its product list, and the
							// dialog closes after the message is queued.
							Message m = new Message();
							m.what = 100;
							m.obj = newList;
							handler.sendMessage(m);
							frame.clossDialog();
							}
						} else {
							// For the HomePageFragment tag the toast and message 10 are skipped,
							// but the dialog is still closed below.
							if(!tAG.equals("HomePageFragment")){
								// 获取返回的错误信息
								String message = object.getString("message");
								// The token-error text is swapped for a prompt to log in again,
								// and any other message is shown unchanged.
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
						// Parse failures end here. For the HomePageFragment tag nothing is sent
						// and the dialog is not closed in this block.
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
				// The dialog closes for every caller. The error toast and message 10 go only to
				// callers not tagged HomePageFragment.
				frame.clossDialog();
				if(!tAG.equals("HomePageFragment")){
					new ToastShow(context, context.getString(R.string.error));
					handler.sendEmptyMessage(10);
					
				}
				
			}
		});
	}
}
