/*
 * Receives the WeChat SDK's payment callback, turns its error code into a message and broadcasts
 * the outcome in-process before closing. A successful payment with network access triggers an
 * order query through PayOrderInitService; its result returns through myHandler. onResp stores
 * stateCode and resultMsg in fields so the handler can reuse them when the query answers later.
 * Every path ends in toSendBrocast, which dismisses any progress dialog and finishes the activity.
 */
package com.zl.shops.wxapis;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zl.shops.PayOrderInitService;
import com.zl.shops.bean.QueryOrderBean;
import com.zl.shops.uikit.MarketUtils;

import org.json.JSONObject;

/**
 * 类说明：微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "WXPayEntryActivity";
	/**
	 * Created in onCreate; onNewIntent relies on it already being set.
	 */
	private IWXAPI api;
	private String resultMsg = "";
	/**
	 * Written by onResp and read later by myHandler, so onResp must run before the query result is
	 * handled.
	 */
	private int stateCode;
	/**
	 * Only created on the order-query path; it stays null otherwise, which toSendBrocast checks.
	 */
	private ProgressDialog progressDialog;
	private Context context;
	private PayOrderInitService payOrderInitService;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity.
	 */
	private Handler myHandler = new Handler() {
		// Holds the raw trade_state first, then a Chinese label for the seven listed codes. For
		// example, "NOTPAY" becomes "订单未支付", while an unlisted code is broadcast unchanged.
		private String queryState;
		private JSONObject resultJson;

		// This runs on the main thread, so the Toasts are safe. What 115 delivers is the order
		// query result passed in through PayOrderInitService. Any other what is a query that
		// failed or found no order: WeChat's own answer is passed on then.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 115:// 订单查询结果
				String responStr = msg.obj.toString();
				Log.i("WXPayEntryActivity", "11111111"+responStr);
				Gson gson = new Gson();
				// The query reply arrives as msg.obj, and its string form is parsed as JSON into
				// the bean.
				QueryOrderBean queryOrderBean = gson.fromJson(responStr, new TypeToken<QueryOrderBean>() {
				}.getType());

				Log.i(TAG, "queryState" + queryState);
				queryState = queryOrderBean.getTrade_state();
				if (queryState.equals("SUCCESS"))// 支付成功
				{
					Toast.makeText(WXPayEntryActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
					queryState = "支付成功！";
				} else if (queryState.equals("REFUND"))// 转入退款
				{
					Toast.makeText(WXPayEntryActivity.this, "转入退款 ，返回商户App原界面！", Toast.LENGTH_SHORT).show();
					queryState = "转入退款 ，返回商户App原界面！";
				} else if (queryState.equals("NOTPAY"))// 订单未支付
				{
					Toast.makeText(WXPayEntryActivity.this, "订单未支付", Toast.LENGTH_SHORT).show();
					queryState = "订单未支付";
				} else if (queryState.equals("CLOSED"))// 已关闭
				{
					Toast.makeText(WXPayEntryActivity.this, "已关闭 ，返回商户App原界面！", Toast.LENGTH_SHORT).show();
					queryState = "已关闭 ，返回商户App原界面！";
				} else if (queryState.equals("REVOKED"))// 已撤销（刷卡支付）
				{
					Toast.makeText(WXPayEntryActivity.this, "已撤销（刷卡支付），返回商户App原界面！", Toast.LENGTH_SHORT).show();
					queryState = "已撤销（刷卡支付），返回商户App原界面！";
				} else if (queryState.equals("USERPAYING"))// 用户支付中
				{
					Toast.makeText(WXPayEntryActivity.this, "用户支付中，返回商户App原界面！", Toast.LENGTH_SHORT).show();
					queryState = "用户支付中，返回商户App原界面！";
				} else if (queryState.equals("PAYERROR"))// 支付失败(其他原因，如银行返回失败)
				{
					Toast.makeText(WXPayEntryActivity.this, "支付失败(其他原因，如银行返回失败)", Toast.LENGTH_SHORT).show();
					queryState = "支付失败(其他原因，如银行返回失败)";
				}
				// Combines the query bean and label with the code and message that onResp stored
				// earlier.
				toSendBrocast(queryOrderBean, stateCode, queryState, resultMsg);// 发送广播
				break;
			default:
				toSendBrocast(null, stateCode, null, resultMsg);// 发送广播
				break;
			}
		}
	};
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
        // handleIntent reads the SDK's extras from the launching intent and dispatches them to
        // onReq or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent reflects the latest callback when the activity
		// is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "onPayFinish, req = " + req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode + "\n" + resp.openId);

		stateCode = resp.errCode;
		if (stateCode == 0) {
			resultMsg = "支付成功";
			// When the condition fails, a success is broadcast without any order details.
			if ((resp.getType() == 5) && (MarketUtils.checkNetWorkStatus(this))) {/*getType() == 5代表微信支付*/
				progressDialog = new ProgressDialog(context);
				MarketUtils.showProgress(true, progressDialog, "正在查询订单,请稍后...");
				// Broadcasting and finishing are deferred until myHandler receives the query
				// reply.
				toCheckOrderState();
			} else {
				toSendBrocast(null, stateCode, null, resultMsg);// 发送广播
			}
			Log.i(TAG, "app端调用sdk支付成功了！");
		} else if (stateCode == -1) {
			resultMsg = "支付失败";
			toSendBrocast(null, stateCode, null, resultMsg);// 发送广播
			Log.i(TAG, "app端调用sdk支付失败了！");
		} else if (stateCode == -2) {
			resultMsg = "已取消支付";
			toSendBrocast(null, stateCode, null, resultMsg);// 发送广播
			Log.i(TAG, "app端调用sdk已取消支付了！");
		} else {
			resultMsg = resp.errStr;
			toSendBrocast(null, stateCode, null, resultMsg);// 发送广播
		}

	}

	private void toCheckOrderState() {
		payOrderInitService = new PayOrderInitService(this, myHandler, "");
		payOrderInitService.queryOrder();
	}

	/**
	 * The bean and label are attached only when both are non-null; stateCode and payResultStr are
	 * always sent.
	 */
	private void toSendBrocast(QueryOrderBean queryOrderBean, int stateCode, String queryState, String payResultStr) {
		Intent intent = new Intent("com.zl.pay.action.pay.lastresult");
		if ((queryOrderBean != null) && (queryState != null)) {
			// This putExtra overload requires QueryOrderBean to be Serializable or Parcelable.
			intent.putExtra("queryOrderBean", queryOrderBean);
			intent.putExtra("queryState", queryState);
		}
		intent.putExtra("stateCode", stateCode);
		intent.putExtra("payResultStr", payResultStr);

		// Only receivers registered with LocalBroadcastManager in this process see the action.
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		// The activity closes only after a result has been broadcast, so it stays open while a
		// query is pending.
		finish();
	}
}
