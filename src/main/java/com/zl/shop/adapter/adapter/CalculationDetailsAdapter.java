/*
 * Lays out a calculation-details list with three row kinds chosen purely by position: position 5
 * is a header with the announce time, position 106 is a result block and every other position is a
 * record row. Record rows read the entity list with an offset that depends on their position,
 * while both special rows take their figures from entity 0. getView inflates or recycles a view
 * per type, each with its own holder class, then fills it.
 */
package com.zl.shop.adapter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zl.shop.Entity.CalculationDetailsEntity;
import com.zl.shop.R;

import java.util.ArrayList;

public class CalculationDetailsAdapter extends BaseAdapter {

	public static final int TYPE1 = 1;
	public static final int TYPE2 = 2;
	public static final int TYPE3 = 3;


	private ArrayList<CalculationDetailsEntity> entityList;
	private Context context;

	public CalculationDetailsAdapter(Context context,
			ArrayList<CalculationDetailsEntity> entityList) {
		super();
		this.context = context;
		this.entityList = entityList;
	}

	@Override
	public int getCount() {
		String s = entityList.size() + "";
		return entityList == null ? 0 : entityList.size();
	}

	@Override
	public CalculationDetailsEntity getItem(int position) {
		return entityList.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		int type1;
		// Worked: positions 0–4 and 6–105 and from 107 on are TYPE1, 5 is TYPE2, 106 is TYPE3.
		if (position == 5) {
			type1 = TYPE2;
		} else if (position == 106) {
			type1 = TYPE3;
		}else{
			type1=TYPE1;
		}

		return type1;
	}

	@Override
	public int getViewTypeCount() {

		// Type values run 1 to 3 and ListView expects them below this count, so 4 keeps TYPE3 in
		// range, with value 0 unused.
		return 4;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler = null;
		ViewHodler1 viewHodler1 = null;
		ViewHolder2 viewHolder2 = null;
		 
		int type = getItemViewType(position);
		// Overwritten in each TYPE1 branch before it is read.
		int p=position+2;

		if (convertView == null) {
			switch (type) {
			case TYPE1:
				convertView = View.inflate(context,
						R.layout.calculation_details_item, null);
				viewHodler = new ViewHodler();
				viewHodler.ChangeTextView = (TextView) convertView
						.findViewById(R.id.ChangeTextView);
				viewHodler.NameTextView = (TextView) convertView
						.findViewById(R.id.NameTextView);
				viewHodler.TimeTextView = (TextView) convertView
						.findViewById(R.id.TimeTextView);
				viewHodler.linearLayout=(LinearLayout) convertView.findViewById(R.id.linearLayout);
				convertView.setTag(viewHodler);
				break;
				
			case TYPE2:
				convertView = View.inflate(context,
						R.layout.the_last_record, null);
				viewHodler1 = new ViewHodler1();
				viewHodler1.LasttimeTextView=(TextView) convertView.findViewById(R.id.LasttimeTextView);
				convertView.setTag(viewHodler1);
				break;
				
			case TYPE3:
				convertView = View.inflate(context,
						R.layout.calculation_details_result, null);
				viewHolder2 = new ViewHolder2();
				viewHolder2.TwoTextView=(TextView) convertView.findViewById(R.id.TwoTextView);
				viewHolder2.ThreeTextView=(TextView) convertView.findViewById(R.id.ThreeTextView);
				viewHolder2.FourTextView=(TextView) convertView.findViewById(R.id.FourTextView);
				convertView.setTag(viewHolder2);
				break;
				
			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE1:
				viewHodler = (ViewHodler) convertView.getTag();
				break;
			case TYPE2:
				viewHodler1 = (ViewHodler1) convertView.getTag();
				break;
			case TYPE3:
				viewHolder2 = (ViewHolder2) convertView.getTag();
				break;
			default:
				break;
			}
		}
		
		switch (type) {
		
		case TYPE1:
			
			// Record rows between the header at 5 and the result at 106 get color rrr; the others
			// get white.
			if(position>5&&position<106){
				viewHodler.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.rrr));
			}else{
				viewHodler.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
			
			// Index mapping: positions 0–4 show entities 2–6, positions 6–105 show entities 7–106
			// (one back for the header slot), and positions after 106 show the entity with the
			// same index, e.g. 107 shows entity 107; entities 0 and 1 never appear as records.
			if(position<5){
				p=position+2;
				viewHodler.ChangeTextView.setText(entityList.get(p).getChange());
				viewHodler.NameTextView.setText(entityList.get(p).getName());
				viewHodler.TimeTextView.setText(entityList.get(p).getTime());
			}else {
				if(position>106){
					viewHodler.ChangeTextView.setText(entityList.get(position).getChange());
					viewHodler.NameTextView.setText(entityList.get(position).getName());
					viewHodler.TimeTextView.setText(entityList.get(position).getTime());
				}else{
				p=position+1;
				viewHodler.ChangeTextView.setText(entityList.get(p).getChange());
				viewHodler.NameTextView.setText(entityList.get(p).getName());
				viewHodler.TimeTextView.setText(entityList.get(p).getTime());
				}
			}
			
			break;
			
		case TYPE2:
			// The header puts entity 0's announce time in square brackets after the
			// announced_by_time text.
			viewHodler1.LasttimeTextView.setText(context.getString(R.string.announced_by_time)+"["+entityList.get(0).getAnnouncedTime()+"]");
			break;
		case TYPE3:
			// Three lines are built from entity 0: the sum, the sum modulo SumM giving the
			// remainder, and the remainder plus 10000001; e.g. with a numeric remainder of 37 the
			// last line ends "+ 10000001 =10000038".
			viewHolder2.TwoTextView.setText(context.getResources().getString(R.string.sum)+entityList.get(0).getSumNum()+
					context.getString(R.string.the_above_gougou_time));
			viewHolder2.ThreeTextView.setText(context.getResources().getString(R.string.mod)+entityList.get(0).getSumNum()
					+context.getResources().getString(R.string.one_hundred_sum)+"%"+
					entityList.get(0).getSumM()+context.getResources().getString(R.string.the_goods_involved_in_number)+
					"="+entityList.get(0).getRemainder()+"（"+context.getResources().getString(R.string.modd)+"）");
			
			viewHolder2.FourTextView.setText(context.getResources().getString(R.string.result)+entityList.get(0).getRemainder()
					+"（"+context.getResources().getString(R.string.modd)+"）"+"+ 10000001 ="+
					(10000001L+entityList.get(0).getRemainder()));
			break;
		default:
			break;
		}

		return convertView;

	}

	class ViewHodler {
		TextView ChangeTextView, NameTextView, TimeTextView;
	    LinearLayout linearLayout;

	}
	class ViewHodler1 {
		TextView LasttimeTextView;

	}

	class ViewHolder2 {
		TextView ThreeTextView,FourTextView,TwoTextView;

	}

}
