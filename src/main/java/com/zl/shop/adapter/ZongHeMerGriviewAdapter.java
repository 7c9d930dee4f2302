/*
 * Fills one category's grid with its subcategory names and highlights the cell whose level and id
 * match the selection kept in YYGGApplication.gcLevel and YYGGApplication.categoryid. A tap writes
 * the tapped subcategory's level and id into those static fields and returns them as "categoryid"
 * and "gcLevel" extras with RESULT_OK before finishing the activity. The next time a grid is built
 * for that category, the stored values make the same cell show the selected colour.
 */
package com.zl.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.Entity.ZongHeMerGoodClassEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.ImageLoaderUtil;

import java.util.ArrayList;

public class ZongHeMerGriviewAdapter extends BaseAdapter{
	private ArrayList<ZongHeMerGoodClassEntity.SubClassityEntity> itemLists ;
	private ArrayList<ZongHeMerGoodClassEntity> itemList;
	private Context context;
	private ImageLoaderUtil util;
	private int tag,Type;
	private Activity activity;


	public ZongHeMerGriviewAdapter(Context context, Activity activity,ArrayList<ZongHeMerGoodClassEntity> itemList, int tag,int Type) {
		this.itemList = itemList;
		// tag is the parent row's index; the subcategory list is read once here, so the parent
		// entity's getSubCate must not be null, which ZongHeMerGoodClassAdapter checks before
		// constructing.
		this.itemLists = itemList.get(tag).getSubCate();
		this.context = context;
		this.tag = tag;
		this.activity = activity;
		this.Type = Type;
	}

	@Override
	public int getCount() {
		return itemLists.size();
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
	public int getViewTypeCount() {
		// Type is reported for every cell, so it must be 0 or 1 to fit this count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return Type;
	}
	@Override
	public View getView(final int position, View convertViews, ViewGroup parent) {
		GriviewHolder griviewHolder;
		if (convertViews == null) {
			convertViews = View.inflate(context, R.layout.zonghe_mer_goods_class_item_text, null);
			griviewHolder = new GriviewHolder();
			griviewHolder.tv_item_name = (TextView) convertViews.findViewById(R.id.tv_item_name);
			// The layout's own background is kept at first inflation so a recycled cell can be put
			// back to its unselected look.
			griviewHolder.defaultBg = griviewHolder.tv_item_name.getBackground();
			convertViews.setTag(griviewHolder);
		} else {
			griviewHolder = (GriviewHolder) convertViews.getTag();
		}
		switch (Type) {
		case 1:

			griviewHolder.tv_item_name.setText(itemLists.get(position).getGcName());
			// The background is reset before the match test because a recycled cell may still
			// carry the selected colour from another subcategory.
			griviewHolder.tv_item_name.setBackgroundDrawable(griviewHolder.defaultBg);
			// Both stored values must be non-empty, and a cell matches only when level and id are
			// both equal; with gcLevel "2" and categoryid "15", only the subcategory with level
			// "2" and id "15" gets the selected colour.
			if (!TextUtils.isEmpty(YYGGApplication.categoryid)&&!TextUtils.isEmpty(YYGGApplication.gcLevel)){
				if (itemLists.get(position).getGcLevel().equals(YYGGApplication.gcLevel)&&itemLists.get(position).getGcId().equals(YYGGApplication.categoryid)){
					griviewHolder.tv_item_name.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.goods_class_bg_selected)));
				}
			}
			griviewHolder.tv_item_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("categoryid", itemLists.get(position).getGcId());
					intent.putExtra("gcLevel", itemLists.get(position).getGcLevel());
					// Storing the choice in the static fields before finishing is what lets the
					// highlight reappear the next time a grid is built.
					YYGGApplication.gcLevel = itemLists.get(position).getGcLevel();
					YYGGApplication.categoryid = itemLists.get(position).getGcId();
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
			});
			break;
		default:
			break;
		}
		return convertViews;
	}
	class GriviewHolder {
		TextView tv_item_name;
		Drawable defaultBg;
	}
}
