/*
 * Fetches the user's software earnings records and appends them to a caller-owned list that is
 * returned through a Handler. The constructor stores the list and Handler and sends a signed GET
 * at once. On a 200 reply with code "1", each element of the "data" array becomes a
 * SoftwareRewardEntity whose date comes from TimeTransitions; after that step, and also when code
 * is not "1", the list is sent as what = 10. Transport failures show the generic error toast.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.SoftwareRewardEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 软件收益明细
 *
 */
public class SoftProfileBiz {
	private String url = "https://shop.example/User/Purse/getSoftProfile";
	private Context context;
	private ArrayList<SoftwareRewardEntity> entityList;
	private Handler handler;

	public SoftProfileBiz(Context context,
			ArrayList<SoftwareRewardEntity> list, Handler handler) {
		this.context = context;
		// The caller's list is kept by reference and only appended to, so entries from earlier
		// calls stay unless the caller clears it.
		entityList = list;
		this.handler = handler;
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("atoken", YYGGApplication.Token);
		params.put("userId", YYGGApplication.UserList.get(0).getUid());
		params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());

		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign",
				MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						Log.i("SoftProfileBiz", "-----------content-----------"
								+ content);
						JSONObject object = new JSONObject(content);
						if (object.getString("code").equals("1")) {
							String dataaa = object.getString("data");
							// An empty data string sends the list as it stands with what = 20.
							if (dataaa.equals("")) {
								Message message = new Message();
								message.what = 20;
								message.obj = entityList;
								handler.sendMessage(message);
							}
							JSONArray array = new JSONArray(dataaa);
							for (int i = 0; i < array.length(); i++) {
								JSONObject o = array.getJSONObject(i);
								SoftwareRewardEntity entity = new SoftwareRewardEntity();
								// setDownload receives the formatted date, setUse the amount with
								// 元 appended.
								entity.setDownload(TimeTransitions(o
										.getString("time")));
								entity.setUse(o.getString("money") + "元");
								String name = o.getString("content");
								entity.setName(name);
								entityList.add(entity);
							}
						}
						Message m = new Message();
						m.what = 10;
						m.obj = entityList;
						handler.sendMessage(m);
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("SoftProfileBiz", "-----------error-----------"
								+ e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				new ToastShow(context, context.getString(R.string.error));
			}
		});
	}

	/**
	 * 时间转换
	 */
	public String TimeTransitions(String date) {
		// Takes a Unix time in seconds as text and appends "000" to make milliseconds: "86400"
		// becomes 86400000, one day after the epoch, then is formatted as yyyy-MM-dd in the
		// device's default time zone. Text that is not a whole number makes the Long constructor
		// throw NumberFormatException.
		DateFormat dateFo = new SimpleDateFormat("yyyy-MM-dd");
		// seconds to milliseconds
		long anyTime = new Long(date + "000");
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(anyTime);
		return dateFo.format(ca.getTime());
	}
}
