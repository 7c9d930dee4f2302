package com.zl.shop.receiver;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app. Started with the extra "url" (the apk address, from the
 * version check) it saves the file as update.apk in the app's external files folder and then
 * opens the system installer on it. Started without a url (as MainActivity does at launch) it
 * has nothing to do and stops.
 */
public class DownloadService extends IntentService {

	private static final String TAG = "DownloadService";

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent == null ? null : intent.getStringExtra("url");
		if (url == null) {
			return;
		}
		try {
			File apk = new File(getExternalFilesDir(null), "update.apk");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = null;
			FileOutputStream out = null;
			try {
				in = conn.getInputStream();
				out = new FileOutputStream(apk);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} finally {
						conn.disconnect();
					}
				}
			}
			// 安装新版本
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		} catch (Exception e) {
			Log.i(TAG, "-----download error-----" + e.getMessage());
		}
	}
}
