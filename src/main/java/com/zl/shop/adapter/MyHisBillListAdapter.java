/*
 * Binds a flat list of MyHisBillItemEntity records to two row layouts: entries whose month is null
 * become year header rows, and all others become monthly bill rows. getItemViewType picks the type
 * for each position, and getView uses that type to choose the holder, the layout and the bindings,
 * so the two must agree. Tapping a monthly row reads the position stored in its tag. It then opens
 * MyHisBillMonthlistDetialsActivity with that entry's month, year and start and end bill dates.
 */
package com.zl.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.MyHisBillItemEntity;
import com.zl.shop.R;
import com.zl.shop.view.MyHisBillMonthlistDetialsActivity;

import java.util.ArrayList;

public class MyHisBillListAdapter extends BaseAdapter {
	private ArrayList<MyHisBillItemEntity> hisBillItemList;
	private static final String TAG = "MyHisBillListAdapter";
	private Context context;
	private Activity activity;
	/**
	 * Scratch value that getItemViewType overwrites on every call; getView keeps its own local
	 * copy of the type.
	 */
	private int Type;
	private ArrayList<String> keyStr;
	
	public MyHisBillListAdapter(Context context,Activity activity,
			ArrayList<String> keyStr,ArrayList<MyHisBillItemEntity> hisBillItemList){
		this.activity=activity;
		this.context=context;
		this.activity=activity;
		this.hisBillItemList=hisBillItemList;
		this.keyStr=keyStr;
	}

	
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return hisBillItemList == null ? 0 : hisBillItemList.size();
	}

	@Override
	public MyHisBillItemEntity getItem(int position) {
		
		return hisBillItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 0: year header row (no month), 1: monthly bill row
	@Override
	public int getItemViewType(int position) {
		// A null month marks a year header, so an entry that carries only a year becomes type 0;
		// getMonth is read for every position, so every entry must be non-null.
		if(hisBillItemList.get(position).getMonth()==null){
			Type = 0;
		}else{
			Type = 1;
		}
		Log.i(TAG, Type+"----"+position);
		return Type;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover both values that getItemViewType returns (0 and 1), because list views need
		// every returned type to be below this count.
		return 2;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;ViewHolder1 holder1=null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case 0:
				holder = new ViewHolder();
				break;
			case 1:
				holder1 = new ViewHolder1();
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case 0:
				holder = (ViewHolder) convertView.getTag();
				break;
			case 1:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			default:
				break;
			}
		}

		// Every call inflates a fresh layout for the row type and fills the holder's views from
		// it, so the holder already holds views when the binding switch below runs.
		switch (type) {
		case 0:
			convertView = View.inflate(context, R.layout.my_hisbillyear_item, null);
			holder.tv_hisbill_year=(TextView) convertView.findViewById(R.id.tv_hisbill_year);
			convertView.setTag(holder);
			break;
		case 1:
			convertView = View.inflate(context, R.layout.my_hisbillmonth_item, null);
			holder1.rl_hisbill_item=(RelativeLayout) convertView.findViewById(R.id.rl_hisbill_item);
			holder1.tv_hisbill_date=(TextView) convertView.findViewById(R.id.tv_hisbill_date);
			holder1.tv_hisbill_money=(TextView) convertView.findViewById(R.id.tv_hisbill_money);
			holder1.tv_hisbill_month=(TextView) convertView.findViewById(R.id.tv_hisbill_month);
			holder1.tv_hisbill_status =(TextView) convertView.findViewById(R.id.tv_hisbill_status);
			convertView.setTag(holder1);
			// Stores the position on the clickable row so the click listener can find the entry
			// that the row shows.
			holder1.rl_hisbill_item.setTag(position);
			break;
		default:
			break;
		}

		switch (type) {
		case 0:
			// The header shows the year with the 年 suffix appended.
			holder.tv_hisbill_year.setText(hisBillItemList.get(position).getYear()+"年");
			break;
		case 1:
			// The date label joins the start and end bill dates with a hyphen.
			holder1.tv_hisbill_date.setText(hisBillItemList.get(position).getStartBillDate()+"-"+hisBillItemList.get(position).getEndBillDate());
			holder1.tv_hisbill_money.setText(hisBillItemList.get(position).getAmount());
			holder1.tv_hisbill_status.setText(hisBillItemList.get(position).getIsCompleted());
			holder1.tv_hisbill_month.setText(hisBillItemList.get(position).getMonth()+"月账单");
			// Only a status of "00" makes the status view visible and replaces the raw code with
			// fixed text; getIsCompleted must be non-null, because equals is called on it.
			if(hisBillItemList.get(position).getIsCompleted().equals("00")){
				holder1.tv_hisbill_status.setVisibility(View.VISIBLE);
				holder1.tv_hisbill_status.setText("未还请");
			}
			holder1.rl_hisbill_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the position from the row's tag instead of a captured variable, so the
					// lookup uses the position set at the row's latest binding.
					int tag = (Integer)v.getTag();
					Intent intent=new Intent(context, MyHisBillMonthlistDetialsActivity.class);
					intent.putExtra("billMonth",hisBillItemList.get(tag).getMonth());
					intent.putExtra("billYear", hisBillItemList.get(tag).getYear());
					intent.putExtra("billStartDate", hisBillItemList.get(tag).getStartBillDate());
					intent.putExtra("billEndDate", hisBillItemList.get(tag).getEndBillDate());
					activity.startActivity(intent);
				}
			});
			break;
		default:
			break;
		}
		return convertView;
	}
	class ViewHolder{
		TextView tv_hisbill_year;
	}
	class ViewHolder1{
		RelativeLayout rl_hisbill_item;
		TextView tv_hisbill_date;
		TextView tv_hisbill_status;
		TextView tv_hisbill_month;
		TextView tv_hisbill_money;
	}

}
