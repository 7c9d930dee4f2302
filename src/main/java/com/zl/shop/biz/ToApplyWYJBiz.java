/*
 * Submits an application for the given number of periods (qiShu) for the first cached user,
 * starting a signed GET from the constructor. onSuccess acts only on status 200. A response code
 * of "0" shows the server message as a toast, and any other code sends empty message 100 to the
 * handler. Parse errors and network failures both send 1000. The LoadFrame dialog is closed on
 * each of these outcomes.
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
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

public class ToApplyWYJBiz {
    private Handler handler;
    private Context context;
    private String url = "https://shop.example/api/wanyongjin/wanyongjinApply.action";
    private LoadFrame frame;
    private String qiShu;

    public ToApplyWYJBiz(Handler handler, Context context, LoadFrame frame, String qiShu) {
        super();
        this.handler = handler;
        this.frame = frame;
        this.qiShu = qiShu;
        this.context = context;
        // Building the object sends the request, so handler, frame and qiShu are set before
        // getRequest runs and the callbacks can use them.
        getRequest();
    }

    private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        //用户id
        params.put("userId", YYGGApplication.UserList.get(0).getUid());
        //申请期数
        params.put("waPeriods", qiShu);
        //获取uuid
        String str = MD5Utils.getUUIDstr();
        params.put("timer", str);
        //MD5加密
        String authSign = MD5Utils.getMD5Str(str + "AUTH_SIGN_KEY");
        // timer is a fresh UUID string and authSign is its MD5 with the fixed key literal
        // appended. Every request in this package builds this pair the same way.
        params.put("authSign", authSign);

        client.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (statusCode == 200) {
                        String content = new String(responseBody);
                        JSONObject object = new JSONObject(content);
                        String code = object.getString("code");
                        // Code "0" is shown to the user as a refusal. No handler message is sent
                        // for it; only the dialog is closed.
                        if (code.equals("0")) {
                            String message = object.getString("message");
                            new ToastShow(context, message);
                        } else {
                            Message m = new Message();
                            handler.sendEmptyMessage(100);
                        }
                        frame.clossDialog();
                    }
                } catch (Exception e) {
                    Log.i("--SMSBiz", "");
                    e.printStackTrace();
                    Log.i("SMSBiz", "------------error-----------" + e.getMessage());
                    handler.sendEmptyMessage(1000);
                    frame.clossDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                new ToastShow(context, context.getString(R.string.error));
                handler.sendEmptyMessage(1000);
                frame.clossDialog();
            }
        });
    }
}
