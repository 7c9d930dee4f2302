/*
 * Shows the new version number and its notes, which UpdateBiz delivers as message 200 carrying a
 * JSONObject with "version" and "updateContent". Download starts DownloadService with the "url"
 * extra and closes the screen; cancel only closes it.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.biz.UpdateBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.receiver.DownloadService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新界面：显示新版本说明，下载或取消。
 * "url" 为新版本安装包的下载地址。
 */
public class UpdateActivity extends Activity implements OnClickListener {

	private TextView tv_version;// 新版本号
	private TextView tv_description;// 更新内容
	private Button download;// 下载
	private Button cancel;// 取消
	private String url;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				JSONObject data = (JSONObject) msg.obj;
				try {
					// For example, version "2.1" shows as "V2.1". If a key is missing, the
					// exception is only printed: the version may already be set while the notes
					// keep their layout text.
					tv_version.setText("V" + data.getString("version"));
					tv_description.setText(data.getString("updateContent"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.activity_update);
		url = getIntent().getStringExtra("url");
		Init();
		setOnClick();
		// 获取新版本说明
		new UpdateBiz(this, handler);
	}

	private void Init() {
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_description = (TextView) findViewById(R.id.tv_description);
		download = (Button) findViewById(R.id.download);
		cancel = (Button) findViewById(R.id.cancel);
	}

	private void setOnClick() {
		download.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.download) {
			// 后台下载新版本
			Intent intent = new Intent(this, DownloadService.class);
			intent.putExtra("url", url);
			startService(intent);
			// Finishing straight away is fine because the download runs in the service, not in
			// this screen.
			finish();
		} else if (v.getId() == R.id.cancel) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
