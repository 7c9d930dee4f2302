/*
 * Binds a list of goods items to list rows, showing each item's image and name. The constructor
 * fixes one view type for the whole adapter, so every row reports that same type. Only type 1 gets
 * a holder, a layout and bound data; for other types getView returns the view it was given. Images
 * are fetched through ImageLoaderUtil from a server URL built from each item's image path.
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.ZongHeFragmentItemEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;

import java.util.ArrayList;

public class WeichouFraghvAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ZongHeFragmentItemEntity.ZHeGoodsItemEntity> itemLists;
	private int Type;

	public WeichouFraghvAdapter(Context context, ArrayList<ZongHeFragmentItemEntity.ZHeGoodsItemEntity> itemLists, int type) {
		super();
		this.context = context;
		this.itemLists = itemLists;
		Type = type;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget shows no rows.
		return  itemLists == null ? 0 : itemLists.size();
	}

	@Override
	public Object getItem(int position) {
		return itemLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position returns the constructor's type, so any recycled view handed back by the
		// widget comes from a row of that same type.
		return Type;
	}

	@Override
	public int getViewTypeCount() {
		// Android requires each value from getItemViewType to lie between 0 and this count minus
		// one, so the constructor's type must be 0 to 3.
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case 1:
				holder = new ViewHolder();
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case 1:
				holder = (ViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (Type) {
		case 1:
			// For type 1 the row layout is inflated on every call, replacing any recycled view,
			// and the new views are looked up and stored as the tag.
			convertView = View.inflate(context, R.layout.zonghe_frag_subitem,
					null);
			holder.iv_item_img = (ImageView) convertView.findViewById(R.id.iv_item_img);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			convertView.setTag(holder);
			break;


		default:
			break;
		}
		switch (Type) {
		case 1:
			ImageLoaderUtil util = new ImageLoaderUtil();
			// The item's image path is appended as a query parameter to the picture endpoint.
			String path = "https://api.shop.example/api/zlygCommon/showPic.action?type=02&path="+itemLists.get(position).getImgPath()+"&type=02";
			util.ImageLoader(context, path, holder.iv_item_img);
			holder.tv_item_name.setText(itemLists.get(position).getGcName());

			break;
		default:
			break;
		}

		return convertView;
	}
	class ViewHolder {
		ImageView iv_item_img;
		TextView tv_item_name;
	}
}
