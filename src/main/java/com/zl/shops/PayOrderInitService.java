/*
 * Starts a WeChat Pay request from a server order string, and later asks the server for that
 * order's status. The constructor stores the context, a result Handler and the order JSON.
 * initData must run first: it creates and registers the WeChat API and the progress dialog that
 * toPayOrder then uses, and it stops with a toast when offline. queryOrder fetches the status for
 * the outTradeNo kept in shared preferences. A 200 reply is parsed by toAnalysisData and reported
 * to the Handler. A failure stores the error body in the static payResult, which
 * getQueryOrderResult returns, and then notifies the Handler.
 */
package com.zl.shops;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zl.shops.net.URLManage;
import com.zl.shops.uikit.MarketUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**发起微信支付并查询支付订单
 */
public class PayOrderInitService {
	public static final String TAG = "PayOrderInitService";
	/**IWXAPI 是第三方app和微信通信的openapi接口*/
	private IWXAPI api;
	/**
	 * Static, so it is shared by every instance; it is set before the failure message is sent so
	 * the Handler can read it at once.
	 */
	public static String payResult = "";// 存储微信支付结果
	public String payStr;// 微信支付订单信息
	public String payOrderResult = "";
	public String payOrderNo;
	private ProgressDialog progressDialog;
	private Context context;
	public Handler myHandler;
	public String urlString;
	
	public PayOrderInitService(Context context,Handler myHandler,String payStr) {
		this.context = context;
		this.myHandler = myHandler;
		this.payStr = payStr;
	}
	
	/**提起微信支付
	 */
	public void initData() {
		 // 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(context,WX_PAY_Constants.APP_ID);
		api.registerApp(WX_PAY_Constants.APP_ID);
		// When offline, no dialog is created and no payment request is sent.
		if(MarketUtils.checkNetWorkStatus(context)){
			Log.i(TAG, "正在提交订单...");
			progressDialog = new ProgressDialog(context);
			toPayOrder(payStr);
		}else{
			Toast.makeText(context, "网络未连接，请检查网络设置!", Toast.LENGTH_SHORT).show();
		}
				
	}

	/**调起微信支付
	 * @param payOrderStr 提交给微信的支付订单（服务端返回的结果）
	 */
	private void toPayOrder(String payOrderStr) {
		Log.i(TAG, "开始调起微信支付..." + payOrderStr);
		MarketUtils.showProgress(true, progressDialog, "正在发起支付请求...");
		try {
			JSONObject json = new JSONObject(payOrderStr);
			// A retcode key marks an error reply, and its retmsg is toasted instead.
			if (null != json && !json.has("retcode")) {
				if (api.isWXAppInstalled()) {
					Log.i(TAG, "api.isWXAppInstalled()"+api.isWXAppInstalled());
					if (api.isWXAppSupportAPI()) {
						Log.i(TAG, "api.isWXAppSupportAPI()"+api.isWXAppSupportAPI());
						PayReq req = new PayReq();// 创建请求对象
						req.appId = json.getString("appid");
						req.partnerId = json.getString("partnerid");
						req.prepayId = json.getString("prepayid");
						req.nonceStr = json.getString("noncestr");
						req.timeStamp = json.getString("timestamp");
						req.packageValue = json.getString("package");
						req.sign = json.getString("sign");
						// 在支付之前，如果应用没有注册到微信，应该先调用
						// IWXAPI.registerApp
						// 将该app注册到微信
						api.sendReq(req);// 向微信发送支付请求
						Log.i(TAG , "req"+req);
					} else {
						Toast.makeText(context, "请升级微信版本！", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(context, "您还没有安装微信！", Toast.LENGTH_LONG).show();
				}
			} else {
				Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
				Toast.makeText(context, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e("PAY_GET", "异常：" + e.getMessage());
			Toast.makeText(context, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		// Reached on every path because the catch above handles all exceptions, so the dialog is
		// hidden whether or not sending succeeded.
		MarketUtils.showProgress(false, progressDialog, null);
		
	}

	/**主动查询支付订单状态
	 */
	public void queryOrder() {
		// the order of the last pay request, whose outTradeNo the pay screen keeps
		urlString = WX_PAY_Constants.BASE_URL + WX_PAY_Constants.CHECK_AN_ORDER_METHOD + "?outTradeNo="
				+ context.getSharedPreferences("outTradeNo", Context.MODE_PRIVATE).getString("outTradeNo", "");
		// The preferences file and key are both outTradeNo; a stored A1 gives
		// ...orderQuery.do?outTradeNo=A1, and with nothing stored the URL ends in an empty
		// outTradeNo=.
		URLManage.showInfos(urlString, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				MarketUtils.showProgress(false, progressDialog, null);
				// Other 2xx statuses also reach onSuccess, but they are dropped here without
				// telling the Handler.
				if (statusCode == 200) {
					Log.i(TAG , "查询订单成功，返回支付服务端支付确认结果...statusCode==" + statusCode+"\nheaders=="+headers+"\nresponseBody=="+responseBody);
					toAnalysisData(responseBody.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				MarketUtils.showProgress(false, progressDialog, null);
				Log.i(TAG , "查询订单失败:statusCode==" + statusCode + "\nheaders=="+headers+ "\nerrorResponse==" + errorResponse);
				if (errorResponse != null) {
					payResult =errorResponse.toString();//查询失败，取接口返回的errorResponse数据
				}
				// obtainMessage leaves what at 0, the same value toAnalysisData sends for non-zero
				// codes, so the Handler sees both as not succeeded.
				myHandler.sendMessage(myHandler.obtainMessage());//查询失败，交给调用方结束
			}
		});
	}
	//解析订单
	protected void toAnalysisData(String queryResult) {
		Log.i(TAG , "查询的支付结果..."+queryResult);
		if(queryResult == null){
        	Toast.makeText(context, "查询订单失败！", Toast.LENGTH_SHORT).show();
        }else{
        	Log.i(TAG , "查询订单成功！");
        	Message msg = myHandler.obtainMessage();
        	try {
        		JSONObject jsonObj = new JSONObject(queryResult);
        		// The check is on the raw text; if "code" appears only inside another value,
        		// getString throws, the catch logs it and no message is sent.
        		if(queryResult.contains("code")){
        			String code = jsonObj.getString("code");
        			// getString coerces values, so a numeric 0 also matches; for example
        			// {"code":0,"message":"ok"} yields what 115 with obj "ok".
        			if(code.equals("0")){
        				String responMessage = jsonObj.getString("message");
        				msg.what = WX_PAY_Constants.GET_CHECK_ORDER_SUCCEED;
        				msg.obj = responMessage;
        			}else if(code.equals("-500") ||code.equals("-1")
        					||code.equals("-2")||code.equals("-3")
        					||code.equals("-4")){
        			}
        		}
    			// Sent for every parsed reply; unless code was "0", what stays 0 and obj stays
    			// null.
    			myHandler.sendMessage(msg);//发送解析结果集
        	} catch (JSONException e) {
				e.printStackTrace();
			}
        }
	}
	
	/**外界获取查询订单结果的方法--查询订单成功后即可取值
	 * @return
	 */
	public static String getQueryOrderResult() {
		Log.i(TAG, "payResult=="+payResult);
		return payResult;
	}
	
}
