/*
 * Supplies grid cells for navigation entries, each an image resource and a name, and keeps a
 * holder in each cell's tag so recycled cells skip the view lookups.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.HomepageNavigteMyGridViewEntity;
import com.zl.shop.R;

import java.util.ArrayList;

public class HomepageNavigteMyGridViewAdapter extends BaseAdapter{
	private Context context;
	public HomepageNavigteMyGridViewAdapter(Context context,
			ArrayList<HomepageNavigteMyGridViewEntity> navigteList) {
		super();
		this.context = context;
		this.navigteList = navigteList;
	}

	private ArrayList<HomepageNavigteMyGridViewEntity> navigteList;

	@Override
	public int getCount() {
		// A null list gives zero cells rather than an exception.
		return navigteList==null?0:navigteList.size();
	}

	@Override
	public HomepageNavigteMyGridViewEntity getItem(int position) {
		return navigteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
      /**
       * Caches the two child views, found once per inflated cell.
       */
      class ViewHodler{
    	  ImageView HomepageNavigateImageView1;
    	  TextView HomepageNavigateTextView1;
      }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler vh;
		if (convertView == null) {
			convertView=View.inflate(context, R.layout.homepage_navigate_mygridview,null);
			vh=new ViewHodler();
			vh.HomepageNavigateImageView1=(ImageView) convertView.findViewById(R.id.HomepageNavigateImageView1);
			vh.HomepageNavigateTextView1=(TextView) convertView.findViewById(R.id.HomepageNavigateTextView1);
			convertView.setTag(vh);
		}else {
			vh=(ViewHodler)convertView.getTag();//获取ViewHolder对象
		}
		// Image and text are both set on every bind, so a recycled cell never keeps the previous
		// entry's content; getImage supplies a resource id.
		vh.HomepageNavigateImageView1.setImageResource(navigteList.get(position).getImage());
		vh.HomepageNavigateTextView1.setText(navigteList.get(position).getName());
		return convertView;
	}

}
