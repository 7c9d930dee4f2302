/*
 * Loads the hot products of one shop, named by merId and sent as siId, into a list the caller
 * supplies. The constructor starts the signed GET at once. The callback parses the data array into
 * entities, appends each one to goodsList, and posts that same list as message 101. Errors post
 * message 10 unless the tag is HomePageFragment. The loading dialog closes on every path after a
 * 200 response and on failure.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.ZongHeHotGoodsEntity;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZongHeHotGoodsBiz {

	private String url = "https://shop.example/api/supplierGood/getShopHotProduct.action";

	/**
	 * goodsList is filled in place and never cleared here. Reusing one list across requests keeps
	 * the older entries ahead of the new ones.
	 */
	public ZongHeHotGoodsBiz(Context context, Handler handler, LoadFrame frame, ArrayList<ZongHeHotGoodsEntity> goodsList,String merId,String tAG) {
		super();
		this.context = context;
		this.handler = handler;
		this.tAG = tAG;
		this.merId = merId;
		this.frame = frame;
		this.goodsList = goodsList;
		getRequest();
	}

	private Context context;
	private Handler handler;
	private String merId;
	private LoadFrame frame;
	private ArrayList<ZongHeHotGoodsEntity> goodsList;
	private String tAG;

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String timer = MD5Utils.getUUIDstr();
		// The shop id is sent under the key siId. timer and authSign are generated fresh for each
		// request, the signature being the MD5 of timer followed by a fixed string.
		params.put("siId", merId);
		params.put("timer", timer);
		String authSign = MD5Utils.getMD5Str(timer + "" + "<AUTH_SIGN_SALT>");
		params.put("authSign", authSign);
		// The parameters are logged under the caller's tag, while the response logs below use a
		// fixed tag.
		Log.e(tAG, params.toString());

		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						Log.i("ZongHeThirdthCalssBiz", "------content------" + content);
						JSONObject object = new JSONObject(content);
						if (object.getString("code").equals("1")) {
							String data = object.getString("data");
							// data must parse as a JSON array. An empty array adds nothing, and
							// message 101 is still posted with the list unchanged.
							JSONArray array = new JSONArray(data);
							Log.i("ZongHeThirdthCalssBiz", "---------array--------" + array.length());
							for (int i = 0; i < array.length(); i++) {
								JSONObject o = array.getJSONObject(i);
								ZongHeHotGoodsEntity entity = new ZongHeHotGoodsEntity();
								entity.setGiId(o.getString("giId"));
								entity.setGiName(o.getString("giName"));
								entity.setGfFilePath(o.getString("gfFilePath"));
								entity.setGiPrice(o.getString("giPrice"));
								entity.setSiId(o.getString("siId"));
								goodsList.add(entity);
							}

							// m.obj is the caller's own list, so the receiver sees every entry it
							// holds, not just those added by this response.
							Message m = new Message();
							m.what = 101;
							m.obj = goodsList;
							handler.sendMessage(m);
							frame.clossDialog();
						} else if(!tAG.equals("HomePageFragment")){
							// 获取返回的错误信息
							String message = object.getString("message");
							// The token-error text becomes a prompt to log in again, and any other
							// server message is shown as it is.
							if (message.equals("用户令牌错误")) {
								// 用户令牌错误
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");

							} else {
								new ToastShow(context, message);
							}
							handler.sendEmptyMessage(10);
							frame.clossDialog();
						} else {
							// The home page gets no message, but its dialog closes too.
							frame.clossDialog();
						}

					} catch (Exception e) {
						// Bad JSON or a missing key ends here. Items added before the failing
						// element stay in goodsList, but message 101 is not sent.
						if(!tAG.equals("HomePageFragment")){
							Log.i("ZongHeThirdthCalssBiz", "---------error--------" + e.getMessage());
							handler.sendEmptyMessage(10);
						}
						frame.clossDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network or HTTP failure shows a generic error and posts message 10 only for
				// callers not tagged HomePageFragment. The dialog closes for everyone.
				if(!tAG.equals("HomePageFragment")){
					new ToastShow(context, context.getString(R.string.error));
					handler.sendEmptyMessage(10);
				}
				frame.clossDialog();

			}
		});
	}
}
