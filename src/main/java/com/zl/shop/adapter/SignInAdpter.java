/*
 * Draws one sign_in_fragment_item row per SoftwareEntity: the image is loaded through
 * ImageLoaderUtil, title and content are written as text, and the row's button launches the app
 * named by the entity's package. Views are cached in a ViewHolder tag across recycled rows.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.SoftwareEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * The installed apps of the software centre, each with a button that opens the app to sign in
 * there.
 */
public class SignInAdpter extends BaseAdapter {

	private Context context;
	private ArrayList<SoftwareEntity> list;

	public SignInAdpter(Context context, ArrayList<SoftwareEntity> list, Handler handler) {
		this.context = context;
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookup happen only for a fresh row; a recycled one hands back its
		// holder from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.sign_in_fragment_item, null);
			holder = new ViewHolder();
			holder.ImageView = (ImageView) convertView.findViewById(R.id.ImageView);
			holder.Title = (TextView) convertView.findViewById(R.id.Title);
			holder.Content = (TextView) convertView.findViewById(R.id.Content);
			holder.btn = (Button) convertView.findViewById(R.id.btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SoftwareEntity entity = list.get(position);
		new ImageLoaderUtil().ImageLoader(context, entity.getImage(), holder.ImageView);
		holder.Title.setText(entity.getTitle());
		holder.Content.setText(entity.getContent());
		// A new listener is attached on each call and captures this call's entity, so a recycled
		// button opens the current row's app, not the one it was first built for.
		holder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开应用签到; an app that is no longer installed has no launch intent.
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(entity.getPack());
				if (intent != null) {
					// The context need not be an activity, and starting an activity from outside
					// one needs FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView ImageView;
		TextView Title;
		TextView Content;
		Button btn;
	}
}
