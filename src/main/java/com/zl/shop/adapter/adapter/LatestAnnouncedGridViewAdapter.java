/*
 * Builds grid rows for a list of announcement entities in four layouts, picked per item by whether
 * its time is above zero and whether the owner tag is exactly "HomePageFragment". getView first
 * inflates a layout and builds a holder, or reads the holder back from a recycled view, and then
 * binds the entity's text and image in a second switch on the same type. Rows with time left run
 * TimerTextView timers. Once an entity reports isStop, its timer is stopped, the digits are hidden
 * and message 2 goes to the Handler given to the constructor. Taps on a row's layout reach
 * onClick, which reads the row position from the view tag and opens a details or result screen
 * with the entity id.
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.LatestAnnouncedGridViewEntity;
import com.zl.shop.R;
import com.zl.shop.custom.view.RoundCornerImageView;
import com.zl.shop.custom.view.TimerTextView;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.view.AnnouncedResultActivity;
import com.zl.shop.view.LatestParticularsActivity;
import com.zl.shop.view.MyShoppingPersonalInformationActivity;

import java.util.ArrayList;

public class LatestAnnouncedGridViewAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private ArrayList<LatestAnnouncedGridViewEntity> list;
	/**
	 * Name of the owning screen. Only "HomePageFragment" selects TYPE1 and TYPE2; any other value
	 * selects TYPE3 and TYPE4. It must not be null, because getItemViewType calls equals on it.
	 */
	private String Tag;
	private final static int TYPE1 = 1;
	private final static int TYPE2 = 2;
	private final static int TYPE3 = 3;
	private final static int TYPE4 = 4;
	long time;
	/**
	 * One holder per type, shared across getView calls. Each call assigns the holder for the
	 * current row's type before the binding switch reads it, so a value is only meaningful for the
	 * row being bound.
	 */
	ViewHolder holder;
	ViewHolder1 holder1;
	ViewHolder2 holder2;
	ViewHolder3 holder3;
	 /**
	  * Receives message 2 each time a stopped TYPE1 or TYPE3 row is bound.
	  */
	 private Handler handler;

	public LatestAnnouncedGridViewAdapter(Context context,
			ArrayList<LatestAnnouncedGridViewEntity> list ,Handler handler,String Tag) {
		this.context = context;
		this.list = list;
		this.handler=handler;
		this.Tag=Tag;
	}

	@Override
	public int getCount() {
		// A null list shows no rows. The framework only asks getItem and getItemViewType for
		// positions below this count, so they are not reached with a null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public LatestAnnouncedGridViewEntity getItem(int position) {
		return list.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the list order rather than the entity.
		return position;
	}

	/**
	 * Picks the layout from the remaining time and the tag. For example, time 5000 with tag
	 * "HomePageFragment" gives TYPE1, time 0 with the same tag gives TYPE2, and time 0 with any
	 * other tag gives TYPE4.
	 */
	@Override
	public int getItemViewType(int position) {
		String b =list.get(position).getStatus();
		if(list.get(position).getTime()>0){

			if(Tag.equals("HomePageFragment")){
				return TYPE1;
			}else{

				return TYPE3;
			}			
		}else{

			if(Tag.equals("HomePageFragment")){
				return TYPE2;
			}else{

				return TYPE4;
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// BaseAdapter requires view types to lie in 0 up to the count minus one, so 5 covers the
		// values 1 to 4 used here.
		return 5;
	}
	
	private View lastView;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// A new view gets the layout for its type plus a holder stored as its tag. The framework
		// only hands back views of the same type, so the casts in the else branch match.
		if (convertView == null) {
			switch (type) {
			case TYPE1:

				convertView =View.inflate(context,
						R.layout.latest_announced_over_item, null);
				holder = new ViewHolder();
				holder.LatestAnnouncedImageView = (ImageView) convertView
						.findViewById(R.id.LatestAnnouncedImageView);
				holder.LatestAnnouncedNperTextView = (TextView) convertView
						.findViewById(R.id.LatestAnnouncedNperTextView);
				
				holder.announcedRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.announcedRelativeLayout);
				holder.time= (TextView) convertView
						.findViewById(R.id.time);
				holder.SSS= (TimerTextView) convertView
						.findViewById(R.id.SSS);
				holder.announcedRelativeLayout.setTag(position);
				// Marks the entity so that the first bind below loads its image and title.
				list.get(position).setFist(true);
				holder.SSS.setTag(position);
				// The seconds timer is started when the row view is created, and again when a
				// recycled view whose seconds a finished item hid is bound below.
				holder.SSS.setTimes(99);
				holder.SSS.run();;
				convertView.setTag(holder);
				break;
			case TYPE2:
				convertView =View.inflate(context,
						R.layout.latest_announced_gridview_item, null);
				holder1 = new ViewHolder1();
				holder1.LatestAnnouncedImageView = (ImageView) convertView
						.findViewById(R.id.LatestAnnouncedImageView);
				holder1.LatestAnnouncedNperTextView = (TextView) convertView
						.findViewById(R.id.LatestAnnouncedNperTextView);
				
				holder1.NumberTextView = (TextView) convertView
						.findViewById(R.id.NumberTextView);
				holder1.MoneyTextView = (TextView) convertView
						.findViewById(R.id.MoneyTextView);
				holder1.TimeTextView = (TextView) convertView
						.findViewById(R.id.TimeTextView);
				holder1.resultsRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.resultsRelativeLayout);
				holder1.resultsRelativeLayout.setTag(position);
				convertView.setTag(holder1);
				break;
				
			case TYPE3:				
				convertView =View.inflate(context,
						R.layout.latest_announced_item, null);
				holder2 = new ViewHolder2();
				holder2.LatestAnnouncedImageView = (RoundCornerImageView) convertView
						.findViewById(R.id.LatestAnnouncedImageView);
				holder2.LatestAnnouncedHHTextView = (TimerTextView) convertView
						.findViewById(R.id.LatestAnnouncedHHTextView);
				holder2.LatestAnnouncedMMTextView = (TimerTextView) convertView
						.findViewById(R.id.LatestAnnouncedMMTextView);
				holder2.LatestAnnouncedSSTextView = (TimerTextView) convertView
						.findViewById(R.id.LatestAnnouncedSSTextView);
				holder2.announcedRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.announcedRelativeLayout);	
				
				holder2.linearLayout = (LinearLayout) convertView
						.findViewById(R.id.linearLayout);
				holder2.OverGTextView= (TextView) convertView
						.findViewById(R.id.OveGTextView);				
				holder2.money= (TextView) convertView
						.findViewById(R.id.money);
				holder2.title= (TextView) convertView
						.findViewById(R.id.title);				
				holder2.announcedRelativeLayout.setTag(position);
				list.get(position).setFist(true);
				holder2.LatestAnnouncedSSTextView.setTag(position);
				holder2.LatestAnnouncedSSTextView.setTimes(99);
				holder2.LatestAnnouncedSSTextView.run();
				convertView.setTag(holder2); 
				break;
			case TYPE4:
				convertView =View.inflate(context,
						R.layout.latest_announced_over_item1, null);
				
				holder3 = new ViewHolder3();
				holder3.LatestAnnouncedImageView = (ImageView) convertView
						.findViewById(R.id.LatestAnnouncedImageView);
				holder3.LatestAnnouncedNperTextView = (TextView) convertView
						.findViewById(R.id.LatestAnnouncedNperTextView);
				
				holder3.NumberTextView = (TextView) convertView
						.findViewById(R.id.NumberTextView);
				holder3.MoneyTextView = (TextView) convertView
						.findViewById(R.id.MoneyTextView);
				holder3.TimeTextView = (TextView) convertView
						.findViewById(R.id.TimeTextView);
				
				holder3.resultsRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.resultsRelativeLayout);
				holder3.resultsRelativeLayout.setTag(position);
				convertView.setTag(holder3);  
				
				break;
			}

		} else {
			switch (type) {
			case TYPE1:
				// The recycled view's holder still refers to the previous row's entity and views.
				// The binding switch below overwrites what changes per row.
				holder = (ViewHolder) convertView.getTag();
				
				break;
			case TYPE2:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
				
			case TYPE3:
				holder2 = (ViewHolder2) convertView.getTag();
				// A view whose timer a finished item stopped gets it started again for a
				// running item.
				if (holder2.linearLayout.getVisibility() != View.VISIBLE && !list.get(position).isStop()) {
					holder2.LatestAnnouncedSSTextView.setTimes(99);
					holder2.LatestAnnouncedSSTextView.run();
				}
				break;
			case TYPE4:
				holder3 = (ViewHolder3) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case TYPE1:

			Log.i("LateestAnnounced", "----adapter---LateestAnnounced-----type1");
			// keep the click position current on recycled rows
			holder.announcedRelativeLayout.setTag(position);
			holder.announcedRelativeLayout.setOnClickListener(this);
			// Hours and minutes come from the entity, and the seconds show in SSS beside this
			// text. For example, "01" and "05" give "01:05:".
			holder.time.setText(list.get(position).getLatestAnnouncedHHTextView()+":"+list.get(position).getLatestAnnouncedMMTextView()+":");
			// A null hours value, or the literal string "null", shows the placeholder text and
			// puts the announced time into SSS instead of counting.
			if (list.get(position).getLatestAnnouncedHHTextView() == null||list.get(position).getLatestAnnouncedHHTextView().equals("null")) {

				holder.time.setText("正在计算中...");
				holder.SSS.setText(list.get(position).getAnnouncedTime());

			}else {
				// A stopped row hides SSS further down. A recycled view keeps that state, so SSS
				// is shown again and its timer started again here.
				if(holder.SSS.getVisibility() != View.VISIBLE) {
					holder.SSS.setVisibility(View.VISIBLE);
					holder.SSS.setTimes(99);
					holder.SSS.run();
				}
				}
				// Image and title are set on the first bind and whenever the row shows another
				// entity; later binds of the same entity leave them as they are.
				if (list.get(position).isFist() || holder.bound != list.get(position)) {
					list.get(position).setFist(false);
					holder.bound = list.get(position);
					ImageLoaderUtil util = new ImageLoaderUtil();
					util.ImageLoader(context, 
							list.get(position).getLatestAnnouncedImageView(), 
							holder.LatestAnnouncedImageView);																			
					holder.LatestAnnouncedNperTextView.setText("("
							+ context.getResources().getString(R.string.the_first)
							+ list.get(position).getProductPeriod()
							+ context.getResources().getString(R.string.shopping)
							+ ")" +list.get(position).getProductName()
					+list.get(position).getLatestAnnouncedTitleTextView());
					
				}
		
			
			// Checked after the visibility restore above, so a stopped entity always ends with SSS
			// stopped and hidden, even on a recycled view. Each bind of a stopped row sends
			// message 2 again, so one row can post it several times.
			if (list.get(position).isStop()){
				holder.SSS.stop();
				
				holder.SSS.setText("");
				holder.SSS.setVisibility(View.GONE);
				holder.time.setText("正在计算中...");

				handler.sendEmptyMessage(2);
			}
			break;
		case TYPE2:
			Log.i("LateestAnnounced", "----adapter---LateestAnnounced-----type2");

			// The tag is set again on every bind, because a recycled view's tag still holds the
			// position of the row it showed before.
			holder1.resultsRelativeLayout.setTag(position);
			holder1.resultsRelativeLayout.setOnClickListener(this);
			// TYPE2 and TYPE4 rows reload the image and all texts on every bind; they have no
			// first-bind check.
			ImageLoaderUtil util1 = new ImageLoaderUtil();
			util1.ImageLoader(context,
					list.get(position).getLatestAnnouncedImageView(),
					holder1.LatestAnnouncedImageView);
			holder1.LatestAnnouncedNperTextView.setText(list.get(position)
					.getProductName());
			
			holder1.NumberTextView.setText(list.get(position).getBuyNumberCount()+context.getResources().getString(R.string.person_time));
			holder1.MoneyTextView.setText(list.get(position).getProductPrice());
			holder1.TimeTextView.setText(list.get(position).getAnnouncedTimeDate());
			break;
		case TYPE3:
			Log.i("LateestAnnounced", "----adapter---LateestAnnounced-----type3");
			// The timer block is shown only for a real hours value. Otherwise the row keeps
			// whatever visibility its view already had.
			if (list.get(position).getLatestAnnouncedHHTextView() != null && !list.get(position).getLatestAnnouncedHHTextView().equals("null")) {
				holder2.linearLayout.setVisibility(View.VISIBLE);			
				holder2.OverGTextView.setVisibility(View.GONE);
			}
				holder2.announcedRelativeLayout.setTag(position);
				holder2.announcedRelativeLayout.setOnClickListener(this);
			holder2.LatestAnnouncedHHTextView.setText(list.get(position).getLatestAnnouncedHHTextView());
			holder2.LatestAnnouncedMMTextView.setText(list.get(position).getLatestAnnouncedMMTextView());
				// Same first-bind-or-new-entity rule as TYPE1, and the price is refreshed along
				// with the title.
				if (list.get(position).isFist() || holder2.bound != list.get(position)) {
					list.get(position).setFist(false);
					holder2.bound = list.get(position);
					ImageLoaderUtil util = new ImageLoaderUtil();
					util.ImageLoader(context, 
							list.get(position).getLatestAnnouncedImageView(), 
							holder2.LatestAnnouncedImageView);																			
					holder2.title.setText("("
							+ context.getResources().getString(R.string.the_first)
							+ list.get(position).getProductPeriod()
							+ context.getResources().getString(R.string.shopping)
							+ ")" +list.get(position).getProductName()
					+list.get(position).getLatestAnnouncedTitleTextView());
					holder2.money.setText(list.get(position).getProductPrice());
				}
		
			
			// Swaps the timer block for the finished text view and notifies the handler the same
			// way as TYPE1.
			if (list.get(position).isStop()){
				holder2.LatestAnnouncedSSTextView.stop();
				
				holder2.LatestAnnouncedSSTextView.setText("");
				holder2.linearLayout.setVisibility(View.GONE);
				holder2.OverGTextView.setVisibility(View.VISIBLE);

				handler.sendEmptyMessage(2);
	}
			break;
		case TYPE4:
			Log.i("LateestAnnounced", "----adapter---LateestAnnounced-----type4");

			holder3.resultsRelativeLayout.setTag(position);
			holder3.resultsRelativeLayout.setOnClickListener(this);
			ImageLoaderUtil util3 = new ImageLoaderUtil();
			util3.ImageLoader(context,
					list.get(position).getLatestAnnouncedImageView(),
					holder3.LatestAnnouncedImageView);
			holder3.LatestAnnouncedNperTextView.setText(list.get(position)
					.getProductName());
			holder3.NumberTextView.setText(list.get(position).getBuyNumberCount()
					+ context.getResources().getString(R.string.person_time));
			holder3.MoneyTextView.setText(list.get(position).getProductPrice());
			holder3.TimeTextView.setText(list.get(position).getAnnouncedTimeDate());
			break;
		}
		lastView = convertView;
		return convertView;
	}
	@Override
	public void onClick(View v) {
		// The tag must be the Integer position that getView put on the clicked layout. The id then
		// picks the target screen.
		int position = (Integer) v.getTag();
		if (v.getId() == R.id.announcedRelativeLayout) {
			Intent intent = new Intent(context,
					LatestParticularsActivity.class);

			// startActivity from a Context that is not an Activity needs this flag, so the adapter
			// works with any Context passed in.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("id", list.get(position).getId());
			context.startActivity(intent);
		}else if(v.getId() == R.id.UserImageView) {
			Intent intent = new Intent(context,
					MyShoppingPersonalInformationActivity.class);
			String id=list.get(position).getUserId();
			intent.putExtra("id", list.get(position).getUserId());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else if(v.getId() == R.id.resultsRelativeLayout) {
			Intent intent = new Intent(context,
					AnnouncedResultActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("id", list.get(position).getId());
			context.startActivity(intent);
		}
		
	}	
	class ViewHolder {
		ImageView LatestAnnouncedImageView;
		TextView LatestAnnouncedNperTextView;
		RelativeLayout announcedRelativeLayout;
		TextView time;
		TimerTextView SSS;
		/**
		 * Compared by reference in getView. A recycled view showing a different entity object
		 * reloads its image and title even when the flag is already cleared.
		 */
		LatestAnnouncedGridViewEntity bound;

	}
	class ViewHolder1 {
		ImageView LatestAnnouncedImageView;
		TextView LatestAnnouncedNperTextView;
		TextView NumberTextView;
		TextView MoneyTextView;
		TextView TimeTextView;
		RelativeLayout resultsRelativeLayout;
	}
	class ViewHolder2 {
		RoundCornerImageView LatestAnnouncedImageView;
		TimerTextView LatestAnnouncedHHTextView;
		TimerTextView LatestAnnouncedMMTextView;
		TimerTextView LatestAnnouncedSSTextView;

		RelativeLayout announcedRelativeLayout;
		LinearLayout linearLayout;	
		TextView OverGTextView;	
		TextView money;
		TextView title;
		/**
		 * Same reference check as the TYPE1 holder, covering the TYPE3 title, price and image.
		 */
		LatestAnnouncedGridViewEntity bound;
		
	}
	class ViewHolder3 {
		ImageView LatestAnnouncedImageView;
		TextView LatestAnnouncedNperTextView;		
		TextView NumberTextView;
		TextView MoneyTextView;
		TextView TimeTextView;
		RelativeLayout resultsRelativeLayout;
	}	
}
