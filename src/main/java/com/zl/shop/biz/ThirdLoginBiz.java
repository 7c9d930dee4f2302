/*
 * Sends a third-party login to the server as soon as the object is built. The constructor stores
 * the profile fields, context and handler, then request() posts them asynchronously with the
 * application token, a fresh UUID timer and its MD5 signature. When the response code is "1", the
 * callback updates the first cached user's bind value from "w_bind" and starts SetIMEI with the
 * returned "client_code". It then hands the raw response text to the handler as message 20. Other
 * codes, JSON errors and network failures send nothing, so a caller waiting on the handler gets no
 * reply in those cases.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginBiz {
    private Handler handler;
    private String name, faceImg, sex, openId;
    private Context context;

    private String url = "https://shop.example/api/user/thirdLogin.action";

    public ThirdLoginBiz(String openId, Handler handler, String name, String sex, String faceImg,
                         Context context) {
        this.openId = openId;
        this.handler = handler;
        this.name = name;
        this.faceImg = faceImg;
        this.sex = sex;
        this.context = context;
        // The request starts inside the constructor, so every field must be assigned before this
        // call; creating the object is what sends the login.
        request();
    }

    private void request() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        //用户令牌
        params.put("atoken", YYGGApplication.Token);
        // 用户名
        params.put("userName", name);
        //用户昵称
        params.put("rname", name);
        //用户头像
        params.put("faceImg", faceImg);
        // 性别
        params.put("sex", sex);
        // 类型
        params.put("type", "2");
        // 绑定的openid
        params.put("bind", openId);
        // 获取uuid作为参数
        String str = MD5Utils.getUUIDstr();
        // The same name value goes into both userName and rname, and type is always "2" for this
        // login.
        params.put("timer", str);
        // MD5加密时间和key
        String authSign = MD5Utils.getMD5Str(str + "AUTH_SIGN_KEY");
        // authSign is the MD5 of this request's UUID string followed by the fixed key literal, so
        // it must be built from the same str that is sent as timer.
        params.put("authSign", authSign);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    String code = object.getString("code");
                    if (code.equals("1")) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        // Assumes UserList already holds at least one user; an empty list throws
                        // IndexOutOfBoundsException, which the JSONException catch below does not
                        // cover.
                        YYGGApplication.UserList.get(0).setBind(jsonObject.getString("w_bind"));
                        new SetIMEI(jsonObject.getString("client_code"), context);
                        Message message = new Message();
                        message.obj = new String(responseBody);
                        message.what = 20;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
            }
        });
    }
}
