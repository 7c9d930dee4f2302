/*
 * Submits a card-opening application. The form fields of an ApplyOpenCardEntity and its attached
 * files go out as one multipart request through HttpFileUpTool, on a background thread started
 * from the constructor. The Handler gets the server's message as what 10 when code is "1" and what
 * 20 otherwise. Any exception, including a failed parse, sends an empty what 30, and every path
 * closes the loading dialog.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zl.shop.Entity.ApplyOpenCardEntity;
import com.zl.shop.util.HttpFileUpTool;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ApplyCardInfoCommitBiz {
	private static final String CHARSET = "utf-8"; // 设置编码
	private static final String CONTENT_TYPE = "multipart/form-data"; // 内容类型
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	/**
	 * Built once when the class loads, so every instance shares the same value.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
																			// 随机生成
	private Context context;
	private Handler handler;
	private ApplyOpenCardEntity applyEntity;

	public ApplyCardInfoCommitBiz(Context context, Handler handler,
			LoadFrame frame, ApplyOpenCardEntity applyEntity) {
		super();
		this.context = context;
		this.handler = handler;
		this.applyEntity = applyEntity;
		this.frame = frame;
		upLoadImage();
	}

	private LoadFrame frame;
	public String urlImage = "https://api.shop.example/api/userAmountApply/userAmountApply.action";

	/**
	 * 数据上传
	 */
	private void upLoadImage() {
		new Thread() {
			public void run() {
				Map<String, File> files = new HashMap<String, File>();
				try {
					// getFiles and getFilesFileName are read as parallel arrays, so entry i of
					// each belongs together. Null files are skipped, and a file whose name repeats
					// an earlier one replaces it in the map.
					for (int i = 0; i < applyEntity.getFiles().length; i++) {
						if (applyEntity.getFiles()[i] != null) {
							files.put(applyEntity.getFilesFileName()[i],
									applyEntity.getFiles()[i]);
						}
					}
					Map<String, String> params = new HashMap<String, String>();
					// Same scheme as the other requests: a UUID string as timer and an MD5 sign
					// over it plus a fixed suffix.
					String timer = MD5Utils.getUUIDstr();
					params.put("timer", timer);
					params.put("authSign", MD5Utils.getMD5Str((timer
							+ "AUTH_SALT_PLACEHOLDER")));
					params.put("uaaUserId", applyEntity.getUaaUserId());
					params.put("uaaMaritalStatus",
							applyEntity.getUaaMaritalStatus());
					params.put("uaaEducationalStatus",
							applyEntity.getUaaEducationalStatus());
					params.put("uaaFamilyName", applyEntity.getUaaFamilyName());
					params.put("uaaFamilyRelation",
							applyEntity.getUaaFamilyRelation());
					params.put("uaaFamilyPhone",
							applyEntity.getUaaFamilyPhone());
					params.put("uaaCompanyName",
							applyEntity.getUaaCompanyName());
					params.put("uaaDepartment", applyEntity.getUaaDepartment());
					params.put("uaaAnnualIncome",
							applyEntity.getUaaAnnualIncome());
					params.put("uaaCompanyAddress",
							applyEntity.getUaaCompanyAddress());
					params.put("uaaCompanyPhone",
							applyEntity.getUaaCompanyPhone());
					params.put("uaaHousingSituation",
							applyEntity.getUaaHousingSituation());
					params.put("uaaCurrentAddress",
							applyEntity.getUaaCurrentAddress());
					params.put("uaaSchoolName", applyEntity.getUaaSchoolName());
					params.put("uaaAcademy", applyEntity.getUaaAcademy());
					params.put("uaaStudentNo", applyEntity.getUaaStudentNo());
					params.put("uaaFamilyAddress",
							applyEntity.getUaaFamilyAddress());
					params.put("uaaApplyType", applyEntity.getUaaApplyType());
					// All files go under this one form field name.
					String fileKey = "amountApplyFiles";
					// The post blocks until the server answers, which is why the whole upload runs
					// off the main thread.
					String content = HttpFileUpTool.post(urlImage, params,
							files, fileKey);
					JSONObject object = new JSONObject(content);
					String code = object.getString("code");
					Message m = new Message();
					String message = object.getString("message");
					Log.i("OrderComentCommitBiz", "-----------content_image------------" + content);
					if (code.equals("1")) {
						
						m.what = 10;
					} else {
						m.what = 20;
					}
					m.obj = message;
					// The Handler delivers the message on its own looper's thread, so the
					// receiving code runs there rather than on this background thread.
					handler.sendMessage(m);
					frame.clossDialog();
				} catch (Exception e) {
					e.printStackTrace();
					// Exceptions give what 30 with no text, which keeps them apart from a server
					// refusal.
					handler.sendEmptyMessage(30);

					frame.clossDialog();
					Log.i("OrderComentCommitBiz", "-----------error------------" + e.getMessage() + e.getLocalizedMessage());
				}
			}
		}.start();
	}
}
