/*
 * Confirms receipt of a purchased product and, when the server accepts, switches the given status
 * text and button into their finished state. The constructor stores the views and posts at once.
 * Only reply code "1" changes the UI; other codes, unparseable replies and transport failures
 * leave the views untouched.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ReciveGoodsBiz
{
	private Context context;
	private TextView textView;
	private String spellProductId;
	private Button sunButton;
	/**
	 * A copy of the caller's flag; setting it in the callback changes only this object's field.
	 */
	private boolean isOk;

	public ReciveGoodsBiz(Context context, String spellProductId,
			TextView textView, Button sunButton, boolean isOk)
	{
		super();
		this.context = context;
		// 收货状态
		this.textView = textView;
		// 合买商品编号
		this.spellProductId = spellProductId;
		// 晒单
		this.sunButton = sunButton;
		this.isOk = isOk;
		request();
	}

	private void request()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		// 参数
		RequestParams params = new RequestParams();
		// 用户令牌
		params.put("utoken", YYGGApplication.UserList.get(0)
				.getUtoken());
		// 用户ID
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		// App令牌
		params.put("atoken", YYGGApplication.Token);
		// 购买商品总编号
		params.put("productId", spellProductId);
		String uuidstr = MD5Utils.getUUIDstr();
		params.put("timer", uuidstr);// 时间戳
		params.put("authSign",
				MD5Utils.getMD5Str(uuidstr + "YOUR_SIGN_SALT"));// 签名
		client.post("https://shop.example/api/order/reciveGoods.action", params,
				new AsyncHttpResponseHandler()
				{

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody)
					{
						// The status code is not checked here, so the body of any success reply is
						// logged and parsed.
						String content = new String(responseBody);
						Log.i("ReciveGoodsBiz", "---------content--------"
								+ content);
						try
						{
							JSONObject object = new JSONObject(content);
							String code = object.getString("code");
							if (code.equals("1"))
							{
								// The status text is fixed, disabled, and recolored to black on
								// the main background colour.
								textView.setText("交易完成");
								textView.setEnabled(false);
								textView.setTextColor(context.getResources()
										.getColor(R.color.black));
								textView.setBackgroundColor(context
										.getResources().getColor(
												R.color.main_background));
								// The button becomes clickable and enabled, with white text and
								// the state5 label.
								sunButton.setClickable(true);
								// 晒单按钮 布局交换 颜色显示
								sunButton.setEnabled(true);
								sunButton.setTextColor(context
										.getResources().getColor(
												R.color.white));
								sunButton.setText(context.getResources()
										.getString(R.string.state5));
								isOk = true;
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error)
					{

					}

				});

	}

}
