/*
 * Loads the details of one goods order by its goId with a signed GET started from the constructor.
 * The fields of the returned data object are copied into a single GoodsOrderDetailsEntity, which
 * is posted with what 100. A data value of "[]" shows a "no more data" toast and posts 30. A
 * server error code toasts and posts 10, a parse error posts 10, and a network failure toasts and
 * posts 10, each skipped for the "HomePageFragment" tag. The dialog is closed on all of these
 * paths except a parse error under that tag.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.GoodsOrderDetailsEntity;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 商品订单详情Biz
 */
@SuppressWarnings("deprecation")
public class GoodsOrderDetailsBiz {

	private Context context;
	private Handler handler;
	private String goId;
	private LoadFrame frame;

	private String tAG;
	
	/**
	 * A single entity, filled field by field from the response and sent as Message.obj.
	 */
	private final GoodsOrderDetailsEntity newList;
	
	private String url = "https://shop.example/api/goodsOrder/getGoodsOrderDetail.action";
	
	/**
	 * Here the tag argument comes before frame, which is the reverse of the other list loaders.
	 */
	public GoodsOrderDetailsBiz(Context context, Handler handler,String tag,LoadFrame frame,String goOrderId){
		this.context = context;
		this.handler = handler;
		this.goId = goOrderId;
		this.frame = frame;
		this.tAG = tag;
		newList = new GoodsOrderDetailsEntity();
		getRequest();
	}
	private void getRequest(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("goId",goId);

		// The authSign value is the MD5 of this same random timer string with a fixed salt
		// appended, so both must come from one uuid.
		String uuid = MD5Utils.getUUIDstr();
		params.put("timer",uuid);
		
		String authSign = MD5Utils.getMD5Str(uuid+"AUTH_SALT_PLACEHOLDER");
		params.put("authSign", authSign);
		
		Log.e("GoodsOrderDetailsBiz", params.toString());
		client.get(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if(statusCode == 200){
						String content = new String(responseBody);
						Log.i("GoodsOrderDetailsBiz", "------content------"+content);
						JSONObject object = new JSONObject(content);
						if(object.getString("code").equals("1")){
							String data = object.getString("data");
							// The data value is expected to be an object, and this text check only
							// catches an empty array.
							if(data.equals("[]")){
								new ToastShow(context, context.getString(R.string.no_more_data));
								handler.sendEmptyMessage(30);
								frame.clossDialog();

								return;
							}
							// The data value must parse as a JSON object. A missing key makes
							// getString throw into the catch, and the partly filled entity is then
							// not posted.
							JSONObject o = new JSONObject(data);
							newList.setGiDescription(o.getString("giDescription"));
							newList.setGiId(o.getString("giId"));
							newList.setGiMarketPrice(o.getString("giMarketPrice"));
							newList.setGiName(o.getString("giName"));
							newList.setGoAddress(o.getString("goAddress"));
							newList.setGoAddressId(o.getString("goAddressId"));
							newList.setGoConsignee(o.getString("goConsignee"));
							newList.setGoCount(o.getString("goCount"));
							newList.setGoCourier(o.getString("goCourier"));
							newList.setGoCourierNo(o.getString("goCourierNo"));
							newList.setGoId(o.getString("goId"));
							newList.setGoLimitAmount(o.getString("goLimitAmount"));
							newList.setGoNo(o.getString("goNo"));
							newList.setGoOrderTime(o.getString("goOrderTime"));
							newList.setGoPayWay(o.getString("goPayWay"));
							newList.setGiPath(o.getString("giPath"));
							newList.setGoPhone(o.getString("goPhone"));
							newList.setGoRealAmount(o.getString("goRealAmount"));
							newList.setGoStatus(o.getString("goStatus"));
							newList.setGoTotalAmount(o.getString("goTotalAmount"));
							newList.setMonthlyPayment(o.getString("monthlyPayment"));

							Message m = new Message();
							// One order per response, so success has a single code, 100, with no
							// append case.
							m.what = 100;
							m.obj = newList;
							handler.sendMessage(m);
							frame.clossDialog();
						}else{
							// Only the toast and message 10 depend on the tag, because the dialog
							// close below runs for every tag.
							if(!tAG.equals("HomePageFragment")){   //区别是否没登陆情况下的首页请求
								String message = object.getString("message");
								if(message.equals("用户令牌错误")){	
									new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
								}else{
									new ToastShow(context, message);
	
								}
								handler.sendEmptyMessage(10);
								}
							frame.clossDialog();
						}
					}
				} catch (Exception e) {
					// Unlike the server-error path, a parse error under the HomePageFragment tag
					// leaves the dialog open.
					if(!tAG.equals("HomePageFragment")){   //区别是否没登陆情况下的首页请求
						
					Log.i("GoodsOrderDetailsBiz", "---------error--------"+e.getMessage());
					handler.sendEmptyMessage(10);
					frame.clossDialog();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The dialog is closed first for every tag, and only the toast and message 10 are
				// skipped for HomePageFragment.
				frame.clossDialog();
				if(!tAG.equals("HomePageFragment")){   //区别是否没登陆情况下的首页请求
					
				new ToastShow(context, context.getString(R.string.error));
				handler.sendEmptyMessage(10);
				}
			}
		});
	}
}
