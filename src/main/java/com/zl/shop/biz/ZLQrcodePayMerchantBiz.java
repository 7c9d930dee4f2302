/*
 * Fetches the display name of the merchant identified by miForeignKey and reports it to the
 * caller's Handler. The constructor sends the request at once, so building the object is the only
 * call needed, and the LoadFrame dialog is expected to be showing already because the callbacks
 * close it. The request carries a timer nonce and an authSign derived from it. The reply's code
 * field decides between what 100 with the name and what 200 with the server message.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

public class ZLQrcodePayMerchantBiz {
    private Context context;
    private Handler handler;
    private LoadFrame frame;
    private String miForeignKey;
    private String payPwd;
    private static final String TAG = "ZLQrcodePayMerchantBiz";
    private String url = "https://shop.example/api/merchant/getScanMerchantInfo.action";
    /**
     * Context is used only for the token-error toast. frame must be non-null because each reply
     * path that reaches the handler calls clossDialog on it.
     */
    public ZLQrcodePayMerchantBiz(Context context, Handler handler, LoadFrame frame,String miForeignKey) {
        this.context = context;
        this.handler = handler;
        this.miForeignKey=miForeignKey;
        this.frame=frame;
        getRequest();
    }

    private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("miForeignKey", miForeignKey);

        // Each request gets a fresh UUID-based timer, and authSign is the MD5 of that timer
        // followed by a fixed key, so the server can check that the two belong together.
        String timer = MD5Utils.getUUIDstr();
        params.put("timer",timer);
        String authSign = MD5Utils.getMD5Str(timer + "YOUR_AUTH_KEY");
        params.put("authSign", authSign);
        Log.i(TAG, params.toString());
        client.get(url, params,new AsyncHttpResponseHandler() {
            private String merChantName;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // A status other than 200 arriving here posts nothing and leaves the
                        // dialog open.
                        if (statusCode == 200) {
                    try {
                        // The body is decoded with the platform default charset. A missing code or
                        // message key throws into the catch below.
                        String content = new String(responseBody);
                        Log.i(TAG, content);
                        JSONObject object = new JSONObject(content);
                        String code = object.getString("code");
                        Log.i(TAG, code );
                        if ("1".equals(code)) {
                            Message msg=new Message();
                            //商家名称
                            merChantName = object.getString("message");
                            msg.obj=merChantName;
                            msg.what=100;
                            handler.sendMessage(msg);
                            frame.clossDialog();
                        }else {
                            String message = object.getString("message");
                            // The token error text gets an extra toast asking the user to log in
                            // again. The message still goes to the handler as what 200.
                            if (message.equals("用户令牌错误")) {
                                new ToastShow(context,"该用户已在其它设备上登陆，请重新登录");                            }
                            Message m=new Message();
                            m.obj=message;
                            m.what=200;
                            handler.sendMessage(m);
                            frame.clossDialog();
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged, and the handler gets no message, so the
                        // caller sees only the dialog closing.
                        Log.i("GetUserBiz", "-----------error-----------" + e.getMessage());
                        frame.clossDialog();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport failures close the dialog without notifying the handler.
                frame.clossDialog();
            }
        });
    }
}
