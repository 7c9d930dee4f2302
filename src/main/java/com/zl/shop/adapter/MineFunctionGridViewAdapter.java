/*
 * Fills a grid of function cells, each showing an icon, a name and a hint from its entity. Two
 * cells are picked out by comparing their name with string resources. The xinyong_text_hint9 cell
 * shows a status view and a replaced hint when authStatus is "03". The xinyong_text_hint14 cell
 * shows a message-count badge taken from the first user in YYGGApplication.UserList, and every
 * other cell hides the badge.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.MineFunctionGridViewEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;

import java.util.ArrayList;

/*** 我的主页面GridView 适配器*/
public class MineFunctionGridViewAdapter extends BaseAdapter{
	
	private ArrayList<MineFunctionGridViewEntity> functionList ;
	private Context context;
	/**
	 * Compared with "03" for the xinyong_text_hint9 cell, so it must not be null when that cell is
	 * in the list.
	 */
	private String authStatus;
	
	public MineFunctionGridViewAdapter(Context context,ArrayList<MineFunctionGridViewEntity> functionList,String authStatus){
		this.context =context;
		this.functionList = functionList;
		this.authStatus = authStatus;
	}
	
	@Override
	public int getCount() {
		return functionList == null ? 0:functionList.size();
	}
	
	@Override
	public MineFunctionGridViewEntity getItem(int position) {
		return functionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if(null == convertView){
			convertView = View.inflate(context, R.layout.mine_function_mygridview, null);
			hodler = new ViewHodler();
			hodler.MineFunctionImageView1 = (ImageView) convertView.findViewById(R.id.iv_function_img);
			hodler.MineFunctionNameTextView1 = (TextView) convertView.findViewById(R.id.tv_function_name);
			hodler.MineFunctionHintTextView0 = (TextView) convertView.findViewById(R.id.tv_function_hint0);
			hodler.MineFunctionHintTextView1 = (TextView) convertView.findViewById(R.id.tv_function_hint);
			hodler.rl_message_number = (RelativeLayout) convertView.findViewById(R.id.rl_message_number);
			hodler.tv_message_number = (TextView) convertView.findViewById(R.id.tv_message_number);
			convertView.setTag(hodler);
		}else {
			hodler = (ViewHodler) convertView.getTag();
		}
		hodler.MineFunctionImageView1.setImageResource(functionList.get(position).getImage());
		String functionName = functionList.get(position).getFunctionName();
		String functionHint = functionList.get(position).getFunctionHint();
		// The match uses the displayed name, so the entity's name must equal this resource string
		// exactly in the current locale.
		if(functionName.equals(context.getResources().getString(R.string.xinyong_text_hint9))){
			if(authStatus.equals("03")){
				hodler.MineFunctionHintTextView0.setVisibility(View.VISIBLE);
				functionHint = context.getResources().getString(R.string.xinyong_text_hint24);
			}else{
				// The view is hidden on purpose here, because a recycled cell may still show it
				// from an earlier bind.
				hodler.MineFunctionHintTextView0.setVisibility(View.GONE);
			}
		}
		
		if(functionName.equals(context.getResources().getString(R.string.xinyong_text_hint14))){
			// UserList must have at least one entry. A null count or "0" hides the badge, and a
			// count of "5" shows the badge with the text 5.
			if(YYGGApplication.UserList.get(0).getCountMessage() != null && !YYGGApplication.UserList.get(0).getCountMessage().equals("0")){
				hodler.rl_message_number.setVisibility(convertView.VISIBLE);
				hodler.tv_message_number.setText(YYGGApplication.UserList.get(0).getCountMessage());
			}else{
				hodler.rl_message_number.setVisibility(convertView.GONE);
			}
		}else{
			// Every other cell hides the badge, since a recycled view may come from the message
			// cell.
			hodler.rl_message_number.setVisibility(View.GONE);
		}
		
		hodler.MineFunctionNameTextView1.setText(functionName);
		// functionHint may already have been replaced by xinyong_text_hint24 above.
		hodler.MineFunctionHintTextView1.setText(functionHint);
		return convertView;
	}

	class ViewHodler{
		ImageView MineFunctionImageView1;//功能icon
		 TextView MineFunctionNameTextView1;//功能文字
		 TextView MineFunctionHintTextView0;//状态
		 TextView MineFunctionHintTextView1;//提示文字
		 RelativeLayout rl_message_number ;  //消息
		 TextView tv_message_number; // 消息数量
	}

	
}
