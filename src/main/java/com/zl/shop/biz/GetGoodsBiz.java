/*
 * Fetches one page of the user's won-goods records and appends one entry per returned record to a
 * list the caller passes in. Each entry holds the image, name, win date, product id, buy status,
 * price, share status, win id and period. The constructor stores its arguments and starts the
 * asynchronous GET at once, so creating the object is the whole call. Results arrive later on the
 * handler: 20 for an empty page, or 10 with the same shared list as obj. Server errors and
 * transport failures show a toast and close the loading dialog.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.MyShoppingCardGetGoodsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * c_4我的晒单商品列表获取数据
 */
public class GetGoodsBiz {
    private String url = "https://shop.example/api/goods/mGoods.action";
    private int cpage;//当前页
    private LoadFrame frame;
    /**
     * The caller's list, not a copy. Entries are appended to it, so repeated requests with the
     * same list build up all pages in one list.
     */
    private ArrayList<MyShoppingCardGetGoodsEntity> listEntity;
    private Context context;
    private String uid;
    private Handler handler;
    private int pagesize;
    private int sum;//数据条数
    /**
     * content becomes the page number sent as cpage and page is stored as pagesize. The request
     * starts before the constructor returns.
     */
    public GetGoodsBiz(ArrayList<MyShoppingCardGetGoodsEntity> datasToList,Context c,LoadFrame loadframe,String userUd,Handler hand,int content,int page){
          this.listEntity=datasToList;
          this.context=c;
          this.frame=loadframe;
          this.uid=userUd;
          this.handler=hand;
          this.cpage=content;
          this.pagesize=page;
          this.getRequest();
    }
    private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The token is read from the shared YYGGApplication.Token each time a request is built, so
        // it must already be set when this object is created.
        params.put("atoken", YYGGApplication.Token);
        params.put("userId", uid);
        params.put("cpage", cpage);
        params.put("pagesize", "10");
        // timer is a fresh random string for each request, and authSign is the MD5 of exactly that
        // timer plus a fixed suffix, so the two are sent as a pair.
        String strTimer = MD5Utils.getUUIDstr();
        params.put("timer", strTimer);
        String strAuthSign = MD5Utils.getMD5Str(strTimer
                + "YOUR_AUTH_SALT");
        params.put("authSign", strAuthSign);
        // This log reads UserList.get(0), so an empty user list throws here before any request is
        // sent.
        Log.i("GetGoodsBiz", "---------uesrId----------"
                + YYGGApplication.UserList.get(0).getUid() + "   utoken="
                + YYGGApplication.UserList.get(0).getUtoken());
        client.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    // A success callback with any status other than 200 skips all parsing and
                    // sends no message.
                    if (statusCode == 200) {
                        String content = new String(responseBody);
                        Log.i("GetGoodsBiz", "---------content----------"
                                + content);
                        JSONObject j = new JSONObject(content);
                        String code = j.getString("code");
                        // Code "1" marks success. data is first read as raw text so that an empty
                        // page can be detected by comparing it with "[]".
                        if (code.equals("1")) {
                            // 成功状态
                            String data = j.getString("data");
                            if (data.equals("[]")) {
                                // For an empty page the list is left untouched and message 20
                                // carries no obj.
                                handler.sendEmptyMessage(20);
                            } else {
                                JSONArray array = new JSONArray(data);
                                int len=array.length();
                                // sum adds up the sizes of the pages received by this instance.
                                // With one request per instance it equals this page's length.
                                sum=sum+len;
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    MyShoppingCardGetGoodsEntity dts = new MyShoppingCardGetGoodsEntity();
                                    // productImg is a path relative to the server, so the host
                                    // prefix is prepended to form a full image URL.
                                    dts.setImage("https://shop.example"
                                            + obj.getString("productImg"));
                                    dts.setName(obj.getString("productName"));
                                    dts.setTime(obj.getString("winDate"));
                                    dts.setSpellbuyProductId(obj
                                            .getString("productId"));
                                    dts.setState(obj.getString("buyStatus"));
                                    dts.setPrice(obj.getString("productPrice"));// 设置价格
                                    dts.setShareStatus(obj
                                            .getString("shareStatus"));
                                    dts.setCode(obj
                                            .getString("winId"));
                                    dts.setProductPeriod(obj
                                            .getString("productPeriod"));//设置商品期号
                                    listEntity.add(dts);
                                }
                                Message msg = new Message();
                                // The handler receives the same list reference that was passed in,
                                // now holding every appended entry.
                                msg.obj = listEntity;
                                msg.what = 10;
                                handler.sendMessage(msg);
                            }
                            frame.clossDialog();

                        } else {
                            // 失败
                            String msgs = j.getString("message");
                            // A token error message is replaced by a prompt to log in again. Any
                            // other server message is shown unchanged.
                            if (msgs.equals("用户令牌错误")) {
                                new ToastShow(context,
                                        "该用户已在其它设备上登陆，请重新登录");
                            } else {
                                new ToastShow(context, msgs);
                            }
                            frame.clossDialog();
                        }

                    }
                } catch (Exception e) {
                    // Any parsing problem, such as invalid JSON or a missing key, lands here.
                    // Entries already appended before the error stay in the list.
                    Log.i("GetGoodBiz", "-----------error-----------"
                            + e.getMessage());
                    new ToastShow(context, context.getString(R.string.error));
                    frame.clossDialog();
                }
            }

            // Called for transport errors and non-2xx replies. The user gets the generic error
            // toast and the handler gets no message.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                new ToastShow(context, context.getString(R.string.error));
                frame.clossDialog();
            }
        });
    }
}
