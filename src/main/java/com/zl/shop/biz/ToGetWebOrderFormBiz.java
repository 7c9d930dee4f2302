/*
 * Places a unified payment order for the logged-in user and reports the outcome to a
 * caller-supplied Handler. The constructor stores the amount, payment type and payment way, then
 * at once starts an asynchronous GET, so every field must be set before getRequest runs. The
 * response callback passes on either the raw "data" string or, for other payment types, a
 * GoodsPayOrderEntity built from the "data" object, with what = 101. Server errors, parse errors
 * and network failures arrive as a String with what = 200. Each path that sends a message also
 * closes the LoadFrame dialog.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.GoodsPayOrderEntity;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 生成订单Biz
 */
public class ToGetWebOrderFormBiz {

    private Context context;
    private Handler handler;
    private LoadFrame frame;
    /**
     * Amount and way are sent to the server; payType is never sent and only selects how the reply
     * is unpacked.
     */
    private String payAmount;
    private String payType;
    private String payWay;

    /**
     * Endpoint for the order request; the GET call appends the params to it as a query string.
     */
    private String url = "https://shop.example/api/userCar/unifiedorder.action";

    public ToGetWebOrderFormBiz(Context context, Handler handler, LoadFrame frame, String payAmount, String payType, String payWay) {
        this.context = context;
        this.handler = handler;
        this.payType = payType;
        this.frame = frame;
        this.payAmount = payAmount;
        this.payWay = payWay;
        // Called last so the request sees every field assigned above.
        getRequest();
    }

    private void getRequest() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Reads the first entry of YYGGApplication.UserList, so a logged-in user must be present
        // before this object is created.
        params.put("userId", YYGGApplication.UserList.get(0).getUid());
        params.put("amount", payAmount);
        params.put("payWay", payWay);
        // timer carries a fresh value from MD5Utils.getUUIDstr, and authSign is the getMD5Str
        // digest of that same value followed by the fixed suffix, so the two must come from one
        // uuid.
        String uuid = MD5Utils.getUUIDstr();
        params.put("timer", uuid);
        params.put("authSign", MD5Utils.getMD5Str(uuid + "AUTH_SIGN_SALT"));

        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // Only status 200 is handled; any other status reaching onSuccess sends no
                    // message and leaves the dialog open.
                    if (i == 200) {
                        String content = new String(bytes);
                        JSONObject object = new JSONObject(content);
                        String code = object.getString("code");
                        // The server signals success with code "1"; anything else is treated as a
                        // failure whose text is in "message".
                        if (code.equals("1")) {
                            Message m = new Message();
                            String str = object.getString("data");
                            // For "xinyong" and "PublicWebActivity" the payload is passed on as
                            // the unparsed data string, whichever payWay is set.
                            if (payType.equals("xinyong")) {
                                if (payWay.equals("weixin")) {
                                    m.obj = str;
                                } else {
                                    m.obj = str;
                                }
                            } else if (payType.equals("PublicWebActivity")) {
                                if (payWay.equals("weixin")) {
                                    m.obj = str;
                                } else {
                                    m.obj = str;
                                }
                            } else {
                                // Any other payType expects "data" to be a JSON object; a missing
                                // key makes getString throw, which lands in the catch below and is
                                // reported as a parse failure.
                                JSONObject object2 = object.getJSONObject("data");
                                GoodsPayOrderEntity entity = new GoodsPayOrderEntity();
                                entity.setGiId(object2.getString("giId"));
                                entity.setGipId(object2.getString("gipId"));
                                entity.setGoAddress(object2.getString("goAddress"));
                                entity.setGoAddressId(object2.getString("goAddressId"));
                                entity.setGoConsignee(object2.getString("goConsignee"));
                                entity.setGoCount(object2.getString("goCount"));
                                entity.setGoCourier(object2.getString("goCourier"));
                                entity.setGoCourierNo(object2.getString("goCourierNo"));
                                entity.setGoCreateTime(object2.getString("goCreateTime"));
                                entity.setGoDeliveryTime(object2.getString("goDeliveryTime"));
                                entity.setGoId(object2.getString("goId"));
                                entity.setGoLimitAmount(object2.getString("goLimitAmount"));
                                entity.setGoMark(object2.getString("goMark"));
                                entity.setGoNo(object2.getString("goNo"));
                                entity.setGoOrderTime(object2.getString("goOrderTime"));
                                entity.setGoPayTime(object2.getString("goPayTime"));
                                entity.setGoPayWay(object2.getString("goPayWay"));
                                entity.setGoPhone(object2.getString("goPhone"));
                                entity.setGoRealAmount(object2.getString("goRealAmount"));
                                entity.setGoReceivingTime(object2.getString("goReceivingTime"));
                                entity.setGoStatus(object2.getString("goStatus"));
                                entity.setGoTotalAmount(object2.getString("goTotalAmount"));
                                entity.setGoUserId(object2.getString("goUserId"));
                                entity.setGtbId(object2.getString("gtbId"));
                                m.obj = entity;
                            }
                            // 101 marks success; the receiver has to tell a String payload from a
                            // GoodsPayOrderEntity by the payType it passed in.
                            m.what = 101;
                            handler.sendMessage(m);
                            frame.clossDialog();
                        } else {
                            String message = object.getString("message");
                            // A token error means the account is logged in on another device, so a
                            // re-login toast is shown in addition to the what = 200 message.
                            if (message.equals("用户令牌错误")) {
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
                    // Any exception while parsing, including a body that is not JSON, becomes a
                    // what = 200 message with a fixed parse-failure text.
                    Log.i("GetUserBiz", "-----------error-----------" + e.getMessage());
                    Message m = new Message();
                    m.obj = "数据解析失败";
                    m.what = 200;
                    handler.sendMessage(m);
                    frame.clossDialog();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network failure also reports what = 200, so server, parse and network errors all
                // reach the receiver under one code.
                Message m = new Message();
                m.obj = "网络请求失败";
                m.what = 200;
                handler.sendMessage(m);
                frame.clossDialog();
            }
        });
    }
}
