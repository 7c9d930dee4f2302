/*
 * Submits a card-opening application in one POST as soon as the object is built. The request
 * carries every field of the given ApplyOpenCardEntity plus a timer and signature, then reports
 * the outcome to the caller's Handler and closes the loading dialog. A server code of "1" yields
 * message 10 with the server's message, and any other code yields 20 with the message. A parse
 * error or transport failure yields an empty 30. The constructor is the only entry point, so the
 * entity must be filled in before it is called.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.ApplyOpenCardEntity;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 申明：提交开卡申请信息
 * 
 */
public class ApplyForOpenCardInfoBiz {

	private Context context;
	private ApplyOpenCardEntity entity;
	private LoadFrame frame;
	private Handler handler;
	/**
	 * Public, but read only inside getRequest, which the constructor runs before returning, so a
	 * later change to it has no effect on this instance.
	 */
	public String url = "https://shop.example/api/userAmountApply/userAmountApply.action";

	public ApplyForOpenCardInfoBiz(Context context, Handler handler,
			LoadFrame frame, ApplyOpenCardEntity entity) {
		this.context = context;
		this.entity = entity;
		this.frame = frame;
		this.handler = handler;
		// Creating an instance is what submits the application; each new instance sends the
		// request again.
		getRequest();
	}

	private void getRequest() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// A fresh value per request; authSign is the MD5 of this value with a fixed suffix
		// appended, so the server can only check them when both are sent together.
		String timer = MD5Utils.getUUIDstr();
		params.put("timer", timer);
		params.put("authSign", MD5Utils.getMD5Str(timer + "<AUTH_SALT>"));
		params.put("uaaUserId", entity.getUaaUserId());
		params.put("uaaMaritalStatus", entity.getUaaMaritalStatus());
		params.put("uaaEducationalStatus", entity.getUaaEducationalStatus());
		params.put("uaaFamilyName", entity.getUaaFamilyName());
		params.put("uaaFamilyRelation", entity.getUaaFamilyRelation());
		params.put("uaaFamilyPhone", entity.getUaaFamilyPhone());
		params.put("uaaCompanyName", entity.getUaaCompanyName());
		params.put("uaaDepartment", entity.getUaaDepartment());
		params.put("uaaAnnualIncome", entity.getUaaAnnualIncome());
		params.put("uaaCompanyAddress", entity.getUaaCompanyAddress());
		params.put("uaaCompanyPhone", entity.getUaaCompanyPhone());
		params.put("uaaHousingSituation", entity.getUaaHousingSituation());
		params.put("uaaCurrentAddress", entity.getUaaCurrentAddress());
		params.put("uaaSchoolName", entity.getUaaSchoolName());
		params.put("uaaAcademy", entity.getUaaAcademy());
		params.put("uaaStudentNo", entity.getUaaStudentNo());
		params.put("uaaFamilyAddress", entity.getUaaFamilyAddress());
		params.put("uaaApplyType", entity.getUaaApplyType());
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				if (statusCode == 200) {
					try {
						String content = new String(responseBody);
						Log.i("ApplyForOpenCardInfoBiz", "-------content------"
								+ content);
						JSONObject json = new JSONObject(content);
						Message m = new Message();
						// getString throws when "code" or "message" is missing, which lands in the
						// catch block and produces message 30 instead of 10 or 20.
						if (json.getString("code").equals("1")) {
							String message = json.getString("message");
							new ToastShow(context, message);
							m.obj = message;
							m.what = 10;
							handler.sendMessage(m);
							frame.clossDialog();
						} else {
							String message = json.getString("message");
							// Only this exact server text gets the re-login toast; other failure
							// messages reach the handler as message 20 without any toast.
							if (message.equals("用户令牌错误")) {
								new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
							}
							m.obj = message;
							m.what = 20;
							handler.sendMessage(m);
							frame.clossDialog();
						}
					} catch (Exception e) {
						Log.i("ApplyForOpenCardInfoBiz",
								"--------ApplyForOpenCardInfoBiz-------"
										+ e.getMessage());
						frame.clossDialog();
						handler.sendEmptyMessage(30);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Network or HTTP-error path: shows the generic error string and reports 30, the
				// same code the parse-error path uses, so the handler cannot tell the two apart.
				new ToastShow(context, context.getString(R.string.error));
				frame.clossDialog();
				handler.sendEmptyMessage(30);
			}
		});
	}
}
