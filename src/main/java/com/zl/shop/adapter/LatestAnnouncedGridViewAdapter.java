/*
 * Binds a list of announcement entities to grid rows using four row layouts, picked by the item's
 * status and by the Tag string given to the constructor. Items with status "0" get countdown rows
 * whose TimerTextView is started when the row is inflated; other items get result rows showing the
 * buy count, price and time. When a countdown item reports isStop, its row switches to the
 * finished look and sends empty message 2 to the handler. Clicks on a row container read the
 * position stored in the view's tag and open a details or result activity. The four holder fields
 * are shared by the whole adapter and are overwritten on each getView call, so each bind uses the
 * holder fetched or built earlier in that same call.
 */
package com.zl.shop.adapter;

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

	
	/**
	 * getCount treats a null list as empty, but getItem, getView and onClick call list.get
	 * directly and so need a non-null list.
	 */
	private ArrayList<LatestAnnouncedGridViewEntity> list;
	private Context context;
	private  final static  int TYPE1 = 1;
	private  final static  int TYPE2 = 2;
	private  final static  int TYPE3 = 3;
	private  final static  int TYPE4 = 4;
	/**
	 * Set to the row view last returned by getView.
	 */
	private View v;
	/**
	 * Gets empty message 2 each time a stopped countdown row is bound, so one stopped item can
	 * send it many times.
	 */
	private  Handler handler;
	/**
	 * Compared with "HomePageFragment" to pick the layout pair, so it must not be null.
	 */
	private String Tag;
 	
	public LatestAnnouncedGridViewAdapter(Context context,ArrayList<LatestAnnouncedGridViewEntity> list,Handler handler,String Tag){
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.Tag = Tag;
	}
	
	@Override
	public int getCount() {
		return list == null ?0:list.size();
	}

	@Override
	public LatestAnnouncedGridViewEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	
	/**
	 * Status "0" with Tag "HomePageFragment" gives TYPE1 (1), and status "0" with any other tag
	 * gives TYPE3. Any other status gives TYPE2 or TYPE4 in the same way. The status must not be
	 * null. No item ever gets type 0.
	 */
	@Override
	public int getItemViewType(int position) {
		int a = 0;
		list.get(position).getStatus();
		if(list.get(position).getStatus().equals("0")){
			if(Tag.equals("HomePageFragment")){
			    a = TYPE1;
			}else{
				a = TYPE3;
			}
		}else{
			if(Tag.equals("HomePageFragment")){
				a = TYPE2;
			}else{
			    a = TYPE4;
			}
		}
		return a;
	}

	/**
	 * The adapter contract requires view types from 0 to getViewTypeCount() - 1, and types here
	 * run 1 to 4, so the count is 5 and slot 0 stays empty.
	 */
	@Override
	public int getViewTypeCount() {
		return 5;
	}
	

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// The list only recycles a view into a position of the same type, so each reuse branch
		// below can cast the tag to the holder class that matches.
		int type = getItemViewType(position);
		if(null == convertView){
			switch (type) {
			case TYPE1:
				convertView = View.inflate(context, R.layout.latest_announced_over_item, null);
				holder = new ViewHolder();
				holder.LatestAnnouncedImageView = (ImageView) convertView.findViewById(R.id.LatestAnnouncedImageView);
				holder.LatestAnnouncedNperTextView = (TextView) convertView.findViewById(R.id.LatestAnnouncedNperTextView);
				holder.announcedRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.announcedRelativeLayout);
				holder.llAnnounceTime = (LinearLayout) convertView.findViewById(R.id.ll_announceTime);
				holder.llAnnounceTimeOver = (LinearLayout) convertView.findViewById(R.id.ll_time_over);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.SSS=(TimerTextView)convertView.findViewById(R.id.SSS);
				// The stored position lets a later bind tell whether this recycled view now shows
				// another item, and onClick reads it to find the entity.
				holder.announcedRelativeLayout.setTag(position);
				// Marks the item so the first bind loads its image and title and then clears the
				// flag. Image and title are set only while this flag is true, and it is set when a
				// fresh row view is inflated or a recycled view is bound to another position.
				list.get(position).setFist(true);

				// The timer is configured and started when the row is inflated, and restarted when
				// a recycled view whose timer was stopped is rebound to a running item.
				holder.SSS.setTag(position);
			     holder.SSS.setTimes(99);
			     holder.SSS.run();
				convertView.setTag(holder);
				break;
			case TYPE2:
				convertView = View.inflate(context, R.layout.latest_announced_gridview_item, null);//已经揭晓
				holder1 = new ViewHolder1();
				holder1.LatestAnnouncedImageView = (ImageView) convertView.findViewById(R.id.LatestAnnouncedImageView);
				holder1.LatestAnnouncedNperTextView = (TextView) convertView.findViewById(R.id.LatestAnnouncedNperTextView);
				holder1.NumberTextView = (TextView) convertView.findViewById(R.id.NumberTextView);
				holder1.MoneyTextView = (TextView) convertView.findViewById(R.id.MoneyTextView);
				holder1.TimeTextView = (TextView) convertView.findViewById(R.id.TimeTextView);
				holder1.resultsRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.resultsRelativeLayout);
				// onClick reads this position to pick the entity for AnnouncedResultActivity.
				holder1.resultsRelativeLayout.setTag(position);
				convertView.setTag(holder1);
				break;
			case TYPE3:
				convertView = View.inflate(context, R.layout.latest_announced_item, null);//未揭晓
				holder2 = new ViewHolder2();
				holder2.LatestAnnouncedImageView = (RoundCornerImageView) convertView.findViewById(R.id.LatestAnnouncedImageView);
				holder2.LatestAnnouncedHHTextView = (TimerTextView) convertView.findViewById(R.id.LatestAnnouncedHHTextView);
				holder2.LatestAnnouncedMMTextView = (TimerTextView) convertView.findViewById(R.id.LatestAnnouncedMMTextView);
				holder2.LatestAnnouncedSSTextView = (TimerTextView) convertView.findViewById(R.id.LatestAnnouncedSSTextView);
				holder2.announcedRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.announcedRelativeLayout);
				holder2.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
				holder2.OverGTextView = (TextView) convertView.findViewById(R.id.OveGTextView);
				
				holder2.money = (TextView) convertView.findViewById(R.id.money);
				holder2.title = (TextView) convertView.findViewById(R.id.title);
				holder2.announcedRelativeLayout.setTag(position);
				list.get(position).setFist(true);
				// The hour and minute fields start at "00" until the bind below copies the
				// entity's values in.
				holder2.LatestAnnouncedHHTextView.setText("00");
				holder2.LatestAnnouncedMMTextView.setText("00");
					holder2.LatestAnnouncedSSTextView.setTag(position);
					holder2.LatestAnnouncedSSTextView.setTimes(99);
					holder2.LatestAnnouncedSSTextView.run();
				convertView.setTag(holder2);
				break;
			case TYPE4:
				convertView = View.inflate(context, R.layout.latest_announced_over_item1, null);
				holder3 = new ViewHolder3();
				holder3.LatestAnnouncedImageView = (ImageView) convertView.findViewById(R.id.LatestAnnouncedImageView);
				holder3.LatestAnnouncedNperTextView = (TextView) convertView.findViewById(R.id.LatestAnnouncedNperTextView);
				
				holder3.WinerTextView = (TextView) convertView.findViewById(R.id.WinerTextView);
				holder3.NumberTextView = (TextView) convertView.findViewById(R.id.NumberTextView);
				holder3.MoneyTextView = (TextView) convertView.findViewById(R.id.MoneyTextView);
				holder3.TimeTextView = (TextView) convertView.findViewById(R.id.TimeTextView);
				holder3.resultsRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.resultsRelativeLayout);
				holder3.resultsRelativeLayout.setTag(position);
				convertView.setTag(holder3);
				break;
			default:
				break;
			}
		}else{
			switch (type) {
			case TYPE1:
				holder = (ViewHolder) convertView.getTag();
				// Integer.valueOf boxes the position so equals compares it by value with the
				// Integer stored in the tag.
				if(!Integer.valueOf(position).equals(holder.announcedRelativeLayout.getTag())){
					list.get(position).setFist(true);
				}
				// llAnnounceTimeOver becomes visible only in the stopped branch of the bind below,
				// so here it marks a view that last showed a stopped item.
				if(holder.llAnnounceTimeOver.getVisibility() == View.VISIBLE && !list.get(position).isStop()){
					holder.SSS.setTimes(99);
					holder.SSS.run();
				}
				break;
			case TYPE3:
				holder2 = (ViewHolder2) convertView.getTag();
				if(!Integer.valueOf(position).equals(holder2.announcedRelativeLayout.getTag())){
					list.get(position).setFist(true);
				}
				// In TYPE3 rows, linearLayout is hidden only by the stopped branch of the bind, so
				// a hidden linearLayout marks a timer that was stopped.
				if(holder2.linearLayout.getVisibility() != View.VISIBLE && !list.get(position).isStop()){
					holder2.LatestAnnouncedSSTextView.setTimes(99);
					holder2.LatestAnnouncedSSTextView.run();
				}
				break;
			case TYPE4:
				// Result rows keep no per-item timer state, so reuse only fetches the holder, and
				// the bind below fills every field again.
				holder3 = (ViewHolder3) convertView.getTag();
				break;
			case TYPE2:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (type) {
		case TYPE1:
			// A stopped item stops the timer, swaps the countdown layout for the finished one and
			// notifies the handler on every bind of this row.
			if(list.get(position).isStop()){
				holder.SSS.stop();
				holder.llAnnounceTime.setVisibility(View.GONE);
				holder.llAnnounceTimeOver.setVisibility(View.VISIBLE);
				if(!holder.SSS.isShown()){
					holder.SSS.setVisibility(View.VISIBLE);	
				}
				 handler.sendEmptyMessage(2);
			}else{
				holder.llAnnounceTime.setVisibility(View.VISIBLE);
				holder.llAnnounceTimeOver.setVisibility(View.GONE);
			}
			
			
			holder.announcedRelativeLayout.setTag(position);
			holder.announcedRelativeLayout.setOnClickListener(this);
			// The text is cleared first so a recycled row does not keep the previous item's time
			// when this item's hours are null or the literal "null". For example, HH "01" and MM
			// "05" show "01:05:", and the SSS timer view supplies the seconds.
			holder.time.setText("");
			if(list.get(position).getLatestAnnouncedHHTextView()!= null && !list.get(position).getLatestAnnouncedHHTextView().equals("null")){
				holder.time.setText(list.get(position).getLatestAnnouncedHHTextView()+":"+list.get(position).getLatestAnnouncedMMTextView()+":");
				if(!holder.SSS.isShown()){
					holder.SSS.setVisibility(View.VISIBLE);	
				}
				
			}
			// The image and title are loaded only while the flag is set, so binding the same
			// position again does not reload the image.
			if(list.get(position).isFist()){
				list.get(position).setFist(false);
				ImageLoaderUtil image = new ImageLoaderUtil();
				image.ImageLoader(context, list.get(position).getLatestAnnouncedImageView(),holder.LatestAnnouncedImageView);
				holder.LatestAnnouncedNperTextView.setText("("+context.getResources().getString(R.string.the_first)+list.get(position).getProductPeriod()+
						context.getResources().getString(R.string.shopping)+")"+list.get(position).getProductName());
			}
			break;
		case TYPE3://未揭晓
			
			// Both branches make the countdown visible and hide OverGTextView. This undoes a
			// stopped look left on a recycled row. The else branch also resets the hours and
			// minutes to "00".
			if(list.get(position).getLatestAnnouncedHHTextView()!= null && !list.get(position).getLatestAnnouncedHHTextView().equals("null")){
				holder2.linearLayout.setVisibility(View.VISIBLE);
				holder2.OverGTextView.setVisibility(View.GONE);
			}else{
				holder2.LatestAnnouncedHHTextView.setText("00");
				holder2.LatestAnnouncedMMTextView.setText("00");
				holder2.linearLayout.setVisibility(View.VISIBLE);
				holder2.OverGTextView.setVisibility(View.GONE);
			}
			holder2.announcedRelativeLayout.setTag(position);
			holder2.announcedRelativeLayout.setOnClickListener(this);
			if(list.get(position).getLatestAnnouncedHHTextView()!= null && !list.get(position).getLatestAnnouncedHHTextView().equals("null")){
				holder2.LatestAnnouncedHHTextView.setText(list.get(position).getLatestAnnouncedHHTextView());
				holder2.LatestAnnouncedMMTextView.setText(list.get(position).getLatestAnnouncedMMTextView());
			}
			if(list.get(position).isFist()){
				list.get(position).setFist(false);
			    ImageLoaderUtil image = new ImageLoaderUtil();
			    image.ImageLoader(context, list.get(position).getLatestAnnouncedImageView(),holder2.LatestAnnouncedImageView);
			    holder2.title.setText("("+context.getResources().getString(R.string.the_first)+list.get(position).getProductPeriod()+
					context.getResources().getString(R.string.shopping)+")"+list.get(position).getProductName());
			    // The price is also set only on the first bind, along with the image and title.
			    holder2.money.setText(list.get(position).getProductPrice());
			}
			
			// This check must follow the reset above so that a stopped item ends up showing
			// OverGTextView and not the countdown.
			if(list.get(position).isStop()){
				holder2.LatestAnnouncedSSTextView.stop();
				holder2.LatestAnnouncedSSTextView.setText("");
				holder2.linearLayout.setVisibility(View.GONE);
				holder2.OverGTextView.setVisibility(View.VISIBLE);
				 handler.sendEmptyMessage(2);
			}
			break;
		case TYPE4:
			holder3.LatestAnnouncedNperTextView.setText("("+context.getResources().getString(R.string.the_first)+list.get(position).getProductPeriod()+
					context.getResources().getString(R.string.shopping)+")"+list.get(position).getProductName());
			// The participant count is the parsed buy total divided by the single price. For
			// example, "120" with a single price of 10 shows 12 followed by the person_time text.
			// The literal "null" clears the view's text, as in TYPE2.
			if(!list.get(position).getBuyNumberCount().equals("null")){
				holder3.NumberTextView.setText((Integer.parseInt(list.get(position).getBuyNumberCount())/list.get(position).getSinglePrice())+context.getResources().getString(R.string.person_time));
			}else{
				holder3.NumberTextView.setText("");
			}
			// An empty username shows the wenhao string. The username must not be null.
			if(list.get(position).getUsername().equals("")){
				holder3.WinerTextView.setText(context.getResources().getString(R.string.wenhao));
			}else{
				holder3.WinerTextView.setText(list.get(position).getUsername());
			}
			
			holder3.MoneyTextView.setText(list.get(position).getProductPrice());
			holder3.TimeTextView.setText(list.get(position).getAnnouncedTimeDate());
			// Result rows load the image on every bind, unlike TYPE1 and TYPE3, which depend on
			// the first-bind flag.
			ImageLoaderUtil image = new ImageLoaderUtil();
			image.ImageLoader(context, list.get(position).getLatestAnnouncedImageView(),holder3.LatestAnnouncedImageView);
			
			holder3.resultsRelativeLayout.setTag(position);
			holder3.resultsRelativeLayout.setOnClickListener(this);
			break;
		case TYPE2://已经揭晓
			holder1.resultsRelativeLayout.setTag(position);
			holder1.resultsRelativeLayout.setOnClickListener(this);
			ImageLoaderUtil image1 = new ImageLoaderUtil();
			image1.ImageLoader(context, list.get(position).getLatestAnnouncedImageView(),holder1.LatestAnnouncedImageView);
			holder1.LatestAnnouncedNperTextView.setText("("+context.getResources().getString(R.string.the_first)+list.get(position).getProductPeriod()+
					context.getResources().getString(R.string.shopping)+")"+list.get(position).getProductName());
			// The literal "null" skips the count calculation and clears the view's text.
			if(!list.get(position).getBuyNumberCount().equals("null")){
				holder1.NumberTextView.setText((Integer.parseInt(list.get(position).getBuyNumberCount())/list.get(position).getSinglePrice())+context.getResources().getString(R.string.person_time));
			}else{
				holder1.NumberTextView.setText("");
			}
			holder1.MoneyTextView.setText(list.get(position).getProductPrice());
			// TYPE2 shows getAnnouncedTime, while TYPE4 shows getAnnouncedTimeDate.
			holder1.TimeTextView.setText(list.get(position).getAnnouncedTime());
			
			break;

		default:
			break;
		}
		
		v = convertView;
		return convertView;
	}
   /**
    * Adapter-wide holders that getView assigns before its bind switch reads the one that matches
    * the row type.
    */
   ViewHolder holder ;
   ViewHolder1 holder1 ;
   ViewHolder2 holder2 ;
   ViewHolder3 holder3 ;
   long time;
	
	/**
	 * The clicked view's tag gives the position. Containers in rows of type 1 and 3 open
	 * LatestParticularsActivity with the entity id, and containers in rows of type 2 and 4 open
	 * AnnouncedResultActivity with the spellbuy product id. FLAG_ACTIVITY_NEW_TASK lets
	 * startActivity work when the context is not an Activity.
	 */
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		if (v.getId() == R.id.announcedRelativeLayout) {// 揭晓详情
			Log.e("xxxx", "正在揭晓");
			Intent goIntent = new Intent(context,LatestParticularsActivity.class);
			goIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			goIntent.putExtra("id", list.get(position).getId());
			context.startActivity(goIntent);
		} else if (v.getId() == R.id.UserImageView) {// 用户信息
			Log.e("xxxx", "用户信息");
			Intent goIntent = new Intent(context,MyShoppingPersonalInformationActivity.class);
			list.get(position).getUserId();
			goIntent.putExtra("id",list.get(position).getUserId());
			goIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(goIntent);
		} else if (v.getId() == R.id.resultsRelativeLayout) {// 揭晓结果
			Log.e("xxxx", "揭晓结果");
			Intent goIntent = new Intent(context,AnnouncedResultActivity.class);
			goIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			goIntent.putExtra("id", list.get(position).getSpellbuyProductId());
			context.startActivity(goIntent);
		}
	}
	
	
	
	/**
	 * Holder for TYPE1 rows. time shows the "HH:MM:" prefix and SSS is the running timer, while
	 * llAnnounceTime and llAnnounceTimeOver switch between the running and the finished look.
	 */
	class ViewHolder {
		 ImageView LatestAnnouncedImageView;//商品大图
		 TextView LatestAnnouncedNperTextView;//商品标题
		 LinearLayout llAnnounceTime;
		 LinearLayout llAnnounceTimeOver;
		 TextView time;
		 TimerTextView SSS;
		 
			
		
		 RelativeLayout announcedRelativeLayout;
	}
	class ViewHolder1 {//已经揭晓
		 ImageView LatestAnnouncedImageView;//商品大图
		 TextView LatestAnnouncedNperTextView;//商品标题
		 TextView NumberTextView;//参加次数
		 TextView MoneyTextView;//money
		 TextView TimeTextView;//time
		
		 RelativeLayout resultsRelativeLayout;
	}
	/**
	 * Holder for TYPE3 rows. linearLayout holds the hour, minute and second fields, and
	 * OverGTextView replaces it once the item is stopped.
	 */
	class ViewHolder2 {//未揭晓
		 RoundCornerImageView LatestAnnouncedImageView;//商品大图
		 TimerTextView LatestAnnouncedHHTextView;//时时
		 TimerTextView LatestAnnouncedMMTextView;//分分
		 TimerTextView LatestAnnouncedSSTextView;//秒秒
		 TextView money;
		 TextView title;
		
		 RelativeLayout announcedRelativeLayout;
		 LinearLayout linearLayout;
		 TextView OverGTextView;
	}
	
	class ViewHolder3 {//已经揭晓1
		 ImageView LatestAnnouncedImageView;//商品大图
		 TextView LatestAnnouncedNperTextView;//商品标题
		 TextView WinerTextView;//Winer
		 TextView NumberTextView;//参加次数
		 TextView MoneyTextView;//money
		 TextView TimeTextView;//time
		
		 RelativeLayout resultsRelativeLayout;
	}
}
