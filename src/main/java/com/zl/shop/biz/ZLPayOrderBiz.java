/*
 * Submits an order payment. The constructor picks the endpoint from the caller's tag, then posts
 * the order keys, the current user id, the payment password and a signed timer. A success code
 * parses the reply's data object into a ZlPayOrderResultEntity and sends it with 100. An error
 * code sends 200 with the server message. Exceptions and network failures only close the loading
 * dialog and send nothing to the handler.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.ZlPayOrderDetailsEntity;
import com.zl.shop.Entity.ZlPayOrderResultEntity;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单支付
 *
 */
public class ZLPayOrderBiz {

	
	private Context context;
	private Handler handler; 
	/**
	 * Supplies the miKey, mpLabel and moTransactionNo sent with the payment.
	 */
	private ZlPayOrderDetailsEntity detailsEntity;
	private LoadFrame frame ;
	/**
	 * Sent as the "password" parameter.
	 */
	private String payPwd;
	private static final String TAG = "ZLPayOrderBiz";
	private String url = "https://shop.example/api/yiGouPay/goPay.action";
	private String urls = "https://shop.example/api/yiGouPay/goPay2Scan.action";
	/**
	 * Holds url or urls, chosen in the constructor.
	 */
	private String publicUrl;

	public ZLPayOrderBiz(Context context, Handler handler, LoadFrame frame,ZlPayOrderDetailsEntity detailsEntity, String payPwd,String tag) {
		super();
		this.context = context;
		this.handler = handler;
		this.detailsEntity = detailsEntity;
		this.frame = frame;
		this.payPwd = payPwd;
		
		// "ZLPayActivity" uses the regular pay endpoint and "QrCodeScannerActivity" the scan
		// endpoint. Any other tag leaves publicUrl null.
		if (tag.equals("ZLPayActivity")) {
			publicUrl = url;
		}else if(tag.equals("QrCodeScannerActivity")){
			publicUrl = urls;
		}
		
		getRequest();
	}
	
	private void getRequest() {
		final AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("miKey", detailsEntity.getMiKey());
		params.put("mpLabel", detailsEntity.getMpLabel());
		// Requires at least one entry in YYGGApplication.UserList, because the first user's uid is
		// sent.
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("password", payPwd);
		params.put("moTransactionNo", detailsEntity.getMoTransactionNo());
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		// authSign is the MD5 of the per-request timer followed by a constant salt.
		params.put("authSign", MD5Utils.getMD5Str(timer + "AUTH_SALT_PLACEHOLDER"));
		
		client.post(publicUrl, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					
					try {
						String content = new String(responseBody);
						Log.i(TAG, content+"");
						JSONObject object = new JSONObject(content);
						String code = object.getString("code");
						Log.i(TAG, code+"");
					
						if (("1").equals(code)) {//判断接口返回值
							Message msg = new Message();
							String data = object.getString("data");
							
							Log.i(TAG, "111"+data);
							// The data field holds a JSON object, which is parsed a second time to
							// read the result fields.
							JSONObject object2 = new JSONObject(data);
							ZlPayOrderResultEntity entity = new ZlPayOrderResultEntity();
							// The data object must contain miKey. This read throws otherwise,
							// before any of the checks below run.
							Log.i(TAG,object2.getString("miKey"));

							// Each check searches the whole reply text, not only the data object.
							// A key name found anywhere in the reply passes the check, and if data
							// lacks that key the read throws into the catch block.
							if (content.contains("miKey")) {
								entity.setMiKey(object2.getString("miKey"));
							}
							
							if (content.contains("moAmount")) {
								entity.setMoAmount(object2.getString("moAmount"));
							}
							if (content.contains("moOrderNo")) {
								entity.setMoOrderNo(object2.getString("moOrderNo"));
							}
							
							if (content.contains("moTransactionNo")) {
								entity.setMoTransactionNo(object2.getString("moTransactionNo"));
							}
							
							if (content.contains("mpLabel")) {
								entity.setMpLabel(object2.getString("mpLabel"));
							}
							
							if (content.contains("nonceStr")) {
								entity.setNonceStr(object2.getString("nonceStr"));
							}
							
							if (content.contains("payTime")) {
								entity.setPayTime(object2.getString("payTime"));
							}
							
							if (content.contains("resultCode")) {
								entity.setResultCode(object2.getString("resultCode"));
							}
							
							if (content.contains("sign")) {
								entity.setSign(object2.getString("sign"));
							}
							
							if (content.contains("resultDescription")) {
								entity.setResultDescription(object2.getString("resultDescription"));
							}
							
							msg.obj = entity;
							// 100 carries the filled result entity.
							msg.what = 100;
							handler.sendMessage(msg);
							frame.clossDialog();
							
						}else {
							String message=object.getString("message");
							if (message.equals("用户令牌错误")) {
								String content2="该用户已在其它设备上登陆，请重新登录";
								new ToastShow(context,content2);
							}
							Message m=new Message();
							m.obj=message;
							// 200 carries the server's error message as obj.
							m.what=200;
							handler.sendMessage(m);
							frame.clossDialog();
						}
					} catch (Exception e) {
						Log.i("GetUserBiz",
								"-----------error-----------" + e.getMessage());
						// On a parse or missing-key error the dialog closes, but the handler gets
						// no message.
						frame.clossDialog();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Network failure also only closes the dialog.
				frame.clossDialog();
			}
		});
	}
}
