/*
 * Submits a bill repayment built from a MyBillPayFormEntity, starting a signed GET from the
 * constructor. The request carries user, amount, interest, total, statement date and payment way,
 * plus the usual timer and signature. When the response code is "1", the server's data string goes
 * to the handler as message 101. Any other code, a parse error or a network failure sends 200 with
 * a text to display. The LoadFrame dialog is closed once on each of these outcomes.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.MyBillPayFormEntity;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import org.apache.http.Header;
import org.json.JSONObject;

public class ToGetBillFormBiz {
    private Context context;
    private Handler handler;
    private MyBillPayFormEntity orderEntity;
    private String url = "https://shop.example/api/repay/independentRepayment.action";
    private LoadFrame frame;

    public ToGetBillFormBiz(Context context, Handler handler, LoadFrame frame,
                            MyBillPayFormEntity orderEntity) {
        super();
        this.context = context;
        this.handler = handler;
        this.frame = frame;
        this.orderEntity = orderEntity;
        // orderEntity must be assigned before this call because getRequest reads every parameter
        // from it. A null entity throws out of the constructor before any request is sent.
        getRequest();
    }

    private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams par = new RequestParams();
        // 用户id
        par.put("userId", orderEntity.getUserId());
        // 金额
        par.put("amount", orderEntity.getAmount());
        // 利息
        par.put("interest", orderEntity.getInterest());
        // 总价
        par.put("allAmount", orderEntity.getAllAmount());
        // 账单日
        par.put("statementDate", orderEntity.getStatementDate());
        // 付款方式
        par.put("goPayWay", orderEntity.getGoPayWay());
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
                    // A success callback whose status is not 200 sends nothing and leaves the
                    // dialog open.
                    if (statusCode == 200) {
                        String content = new String(responseBody);
                        JSONObject object = new JSONObject(content);
                        String code = object.getString("code");

                        if (code.equals("1")) {
                            Message msg = new Message();
                            // data is read with getString, so a JSON object or array under that
                            // key reaches the handler as its text form.
                            String data = object.getString("data");
                            msg.obj = data;
                            msg.what = 101;
                            handler.sendMessage(msg);
                            frame.clossDialog();
                        } else {
                            String message = object.getString("message");
                            // A token error only adds a re-login toast. The server message is
                            // still delivered as 200 below.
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
                    Log.i("GetUserBiz", "-----------error-----------" + e.getMessage());
                    // sendToTarget delivers to the same handler as sendMessage. Parse errors and
                    // network failures differ only in their text: one reports a data problem, the
                    // other a network problem.
                    handler.obtainMessage(200, "数据异常，请稍后再试").sendToTarget();
                    frame.clossDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                handler.obtainMessage(200, "网络异常，请稍后再试").sendToTarget();
                frame.clossDialog();
            }
        });
    }
}
