/*
 * Loads the list of banks from the server and delivers them to the handler as BankCardEntity
 * objects. The constructor creates the result list and sends a signed GET at once. onSuccess
 * parses the data array into entities, prefixes each logo path with the site root, and sends the
 * list as message 100. An empty array shows a no-more-data toast and sends 30. Error paths send
 * 10, but when tAG equals "HomePageFragment" they stay silent, with no toast and no message.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.BankCardEntity;
import com.zl.shop.R;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ToGetBankCardListBiz {
    private Handler handler;
    private Context context;
    private String url = "https://shop.example/api/zlygCommon/getBankInfo.action";
    /**
     * Filled by the success callback and passed as obj by reference, so the receiver holds the
     * same list this object appended to.
     */
    private final ArrayList<BankCardEntity> newList;
    /**
     * Caller tag compared with "HomePageFragment" to decide whether errors are reported. A null
     * tag throws a NullPointerException on any error path.
     */
    private String tAG;

    public ToGetBankCardListBiz(Context context, Handler handler, String tAG) {
        super();
        this.context = context;
        this.handler = handler;
        this.tAG = tAG;
        // Created before getRequest so the callback has a list to add to.
        newList = new ArrayList<BankCardEntity>();
        getRequest();
    }

    private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // 获取uuid
        String str = MD5Utils.getUUIDstr();
        params.put("timer", str);
        // MD5加密
        String authSign = MD5Utils.getMD5Str(str + "AUTH_SIGN_KEY");
        params.put("authSign", authSign);
        // Logs the signed parameters, timer and authSign included, at error level.
        Log.e("ToGetBankCardListBiz", params.toString());
        client.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Success callbacks with any status other than 200 are ignored, with no message
                // sent.
                if (statusCode == 200) {
                    try {
                        String content = new String(responseBody);
                        Log.i("ToGetBankCardListBiz", "------content------" + content);
                        JSONObject object = new JSONObject(content);
                        String code = object.getString("code");

                        if (code.equals("1")) {
                            String data = object.getString("data");
                            // Emptiness is checked by comparing the raw text with "[]". An array
                            // written as "[ ]" goes to the parsing branch, yields zero entities
                            // and is sent as 100 with an empty list.
                            if (data.equals("[]")) {
                                new ToastShow(context, context.getString(R.string.no_more_data));
                                handler.sendEmptyMessage(30);
                            } else {
                                JSONArray array = new JSONArray(data);
                                Log.i("ToGetBankCardListBiz", "---------array--------"
                                        + array.length());

                                for (int i = 0; i < array.length(); i++) {
                                    // An entry missing any of the six keys throws JSONException,
                                    // so no list is sent at all, even for entries parsed before
                                    // it.
                                    JSONObject bankObj = array.getJSONObject(i);
                                    BankCardEntity entity = new BankCardEntity();

                                    entity.setBiBankCd(bankObj.getString("biBankCd"));
                                    entity.setBiBankName(bankObj.getString("biBankName"));
                                    entity.setBiBankNumber(bankObj.getString("biBankNumber"));
                                    entity.setBiId(bankObj.getString("biId"));
                                    // biLogo is treated as a path under the site root. For
                                    // example, "/img/a.png" becomes the site root followed by
                                    // /img/a.png.
                                    entity.setBiLogo("https://shop.example"
                                            + bankObj.getString("biLogo"));
                                    entity.setBiSort(bankObj.getString("biSort"));
                                    newList.add(entity);
                                }
                                Message m = new Message();
                                m.what = 100;
                                m.obj = newList;
                                handler.sendMessage(m);
                            }
                        } else {
                            // 首页调用时不提示错误
                            if (!tAG.equals("HomePageFragment")) {
                                // Outside the home page, a token error shows the re-login text in
                                // place of the server message, and other failures show the server
                                // message itself. Both then send 10.
                                String message = object.getString("message");
                                if(message.equals("用户令牌错误")){
                                    new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
                                }else{
                                    new ToastShow(context, message);
                                }
                                handler.sendEmptyMessage(10);
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors send nothing for the home page. Elsewhere they only log and
                        // send 10, without a toast.
                        if (!tAG.equals("HomePageFragment")) {
                            Log.i("ToGetBankCardListBiz", "---------error--------" + e.getMessage());
                            handler.sendEmptyMessage(10);
                        }
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // Network failures follow the same home-page rule: a generic error toast and 10
                // for other callers, nothing for the home page.
                if (!tAG.equals("HomePageFragment")) {
                    new ToastShow(context, context.getString(R.string.error));
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }
}
