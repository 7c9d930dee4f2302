/*
 * Fetches recent winning records for the scrolling text on the home page and posts them to the
 * Handler as message 201. The constructor sends a signed GET with no other parameters. The
 * callback builds one HomeInfoScrollText per record into a fresh list, so each response gets its
 * own list and earlier results are not kept. Server errors, parse errors and network failures post
 * 30, and each of those paths closes the LoadFrame dialog.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.HomeInfoScrollText;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * 类说明   首页滚动条业务
 */
public class HomeRollInfoBiz
{
	/**
	 * Replaced with a new list on every parsed response, before the code is checked.
	 */
	private ArrayList<HomeInfoScrollText> homeInfo;
	private String url = "https://shop.example/api/prize/getWinningRecord.action";
	private Context context;
	private Handler handler;
	private LoadFrame frame;

	public HomeRollInfoBiz(Context context, Handler handler, LoadFrame frame)
	{
		super();
		this.context = context;
		this.frame = frame;
		this.handler = handler;
		getRequest();

	}

	private void getRequest()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		// timer and authSign are the only parameters; the signature is the MD5 of the timer plus a
		// fixed suffix.
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer+"AUTH_SALT_PLACEHOLDER"));
		client.get(url, params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
			{
				// Any other status sends nothing and leaves the dialog open.
				if (arg0 == 200)
				{
					try
					{
						String content = new String(arg2);
						JSONObject json = new JSONObject(content);
						homeInfo = new ArrayList<HomeInfoScrollText>();

						String code = json.getString("code");
						if (code.equals("1"))
						{
							JSONArray dataArray = json.getJSONArray("data");

							for (int i = 0; i < dataArray.length(); i++)
							{
								JSONObject object = dataArray.getJSONObject(i);
								HomeInfoScrollText homeScroText = new HomeInfoScrollText();

								homeScroText.setWrId(object.getString("wrId"));
								homeScroText.setUserName(object
										.getString("userName"));
								homeScroText.setWrContent(object
										.getString("wrContent"));
								homeScroText.setWrPrizeName(object
										.getString("wrPrizeName"));
								homeScroText.setPhone(object.getString("phone"));

								homeInfo.add(homeScroText);
							}

							Message msg = new Message();
							msg.obj = homeInfo;
							msg.what = 201;

							handler.sendMessage(msg);

							frame.clossDialog();
						} else
						{
							// The server's message is shown as a toast before message 30 is
							// posted.
							String message = json.getString("message");

							new ToastShow(context, message);
							handler.sendEmptyMessage(30);
							frame.clossDialog();
						}

					} catch (Exception e)
					{
						// Malformed JSON or a missing record field ends up here, and the partly
						// built list is dropped.
						frame.clossDialog();
						handler.sendEmptyMessage(30);
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3)
			{
				new ToastShow(context, context.getString(R.string.error));
				handler.sendEmptyMessage(30);
				frame.clossDialog();
			}
		});
	}

}
