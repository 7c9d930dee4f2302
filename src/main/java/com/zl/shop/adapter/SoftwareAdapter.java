/*
 * Fills software_center_fragment_item rows from a list of SoftwareEntity and turns a tap on a
 * row's state text into one of three actions chosen by that text. A download runs on a new thread
 * that streams the apk into the file apkFile names, starts the installer and reports to the
 * handler; apkFile is the one rule for where an apk lives, used both to write it and to install it
 * later.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.SoftwareEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The software centre's apps: logo, name, introduction, download size and a button whose text
 * is the entry's state. "下载" downloads the apk to /yygw/(id+1000).apk on the external storage
 * (where SoftwareCenterBiz looks for it) and opens the installer, then posts 100 with the id
 * (101 with the id when the download fails); "打开" installs the apk already downloaded;
 * "已下载" (installed) opens the app.
 */
public class SoftwareAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SoftwareEntity> list;
	private Handler handler;

	public SoftwareAdapter(Context context, ArrayList<SoftwareEntity> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public SoftwareEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.software_center_fragment_item, null);
			holder = new ViewHolder();
			holder.ImageView = (ImageView) convertView.findViewById(R.id.ImageView);
			holder.Title = (TextView) convertView.findViewById(R.id.Title);
			holder.Content = (TextView) convertView.findViewById(R.id.Content);
			holder.size = (TextView) convertView.findViewById(R.id.size);
			holder.download = (TextView) convertView.findViewById(R.id.download);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SoftwareEntity entity = list.get(position);
		new ImageLoaderUtil().ImageLoader(context, entity.getImage(), holder.ImageView);
		holder.Title.setText(entity.getTitle());
		holder.Content.setText(entity.getContent());
		holder.size.setText(entity.getSize());
		holder.download.setText(entity.getState());
		// The listener is set anew on each call and captures this call's entity, so a recycled row
		// acts on its current app; any state other than the two named strings starts a download.
		holder.download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entity.getState().equals("已下载")) {
					Intent intent = context.getPackageManager().getLaunchIntentForPackage(entity.getPack());
					if (intent != null) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				} else if (entity.getState().equals("打开")) {
					install(apkFile(entity));
				} else {
					download(entity);
				}
			}
		});
		return convertView;
	}

	private File apkFile(SoftwareEntity entity) {
		// The id must parse as an integer; the name adds 1000 to it, so id "5" gives yygw/1005.apk
		// under the external storage root.
		int position = Integer.parseInt(entity.getId()) + 1000;
		return new File(Environment.getExternalStorageDirectory() + "/" + "yygw/" + position + ".apk");
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void download(final SoftwareEntity entity) {
		new Thread() {
			public void run() {
				// The message carries the entity id as obj; what becomes 100 only after the copy
				// finished and the installer started, and any exception on the way, such as a bad
				// id or a failed connection, makes it 101.
				Message msg = Message.obtain();
				msg.obj = entity.getId();
				HttpURLConnection conn = null;
				InputStream in = null;
				FileOutputStream out = null;
				try {
					File apk = apkFile(entity);
					apk.getParentFile().mkdirs();
					conn = (HttpURLConnection) new URL(entity.getApk()).openConnection();
					in = conn.getInputStream();
					out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					int len;
					// read returns -1 at end of stream; only len bytes are written because a read
					// may fill just part of the buffer.
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					conn.disconnect();
					install(apk);
					msg.what = 100;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 101;
				} finally {
					// On failure the streams may still be open; closeQuietly shuts them without a
					// close error escaping, and the connection is dropped whether or not the copy
					// worked.
					closeQuietly(out);
					closeQuietly(in);
					if (conn != null) {
						conn.disconnect();
					}
				}
				// Sent after the finally block, so each download sends the handler one message,
				// 100 or 101.
				handler.sendMessage(msg);
			};
		}.start();
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	class ViewHolder {
		ImageView ImageView;
		TextView Title;
		TextView Content;
		TextView size;
		TextView download;
	}
}
