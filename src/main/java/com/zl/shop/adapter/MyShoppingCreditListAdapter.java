/*
 * Binds a list of credit-account records to recycled rows showing a signed amount, a payment-type
 * label, a time and a status text. getView looks up each record by position and fills all four
 * fields on every bind. addMoreData appends a page to the same list, and refreshData swaps the
 * list for a new one; both notify the view so it rebinds.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.Entity.CreditList;
import com.zl.shop.R;

import java.util.ArrayList;

public class MyShoppingCreditListAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * The caller's list itself, not a copy, so addMoreData also grows the caller's list.
	 */
	private ArrayList<CreditList> list;
	/**
	 * Stored from the constructor, but getView does not read it.
	 */
	private int type;
	
	public MyShoppingCreditListAdapter(Context context, ArrayList<CreditList> list,int type) {
		this.context = context;
		this.list = list;
		this.type=type;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CreditList getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// The first bind inflates the row and tags it with its holder; recycled rows reuse it, so
		// each field below is set on every bind, including the cleared label.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.credit_account_list_item, null);
			holder=new ViewHolder();
			
			holder.tv_pay_status=(TextView) convertView.findViewById(R.id.tv_pay_status);
			holder.tv_pay_type=(TextView) convertView.findViewById(R.id.tv_pay_type);
			holder.tv_pay_time=(TextView) convertView.findViewById(R.id.tv_pay_time);
			holder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
			// Type "00" prefixes a minus sign and any other type a plus. For example, amount 50
			// with type "00" shows "-50", and with type "01" shows "+50". A null type throws.
			if(list.get(position).getLafType().equals("00")){
				holder.tv_price.setText("-"+list.get(position).getLafAmount());
			}else{
				holder.tv_price.setText("+"+list.get(position).getLafAmount());
			}
			String payType=list.get(position).getLafWay();
			// Codes 00 to 06 must match exactly, while 07 to 11 match on the string's ending, so
			// e.g. "107" is labelled as 07. An unmatched code clears the label.
			if(payType.equals("00")){
				holder.tv_pay_type.setText("线上消费");
			}else if(payType.equals("01")){
				holder.tv_pay_type.setText("还款");
			}else if(payType.equals("02")){
				holder.tv_pay_type.setText("提额");
			}else if(payType.equals("03")){
				holder.tv_pay_type.setText("线下消费");
			}
			else if(payType.equals("04")){
				holder.tv_pay_type.setText("降额");
			}
			else if(payType.equals("05")){
				holder.tv_pay_type.setText("线下查询余额");
			}else if(payType.equals("06")){
				holder.tv_pay_type.setText("线下消费撤销");
			}else if(payType.endsWith("07")){
				holder.tv_pay_type.setText("线上退款");
			}else if(payType.endsWith("08")){
				holder.tv_pay_type.setText("扫码支付");
			}else if(payType.endsWith("09")){
				holder.tv_pay_type.setText("聚宝阁");
			}else if(payType.endsWith("10")){
				holder.tv_pay_type.setText("易购授信");
			}
			else if(payType.endsWith("11")){
				holder.tv_pay_type.setText("万用金");
			}else{
				holder.tv_pay_type.setText("");
			}
			holder.tv_pay_time.setText(list.get(position).getLafTime());
			holder.tv_pay_status.setText(list.get(position).getTdContent());
			
		return convertView;
	}
	class ViewHolder{
		TextView tv_pay_status;
		TextView tv_pay_type;
		TextView tv_pay_time;
		TextView tv_price;
	}
	/**
	 * 加载更多
	 * @param newRecomendList
	 */
	public void addMoreData(ArrayList<CreditList> newRecomendList) {
		// A null page, or an adapter whose list is already null, is ignored.
		if(newRecomendList!=null&&list!=null){
			Log.i("CommodityBiz", "----------size--------"+list.size());
			Log.i("CommodityBiz", "----------newSize--------"+newRecomendList.size());
			list.addAll(newRecomendList);
			Log.i("CommodityBiz", "----------size--------"+list.size());
			notifyDataSetChanged();
		}
	}
	/**
	 * 刷新数据
	 * @param newRecomendList
	 */
	public void refreshData(ArrayList<CreditList> newRecomendList) {
		// The old list is cleared before being replaced, which also empties any other holder of
		// that list. Passing the adapter's own list therefore leaves it empty. If the current list
		// is null the call does nothing, and passing null makes getCount return 0 while later
		// addMoreData calls are ignored.
		if (list != null) {
			list.clear();
			list = newRecomendList;
			notifyDataSetChanged();
		}
	}
}
