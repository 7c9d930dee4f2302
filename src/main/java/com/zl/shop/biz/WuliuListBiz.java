/*
 * Fetches the express tracking record for one order id (goId) as soon as the object is constructed
 * and delivers it to the caller's Handler. On success, data holds nested JSON text. When its
 * status is "0", the result is mapped into a WuliuListEntity with one item per list element and
 * sent as message 100. Empty data sends 30. Server errors, parse errors and network failures send
 * 10, but stay silent, without closing the frame, when tAG equals HomePageFragment.instance.tAG.
 * Each path that messages the handler also closes the LoadFrame.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.WuliuListEntity;
import com.zl.shop.R;
import com.zl.shop.fragment.HomePageFragment;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class WuliuListBiz {

	private String goId;
	private Handler handler;
	private Context context;
	private String url = "https://api.shop.example/api/supplierOrder/getExpressInfo.action";
	private String tAG;
	private LoadFrame frame;
    /**
     * Each instance issues exactly one request, so this list collects the items of that single
     * reply.
     */
    private ArrayList<WuliuListEntity.WuliuItemEntity> wuliuItemEntityArrayList=new ArrayList<>();


	public WuliuListBiz(Context context, Handler handler, LoadFrame frame, String tAG, String goId) {
        this.context = context;
        this.handler = handler;
		this.frame = frame;
        this.goId = goId;
		this.tAG=tAG;
		// The request starts here, so all fields must be assigned first.
		getRequest();
	}

	/**
	 * get请求发送数据
	 */
	@SuppressWarnings({ "deprecation", "rawtypes" })
	private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("goId", goId);
        String str = MD5Utils.getUUIDstr();
        //得到md5加密后的字符串
        params.put("timer", str);
        // authSign is the MD5 of the timer plus the salt, and the server checks it against the
        // timer parameter.
        String md5 = MD5Utils.getMD5Str(str + "YOUR_AUTH_SALT");
        params.put("authSign", md5);
        //发送服务器请求
        Log.e("WuliuListBiz", "WuliuListBiz==" + params.toString());

        client.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rb) {
                if (statusCode == 200) {
                    try {
                        String result = new String(rb);
                        Log.i("WuliuListBiz", "------content------" + result);
                        JSONObject jsondata = new JSONObject(result);
                        String code = jsondata.getString("code");
                        if (code.equals("1")){
                            String data = jsondata.getString("data");
                            // data is compared as raw text, so only the exact string "[]" counts
                            // as empty and sends message 30.
                            if (data.equals("[]")) {
                                new ToastShow(context,
                                        context.getString(R.string.no_more_data));
                                handler.sendEmptyMessage(30);	// 无更多数据
                                frame.clossDialog();
                            } else {
                                // A non-empty data is itself JSON object text; its status must be
                                // "0" before result is read.
                                JSONObject obj = new JSONObject(data);
                                String status=obj.getString("status");
                                if (status.equals("0")){
                                    // result is parsed again from its string form. deliverystatus,
                                    // type, number, issign and list are all required; a missing
                                    // one throws into the catch below.
                                    JSONObject objs = new JSONObject(obj.getString("result"));
                                    WuliuListEntity wuliuListEntity=new WuliuListEntity();
                                    wuliuListEntity.setDeliverystatus(objs.getString("deliverystatus"));
                                    wuliuListEntity.setType(objs.getString("type"));
                                    wuliuListEntity.setNumber(objs.getString("number"));
                                    wuliuListEntity.setIssign(objs.getString("issign"));
                                    JSONArray array=objs.getJSONArray("list");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject arr=array.getJSONObject(i);
                                        // The status and time of each element are written into the
                                        // object returned by getWuliuItemEntity, which is then
                                        // added to the list.
                                        WuliuListEntity.WuliuItemEntity wuliuItemEntity=wuliuListEntity.getWuliuItemEntity();
                                        wuliuItemEntity.setStatus(arr.getString("status"));
                                        wuliuItemEntity.setTime(arr.getString("time"));
                                        wuliuItemEntityArrayList.add(wuliuItemEntity);
                                    }
                                    wuliuListEntity.setList(wuliuItemEntityArrayList);
                                    Message m = new Message();
                                    m.what = 100;
                                    m.obj = wuliuListEntity;
                                    handler.sendMessage(m);
                                    frame.clossDialog();
                                }else {
                                    new ToastShow(context,
                                            "暂无物流信息");
                                    frame.clossDialog();
                                }
                            }
                        }else{
                            // For the home page tag, error replies are ignored entirely, including
                            // closing the frame. HomePageFragment.instance must be set whenever
                            // this branch runs.
                            if (!tAG.equals(HomePageFragment.instance.tAG)) {
                                String message = jsondata.getString("message");
                                // This exact server message means the token is invalid; it is
                                // replaced with a prompt to log in again because the account is in
                                // use on another device.
                                if (message.equals("用户令牌错误")) {

                                    new ToastShow(context,
                                            "该用户已在其它设备上登陆，请重新登录");
                                } else
                                    new ToastShow(context, message);
                                handler.sendEmptyMessage(10);
                                frame.clossDialog();

                            }
                        }
                    } catch (Exception e) {

                        // Any exception, for example a status-"0" reply without a list array,
                        // sends 10 unless the tag is the home page tag.
                        if (!tAG.equals(HomePageFragment.instance.tAG)) {
                            Log.i("WuliuListBiz", "---------error--------"
                                    + e.getMessage());
                            handler.sendEmptyMessage(10);
                            frame.clossDialog();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // A network failure follows the same tag rule as the error paths above: toast,
                // message 10 and frame close, or nothing for the home page tag.
                if (!tAG.equals(HomePageFragment.instance.tAG)) {
                    new ToastShow(context,
                            context.getString(R.string.error));

                    handler.sendEmptyMessage(10);
                    frame.clossDialog();
                }

            }

        });
    }
}
