/*
 * Asks the server for the status of a user's amount application of the given type, posting from
 * the constructor. The response code is mapped to a handler what value: "1" and "-4" give 100, "0"
 * gives 101, and other codes give 20. The server message is attached as obj in each case. JSON
 * errors send 20 with the localized error string. Network failures only show that string as a
 * toast and send no message.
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
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

public class ToCheckApplyOpenCardStatusBiz {
    private Handler handler;
    private Context context;
    private String url = "https://shop.example/api/userAmountApply/toUserAmountApply.action";
    private String userId, checkType;

    public ToCheckApplyOpenCardStatusBiz(Handler handler,
                                         Context context, String userId, String checkType) {
        super();
        this.handler = handler;
        this.context = context;
        this.userId = userId;
        this.checkType = checkType;
        getRequest();
    }

    private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Forces a multipart/form-data body even though only plain string fields are sent.
        params.setForceMultipartEntityContentType(true);
        // 用户id
        params.put("uaaUserId", userId);
        params.put("uaaApplyType", checkType);
        // 获取uuid
        String str = MD5Utils.getUUIDstr();
        params.put("timer", str);
        // MD5加密
        String authSign = MD5Utils.getMD5Str(str + "AUTH_SIGN_KEY");
        params.put("authSign", authSign);

        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (statusCode == 200) {
                        String content = new String(responseBody);
                        Log.i("CarPayBiz", "---------content---------" + content);
                        JSONObject object = new JSONObject(content);
                        String code = object.getString("code");
                        String message = object.getString("message");
                        Message m = new Message();
                        // Example: a response with code "-4" is grouped with "1", so both reach
                        // the handler as 100 and can only be told apart through the message text
                        // in obj.
                        if (code.equals("1") || code.equals("-4")) {
                            m.what = 100;
                        } else if (code.equals("0")) {
                            m.what = 101;
                        } else {
                            // A token-error message shows a re-login toast instead of setting
                            // what. The message is still sent below with what left at its default
                            // of 0.
                            if (message.equals("用户令牌错误")) {
                                new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
                            } else {
                                m.what = 20;
                            }
                        }
                        m.obj = message;
                        handler.sendMessage(m);
                    }
                } catch (Exception e) {
                    Log.i("CarPayBiz", "---------error---------" + e.getMessage());
                    // obtainMessage takes a pooled Message. Here obj is the localized
                    // R.string.error text rather than a server message.
                    handler.sendMessage(handler.obtainMessage(20, context.getString(R.string.error)));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                new ToastShow(context, context.getString(R.string.error));
            }
        });
    }
}
