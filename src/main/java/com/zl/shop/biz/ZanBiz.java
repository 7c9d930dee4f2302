/*
 * Sends one signed GET to the lShare endpoint for the item whose id is passed as uid. The call
 * carries the user's id and tokens from application state. The constructor starts the request, and
 * the only feedback is an empty message 20 to the Handler when the reply's code is "1".
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;

import org.apache.http.Header;
import org.json.JSONObject;

public class ZanBiz {
    private Context context;

    private Handler handler;
    private String uid;
    /**
     * The field is read only by the request started in the constructor, so reassigning it
     * afterwards does not affect that call.
     */
    public String url = "https://shop.example/api/showorder/lShare.action";

    public ZanBiz(Context context, String uid, Handler handler) {
        this.context = context;
        this.uid = uid;
        this.handler = handler;
        getRequest();
    }

    private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // atoken is the application-wide token, while utoken and userId come from the first entry
        // of UserList. That list must be non-empty before construction, or get(0) throws in the
        // constructor.
        params.put("atoken", YYGGApplication.Token);
        params.put("id", uid);
        params.put("userId", YYGGApplication.UserList.get(0).getUid());
        params.put("utoken", YYGGApplication.UserList.get(0).getUtoken());
        // authSign=MD5(timer,key)
        String timer = MD5Utils.getUUIDstr();
        params.put("timer",timer);
        String authSign = MD5Utils.getMD5Str(timer+"YOUR_AUTH_KEY");
        params.put("authSign",authSign);

        client.get(url,  params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int code, Header[] headers, byte[] result) {
                if (code == 200) {
                    try {
                        String content = new String(result);
                        Log.i("ZanBiz", "---------content----------" + content);
                        JSONObject object = new JSONObject(content);
                        String code_content = object.getString("code");
                        // Any other code, a parse error, a non-200 status or a transport failure
                        // (onFailure is empty) is silent. The caller gets no message in those
                        // cases.
                        if (code_content.equals("1")) {
                            handler.sendEmptyMessage(20);
                        }

                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {

            }
        });
    }
}
