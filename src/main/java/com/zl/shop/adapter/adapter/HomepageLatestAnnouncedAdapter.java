/*
 * Fills a grid of recently announced products: each cell shows the product image and name plus
 * either an announced label (status "1") or the remaining-time text. The adapter itself is the
 * click listener for every cell; the cell's position is kept as the relativeLayout tag, and
 * onClick uses it to open the announced result for that item's id or, for other statuses, the
 * particulars screen. A per-entity first flag and the holder's boundItem limit image loading and
 * title binding to the first draw of each item in a cell.
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.LatestAnnouncedGridViewEntity;
import com.zl.shop.R;
import com.zl.shop.fragment.HomePageFragment;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.view.AnnouncedResultActivity;
import com.zl.shop.view.LatestParticularsActivity;

import java.util.ArrayList;

public class HomepageLatestAnnouncedAdapter extends BaseAdapter implements View.OnClickListener {
	HomePageFragment homePageFragment = new HomePageFragment();
	private ArrayList<LatestAnnouncedGridViewEntity> lastList;
	private View v;
	private Context context;

	public HomepageLatestAnnouncedAdapter(Context context,
			ArrayList<LatestAnnouncedGridViewEntity> lastList) {
		super();
		this.context = context;
		this.lastList = lastList;

	}

	@Override
	public int getCount() {
		return lastList == null ? 0 : lastList.size();
	}

	@Override
	public LatestAnnouncedGridViewEntity getItem(int position) {
		return lastList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.homepage_latest_announced_item, null);
			viewHolder = new ViewHolder();
			viewHolder.homepageLatestAnnouncedImageView = (ImageView) convertView
					.findViewById(R.id.homepageLatestAnnouncedImageView);
			viewHolder.homepageLatestAnnouncedTitleTextView = (TextView) convertView
					.findViewById(R.id.homepageLatestAnnouncedTitleTextView);
			viewHolder.homepageLatestAnnouncedTimeTextView = (TextView) convertView
					.findViewById(R.id.homepageLatestAnnouncedTimeTextView);
			viewHolder.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout);
			// The inflation marks the entity with setFist(true).
			lastList.get(position).setFist(true);
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The position tag read back in onClick is set on every bind.
		viewHolder.relativeLayout.setTag(position);
		

		
		// Status "1" shows the has_announced label; any other status shows getRaminTime(), set on
		// every bind because it sits outside the guarded block.
		if (lastList.get(position).getStatus().equals("1")) {
			viewHolder.homepageLatestAnnouncedTimeTextView.setText(context
					.getResources().getString(R.string.has_announced));
			// Image, title and click listener are bound on the first draw after inflation and
			// whenever the cell shows another item; setFist(false) then limits later redraws to
			// the status text.
			if (lastList.get(position).isFist() || viewHolder.boundItem != lastList.get(position)) {
				viewHolder.boundItem = lastList.get(position);
				ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();
				imageLoaderUtil.ImageLoader(context, lastList.get(position)
						.getLatestAnnouncedImageView(),
						viewHolder.homepageLatestAnnouncedImageView);
				viewHolder.homepageLatestAnnouncedTitleTextView
						.setText(lastList.get(position).getProductName());
				
				viewHolder.relativeLayout.setOnClickListener(this);
				lastList.get(position).setFist(false);

			
			}
		} else {
			lastList.get(position).getRaminTime();
			viewHolder.homepageLatestAnnouncedTimeTextView.setText(lastList
					.get(position).getRaminTime());
			if (lastList.get(position).isFist() || viewHolder.boundItem != lastList.get(position)) {
				viewHolder.boundItem = lastList.get(position);
				ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();
				imageLoaderUtil.ImageLoader(context, lastList.get(position)
						.getLatestAnnouncedImageView(),
						viewHolder.homepageLatestAnnouncedImageView);
				viewHolder.homepageLatestAnnouncedTitleTextView
						.setText(lastList.get(position).getProductName());
				
				viewHolder.relativeLayout.setOnClickListener(this);
				lastList.get(position).setFist(false);

			}

		}
		return convertView;
	}

	class ViewHolder {
		ImageView homepageLatestAnnouncedImageView;
		TextView homepageLatestAnnouncedTitleTextView;
		TextView homepageLatestAnnouncedTimeTextView;
		RelativeLayout relativeLayout;
		boolean isFist = true;
		boolean isOver = false;
		/**
		 * Compared by reference, so a recycled cell now showing a different entity reloads its
		 * image and title.
		 */
		LatestAnnouncedGridViewEntity boundItem;
		
	}
	
	public void run(){
		  new Thread(){
				@Override
				public void run() {
				}
			}.start();
	}
	@Override
	public void onClick(View v) {

		// The Integer position set in getView indexes lastList at click time, so it reads the
		// list's contents as they are then.
		int p = (Integer) v.getTag();
		 if(lastList.get(p).getStatus().equals("1")){
		 Intent intent = new Intent(context,AnnouncedResultActivity.class);
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 intent.putExtra("id", lastList.get(p).getId());
		 context.startActivity(intent);
		 } else {
		 // Items not at status "1" open the particulars screen without any extra, so no item id is
		 // passed from here.
		 Intent intent = new Intent(context,LatestParticularsActivity.class);
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 context.startActivity(intent);
		 }

	}

}
