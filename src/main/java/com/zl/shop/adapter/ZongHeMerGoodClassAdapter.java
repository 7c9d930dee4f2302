/*
 * Lists top-level goods categories, one row per ZongHeMerGoodClassEntity, each with a clickable
 * header and a grid of its subcategories filled by ZongHeMerGriviewAdapter. Tapping the header
 * returns that category's id and level to the calling activity as "categoryid" and "gcLevel"
 * extras with RESULT_OK and then finishes the activity. Only Type 1 builds and binds a row, and
 * the same Type is reported as the view type of every row.
 */
package com.zl.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.ZongHeMerGoodClassEntity;
import com.zl.shop.R;
import com.zl.shop.custom.view.AutoGridView;

import java.util.ArrayList;

public class ZongHeMerGoodClassAdapter extends BaseAdapter{
	private ArrayList<ZongHeMerGoodClassEntity> itemList;
	/**
	 * Overwritten with the current row's subcategory list on each Type 1 getView; it is only
	 * checked for null to decide whether the row's grid gets an adapter.
	 */
	private ArrayList<ZongHeMerGoodClassEntity.SubClassityEntity> pathList = new ArrayList<ZongHeMerGoodClassEntity.SubClassityEntity>();
	private Context context;
	private Activity activity;
	/**
	 * Returned as the view type of every row, so it must stay within 0..2 to match
	 * getViewTypeCount of 3.
	 */
	private int Type;


	public ZongHeMerGoodClassAdapter(Context context, Activity activity,ArrayList<ZongHeMerGoodClassEntity> itemList,int Type) {
		this.context = context;
		this.activity = activity;
		this.itemList = itemList;
		this.Type = Type;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return Type;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		int type = getItemViewType(position);
		// A holder is created or taken from the tag only for type 1; for any other type it stays
		// null.
		if (convertView == null) {
			switch (type) {
			case 1:
				holder = new Holder();
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case 1:
				holder = (Holder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (Type) {
		case 1:
			// A fresh row layout is inflated on each Type 1 call and replaces convertView, so the
			// holder's fields are rebound to the new views before being stored as the tag.
			convertView = View.inflate(context,R.layout.zonghe_mer_goods_class_list_item, null);
			holder.tv_goods_class_name = (TextView) convertView.findViewById(R.id.tv_goods_class_name);
			holder.tv_check_all = (TextView) convertView.findViewById(R.id.tv_check_all);
			holder.rl_top_layout = (RelativeLayout) convertView.findViewById(R.id.rl_top_layout);
			holder.gvImgs = (AutoGridView) convertView.findViewById(R.id.lv_item_gv_imgs);
			convertView.setTag(holder);
			break;
		default:
			break;
		}
		switch (Type) {
		case 1:
			pathList = itemList.get(position).getSubCate();
			holder.tv_goods_class_name.setText(itemList.get(position).getGcName());
			if (pathList != null) {
				// The grid adapter gets the whole category list plus this row's position and reads
				// the subcategories itself, so both adapters work on the same entity.
				ZongHeMerGriviewAdapter griviewAdapter = new ZongHeMerGriviewAdapter(context,activity,itemList,position,1);
				holder.gvImgs.setAdapter(griviewAdapter);
			}
			holder.rl_top_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("categoryid", itemList.get(position).getGcId());
					intent.putExtra("gcLevel", itemList.get(position).getGcLevel());
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
			});
			break;
		default:
			break;
		}
		return convertView;
	}
	class Holder {
		RelativeLayout rl_top_layout;
		TextView tv_goods_class_name, tv_check_all;
		AutoGridView gvImgs;
	}
}
