/*
 * Activity that hands a server-issued payment order to WeChat. On creation it registers the app id
 * with the WeChat SDK, reads the PayOrderBean from its launching intent and shows a submitting
 * toast. toPayOrder builds a PayReq from an order JSON string and sends it only when the reply has
 * no retcode and WeChat is installed and supports the API. Each failed check ends in a toast
 * instead. toGetPayOrder first takes that order string from a reply's message field.
 */
package com.zl.shops;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zl.shops.bean.PayOrderBean;

import org.json.JSONException;
import org.json.JSONObject;

/**微信支付主要activity
 */
public class PayActivity extends Activity {
	private static String TAG = "PayActivity";
	private IWXAPI api;
	private String payStr;
	private PayOrderBean pob;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WX_PAY_Constants.APP_ID);
		api.registerApp(WX_PAY_Constants.APP_ID);
		retquestOrder();
		Toast.makeText(this, "支付订单提交中...", Toast.LENGTH_SHORT).show();
	}

	/**调起微信支付
	 * @param payOrderStr 服务端返回的支付订单
	 */
	private void toPayOrder(String payOrderStr) {
		try {
			JSONObject json = new JSONObject(payOrderStr);
			// A retcode key marks an error reply, and its retmsg is shown instead of paying.
			if (null != json && !json.has("retcode")) {
				if (api.isWXAppInstalled()) {
					if (api.isWXAppSupportAPI()) {
						PayReq req = new PayReq();// 创建请求对象
						req.appId = json.getString("appid");// 获取app_id
						req.partnerId = json.getString("partnerid");// 获取商户平台id
						req.prepayId = json.getString("prepayid");// 预支付该订单id
						req.nonceStr = json.getString("noncestr");// 获取随机字符串
						req.timeStamp = json.getString("timestamp");// 获取当前时间戳
						req.packageValue = json.getString("package");
						req.sign = json.getString("sign");// 获取签证
						req.extData = "app_data";// 这个参数是在成功后重返应用时所携带的数据
						Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
						api.sendReq(req);// 向微信发送该支付订单
						// The activity closes only after the request is sent; after a failed check
						// it stays open behind the toast.
						finish();
					} else {
						Toast.makeText(this, "请升级微信版本！", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, "您还没有安装微信！", Toast.LENGTH_LONG).show();
				}
			} else {
				Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
				Toast.makeText(this, "返回错误" + json.getString("retmsg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Missing fields or malformed JSON land here, so no request is sent.
			Log.e("PAY_GET", "异常：" + e.getMessage());
			Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}
	/**取出传入的支付订单参数
	 */
	private void retquestOrder() {
		Intent intent = getIntent();
		// Expects the intent to carry a bundle under orderBean that holds the bean under
		// payOrderBean.
		Bundle bundle = intent.getBundleExtra("orderBean");
		PayOrderBean serializable = (PayOrderBean) bundle.getSerializable("payOrderBean");//取序列化参数
	}

	private void toGetPayOrder(String errorResponse) {
		try {
			JSONObject json = new JSONObject(errorResponse);
			// If parsing fails, payStr keeps its earlier value, which is null at first, and that
			// value is still passed on.
			payStr = json.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		toPayOrder(payStr);
	}

}
