/*
 * Submits a combined shopping-cart order that can span several merchants. The constructor stores
 * the order entity and location data and calls init. init flattens each merchant and its goods
 * into a JSON array, then getRequest sends it with the order header fields as one GET. On success
 * the Handler receives what = 101 with a ZongheGetOrderResultEntity holding the pay way and order
 * number, or an empty message 30 when the server returns an empty data array. When tAG is
 * "HomePageFragment", error replies, parse errors and network failures send nothing, show no toast
 * and leave the dialog open.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.shop.Entity.ZongHeGoodsListEntity;
import com.zl.shop.Entity.ZongheGetOrderResultEntity;
import com.zl.shop.R;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 综合购物车订单Biz
 */
public class ToGetZongHeOrderBiz {

    private Context context;
    private Handler handler;
    private LoadFrame frame;
    private ZongHeGoodsListEntity zongHeGoodsListEntity;
    /**
     * These four fields are scratch state for init: they are overwritten for each merchant and
     * each goods item, so afterwards they refer to the last ones processed.
     */
    private ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity> zongHeMerchantsEntityArrayList;
    private ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity.ZongHeOrderEntity> zongHeOrderEntityArrayList;
    private ZongHeGoodsListEntity.ZongHeMerchantsEntity zongHeMerchantsEntity;
    private ZongHeGoodsListEntity.ZongHeMerchantsEntity.ZongHeOrderEntity zongHeOrderEntity;
    /**
     * Per-merchant order payload built by init and sent as goodsList.
     */
    private JSONArray merArray;
    private String latitude;
    private String longitude;
    private String address;
    /**
     * Used as the log tag and, when equal to "HomePageFragment", to switch off error reporting.
     */
    private String tAG;
    /**
     * The value "00" leaves the period, rate and gipId fields out of each goods item.
     */
    private String isQuaneToBuy;

    public ToGetZongHeOrderBiz(Context context, Handler handler, LoadFrame frame, String tAG, ZongHeGoodsListEntity zongHeGoodsListEntity, String isQuaneToBuy, String latitude, String longitude, String address) {
        this.context = context;
        this.handler = handler;
        this.frame = frame;
        this.latitude = latitude;
        this.longitude= longitude;
        this.address = address;
        this.tAG = tAG;
        this.isQuaneToBuy = isQuaneToBuy;
        this.zongHeGoodsListEntity = zongHeGoodsListEntity;
       // init must run after all fields are assigned, and it ends by starting the request.
       init();
    }

    /**
     * Declared after the constructor, but as a field initializer it is set before the constructor
     * body runs, so getRequest sees it.
     */
    private String url = "https://shop.example/api/supplierOrder/placeSupplierGoodsOrder.action";


