/*
 * Submits a scan-to-pay order to a merchant and reports the outcome to the caller's Handler. All
 * request data comes through the constructor, which also fires the GET at once. The user id is
 * read from the first entry of the application's shared user list. A reply with code "1" posts
 * what 101 with the server message, and any other code posts what 200. The LoadFrame dialog is
 * closed on every callback path except a non-200 status reaching onSuccess.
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

public class ZLQrcodePayOrderBiz {

    private Context context;
    private Handler handler;
    private LoadFrame frame;
    private String miForeignKey;
    private String payPwd;
    private String amount;//金额
    private String address;
    private String longitude;
    private String latitude;
    private static final String TAG = "ZLQrcodePayOrderBiz";
    private String url = "https://shop.example/api/merchant/scanPayByLimitAmount.action";

    /**
     * amount, longitude, latitude and address are forwarded unchanged as strings. Nothing here
     * checks their format or range.
     */
    public ZLQrcodePayOrderBiz(Context context, Handler handler, LoadFrame frame, String miForeignKey, String payPwd, String amount, String longitude, String latitude, String address) {
        this.context = context;
        this.handler = handler;
        this.frame = frame;
        this.payPwd = payPwd;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.amount = amount;
        this.miForeignKey = miForeignKey;
        getRequest();
    }

    private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("miForeignKey", miForeignKey);
        // UserList.get(0) runs in the constructor before anything is sent, so an empty user list
        // throws IndexOutOfBoundsException to the caller and no request goes out.
        params.put("userId", YYGGApplication.UserList.get(0).getUid());
        params.put("password", payPwd);
        params.put("amount", amount);
        params.put("device", "andorid");
        params.put("address", address);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        //2.字段签名 authSign=MD5(timer,key)
        String timer = MD5Utils.getUUIDstr();
        params.put("timer", timer);
        String authSign = MD5Utils.getMD5Str(timer + "YOUR_AUTH_KEY");
        params.put("authSign", authSign);
        client.get(url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (statusCode == 200) {
                            try {
                                String content = new String(responseBody);
                                Log.i(TAG, content);
                                JSONObject object = new JSONObject(content);
                                String code = object.getString("code");
                                // message is read before the code check. A reply without a message
                                // key therefore fails into the catch even when code is "1", and no
                                // success is posted.
                                String message = object.getString("message");
                                Log.i(TAG, code);
                                if ("1".equals(code)) {
                                    Message msg=new Message();
                                    msg.obj=message;
                                    // what 101 marks a completed payment, separate from the
                                    // merchant lookup's 100. what 200 is the failure code shared
                                    // with that lookup.
                                    msg.what=101;
                                    handler.sendMessage(msg);
                                    frame.clossDialog();
                                }else {
                                    // The token error text adds a re-login toast, and the handler
                                    // is still sent the raw message as what 200.
                                    if (message.equals("用户令牌错误")) {
                                        new ToastShow(context,"该用户已在其它设备上登陆，请重新登录");
                                    }
                                    Message m=new Message();
                                    m.obj=message;
                                    m.what=200;
                                    handler.sendMessage(m);
                                    frame.clossDialog();
                                }
                            } catch (Exception e) {
                                // Exceptions only log and close the dialog. A caller waiting for
                                // 101 or 200 receives neither.
                                Log.i("GetUserBiz", "-----------error-----------" + e.getMessage());
                                frame.clossDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A transport failure closes the dialog with no handler message, as does
                        // the catch above.
                        frame.clossDialog();
                    }
                }

        );
    }
}
