/*
 * Fetches the repayment setup figures for one statement date and hands them to the caller's
 * Handler. The constructor stores its arguments and at once sends a signed GET, so creating the
 * object is the whole call. The user id comes from the first entry of the application's user list,
 * which must be non-empty. The response callback parses the reply into a BillPayInitDataEntity
 * posted as message 100. It posts 30 when the data is an empty array and 10 on errors, closing the
 * loading frame in each of these cases. When tAG is "HomePageFragment", error outcomes are silent:
 * no toast, no message, and the frame stays open.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.BillPayInitDataEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

public class ToGetBillPayInitDataBiz {
	private String url = "https://shop.example/api/ repay/initIndependentRepayment.action";
	private Context context;
	private Handler handler;
	private String statementDate;
	private LoadFrame frame;
	private String tAG;

	public ToGetBillPayInitDataBiz(Context context, Handler handler,LoadFrame frame,String tAG,String statementDate) {
		this.context = context;
		this.handler = handler;
		this.statementDate = statementDate;
		this.frame = frame;
		this.tAG = tAG;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams param = new RequestParams();
		param.put("userId",YYGGApplication.UserList.get(0).getUid());
		param.put("statementDate",statementDate);
		// The timer is a fresh string for each request and authSign is the MD5 of it with a fixed
		// suffix, so every request carries a new signature pair.
		String timer = MD5Utils.getUUIDstr();
		param.put("timer",timer);
		String authSig = MD5Utils.getMD5Str(timer + "AUTH_SIGN_SALT");
		param.put("authSign",authSig);
		Log.e("XinYongFragmentCommodityBiz", param.toString());
		client.get(url, param, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Any JSON problem, such as a missing field, lands in the catch below and is
				// treated like a server error.
				try {
					// A success callback with a status other than 200 posts no message and leaves
					// the frame open.
					if (statusCode == 200) {
						String content = new String(responseBody);
						Log.i("XinYongFragmentCommodityBiz", "------content------" + content);
						JSONObject json = new JSONObject(content);
						// Only code "1" counts as success; any other code goes to the message
						// branch.
						if (json.getString("code").equals("1")) {
							String jsonData = json.getString("data");
							// The no-data test is a literal string match, so only exactly "[]"
							// counts as empty; an empty object would be parsed below, fail on its
							// first missing field and end in the catch as message 10.
							if (jsonData.equals("[]")) {
								new ToastShow(context, context.getString(R.string.no_more_data));
								handler.sendEmptyMessage(30);
								frame.clossDialog();
							} else {
								JSONObject jsonobject = new JSONObject(jsonData);
								BillPayInitDataEntity entity = new BillPayInitDataEntity();
								entity.setAllAmount(jsonobject.getString("allAmount"));
								entity.setAmount(jsonobject.getString("amount"));
								entity.setInterest(jsonobject.getString("interest"));
								entity.setOverDay(jsonobject.getString("overDay"));
								entity.setOverdue(jsonobject.getString("overdue"));
								entity.setStatementDate(jsonobject.getString("statementDate"));
								entity.setUserId(jsonobject.getString("userId"));
								Message message = new Message();
								message.what = 100;
								message.obj = entity;
								handler.sendMessage(message);
								frame.clossDialog();
							}
						} else {
							if(!tAG.equals("HomePageFragment")){
								String message = json.getString("message");
								// A server message equal to this fixed text is the invalid-token
								// case, and it is replaced by a notice that the account signed in
								// on another device; other messages are shown as sent.
								if(message.equals("用户令牌错误")){
									new ToastShow(context,"该用户已在其它设备上登陆，请重新登录");
								}else{
									new ToastShow(context,message);
								}
								handler.sendEmptyMessage(10);
								frame.clossDialog();
							}
						}
					}
				} catch (Exception e) {
					if(!tAG.equals("HomePageFragment")){
						Log.i("XinYongFragmentCommodityBiz", "---------error--------" + e.getMessage());
						handler.sendEmptyMessage(10);
						frame.clossDialog();
					}	
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if(!tAG.equals("HomePageFragment")){
					handler.sendEmptyMessage(10);
					frame.clossDialog();
				}
			}
		});
	}
}
