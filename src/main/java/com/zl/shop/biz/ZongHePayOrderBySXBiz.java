/*
 * Sends a payment notification for an order on behalf of the logged-in user and reports the
 * outcome through the caller's Handler. The constructor stores the inputs and immediately POSTs
 * the password, order number, integrated-order flag and user id. The request is signed with a
 * random timer and its salted MD5, like the listing requests. The handler receives 110 on success,
 * 20 with the server message on refusal, and 30 on parse or transport failure. The loading dialog
 * is closed in each of those cases.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

public class ZongHePayOrderBySXBiz {
	private Context context;
	private LoadFrame frame;
	private String orderNo;
	private String isIntegratedNo;
	private String password;
	public String url="https://shop.example/api/supplierOrder/notifySupplierGoodsOrder.action";
	private Handler handler;
	/**
	 * 综合支付先试后买下单
	 * @param context
	 * @param frame
	 * @param handler
	 * @param password
	 * @param orderNo
	 * @param isIntegratedNo
	 */
	public ZongHePayOrderBySXBiz(Context context,LoadFrame frame,Handler handler,String password,String orderNo,String isIntegratedNo){
		this.context=context;
		this.frame=frame;
		this.orderNo=orderNo;
		this.isIntegratedNo=isIntegratedNo;
		this.password=password;
		this.handler=handler;
		getRequest();
	}
	
	/**
	 * Unlike the listing classes, results are reported for every caller, since there is no tag
	 * check.
	 */
	private void getRequest() {
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("password", password);
		params.put("orderNo", orderNo);
		params.put("isIntegratedNo", isIntegratedNo);
		// Needs a logged-in user: UserList must hold at least one entry, or get(0) throws inside
		// the constructor before anything is sent.
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		
		String uuidStr=MD5Utils.getUUIDstr();		
		params.put("timer", uuidStr);
		params.put("authSign", MD5Utils.getMD5Str(uuidStr+"AUTH_SIGN_SALT"));
		
		// POST rather than GET, so the password and other fields travel in the request body.
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only HTTP 200 is parsed; other statuses send nothing and leave the dialog open.
				if(statusCode==200){
					try {
						String content=new String(responseBody);
						Log.i("XianshiPayOrderBiz", "-------content------"+content);
						JSONObject object=new JSONObject(content);
						String code=object.getString("code");
						if(code.equals("1")){
							handler.sendEmptyMessage(110);
							frame.clossDialog();
						}else{
							String message=object.getString("message");
							// The re-login toast is extra; message 20 with the server text is
							// still sent right after it.
							if(message.equals("用户令牌错误")){
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							}
							// obj carries the raw server message so the handler can show or
							// inspect it.
							Message m=new Message();
							m.obj=message;
							m.what=20;
							handler.sendMessage(m);
							frame.clossDialog();
						}
					} catch (Exception e) {
						// JSON errors and missing keys end here and are reported as 30, the same
						// code as a transport failure.
						Log.i("XianshiPayOrderBiz", "--------XianshiPayOrderBiz-------"+e.getMessage());
						frame.clossDialog();
						handler.sendEmptyMessage(30);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Transport failures always toast a generic error before sending 30.
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
				handler.sendEmptyMessage(30);
			}
		});
		
	}

}
