/*
 * Loads one page of recently announced lottery results and appends them as entities to a list the
 * caller owns. The constructor stores the page number, page size, list, handler and request type,
 * then fires a GET at once. The callback parses each result into either a finished state or a
 * countdown and sends message 200 with the same list. It sends 300 when the page is empty or the
 * server or network fails. requestType "moreData" filters in-progress items out when loading
 * further pages, and TimeTransitions is a separate helper that formats a timestamp given in
 * seconds.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.LatestAnnouncedGridViewEntity;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最新揭晓的后台数据交互
 *
 */
public class LatestAnnouncedBiz {
    /**
     * url : 请求地址
     * cpage : 请求页面
     * list : 存放最新揭晓实体类的集合
     * requestType :区分是加载更多还是刷新
     * handler :向子线程传消息的Handler
     */
    private String url = "https://mall.example/api/lottery/getNResult.action";
    private Context context;
    private int cpage;
    /**
     * Appended to in place and sent back as the 200 message's obj; nothing here clears it, so the
     * caller decides whether a refresh starts from an empty list.
     */
    private ArrayList<LatestAnnouncedGridViewEntity> list;
    /**
     * Compared with "moreData" to decide whether in-progress items are kept.
     */
    private String requestType;
    private Handler handler;
    /**
     * 一页显示多少条
     */
    int pagesize;

    public LatestAnnouncedBiz(Context context, int cpage, int pagesize, ArrayList<LatestAnnouncedGridViewEntity> list, Handler handler, String requestType) {
        this.context = context;
        this.cpage = cpage;
        this.list = list;
        this.requestType = requestType;
        this.handler = handler;
        this.pagesize = pagesize;
        // The request starts as soon as the object is built.
        getRequest();
    }

    private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();//url参数
        params.put("atoken", YYGGApplication.Token);
        params.put("cpage", cpage);
        params.put("pagesize", pagesize);
        params.put("type", 0);
        String tim= MD5Utils.getUUIDstr();
        params.put("timer",tim);
        params.put("authSign", MD5Utils.getMD5Str(tim+"<AUTH_SIGN_SALT>"));
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A non-200 status reaching onSuccess sends nothing to the handler.
                    if (statusCode == 200) {
                        // 获得网络接口返回的字符串
                        String content = new String(responseBody);
                        Log.i("LatestAnnouncedBiz", "----------content--------" + content);
                        JSONObject jsonObject = new JSONObject(content);
                        String code = jsonObject.getString("code");
                        if (code.equals("1")) {
                            String data = jsonObject.getString("data");
                            // An empty data array is reported as 300, the same code used for
                            // errors.
                            if (data.equals("[]")) {
                                handler.sendEmptyMessage(300);
                            } else {
                                JSONArray jsonArray = new JSONArray(data);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    LatestAnnouncedGridViewEntity entity = new LatestAnnouncedGridViewEntity();
                                    entity.setUsername(json.getString("userName"));
                                    entity.setId(json.getString("spellbuyProductId"));
                                    entity.setProductName(json.getString("productName"));
                                    entity.setProductPeriod(json.getString("productPeriod"));
                                    entity.setUserId(json.getString("userId"));
                                    entity.setProductPrice(json.getString("productPrice"));
                                    entity.setSpellbuyProductId(json.getString("spellbuyProductId"));
                                    entity.setLatestAnnouncedTitleTextView(json.getString("productTitle"));
                                    entity.setLatestAnnouncedImageView("https://mall.example"+json.getString("productImg"));
                                    entity.setStatus(json.getString("status"));
                                    // Status "1" marks a finished result with a buyer count and a
                                    // stop flag. Any other status is treated as still counting
                                    // down and needs a parseable announcedTime and a numeric
                                    // ltime; otherwise the exception leads to the 300 path, though
                                    // items already appended stay in the list.
                                    if (entity.getStatus().equals("1")) {
                                        entity.setBuyNumberCount(json.getString("buyNumberCount"));
                                        entity.setStop(true);
                                        entity.setFist(false);
                                    } else {
                                        //当前时间的毫秒时间戳
                                        long currentTime = System.currentTimeMillis();
                                        //参与的截止时间的毫秒时间戳
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        long longTime = sdf.parse(json.getString("announcedTime")).getTime();
                                        //剩余时间(秒)转为毫秒
                                        entity.setTime(Long.parseLong(json.getString("ltime")) * 1000);
                                        entity.setStop(false);
                                        entity.setFist(true);
                                    }
                                    entity.setSinglePrice(json.getInt("singlePrice"));
                                    entity.setBuyNumberCount(json.getString("buyNumberCount"));
                                    entity.setAnnouncedTime(json.getString("announcedTime"));
                                    entity.setAnnouncedTimeDate(json.getString("announcedTime"));
                                    entity.setUserFace("https://mall.example"+json.getString("userFace"));
                                    //防止刷新时清除加载更多数据空商品的产生
                                    if (!entity.getStatus().equals("0") || !requestType.equals("moreData")) {
                                        list.add(entity);
                                    }
                                }
                                Log.e("xxxxxx", "最新揭晓获取成功");
                                Message message = new Message();
                                message.what = 200;
                                // obj is the same list reference that was passed in, now including
                                // this page.
                                message.obj = list;
                                handler.sendMessage(message);
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            // The server's token-error message is replaced by a fixed re-login
                            // toast; any other message is shown as is, and both cases send 300.
                            if (message.equals("用户令牌错误")) {
                                //用户令牌不正确时提示用户重新登录
                                ToastShow toastShow = new ToastShow(context, "该用户已在其它设备上登陆，请重新登录");
                            } else {
                                ToastShow toastShow = new ToastShow(context, message);
                            }
                            handler.sendEmptyMessage(300);
                        }
                    }
                } catch (Exception e) {
                    // Any exception during parsing, including a bad date or number in one item,
                    // ends the page with 300.
                    handler.sendEmptyMessage(300);
                    Log.i("LatestAnnouncedBiz", "-------error--------" + e.getMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network failures send 300 without a toast.
                handler.sendEmptyMessage(300);

            }

        });
    }

    /*
 * 将时间戳转换为时间
 */
    public String TimeTransitions(String s) {
        // Treats s as seconds: appending three zeros multiplies by 1000, e.g. "60" becomes 60000
        // ms, which is then formatted in GMT with milliseconds; a non-numeric s throws
        // NumberFormatException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String stime = s + "000";
        Long timeLong = new Long(stime).longValue();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeLong);
        Date date = calendar.getTime();
        return format.format(date);
    }

}
