/*
 * Uploads real-name verification details with three ID card pictures as a multipart post on a
 * background thread, then reports the result to a Handler. The entity supplies both the files and
 * the text fields. HttpFileUpTool.post sends them under the idCardPic field and returns the reply
 * body. Code "1" sends what 10 and any other code sends what 20, each carrying the server message;
 * any exception sends an empty what 30.
 */
package com.zl.shop.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zl.shop.Entity.RealNameAuthInfoEntity;
import com.zl.shop.util.HttpFileUpTool;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MD5Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class RealNameAuthListBiz
{
	private String urlImage = "https://shop.example/api/certification/uploadUsercertification.action";
	private Context context;
	private Handler handler;
	private LoadFrame frame;
	private String sdId;
	private String productId;
	private static String shareId;
	/**
	 * Static, so one random boundary is created per class load and shared by every instance.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
																			// 随机生成
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CONTENT_TYPE = "multipart/form-data"; // 内容类型
	private static final String CHARSET = "utf-8"; // 设置编码
	private RealNameAuthInfoEntity entitylist;

	public RealNameAuthListBiz(Context context, Handler handler,
			LoadFrame frame, RealNameAuthInfoEntity entitylist)
	{
		this.context = context;
		this.handler = handler;
		this.frame = frame;
		this.entitylist = entitylist;
		upLoadImage();
	}

	private void upLoadImage()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				Map<String, File> files = new HashMap<String, File>();// 上传的文件
				try
				{
					// Exactly three pictures are read: arrays shorter than 3 throw and end in
					// message 30, and pictures sharing a file name collapse into one map entry.
					for (int i = 0; i < 3; i++)
					{
						files.put(entitylist.getIdCardPicFileName()[i],
								entitylist.getIdCardPic()[i]);
					}

					Map<String, String> params = new HashMap<String, String>();

					params.put("userId", entitylist.getUserId());// 用户ID
					params.put("userName", entitylist.getUserName());// 用户名称
					params.put("idCard", entitylist.getIdCard());// 身份证
					params.put("bankCode", entitylist.getBankCode());// 银行卡号
					params.put("accountName",
							entitylist.getAccuntName());// 银行卡号户主
					params.put("bankId", entitylist.getBankId());// 银行名称联行号
					params.put("bankName", entitylist.getBankName());// 银行名称
					params.put("email", entitylist.getEmail());// 邮箱
					params.put("phone", entitylist.getPhone());// 手机号
					params.put("payPassWord",
							entitylist.getPayPassWord());// 支付密码

					// The sign is the MD5 of the timer value followed by a fixed suffix, so both
					// come from the same variable.
					String uuidstr = MD5Utils.getUUIDstr();
					params.put("timer", uuidstr);// 时间戳
					params.put("authSign",
							MD5Utils.getMD5Str(uuidstr + "YOUR_SIGN_SALT"));// 签名
					String content = HttpFileUpTool.post(urlImage, params,
							files, "idCardPic");
					JSONObject object = new JSONObject(content);
					String code = object.getString("code");
					Log.i("RealNameAuthListBiz", "-----------content_image------------"
							+ content);
					Message m = new Message();
					String message = object.getString("message");
					if (code.equals("1"))
					{
						m.what = 10;
					}
					else
					{
						m.what = 20;
					}
					m.obj = message;
					// Handler and dialog are called from this worker thread, with the message sent
					// before the dialog closes.
					handler.sendMessage(m);
					frame.clossDialog();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(30);
					frame.clossDialog();
					Log.i("RealNameAuthListBiz", "-----------error------------"
							+ e.getMessage() + e.getLocalizedMessage());
				}
			}

		}.start();
	}
}
