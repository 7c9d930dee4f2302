/*
 * Loads payment details from a URL supplied by the caller and hands them to the Handler as a
 * ZlPayOrderDetailsEntity. The constructor stores that URL and posts at once, sending only the
 * timer and authSign pair. what 100 carries the entity, and what 20 carries the server message
 * after a toast. what 30 covers both an empty data array and any parse or network failure, so the
 * caller cannot tell those apart.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.ZlPayOrderDetailsEntity;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;

import org.apache.http.Header;
import org.json.JSONObject;

public class ZlPayOrderDetialsBiz {
    public String url = "https://shop.example/api/yiGouPay/getPayDetailByPrepayId.action";
    private Context context;
    private String requestUrl;
    private Handler handler;
    private LoadFrame frame;
    private String goId;
    private String password;

    /**
     * The url argument, kept in requestUrl, is where the POST goes. The url field is not read
     * anywhere in this class.
     */
    public ZlPayOrderDetialsBiz(Context context, Handler handler, String url) {
        this.context = context;
        this.frame = frame;
        this.requestUrl = url;
        this.handler = handler;
        getRequest();

    }

    private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        //2.字段签名 authSign=MD5(timer,key)
        String timer = MD5Utils.getUUIDstr();
        params.put("timer",timer);
        String authSign = MD5Utils.getMD5Str(timer+ "YOUR_AUTH_KEY");
        params.put("authSign",authSign);
        client.post(this.requestUrl, params, new AsyncHttpResponseHandler() {
            private ZlPayOrderDetailsEntity detailsEntity;

            @Override
            public void onSuccess(int statusCode, Header[]headers,
                                  byte[] responseBody) {
                try {
                    if (statusCode == 200) {
                        String content = new String(responseBody);
                        Log.i("GetZlPayOrderDetialsBiz", "-------content------"
                                + content);
                        JSONObject dataObj = new JSONObject(content);
                        String code = dataObj.getString("code");
                        if (code.equals("1")) {
                            String data = dataObj.getString("data");
                            // The test is a plain text comparison with "[]". Any other shape goes
                            // on to the object parse, and a non-object there throws and ends as
                            // what 30.
                            if (data.equals("[]")) {

                                handler.sendEmptyMessage(30);
                                return;
                            } else {
                                JSONObject jsonObj = new JSONObject(data);
                                //初始化一个实体对象
                                detailsEntity = new ZlPayOrderDetailsEntity();
                                // miKey, mpLabel, nonceStr, resultCode, resultDescription and sign
                                // are all required here. getString throws on any missing one,
                                // which turns the whole reply into what 30.
                                detailsEntity.setMiKey(jsonObj.getString("miKey"));
                                // The presence test searches the whole response text, not the data
                                // object. An optional field is set only when its key name appears
                                // somewhere in the body, and otherwise its setter is skipped.
                                if (content.contains("moAmount")) {
                                    detailsEntity.setMoAmount(jsonObj.getString("moAmount"));
                                }
                                if (content.contains("moTransactionNo")) {
                                    detailsEntity.setMoTransactionNo(jsonObj.getString("moTransactionNo"));
                                }
                                detailsEntity.setMpLabel(jsonObj.getString("mpLabel"));
                                detailsEntity.setNonceStr(jsonObj.getString("nonceStr"));
                                detailsEntity.setResultCode(jsonObj.getString("resultCode"));
                                detailsEntity.setResultDescription(jsonObj.getString("resultDescription"));
                                detailsEntity.setSign(jsonObj.getString("sign"));
                            }
                            // This point is reached only with a filled entity, because the
                            // empty-data branch returns before it.
                            Message msg = new Message();
                            msg.what = 100;
                            msg.obj = detailsEntity;
                            handler.sendMessage(msg);
                        } else {
                            String message = dataObj.getString("message");
                            if (message.equals("用户令牌错误")) {
                                // Every non-"1" message is toasted, with the token error replaced
                                // by a re-login text. The handler then receives what 20 with the
                                // original server message.
                                Toast.makeText(context, "该用户已在其它设备上登陆，请重新登录", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();

                            }
                            Message msg = new Message();
                            msg.obj = message;
                            msg.what = 20;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    Log.i("XianshiPayOrderBiz", "--------XianshiPayOrderBiz-------"
                            + e.getMessage());

                    // Any exception while parsing or filling the entity is reported as what 30,
                    // the same code as empty data.
                    handler.sendEmptyMessage(30);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[]headers, byte[] responseBody, Throwable error) {
                // Transport failures also send 30. A non-200 status reaching onSuccess sends
                // nothing.
                handler.sendEmptyMessage(30);
            }
        });

    }

}
