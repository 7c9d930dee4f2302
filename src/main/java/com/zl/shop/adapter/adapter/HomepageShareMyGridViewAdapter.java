/*
 * Supplies grid cells for shared entries, each showing the entry title and an image view that
 * opens SunListDetailsActivity when tapped. getView inflates the item layout only when no recycled
 * view is offered and keeps the two child views in a ViewHolder tag. It then sets the title and
 * registers a click listener for the current position; the listener passes the entry's uid as the
 * "id" extra.
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.MyShoppingMySunListEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.view.SunListDetailsActivity;

import java.util.ArrayList;

public class HomepageShareMyGridViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MyShoppingMySunListEntity> shareList;

	public HomepageShareMyGridViewAdapter(Context context,
			ArrayList<MyShoppingMySunListEntity> shareList) {
		this.context = context;
		this.shareList = shareList;
	}

	@Override
	public int getCount() {
		// A null list counts as an empty grid, so no view is requested for it.
		return shareList == null ? 0 : shareList.size();
	}

	@Override
	public MyShoppingMySunListEntity getItem(int position) {
		return shareList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.homepage_share_mygridview_item, null);
			holder = new ViewHolder();
			holder.HomepageShareItemImageView = (ImageView) convertView
					.findViewById(R.id.HomepageShareItemImageView);
			holder.HomepageShareItemTextView = (TextView) convertView
					.findViewById(R.id.HomepageShareItemTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		new ImageLoaderUtil();
		holder.HomepageShareItemTextView.setText(shareList.get(position).getTitle());
		// The listener is set again on every bind, so a recycled cell opens the entry now at its
		// position rather than the one it showed before.
		setOnClick(holder.HomepageShareItemImageView, position);
		return convertView;
	}

	private void setOnClick(ImageView homepageShareItemImageView,
			final int position2) {
		homepageShareItemImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, SunListDetailsActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
				// Activity, such as an application context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", shareList.get(position2)
						.getUid());
				context.startActivity(intent);
			}
		});
	}

	class ViewHolder {
		ImageView HomepageShareItemImageView;
		TextView HomepageShareItemTextView;
	}
}
