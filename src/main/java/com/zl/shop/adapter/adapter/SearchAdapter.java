/*
 * Binds search-result products to list rows, each showing an image, name, price, participant
 * count, remaining count, a progress bar and a purchase-limit badge. Tapping a row's details area
 * passes the product id, the handler and a new loading frame to LatestYunbiz. Tapping the cart
 * icon merges the product into the shared cart list YYGGApplication.Carlist, refreshes the counts
 * on MainActivity.instance and SearchTwoActivity.instance, and posts the icon's drawable to the
 * handler as message 2. Both clicks rely on those static activity instances already being set.
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.CommodityParticularsEntity;
import com.zl.shop.Entity.ShoppingNumberEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.LatestYunbiz;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.view.SearchTwoActivity;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter implements  View.OnClickListener {
	private ArrayList<CommodityParticularsEntity> list;
	private Context context;
	private View v;
	private Handler handler;
	/**
	 * Passed unchanged to LatestYunbiz when a row's details area is tapped.
	 */
	private ArrayList<ShoppingNumberEntity> newIdList;

	public SearchAdapter(Context context, ArrayList<CommodityParticularsEntity> list, Handler handler, ArrayList<ShoppingNumberEntity> newIdList) {
		this.context = context;
		this.list = list;
		this.handler = handler;
	    this.newIdList = newIdList;
 	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public CommodityParticularsEntity getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.search_two_item, null);
		    holder.Limit = (ImageView) convertView.findViewById(R.id.Limit);//限购标签
			holder.ImageView = (ImageView) convertView.findViewById(R.id.ImageView);//主图片
			holder.NameTextView = (TextView) convertView.findViewById(R.id.NameTextView);//描述
			holder.MoneyTextView = (TextView) convertView.findViewById(R.id.MoneyTextView);//每次售多少元
			holder.AllTextView = (TextView) convertView.findViewById(R.id.AllTextView);//总的几元
			holder.residueTextView = (TextView) convertView.findViewById(R.id.residueTextView);//剩余ren'shi
			holder.InvolvedTextView = (TextView) convertView.findViewById(R.id.involvedTextView);//参与人数
			holder.HomepageRecommendProgressBar = (ProgressBar) convertView.findViewById(R.id.HomepageRecommendProgressBar);//进度相
			holder.ShoppingcarImageView = (ImageView) convertView.findViewById(R.id.ShoppingcarImageView);//购物车
			holder.GoodsDetailsRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.GoodsDetailsRelativeLayout);//点击事件

			// These tags are set only when a row view is first inflated; the details tag is set
			// again on every bind below.
			holder.GoodsDetailsRelativeLayout.setTag(position);
			holder.ShoppingcarImageView.setTag(position);
			holder.ImageView.setTag(position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoaderUtil util = new ImageLoaderUtil();
		util.ImageLoader(context, list.get(position).getHeadImage(), holder.ImageView);




		list.get(position).getProductName();
		holder.NameTextView.setText(list.get(position).getProductName());
		holder.MoneyTextView.setText(list.get(position).getProductPrice());
		holder. InvolvedTextView.setText(list.get(position).getSpellbuyCount());
		holder.AllTextView.setText(list.get(position).getProductPrice());
		holder.residueTextView.setText(list.get(position).getResidue());
		holder.HomepageRecommendProgressBar.setProgress(list.get(position).getProgressBar());
		// A limit of "0" or the text "null" means no limit, so the badge is hidden; any other
		// value shows it.
		if (list.get(position).getProductLimit().equals("0") || list.get(position).getProductLimit().equals("null")) {
			holder.Limit.setVisibility(View.GONE);
		} else {
			holder.Limit.setVisibility(View.VISIBLE);
		}

		// Recycled views keep the tag from their first position, so the current position must be
		// stored here for onClick to open the right product.
		holder.GoodsDetailsRelativeLayout.setTag(position);
		holder.GoodsDetailsRelativeLayout.setOnClickListener(this);
		// The cart handler captures position in a closure instead of reading a tag.
		setClick(holder.ImageView, holder.ShoppingcarImageView, position);
		v = convertView;

		return convertView;

	}

	public void setClick(final ImageView imageView, ImageView shoppingcarImage, final int position) {

		shoppingcarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean isSame =  false;
				
				// Matches on product id, so tapping the same product again raises its quantity
				// instead of adding a second entry.
				for (int i = 0; i < YYGGApplication.Carlist.size(); i++) {//检测是否有同样项
					if(YYGGApplication.Carlist.get(i).getFkProductid().equals(list.get(position).getProductId())){
						isSame = true;
						// Quantity and money are kept equal, so the money counts one unit per
						// item.
						YYGGApplication.Carlist.get(i).setNumber(YYGGApplication.Carlist.get(i).getNumber()+1);//原有数量+1
						YYGGApplication.Carlist.get(i).setMoney(YYGGApplication.Carlist.get(i).getNumber());
						int nown = YYGGApplication.Carlist.get(i).getNumber();

						// Clamps to the limit, then to the remaining count; e.g. quantity 4 with
						// limit "5" and residue "4" becomes 5, passes the limit check, then is cut
						// back to 4.
						if(!list.get(position).getProductLimit().equals("0") && !list.get(position).getProductLimit().equals("null")) {
							if (nown > Integer.parseInt(list.get(position).getProductLimit())) {
								YYGGApplication.Carlist.get(i).setNumber(Integer.parseInt(list.get(position).getProductLimit()));
								YYGGApplication.Carlist.get(i).setMoney(Integer.parseInt(list.get(position).getProductLimit()));
							}
						}
						
						// nown is read before the limit clamp; parseInt throws
						// NumberFormatException if residue is not numeric.
						if(nown>Integer.parseInt(list.get(position).getResidue())){
							YYGGApplication.Carlist.get(i).setNumber(Integer.parseInt(list.get(position).getResidue()));
							YYGGApplication.Carlist.get(i).setMoney(Integer.parseInt(list.get(position).getResidue()));
						}
						break;
					}
				}
				
				if(isSame==false){
					 // A new entry starts with quantity 1 and money 1.
					 YYGGApplication.addCar(list.get(position).getProductLimit(), list.get(position).getProductId(), list.get(position).getHeadImage(), 1, 1, list.get(position).getProductPeriod(), list.get(position).getSumCount()+"", Integer.parseInt(list.get(position).getResidue())+"", list.get(position).getProductName(),list.get(position).getSpellbuyProductId());
				}
				MainActivity.instance.setNumber();
				SearchTwoActivity.instance.setNumber();
				// The icon's window position is stored on the activity before message 2 is sent,
				// so the handler can read where the cart animation starts.
				SearchTwoActivity.instance.start_location = new int[2];
				imageView.getLocationInWindow(SearchTwoActivity.instance.start_location);
				Drawable drawable = imageView.getDrawable();
				Message m = new Message();
				m.obj = drawable;
				m.what = 2;
				handler.sendMessage(m);
			}
		});
	}

	class ViewHolder {
		TextView NameTextView;
		TextView MoneyTextView;
		TextView AllTextView;
		TextView residueTextView;
		TextView InvolvedTextView;
		ProgressBar HomepageRecommendProgressBar;
		ImageView ShoppingcarImageView;
		RelativeLayout GoodsDetailsRelativeLayout;
		ImageView ImageView;
		ImageView Limit;
	}



	@Override
	public void onClick(View v) {
		// Reads the position tag set in getView; only the details layout uses this listener.
		int p = (Integer)v.getTag();


		if(v.getId()== R.id.GoodsDetailsRelativeLayout){
			LoadFrame loadFrame = new LoadFrame(SearchTwoActivity.instance, "");
			new LatestYunbiz(context, list.get(p).getProductId(), handler, 1, loadFrame, newIdList);

		}

	}
}
