/*
 * Submits an order comment with its images as one multipart POST on a background thread, which the
 * constructor starts at once. The thread keys each non-null file by its file name, adds the user,
 * product, order and text fields plus a timer/authSign pair, and passes everything to
 * HttpFileUpTool.post. The JSON reply's code chooses handler message 10 (code "1") or 20, either
 * carrying the server message. Any exception sends empty message 30 instead, and the loading
 * dialog is closed in each path.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zl.shop.Entity.ComentEntity;
import com.zl.shop.util.HttpFileUpTool;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/** 
 * 用户反馈会员上传图片
 */
public class OrderComentCommitBiz {
	private Context context;
	private ComentEntity comentEntity;
	private LoadFrame frame;
	private String productId;
	private String sdId;
	private static String shareId;
	private Handler handler;
	private String urlImage = "https://shop.example/api/zl/eva/add.action";
	private static final String CONTENT_TYPE = "multipart/form-data"; // 内容类型
	private static final String LINE_END = "\r\n";
	private static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
																			// 随机生成
	private static final String CHARSET = "utf-8"; // 设置编码
	private static final String PREFIX = "--";

	public OrderComentCommitBiz(Context context, Handler handler,
			LoadFrame frame, ComentEntity comentEntity) {
		this.context = context;
		this.handler = handler;
		this.comentEntity = comentEntity;
		this.frame = frame;
		// The upload starts inside the constructor, so the handler and dialog must be ready before
		// this object is created.
		upLoadImage();
	}

	private void upLoadImage() {
		new Thread() {
			public void run() {
				Map<String, File> files = new HashMap<String, File>();

				Map<String, String> parme = new HashMap<String, String>();
				try {
					// Files and names are read by the same index, so getFilesFileName() must be at
					// least as long as getFiles(). Null slots are skipped, and a later file with a
					// duplicate name replaces the earlier one in the map.
					for (int i = 0; i < comentEntity.getFiles().length; i++) {
						if (comentEntity.getFiles()[i] != null) {
							files.put(comentEntity.getFilesFileName()[i],
									comentEntity.getFiles()[i]);
						}
					}
					parme.put("userid", comentEntity.getUserid());
					parme.put("proid", comentEntity.getProid());
					parme.put("orderid", comentEntity.getOrderid());
					parme.put("content", comentEntity.getContent());
					String uuidstr = MD5Utils.getUUIDstr();
					parme.put("timer", uuidstr);
					// authSign is the MD5 of the fresh random timer string joined to a fixed
					// suffix, so each request carries a new timer/signature pair.
					String md5Str = MD5Utils.getMD5Str(uuidstr + "AUTH_SIGN_SALT");
					parme.put("authSign", md5Str);

					// 获取服务器的返回
					String content_image = HttpFileUpTool.post(urlImage,
							parme, files, "files");
					// A reply missing "code" or "message" makes getString throw, which lands in
					// the catch and sends 30.
					JSONObject jsonObject = new JSONObject(content_image);
					String json = jsonObject.getString("code");
					Message msg = new Message();
					String message = jsonObject.getString("message");
					Log.i("OrderComentCommitBiz", "-----------content_image------------" + content_image);
					// For example, {"code":"1","message":"ok"} gives what=10 and
					// {"code":"0","message":"..."} gives what=20, both with obj set to the message
					// text.
					if (json.equals("1")) {
						msg.what = 10;
					} else {
						msg.what = 20;
					}
					msg.obj = message;
					// This runs on the worker thread, and the Handler delivers the message on its
					// own looper thread.
					handler.sendMessage(msg);
					frame.clossDialog();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(30);
					frame.clossDialog();
					Log.i("OrderComentCommitBiz", "-----------error------------" + e.getMessage() + e.getLocalizedMessage());
				}
			};
		}.start();
	}

}
