/*
 * Requests a wallet transfer of the given amount for the current user by POST and reports the
 * result text to the Handler. Every outcome arrives as what = 0 with a String, so the receiver
 * tells outcomes apart only by the text.
 */
package com.zl.shop.biz;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账
 */
public class TransMoneyBiz {
    private Handler handler;
    private String money;
    private String url = "https://shop.example/User/Purse/transMoney";

    public TransMoneyBiz(Handler handler, String money){
        this.handler = handler;
        this.money = money;
        // The request starts from the constructor, after both fields are set.
        request();
    }
    private void request(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Sends the app token plus the first user's id and user token, so UserList must hold a
        // logged-in user.
        params.put("atoken", YYGGApplication.Token);
        params.put("userId", YYGGApplication.UserList.get(0).getUid());
        params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
        params.put("money",money);
        String uuid = MD5Utils.getUUIDstr();
        params.put("timer", uuid);
        params.put("authSign", MD5Utils.getMD5Str(uuid + "AUTH_SIGN_SALT"));
        Log.i("TransMoneyBiz", "-------userId=" + YYGGApplication.UserList.get(0).getUid() + "  money=" + money);
        client.post(url,params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    Log.i("TransMoneyBiz", "--------content-------"+new String(bytes));
                    Message message = new Message();
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    message.what = 0;
                    // The server's message is forwarded whatever its code, and the HTTP status is
                    // not checked.
                    message.obj = jsonObject.getString("message");
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 0;
                    // On a parse failure, and below on a network failure, the text asks the user
                    // to check the transfer result, because the transfer may still have been
                    // carried out on the server.
                    message.obj = "数据解析失败，请查询转账结果";
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Message message = new Message();
                message.what = 0;
                message.obj = "网络请求失败，请查询转账结果";
                handler.sendMessage(message);
            }
        });
    }

}
