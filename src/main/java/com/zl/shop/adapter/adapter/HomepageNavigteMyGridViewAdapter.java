/*
 * Feeds a grid of navigation cells, each showing an image resource id and a name taken from one
 * HomepageNavigteMyGridViewEntity in the list given at construction. getView inflates the cell
 * layout only when the grid offers no recycled view. It keeps the two child views in a ViewHodler
 * stored as the view's tag, then rebinds both for the requested position on every call.
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.HomepageNavigteMyGridViewEntity;
import com.zl.shop.R;

import java.util.ArrayList;

public class HomepageNavigteMyGridViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HomepageNavigteMyGridViewEntity> navigteList;

	public HomepageNavigteMyGridViewAdapter(Context context,
			ArrayList<HomepageNavigteMyGridViewEntity> navigteList) {
		this.context = context;
		this.navigteList = navigteList;
	}

	@Override
	public int getCount() {
		// A null list counts as an empty grid, so getItem and getView are not asked for any
		// position.
		return navigteList == null ? 0 : navigteList.size();
	}

	@Override
	public HomepageNavigteMyGridViewEntity getItem(int position) {
		return navigteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// A non-null convertView is a cell being recycled; reusing it and its tagged holder skips
		// inflation and the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.homepage_navigate_mygridview, null);
			holder = new ViewHodler();
			holder.HomepageNavigateImageView1 = (ImageView) convertView
					.findViewById(R.id.HomepageNavigateImageView1);
			holder.HomepageNavigateTextView1 = (TextView) convertView
					.findViewById(R.id.HomepageNavigateTextView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// Both views are set on every call, recycled or not, because a recycled cell still shows
		// the entry from its previous position.
		holder.HomepageNavigateImageView1.setImageResource(navigteList.get(
				position).getImage());
		holder.HomepageNavigateTextView1.setText(navigteList.get(position)
				.getName());
		return convertView;
	}

	class ViewHodler {
		ImageView HomepageNavigateImageView1;
		TextView HomepageNavigateTextView1;
	}
}
