/*
 * Supplies grid cells for LatestAnnouncedGridViewEntity items and routes taps to one of two
 * screens by the item's status. Every bind sets a status-dependent time line, while the image and
 * title load only when needed. Each cell's RelativeLayout carries its list index as a tag, and the
 * adapter itself is the click listener for all cells, so onClick maps a view back to an item
 * through that tag. The entity's isFist flag and the holder's boundItem together decide when a
 * full bind is needed.
 */
package com.zl.shop.adapter;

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

public class HomepageLatestAnnouncedAdapter extends BaseAdapter implements View.OnClickListener{
	public HomepageLatestAnnouncedAdapter(Context context,
			ArrayList<LatestAnnouncedGridViewEntity> lastList) {
		super();
		this.context = context;
		this.lastList = lastList;
	}
	private Context context;
	 private ArrayList<LatestAnnouncedGridViewEntity> lastList;
	 HomePageFragment f = new HomePageFragment();
	@Override
	public int getCount() {
		return lastList==null?0:lastList.size();
	}

	@Override
	public LatestAnnouncedGridViewEntity getItem(int position) {
		// Assumes a non-null list; getCount reports 0 for a null list, so the widget does not ask
		// for items then.
		return lastList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    /**
     * boundItem is the entity last fully bound into this cell and is compared by reference, not by
     * equals.
     */
    class ViewHolder{
		// 最新揭晓的控件
    	RelativeLayout relativeLayout;
		ImageView homepageLatestAnnouncedImageView;
		TextView homepageLatestAnnouncedTitleTextView;
		TextView homepageLatestAnnouncedTimeTextView;
		boolean isFist = true;
		boolean isOver = false;
		LatestAnnouncedGridViewEntity boundItem;
		
    }
	private View v;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView=View.inflate(context, R.layout.homepage_latest_announced_item, null);
			vh=new ViewHolder();
			vh.homepageLatestAnnouncedImageView=(ImageView) convertView.findViewById(R.id.homepageLatestAnnouncedImageView);
			vh.homepageLatestAnnouncedTitleTextView=(TextView) convertView.findViewById(R.id.homepageLatestAnnouncedTitleTextView);
			vh.homepageLatestAnnouncedTimeTextView=(TextView) convertView.findViewById(R.id.homepageLatestAnnouncedTimeTextView);
			vh.relativeLayout=(RelativeLayout) convertView.findViewById(R.id.relativeLayout);
			// A freshly inflated cell marks its item for a full bind, since its new image and
			// title views are still empty.
			lastList.get(position).setFist(true);
			convertView.setTag(vh);
		}else {
			vh=(ViewHolder) convertView.getTag();
		}	
		// The index tag is set on every bind, and onClick reads it as the list index.
		vh.relativeLayout.setTag(position);
		// Status "1" shows the has_announced string, and any other status shows the item's
		// remaining-time text, refreshed on every bind; getStatus must be non-null.
		if (lastList.get(position).getStatus().equals("1")) {
			vh.homepageLatestAnnouncedTimeTextView.setText(context.getResources().getString(R.string.has_announced));
			// The image, title and listener are set while the item's flag is true or the view shows
			// another item, and the flag is then cleared. Later binds of the same item to the same
			// view update only the time text.
			if (lastList.get(position).isFist() || vh.boundItem != lastList.get(position)) {
				vh.boundItem = lastList.get(position);
				ImageLoaderUtil loader = new ImageLoaderUtil();//布局出现时才加载图片
				loader.ImageLoader(context, lastList.get(position).getLatestAnnouncedImageView(), vh.homepageLatestAnnouncedImageView);
				vh.homepageLatestAnnouncedTitleTextView.setText(lastList.get(position).getProductName());
				vh.relativeLayout.setOnClickListener(this);
				lastList.get(position).setFist(false);
			}
		}else {
			lastList.get(position).getRaminTime();
			vh.homepageLatestAnnouncedTimeTextView.setText(lastList.get(position).getRaminTime());
			if (lastList.get(position).isFist() || vh.boundItem != lastList.get(position)) {
				vh.boundItem = lastList.get(position);
				ImageLoaderUtil loader = new ImageLoaderUtil();//布局出现时才加载图片
				loader.ImageLoader(context, lastList.get(position).getLatestAnnouncedImageView(), vh.homepageLatestAnnouncedImageView);
				vh.homepageLatestAnnouncedTitleTextView.setText(lastList.get(position).getProductName());
				vh.relativeLayout.setOnClickListener(this);
				lastList.get(position).setFist(false);
			}
		}
		return convertView;
	}
    public void run() {
        new Thread() {// 开启新的线程
            @Override
            public void run() {
            }
        }.start();
    }



	@Override
	public void onClick(View v) {
		// The tag is the list index set during the most recent bind of this cell. Status "1" opens
		// AnnouncedResultActivity with the item id, and any other status opens
		// LatestParticularsActivity without extras. FLAG_ACTIVITY_NEW_TASK lets the start succeed
		// even when context is not an Activity.
		int p=(Integer) v.getTag();
		if (lastList.get(p).getStatus().equals("1")) {//最新揭晓
			Intent intentNoY = new Intent(context ,AnnouncedResultActivity.class);
			intentNoY.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentNoY.putExtra("id", lastList.get(p).getId());
			context.startActivity(intentNoY);		
		}else {
	        Intent intent=new Intent(context,LatestParticularsActivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent);
		}
	}
}
