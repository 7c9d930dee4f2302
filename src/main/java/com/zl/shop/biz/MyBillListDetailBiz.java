/*
 * Fetches the details of one bill, selected by bill type and date, and reports the result to a
 * Handler. The constructor sends the signed GET straight away. The reply's data object becomes a
 * BillDetailsEntity holding a list of bill lines, sent as message 10. A server error sends 20 with
 * the server's message, and an empty result, a parse error or a network failure sends 30. Only
 * bill type "01" also fills the summary fields.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.BillDetailsEntity;
import com.zl.shop.Entity.BillEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyBillListDetailBiz {
	private String url = "https://shop.example/api/certification/billingDetails.action";
	private Context context;
	private Handler handler;
	private int type;
	private String billType;
	private String billDate;
	private LoadFrame frame;

	public MyBillListDetailBiz(Handler handler, Context context,LoadFrame frame,String billType,String billDate){
		this.handler = handler;
		this.context = context;
		this.billType = billType;
		this.billDate = billDate;
		this.frame = frame;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("billType", billType);
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("billDate", billDate);
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		String authSign = MD5Utils.getMD5Str(timer + "<AUTH_SIGN_SALT>");
		params.put("authSign", authSign);
		client.get(url, params, new AsyncHttpResponseHandler() {
			// Kept on the handler object so either billType branch can set it before the shared
			// loop reads it.
			private JSONArray array;
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if (statusCode == 200) {
						String content = new String(responseBody);
						Log.i("TheDetailBiz", "----------content---------"+content);
						JSONObject object = new JSONObject(content);
						if (object.getString("code").equals("1")) {
							Message msg = new Message();
							// The empty check runs before getJSONObject. A non-empty data value
							// that is not an object throws there and ends in 30.
							if (object.getString("data").equals("[]")) {
								handler.sendEmptyMessage(30);
								frame.clossDialog();
							}else{
								JSONObject oo = object.getJSONObject("data");
								BillDetailsEntity billDetailsEntity = new BillDetailsEntity();
								// For type "01", the summary fields are filled in addition to the
								// bill list.
								if (billType.equals("01")) {
									billDetailsEntity.setAccountDay(oo.getString("accountDay"));
									billDetailsEntity.setAccountMounth(oo.getString("accountMounth"));
									billDetailsEntity.setPaymentCount(oo.getString("paymentCount"));
									billDetailsEntity.setTotalAmount(oo.getString("totalAmount"));
									billDetailsEntity.setAccountYear(oo.getString("accountYear"));
									billDetailsEntity.setIsCompleted(oo.getString("isCompleted"));
									// A missing overdueDate is stored as "0" so later readers
									// always find a value.
									if (oo.has("overdueDate")) {
										billDetailsEntity.setOverdueDate(oo.getString("overdueDate"));
									}else{
										billDetailsEntity.setOverdueDate("0");
									}
									array = oo.getJSONArray("accountBillList");
								}else{
									 // Other bill types carry only the bill list, so the summary
									 // fields are left unset.
									 array = oo.getJSONArray("accountBillList");
								}
								ArrayList<BillEntity> billList = new ArrayList<BillEntity>();
								// Each line needs all four keys; one missing key discards the
								// whole result through the catch.
								for (int i = 0; i < array.length(); i++) {
									JSONObject o = array.getJSONObject(i);
									BillEntity billEntity = new BillEntity();
									billEntity.setGoId(o.getString("goId"));
									billEntity.setPayAmount(o.getString("payAmount"));
									billEntity.setGoodsName(o.getString("goodsName"));
									billEntity.setPayTime(o.getString("payTime"));
									billList.add(billEntity);
								}
								billDetailsEntity.setAccountBillList(billList);
								msg.obj = billDetailsEntity;
								msg.what = 10;
								handler.sendMessage(msg);
								frame.clossDialog();
							}
						}else{
							String message = object.getString("message");
							Message msg = new Message();
							// Code 20 carries the server's message as the object so the screen can
							// display it.
							msg.what = 20;
							msg.obj = message;
							handler.sendMessage(msg);
							frame.clossDialog();
						}
					}
				} catch (Exception e) {
					Log.i("TheDetailBiz", "-------------error-------------"+e.getMessage());
					// Parse errors reuse code 30, so the handler cannot tell them apart from an
					// empty result.
					handler.sendEmptyMessage(30);
					frame.clossDialog();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Network failures show a toast and also send 30, matching the empty case.
				new ToastShow(context, context.getString(R.string.error));
				handler.sendEmptyMessage(30);
				frame.clossDialog();
			}
		});
	}
}
