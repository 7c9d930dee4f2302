/*
 * Binds message-centre entries to recycled rows, setting the content, a title picked from the
 * entry's type code, and the release time. refreshData replaces the backing list and addMoreData
 * appends a page to it; both call notifyDataSetChanged so the list view rebinds.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.Entity.MyMessageListEntity;
import com.zl.shop.R;

import java.util.ArrayList;

public class MyShoppingMessageListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list itself, not a copy, so later appends through addMoreData also show in the
	 * caller's list.
	 */
	private ArrayList<MyMessageListEntity> list;

	public MyShoppingMessageListAdapter(Context context,ArrayList<MyMessageListEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public MyMessageListEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The first bind inflates the row and tags it with its holder; recycled rows take the
		// holder from the tag and get all three fields set again.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.mine_message_center_item, null);
			holder = new ViewHolder();
			holder.tv_message_title = (TextView) convertView.findViewById(R.id.tv_message_title);
			holder.tv_message_date = (TextView) convertView.findViewById(R.id.tv_message_date);
			holder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_message_content.setText(list.get(position).getUmContent());
		
		// Codes 00 to 04 pick the title. Any other code clears the title, so a
		// reused row does not keep its previous title. A null type throws.
		String payType=list.get(position).getUmType();
		if(payType.equals("00")){
			holder.tv_message_title.setText("账单通知");
		}else if(payType.equals("01")){
			holder.tv_message_title.setText("还款通知");
		}else if(payType.equals("02")){
			holder.tv_message_title.setText("一元中奖通知");
		} else if(payType.equals("03")){
			holder.tv_message_title.setText("订单过期通知");
		}
		else if(payType.equals("04")){
			holder.tv_message_title.setText("系统通知");
		} else {
			holder.tv_message_title.setText("");
		}
		
		holder.tv_message_date.setText(list.get(position).getUmReleaseTime());
		return convertView;
	}
	
	/**
	 * 刷新数据
	 * @param myMessageListEntity
	 */
	public void refreshData(ArrayList<MyMessageListEntity> myMessageListEntity) {
		// The old list is emptied before the reference is swapped, so other holders of it see it
		// cleared, and passing the adapter's own list leaves it empty. The call does nothing while
		// the current list is null; passing null makes getCount return 0.
		if (list != null) {
			list.clear();
			list = myMessageListEntity;
			notifyDataSetChanged();
		}
	}
	/**
	 * 加载更多
	 * @param myMessageListEntity
	 */
	public void addMoreData(ArrayList<MyMessageListEntity> myMessageListEntity) {
		// A null page, or a null backing list, is ignored and nothing is appended.
		if(myMessageListEntity!=null&&list!=null){
			Log.i("MyOrderListBiz", "----------size--------"+list.size());
			Log.i("MyOrderListBiz", "----------newSize--------"+myMessageListEntity.size());
			list.addAll(myMessageListEntity);
			Log.i("MyOrderListBiz", "----------size--------"+list.size());
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView tv_message_title;
		TextView tv_message_date;
		TextView tv_message_content;

	}
}
