/*
 * Downloads the goods category tree and posts it to the caller's Handler as a list of
 * ZongHeFragmentItemEntity, each holding its sub-categories. The constructor starts the signed GET
 * immediately. The tag is used as a log tag and as a switch: for "HomePageFragment", every error
 * path is silent, leaving the dialog open and the handler unnotified. On success the handler gets
 * what 100 with the filled list and the dialog closes. An empty array produces only a no-more-data
 * toast.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.ZongHeFragmentItemEntity;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品分类
 */
public class ZongHeFragmentCommodityBiz {

    private Context context;
    private Handler handler;
    /**
     * tag is compared with equals on every error path, so it must not be null.
     */
    private String tag;
    private LoadFrame frame;
    private int cpage;
    private String url = "https://shop.example/api/supplier/goodcategory/getCategoryList.action";
    //装载最新数据的集合
    private final ArrayList<ZongHeFragmentItemEntity> newList;

    public ZongHeFragmentCommodityBiz(Context context, Handler handler, LoadFrame frame, String tag) {
        this.context = context;
        this.handler = handler;
        this.tag = tag;
        this.frame = frame;
        this.newList = new ArrayList<ZongHeFragmentItemEntity>();
        getRequest();
    }

    private void getRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String timer = MD5Utils.getUUIDstr();
        params.put("timer",timer);
        String authSign = MD5Utils.getMD5Str(timer+ "YOUR_AUTH_KEY");
        params.put("authSign",authSign);
        // The full parameter set, including authSign, is logged under the caller's tag.
        Log.e(tag, params.toString());
        client.get(url, params, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int code, Header[] headers, byte[] result) {
                if (code == 200) {
                    try {
                        String content = new String(result);
                        Log.i("ZongHeListBiz", "------content------" + content);
                        JSONObject dataObject = new JSONObject(content);
                        String code_cotent = dataObject.getString("code");
                        if (code_cotent.equals("1")) {
                            String data = dataObject.getString("data");
                            // An empty data array ends with a toast and a closed dialog but no
                            // handler message, so the receiver keeps whatever it already showed.
                            if (data.equals("[]")) {
                                new ToastShow(context,context.getString(R.string.no_more_data));
                                frame.clossDialog();
                            } else {
                                JSONArray dataArray = new JSONArray(data);
                                Log.i("ZongHeListBiz", "---------array--------" + dataArray.length());

                                // For example, data
                                // [{"gcId":"1","gcName":"A","subCate":[{..},{..}]}] yields one
                                // entity whose subCate list has two items. A category lacking
                                // gcId, gcName or a subCate array throws. The reply is then
                                // handled as an error, and no partial list is posted.
                                for (int dataIndex = 0; dataIndex <dataArray.length(); dataIndex++) {
                                    JSONObject obj = dataArray.getJSONObject(dataIndex);
                                    ZongHeFragmentItemEntity entity = new ZongHeFragmentItemEntity();
                                    entity.setGcId(obj.getString("gcId"));
                                    entity.setGcName(obj.getString("gcName"));
                                    JSONArray subCateArray = obj.getJSONArray("subCate");
                                    ArrayList<ZongHeFragmentItemEntity.ZHeGoodsItemEntity> itemList = new ArrayList<ZongHeFragmentItemEntity.ZHeGoodsItemEntity>();
                                    for (int subCateIndex = 0; subCateIndex <subCateArray.length(); subCateIndex++) {
                                        JSONObject objects = subCateArray.getJSONObject(subCateIndex);
                                        // Each sub-category is filled through the object returned
                                        // by entity.getItemEntity() and then added to itemList.
                                        // Each of gcId, gcName and imgPath must be present.
                                        ZongHeFragmentItemEntity.ZHeGoodsItemEntity itemEntity = entity.getItemEntity();
                                        itemEntity.setGcId(objects.getString("gcId"));
                                        itemEntity.setGcName(objects.getString("gcName"));
                                        itemEntity.setImgPath(objects.getString("imgPath"));
                                        itemList.add(itemEntity);
                                    }
                                    entity.setSubCate(itemList);
                                    newList.add(entity);
                                }
                                Message m = new Message();
                                m.what = 100;
                                m.obj = newList;
                                handler.sendMessage(m);
                                frame.clossDialog();
                            }
                        } else {
                            // For the home page caller, the server message is swallowed and the
                            // dialog is not closed on this path.
                            if (!tag.equals("HomePageFragment")) {
                                String message = dataObject.getString("message");
                                if (message.equals("用户令牌错误")) {
                                    new ToastShow(context,"该用户已在其它设备上登陆，请重新登录");
                                } else {
                                    new ToastShow(context,message);
                                }
                                handler.sendEmptyMessage(10);
                                frame.clossDialog();
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors post 10 and close the dialog, except for the home page
                        // caller, where nothing happens.
                        if (!tag.equals("HomePageFragment")) {
                            Log.i("ZongHeListBiz", "---------error--------" + e.getMessage());
                            handler.sendEmptyMessage(10);
                            frame.clossDialog();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // Network failures show the generic error string and post 10, again except for the
                // home page caller.
                if (!tag.equals("HomePageFragment")) {
                    new ToastShow(context,context.getString(R.string.error));
                    handler.sendEmptyMessage(10);
                    frame.clossDialog();
                }
            }
        });
    }

}
