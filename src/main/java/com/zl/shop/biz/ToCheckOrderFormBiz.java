/*
 * Requests payment data for an order from the goPay endpoint for the first cached user and the
 * chosen payment way, starting a signed GET in the constructor. A response code of "1" passes the
 * server's data string to the handler as message 101. Every other outcome sends 200 with a text to
 * display: the server message for other codes, or a fixed retry text for parse errors and network
 * failures. The LoadFrame dialog is closed after each of these messages. A status other than 200
 * in onSuccess sends nothing and leaves the dialog alone.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

public class ToCheckOrderFormBiz {
    private Context context;
    private Handler handler;
    private String goId, firstPayWay;
    private String url = "https://shop.example/api/goodsOrder/goPay.action";
    private LoadFrame frame;

    public ToCheckOrderFormBiz(Context context, Handler handler, LoadFrame frame, String goId,
                               String firstPayWay) {
        super();
        this.context = context;
        this.handler = handler;
        this.frame = frame;
        this.goId = goId;
        this.firstPayWay = firstPayWay;
        // The request is sent from the constructor, so frame and firstPayWay must be set first;
        // the callbacks read both later.
        getRequest();
    }

    private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams par = new RequestParams();
        // 用户id
        par.put("userId", YYGGApplication.UserList.get(0).getUid());
        par.put("goId", goId);
        // 付款方式
        par.put("firstPayWay", firstPayWay);
        // 获取uuid
        String str = MD5Utils.getUUIDstr();
        par.put("timer", str);
        // MD5加密
        String authSign = MD5Utils.getMD5Str(str + "AUTH_SIGN_KEY");
        par.put("authSign", authSign);
        client.get(url, par, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (statusCode == 200) {
                        String content = new String(responseBody);
                        JSONObject object = new JSONObject(content);
                        String code = object.getString("code");
                        Message msg = new Message();
                        if (code.equals("1")) {
                            String data = object.getString("data");
                            // Both known payment ways put the same data string in obj. Any other
                            // firstPayWay leaves obj null but still sends 101. A null firstPayWay
                            // throws here, which lands in the catch and sends 200 instead.
                            if (firstPayWay.equals("alipay")) {
                                msg.obj = data;
                            } else if (firstPayWay.equals("weixin")) {
                                msg.obj = data;
                            }
                            msg.what = 101;
                            handler.sendMessage(msg);
                            frame.clossDialog();
                        } else {
                            String message = object.getString("message");
                            // A token error adds a re-login toast, but the server message is still
                            // sent as 200 like any other failure code.
                            if(message.equals("用户令牌错误")){
                                new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
                            }
                            Message m = new Message();
                            m.obj = message;
                            m.what = 200;
                            handler.sendMessage(m);
                            frame.clossDialog();
                        }

                    }

                } catch (Exception e) {
                    // Malformed JSON or a missing code, data or message key ends here. The server
                    // text is lost, and the handler gets the fixed retry text as 200.
                    Log.i("GetUserBiz", "-----------error-----------" + e.getMessage());
                    Message m = new Message();
                    m.obj = "支付请求失败，请稍后重试";
                    m.what = 200;
                    handler.sendMessage(m);
                    frame.clossDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // Network failures send the same text as parse errors, so the caller shows one
                // message for both.
                handler.sendMessage(handler.obtainMessage(200, "支付请求失败，请稍后重试"));
                frame.clossDialog();
            }
        });
    }
}
