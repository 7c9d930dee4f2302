/*
 * Uploads product reviews with their images for one order as a single multipart POST on a
 * background thread, and reports the result to the caller's Handler. The constructor starts the
 * thread at once, so the entity must be fully filled before construction. Form fields are numbered
 * per product from 1, and the image groups travel as parallel lists of file maps and group names.
 * The server's code chooses what 10 or 20, and any exception gives 30.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zl.shop.Entity.ZongHeComentUpLoadEntity;
import com.zl.shop.util.HttpFileUpTools;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZongHeGoodsComentUpLoadBiz {


    private Context context;
    private Handler handler;
    private LoadFrame frame;
    private ZongHeComentUpLoadEntity zongHeComentUpLoadEntity;
    private ArrayList<String> proIdList;
    private ArrayList<String> comentList;
    private ArrayList<File[]> filesList;
    private static String shareId;
    private String orderid;

    private String urlImage = "https://shop.example/api/zl/eva/add.action";



    //10：晒单成功 20：晒单失败 30：连接失败
    public ZongHeGoodsComentUpLoadBiz(Context context, Handler handler, ZongHeComentUpLoadEntity zongHeComentUpLoadEntity, LoadFrame frame) {
        this.context = context;
        this.handler = handler;
        this.frame = frame;
        this.zongHeComentUpLoadEntity = zongHeComentUpLoadEntity;
        upLoadImage();
    }

    private void upLoadImage() {
        // A separate thread is used because HttpFileUpTools.post returns the response body
        // directly. Handler.sendMessage may be called from any thread, so results still reach the
        // handler's own looper.
        new Thread() {
            public void run() {

                ArrayList<Map<String, File>> filesArray = new ArrayList<Map<String, File>>();//多次上传信息用于存储整个表单的数据
                ArrayList<String> fileNameArray = new ArrayList<String>();
                try {

                    Map<String, String> params = new HashMap<String, String>();
                    // The product id list sets the loop count, so the content and files lists need
                    // at least as many entries. A shorter list throws IndexOutOfBoundsException
                    // and ends as what 30. Example: two products, the first with two images, give
                    // proid1, content1, proid2 and content2. filesArray then holds a map with
                    // file1 and file2 followed by the second map, and fileNameArray holds files1
                    // and files2.
                    for (int i = 0; i < zongHeComentUpLoadEntity.getProidList().size();i++){

                        params.put("proid"+(i+1), zongHeComentUpLoadEntity.getProidList().get(i));
                        params.put("content"+(i+1), zongHeComentUpLoadEntity.getContent().get(i));

                        Map<String, File> files = new HashMap<String, File>();//多次上传信息用于存储封装数据
                        // File keys restart at file1 for each product. Groups are told apart only
                        // by their position, which matches fileNameArray.
                        for (int j=0;j<zongHeComentUpLoadEntity.getFiles().get(i).size();j++){
                            files.put("file"+(j+1), zongHeComentUpLoadEntity.getFiles().get(i).get(j));
                        }

                        filesArray.add(files);
                        fileNameArray.add("files"+(i+1));
                    }
                    params.put("userid", zongHeComentUpLoadEntity.getUserid());
                    params.put("orderid", zongHeComentUpLoadEntity.getOrderid());
                    //2.字段签名 authSign=MD5(timer,key)
                    String timer = MD5Utils.getUUIDstr();
                    params.put("timer",timer);
                    String authSign = MD5Utils.getMD5Str(timer+ "YOUR_AUTH_KEY");
                    params.put("authSign",authSign);
                    String content = HttpFileUpTools.post(urlImage, params, filesArray, fileNameArray);
                    //得到一个JSONObject对象
                    JSONObject object = new JSONObject(content);
                    String code = object.getString("code");
                    Log.i("RealNameAuthListBiz", "-----------content_image------------" + content);
                    //10：信息成功 20：信息失败 30：网络连接失败
                    Message m = new Message();
                    // message is read for both outcomes and becomes m.obj. A missing message key
                    // also ends as 30.
                    String message = object.getString("message");
                    if (code.equals("1")) {
                        m.what = 10;
                    } else {
                        m.what = 20;
                    }
                    m.obj = message;
                    handler.sendMessage(m);
                    // The dialog is closed from this background thread, after the result message
                    // has been sent.
                    frame.clossDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    //30：网络连接失败
                    handler.sendEmptyMessage(30);
                    frame.clossDialog();
                    Log.i("RealNameAuthListBiz", "-----------error------------" + e.getMessage() + e.getLocalizedMessage());
                }
            }
        }.start();
    }
}