    private void init(){

        // Produces one JSON object per merchant in goodsList order; an empty list sends an empty
        // array.
        zongHeMerchantsEntityArrayList = zongHeGoodsListEntity.getGoodsList();
        merArray = new JSONArray();
        for (int i = 0; i < zongHeMerchantsEntityArrayList.size(); i++) {
            zongHeMerchantsEntity = zongHeMerchantsEntityArrayList.get(i);
            JSONObject object = new JSONObject();
            // A JSONException stops filling this merchant's object, but the partly filled object
            // is still added to merArray below.
            try {
                object.put("goType", zongHeMerchantsEntity.getGoType());
                object.put("siId", zongHeMerchantsEntity.getSiId());
                object.put("goShopName", zongHeMerchantsEntity.getGoShopName());
                object.put("goBuyerMessage", zongHeMerchantsEntity.getGoBuyerMessage());
                zongHeOrderEntityArrayList = zongHeMerchantsEntity.getGoodInfo();
                JSONArray goodsArray = new JSONArray();
                for (int j = 0; j < zongHeOrderEntityArrayList.size(); j++) {
                    JSONObject oo = new JSONObject();
                    zongHeOrderEntity = zongHeOrderEntityArrayList.get(j);
                    // Example: with isQuaneToBuy "00" each item has nine keys, from goodPrice to
                    // gcoSpecification; any other value adds gcoPeriod, gcoRate and gipId, for
                    // twelve.
                    if(!isQuaneToBuy.equals("00")){
                        oo.put("gcoPeriod", zongHeOrderEntity.getGcoPeriod());
                        oo.put("gcoRate", zongHeOrderEntity.getGcoRate());
                        oo.put("gipId", zongHeOrderEntity.getGipId());
                    }
                    oo.put("goodPrice", zongHeOrderEntity.getGoodPrice());
                    oo.put("giId", zongHeOrderEntity.getGiId());
                    oo.put("gsiId", zongHeOrderEntity.getGsiId());
                    oo.put("gcoCount", zongHeOrderEntity.getGcoCount());
                    oo.put("gcoTotalAmount", zongHeOrderEntity.getGcoTotalAmount());
                    oo.put("gcoLimitAmount", zongHeOrderEntity.getGcoLimitAmount());
                    oo.put("gcoRealAmount", zongHeOrderEntity.getGcoRealAmount());
                    oo.put("gcoGoodsName", zongHeOrderEntity.getGcoGoodsName());
                    oo.put("gcoSpecification", zongHeOrderEntity.getGcoSpecification());
                    goodsArray.put(oo);
                }
                object.put("goodInfo", goodsArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            merArray.put(object);

        }
        getRequest();

    }

    private void getRequest() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("goUserId", zongHeGoodsListEntity.getGoUserId());
        params.put("goAddressId", zongHeGoodsListEntity.getGoAddressId());
        params.put("goTotalAmount", zongHeGoodsListEntity.getGoTotalAmount());
        params.put("goCount", zongHeGoodsListEntity.getGoCount());
        params.put("goPayWay", zongHeGoodsListEntity.getGoPayWay());
        params.put("goConsignee", zongHeGoodsListEntity.getGoConsignee());
        params.put("goPhone", zongHeGoodsListEntity.getGoPhone());
        params.put("goAddress", zongHeGoodsListEntity.getGoAddress());
        // The merchant array from init goes as a single parameter alongside the order-level
        // totals, contact, address and location.
        params.put("goodsList", merArray);
        params.put("device", "andorid");
        params.put("address", address);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // Signed like the other requests: a fresh timer value and the getMD5Str digest of that
        // value plus the fixed suffix.
        String uuid = MD5Utils.getUUIDstr();
        params.put("timer", uuid);
        params.put("authSign", MD5Utils.getMD5Str(uuid + "AUTH_SIGN_SALT"));
        Log.e(tAG,params.toString());

        client.get(url, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Statuses other than 200 are ignored entirely.
                if (i == 200) {
                    try {
                        String content = new String(bytes);
                        Log.i(tAG, "------content------" + content);
                        JSONObject object = new JSONObject(content);
                        String code = object.getString("code");
                        if (code.equals("1")) {
                            String str = object.getString("data");
                            // An empty array in data is reported as message 30 and not parsed,
                            // since "[]" cannot be read as a JSON object.
                            if (str.equals("[]")) {
                                handler.sendEmptyMessage(30);
                                frame.clossDialog();
                            } else {
                                // Otherwise data is the text of an object holding goPayWay and
                                // orderNo.
                                JSONObject object1 = new JSONObject(str);
                                ZongheGetOrderResultEntity entity = new ZongheGetOrderResultEntity();
                                entity.setGoPayWay(object1.getString("goPayWay"));
                                entity.setOrderNo(object1.getString("orderNo"));

                                Message m = new Message();
                                m.obj = entity;
                                m.what = 101;
                                handler.sendMessage(m);
                                frame.clossDialog();
                            }
                        } else {
                            // A server error only shows the server message as a toast; no Handler
                            // message is sent for it.
                            if(!tAG.equals("HomePageFragment")){
                                String message = object.getString("message");
                                new ToastShow(context, message);
                                frame.clossDialog();
                            }

                        }
                    } catch (Exception e) {
                        // A parse error sends empty message 10 for any caller other than the home
                        // page.
                        if(!tAG.equals("HomePageFragment")){
                            Log.i(tAG, "---------error--------" + e.getMessage());
                            handler.sendEmptyMessage(10);
                            frame.clossDialog();
                        }

                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network failure toasts the generic error string and sends 10, again except for
                // the home page.
                if(!tAG.equals("HomePageFragment")){
                    new ToastShow(context, context.getString(R.string.error));
                    handler.sendEmptyMessage(10);
                    frame.clossDialog();
                }

            }
        });
    }

}
