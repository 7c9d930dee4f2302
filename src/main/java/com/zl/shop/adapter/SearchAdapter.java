/*
 * Binds search-result products to rows of the search_two_item layout, showing each product's
 * image, name, price, counts, progress and a limit badge. Tapping a row's cart icon updates the
 * shared YYGGApplication.Carlist: it raises the quantity of a matching entry, capped by the
 * product limit and the remaining count, or adds a new entry. It then refreshes the cart counts on
 * the static MainActivity and SearchTwoActivity instances and posts a message to the handler.
 * Tapping the details area goes through this adapter's own onClick, which reads the row position
 * from the view tag and starts a LatestYunbiz request. Both activity instances must exist before
 * any cart tap.
 */
package com.zl.shop.adapter;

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

public class SearchAdapter extends BaseAdapter implements android.view.View.OnClickListener{
	private ArrayList<CommodityParticularsEntity> list;
	private Context context;
	private View v;
	/**
	 * Receives the what=2 message from cart taps and is also passed to LatestYunbiz on details
	 * taps.
	 */
	private Handler handler;
	/**
	 * Not read here; it is only passed through to LatestYunbiz.
	 */
	private ArrayList<ShoppingNumberEntity> newIdList;
	public SearchAdapter(Context context,ArrayList<CommodityParticularsEntity> list,Handler handler,ArrayList<ShoppingNumberEntity> newIdList){
		this.context=context;
		this.list=list;
		this.handler=handler;
		this.newIdList=newIdList;
	}
	@Override
	public int getCount() {
		// A null list gives an empty view instead of an exception.
		return list==null ? 0:list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and caches its views in a holder; a recycled row reads
		// that holder back from its tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(context, R.layout.search_two_item, null);
			holder.Limit=(ImageView) convertView.findViewById(R.id.Limit);
			holder.ImageView=(ImageView) convertView.findViewById(R.id.ImageView);
			holder.NameTextView=(TextView) convertView.findViewById(R.id.NameTextView);
			holder.MoneyTextView=(TextView) convertView.findViewById(R.id.MoneyTextView);
			holder.AllTextView=(TextView) convertView.findViewById(R.id.AllTextView);
			holder.residueTextView=(TextView) convertView.findViewById(R.id.residueTextView);
			holder.InvolvedTextView=(TextView) convertView.findViewById(R.id.involvedTextView);
			holder.HomepageRecommendProgressBar=(ProgressBar) convertView.findViewById(R.id.HomepageRecommendProgressBar);
			holder.ShoppingcarImageView=(ImageView) convertView.findViewById(R.id.ShoppingcarImageView);
			holder.GoodsDetailsRelativeLayout=(RelativeLayout) convertView.findViewById(R.id.GoodsDetailsRelativeLayout);
			holder.ShoppingcarImageView.setTag(position);
			holder.ImageView.setTag(position);
			convertView.setTag(holder);
		}else{
			
			holder=(ViewHolder) convertView.getTag();
		}
		// recycled rows must point at the current position for the details click
		holder.GoodsDetailsRelativeLayout.setTag(position);
		
	
		// A new ImageLoaderUtil is made on every bind to load the product's head image into the
		// row.
		ImageLoaderUtil imageLoaderUtil=new ImageLoaderUtil();
		imageLoaderUtil.ImageLoader(context, list.get(position).getHeadImage(), holder.ImageView);
		list.get(position).getProductName();
		holder.NameTextView.setText(list.get(position).getProductName());
		holder.MoneyTextView.setText(list.get(position).getProductPrice());
		holder.InvolvedTextView.setText(list.get(position).getSpellbuyCount());
		holder.AllTextView.setText(list.get(position).getProductPrice());//总需
		holder.residueTextView.setText(list.get(position).getResidue());//剩余
		holder.HomepageRecommendProgressBar.setProgress(list.get(position).getProgressBar());
		// The badge is hidden when the limit is "0" or the literal text "null"; any other value,
		// such as "5", shows it.
		if ((list.get(position).getProductLimit()).equals("0")||(list.get(position).getProductLimit()).equals("null")) {
			holder.Limit.setVisibility(View.GONE);
		} else {
			holder.Limit.setVisibility(View.VISIBLE);
		}
		// onClick later casts this layout's tag to Integer, so the tag set above must be present.
		holder.GoodsDetailsRelativeLayout.setOnClickListener(this);
		// The cart listener is attached again on every bind, so its captured position always
		// matches the current row.
		setClick(holder.ImageView,holder.ShoppingcarImageView,position);
		v=convertView;
		return convertView;
	}
	/**
	 * Wires the cart icon for one row; mainImage gives the drawable and the start position used in
	 * the posted message.
	 */
	public  void setClick(final ImageView mainImage,final ImageView ShoppingcarImageView,final int  position){
		ShoppingcarImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isSame=false;
				// Linear scan by product id; only the first matching cart entry is changed,
				// because of the break.
				for(int i=0;i<YYGGApplication.Carlist.size();i++){
					if(YYGGApplication.Carlist.get(i).getFkProductid().equals(list.get(position).getProductId())){
						
						isSame=true;
					
						
						// Adds one unit, and money is set equal to the number, so it counts units,
						// not price.
						YYGGApplication.Carlist.get(i).setNumber(YYGGApplication.Carlist.get(i).getNumber() + 1);
						YYGGApplication.Carlist.get(i).setMoney(YYGGApplication.Carlist.get(i).getNumber() );
						int nown=YYGGApplication.Carlist.get(i).getNumber();
						
					
						 // cap the quantity at the product's purchase limit, if it has one
						 if(!(list.get(position).getProductLimit()).equals("0")&&!(list.get(position).getProductLimit()).equals("null")){
						   // Example: with a limit of "5" and a new number of 6, the entry is
						   // reset to 5.
						   if(nown>Integer.parseInt(list.get(position).getProductLimit())) {
							   int n=Integer.parseInt(list.get(position).getProductLimit());
								
							
							   YYGGApplication.Carlist.get(i).setNumber(n);
							   YYGGApplication.Carlist.get(i).setMoney( n) ;
						   }
						}
						
						// This also compares the uncapped nown, so the smaller cap wins: with
						// limit 5, residue 3 and nown 6, the number ends at 3.
						if(nown>Integer.parseInt(list.get(position).getResidue())){
							YYGGApplication.Carlist.get(i).setNumber(Integer.parseInt(list.get(position).getResidue()));
							YYGGApplication.Carlist.get(i).setMoney( Integer.parseInt(list.get(position).getResidue()));
						}
						break;
					}
				}
				// A new entry starts at quantity 1 and money 1. sumCount and residue go through
				// Integer.parseInt, so non-numeric text throws NumberFormatException.
				if(!isSame){
					YYGGApplication.addCar("", list.get(position).getProductId(), list.get(position).getHeadImage(), 1, 1, 
							list.get(position).getProductPeriod(),
							"" + Integer.parseInt(list.get(position).getSumCount()), 
							"" + Integer.parseInt(list.get(position).getResidue()), 
							list.get(position).getProductName(), list.get(position).getSpellbuyProductId());
                              }
				
				MainActivity.instance.setNumber();
				SearchTwoActivity.instance.setNumber();
				// A fresh two-element array is filled with the image's window coordinates before
				// the handler gets what=2 with the image's drawable.
				SearchTwoActivity.instance.start_location = new int[2];
				mainImage.getLocationInWindow(SearchTwoActivity.instance.start_location);
				Drawable drawable = mainImage.getDrawable();
				Message m = new Message();
				m.obj = drawable;
				m.what = 2;
				handler.sendMessage(m);
			}
		});
		
	}
	/**
	 * Caches each row's view lookups so that rebinding skips findViewById.
	 */
	class ViewHolder{
		ImageView Limit;
		RelativeLayout GoodsDetailsRelativeLayout;
		ImageView ShoppingcarImageView ;
		ImageView ImageView ;
		TextView NameTextView ;
		TextView MoneyTextView ;
		TextView AllTextView ;
		TextView residueTextView ;
		TextView InvolvedTextView ;
		ProgressBar HomepageRecommendProgressBar ;
	}
	
	@Override
	public void onClick(View v) {
	// The cast requires the Integer tag set in getView; only the details layout uses this
	// listener.
	int p=(Integer) v.getTag();
		switch (v.getId()) {
		case R.id.GoodsDetailsRelativeLayout:
	    LoadFrame willLoadFrame = new LoadFrame(SearchTwoActivity.instance, "");
	    // Passes the tapped product's id, the handler, the constant 1, a loading frame on
	    // SearchTwoActivity and newIdList.
	    new LatestYunbiz(context, list.get(p).getProductId(),handler,1,willLoadFrame,newIdList);
			break;

		default:
			break;
		}
	}


}
