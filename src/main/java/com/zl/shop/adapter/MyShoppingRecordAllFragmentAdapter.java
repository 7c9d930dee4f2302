/*
 * Binds a user's shopping records to list rows and picks one of two row layouts for each item from
 * its status string. Status "0" gets the in-progress layout with a progress bar, the remaining
 * count and the buy time; any other value gets the announced layout with the winner name and time.
 * getView fills the ViewHolder for the chosen layout and wires the clicks: row clicks go through
 * enter, which picks a target screen, and the code link opens the buy-code screen. All methods
 * read the shared recordList by position, and loadMore appends to it and redraws.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.ShoppingRecordEntity;
import com.zl.shop.R;
import com.zl.shop.util.DateTimeUtil;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.view.AnnouncedResultActivity;
import com.zl.shop.view.BuyCodeActivity;
import com.zl.shop.view.ConmmodityParticularsActivity;
import com.zl.shop.view.LatestParticularsActivity;

import java.util.ArrayList;

public class MyShoppingRecordAllFragmentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ShoppingRecordEntity> recordList;

	public MyShoppingRecordAllFragmentAdapter(Context context,
			ArrayList<ShoppingRecordEntity> recordList) {
		this.context = context;
		this.recordList = recordList;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows; the other methods index recordList directly and need it
		// to be non-null.
		return recordList == null ? 0 : recordList.size();
	}

	@Override
	public ShoppingRecordEntity getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends the new records after the current ones in their order, then redraws; a null argument
	 * leaves the list and the display unchanged.
	 */
	public void loadMore(ArrayList<ShoppingRecordEntity> newEntitylist) {
		if (newEntitylist != null) {
			int newSize = newEntitylist.size();
			for (int i = 0; i < newSize; i++) {
				recordList.add(newEntitylist.get(i));
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Scans from the last character and returns true only when every character is a digit, so
	 * "12345" gives true and "12:30" gives false; an empty string gives true and a null string
	 * throws.
	 */
	public static boolean isNumeric(String str) {  
		for (int i = str.length(); --i >= 0;) {  
			if (!Character.isDigit(str.charAt(i))) {  
	    		return false;  
			}  
		}  
		return true;  
	}  

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
		}
		// The status string picks both the layout here and the binding branch below, and a null
		// status throws. A new layout is inflated on every call, so a recycled row of the other
		// status is never rebound with the wrong views; the reused holder's fields for the chosen
		// layout are overwritten.
		if (recordList.get(position).getSpStatus().equals("0")) {
			convertView = View.inflate(context, R.layout.record_all_ongoing_item, null);
			viewHolder.HomepageRecommendImageView = (ImageView) convertView.findViewById(R.id.HomepageRecommendImageView);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.HomepageRecommendProgressBar = (ProgressBar) convertView.findViewById(R.id.HomepageRecommendProgressBar);
			viewHolder.AllNumberTextView = (TextView) convertView.findViewById(R.id.AllNumberTextView);
			viewHolder.remaining = (TextView) convertView.findViewById(R.id.remaining);
			viewHolder.number = (TextView) convertView.findViewById(R.id.number);
			viewHolder.HomepageRecommendRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.HomepageRecommendRelativeLayout);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			convertView.setTag(viewHolder);
		} else {
			convertView = View.inflate(context, R.layout.record_all_announced_item, null);
			viewHolder.LatestAnnouncedImageView = (ImageView) convertView.findViewById(R.id.LatestAnnouncedImageView);
			viewHolder.title2 = (TextView) convertView.findViewById(R.id.title);
			viewHolder.winner = (TextView) convertView.findViewById(R.id.winner);
			viewHolder.TimeTextView = (TextView) convertView.findViewById(R.id.TimeTextView);
			viewHolder.HomepageRecommendRelativeLayout2 = (RelativeLayout) convertView.findViewById(R.id.HomepageRecommendRelativeLayout);
			viewHolder.code = (TextView) convertView.findViewById(R.id.code);
			convertView.setTag(viewHolder);
		}
		if (recordList.get(position).getSpStatus().equals("0")) {
			ImageLoaderUtil util1=new ImageLoaderUtil();
			// The record's image path is appended to a fixed host prefix before loading.
			util1.ImageLoader(context, "https://mall.example"
					+ recordList.get(position).getHeadImage(), viewHolder.HomepageRecommendImageView);
			viewHolder.title.setText("（"+ context.getResources().getString(R.string.the_first)
					+ recordList.get(position).getProductPeriod()+ context.getResources().getString(R.string.shopping)
					+ "）"+ recordList.get(position).getProductName());
			Log.i("Text","-----------recordList.get(i).getSpellbuyCount()-----------"+recordList.get(position).getSpellbuyCount()+
					"   recordList.get(i).getBuyCount() = "+recordList.get(position).getSbuyCount());
			viewHolder.number.setText("本次参与： "+ recordList.get(position).getBuyCount());
			viewHolder.AllNumberTextView.setText("总需： "+ recordList.get(position).getSpellbuyPrice());
			// getRemain gives the total price minus the sold count, so a price of "100" and a
			// count of "37" show "63".
			viewHolder.remaining.setText(getRemain(position));
			// The progress bar's maximum is the total price and its progress is the sold count;
			// unlike getRemain, a non-numeric value here throws NumberFormatException.
			viewHolder.HomepageRecommendProgressBar.setMax(new Integer(recordList.get(position).getSpellbuyPrice()));
			viewHolder.HomepageRecommendProgressBar.setProgress(new Integer(recordList.get(position).getSpellbuyCount()));
			// position is final, so each listener acts on the record this row was bound to.
			viewHolder.HomepageRecommendRelativeLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					enter(position);
				}
			});
			viewHolder.tv_code.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					enterBuyCodeActivity(recordList.get(position));
				}
			});

			// A purely numeric date is converted by DateTimeUtil.TimeTransitions; any other date
			// string is shown as it is.
			viewHolder.tv_time.setText("购买时间："+(isNumeric(recordList.get(position).getDate())?DateTimeUtil.TimeTransitions(recordList.get(position).getDate()):recordList.get(position).getDate()));


		} else {
			ImageLoaderUtil util1=new ImageLoaderUtil();
			util1.ImageLoader(context, "https://mall.example"
					+ recordList.get(position).getHeadImage(), viewHolder.LatestAnnouncedImageView);
			viewHolder.title2.setText("（"+ context.getResources().getString(R.string.the_first)
					+ recordList.get(position).getProductPeriod()+ context.getResources().getString(R.string.shopping)
					+ "）"+ recordList.get(position).getProductName());
			viewHolder.winner.setText(recordList.get(position).getUsername());
			viewHolder.code.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					enterBuyCodeActivity(recordList.get(position));
				}
			});
			viewHolder.TimeTextView.setText(isNumeric(recordList.get(position).getDate())?DateTimeUtil.TimeTransitions(recordList.get(position).getDate()):recordList.get(position).getDate());
			viewHolder.HomepageRecommendRelativeLayout2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					enter(position);
				}
			});
		}
		return convertView;
	}

	/**
	 * 点击某项跳转
	 * @param position
	 */
	private void enter(int position) {
		// An ongoing record with huode "0" and a non-empty announced time opens the latest-details
		// screen, and any other ongoing record opens the product details. Any status other than
		// "0" opens the announced result, and a null huode throws.
		if (recordList.get(position).getSpStatus().equals("0")) {
			if(recordList.get(position).getHuode().equals("0")&&!TextUtils.isEmpty(recordList.get(position).getAnnouncedTime())){//未揭晓跳转
				enterLatestParticularsActivity(recordList.get(position).getSpellbuyProductId());
			}else{
				enterProductActivity(recordList.get(position).getSpellbuyProductId(), ConmmodityParticularsActivity.class);
			}
		} else {//揭晓跳转
			enterProductActivity(recordList.get(position).getSpellbuyProductId(), AnnouncedResultActivity.class);
		}
	}
	
	/**
	 * 进入最新揭晓
	 * 
	 * @param spellbuyProductId
	 */
	private void enterLatestParticularsActivity(String spellbuyProductId) {
		Intent intent = new Intent(context, LatestParticularsActivity.class);
		intent.putExtra("id", spellbuyProductId);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as
		// an application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void enterBuyCodeActivity(ShoppingRecordEntity shoppingRecordEntity) {
		Intent intent = new Intent(context, BuyCodeActivity.class);
		// The sold count is passed as a string built with + "", together with the product id and
		// needFetchData set to true.
		intent.putExtra("siz", shoppingRecordEntity.getSpellbuyCount() + "");
		intent.putExtra("spellBuyProduct", shoppingRecordEntity.getSpellbuyProductId());
		intent.putExtra("gone", "gone");
		intent.putExtra("needFetchData", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 进入商品详情/揭晓详情
	 * @param productId
	 * @param cls
	 */
	private void enterProductActivity(String productId, Class cls) {
		Intent intent = new Intent(context, cls);
		// The target screens read the id under different keys: the product details screen gets
		// PRODUCT_ID and any other class gets id.
		if(cls == ConmmodityParticularsActivity.class){
			intent.putExtra("PRODUCT_ID",productId);
		}else{
			intent.putExtra("id",productId);
		}
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * One holder serves both layouts: the first group of fields is filled only for status "0" rows
	 * and the second only for other rows. The fields of the unused layout may be null or left over
	 * from an earlier binding.
	 */
	class ViewHolder {
		ImageView HomepageRecommendImageView;
		TextView title;
		ProgressBar HomepageRecommendProgressBar;
		TextView AllNumberTextView;
		TextView remaining;
		TextView number;
		RelativeLayout HomepageRecommendRelativeLayout;
		TextView tv_time;
		TextView tv_code;

		ImageView LatestAnnouncedImageView;
		TextView title2;
		TextView code;

		TextView winner;
		TextView TimeTextView;
		RelativeLayout HomepageRecommendRelativeLayout2;
	}

	/**
	 * Parses the total price and the sold count and returns their difference as text. If either
	 * value is null or not an integer, the exception is swallowed and null is returned.
	 */
	private String getRemain(int position) {
		String str = null;
		try {
			int spellbuyPrice = new Integer(recordList.get(position).getSpellbuyPrice());
			int spellbuyCount = new Integer(recordList.get(position).getSpellbuyCount());
			int remain = spellbuyPrice - spellbuyCount;
			str = "" + remain;
		} catch (Exception e) {

		}
		return str;

	}

}
