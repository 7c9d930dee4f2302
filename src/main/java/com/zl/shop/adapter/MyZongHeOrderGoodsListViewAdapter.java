/*
 * Fills the goods rows of one order in a list. Each row shows the item's picture, name, spec,
 * count, price and a label that depends on the order type and payment code. The order id, status
 * and type are set once per adapter, so tapping any row opens ZongHeGoodsOrderDetailsActivity for
 * that same order. refreshData swaps in a new list and addMoreData appends to the current one, and
 * both trigger a redraw.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zl.shop.Entity.MyZongHeOrderEntity.MyZongHeOrderGoodsEntity;
import com.zl.shop.R;
import com.zl.shop.helpclass.TextParser;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.view.ZongHeGoodsOrderDetailsActivity;

import java.util.ArrayList;

public class MyZongHeOrderGoodsListViewAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<MyZongHeOrderGoodsEntity> myZongHeOrderGoodsEntityArrayList;
	private String goPayWay;   //支付方式标识
	private int Type ;  //视图类型
	private String goType, goId,getGoStatus;  //商品类型

	/**
	 * The list is kept by reference. goStatus is stored as getGoStatus and sent to the details
	 * screen as "goodsStatus".
	 */
	public MyZongHeOrderGoodsListViewAdapter(Context context, ArrayList<MyZongHeOrderGoodsEntity> myZongHeOrderGoodsEntityArrayList, String goId, String goStatus,
			String goPayWay, int type, String goType){
		this.context = context;
		this.goPayWay = goPayWay;
		this.myZongHeOrderGoodsEntityArrayList = myZongHeOrderGoodsEntityArrayList;
		Type = type;
		this.goType = goType;
		this.goId = goId;
		this.getGoStatus = goStatus;
	}
	
	@Override
	public int getItemViewType(int position) {
	       return Type ;  //通过Type来判断
	}

	@Override
	public int getViewTypeCount() {
	    // Android requires getItemViewType to return a value from 0 to this count minus one, so
	    // type must be 0 or 1.
	    return 2;  
	}
	
	@Override
	public int getCount() {
		 // A null list, such as one left by refreshData(null), yields zero rows.
		 return myZongHeOrderGoodsEntityArrayList == null ? 0 : myZongHeOrderGoodsEntityArrayList.size();
	}

	@Override
	public MyZongHeOrderGoodsEntity getItem(int position) {
		return myZongHeOrderGoodsEntityArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Stays null unless Type is 0, the only case that builds and binds a row.
		ViewHolder holder = null;
        int type = getItemViewType(position); //获取当前的viewtype  
        if (convertView == null) {  
            switch (type) {  
            case 0 :  
                holder = new ViewHolder();  
                break;  
             }
        }
        else{  
            switch (type) {  
            case 0:  
                holder = (ViewHolder) convertView.getTag();  
                break;  
            }
        }
        
         switch (type) {  //加载布局并实例化控件
            case  0:  
            	  // For type 0 the layout is inflated on every call, and the holder's fields are
            	  // pointed at the new views.
            	  convertView = View.inflate(context, R.layout.zonghe_goods_order_lv_item, null);  
            	  holder.iv_limit_hint = (ImageView) convertView.findViewById(R.id.iv_limit_hint);  
            	  holder.iv_product_img = (ImageView) convertView.findViewById(R.id.iv_product_img);  
            	  holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num);  
            	  holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);  
            	  holder.tv_pro_fenqi = (TextView) convertView.findViewById(R.id.tv_pro_fenqi);  
            	  holder.tv_pro_desc = (TextView) convertView.findViewById(R.id.tv_pro_desc);  
            	  holder.tv_pro_name = (TextView) convertView.findViewById(R.id.tv_pro_name);  
            	  // The whole-row layout that receives the click handler opening order details.
            	  holder.ll_item_layout = (LinearLayout) convertView.findViewById(R.id.ll_item_layout);  
            	  
            	  convertView.setTag(holder);
            	  break;  
         }
        
         switch (type) {  //设置数据
         
         case  0:
        	  ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();
        	  
        	  holder.tv_pro_desc.setText(myZongHeOrderGoodsEntityArrayList.get(position).getGcoSpecification());
        	  holder.tv_goods_num.setText("×"+myZongHeOrderGoodsEntityArrayList.get(position).getGoCount());
        	  holder.tv_goods_price.setText(myZongHeOrderGoodsEntityArrayList.get(position).getGiPrice());
        	  // goType must be non-null. "00" selects the self-operated picture URL, hides the
        	  // hint icon and always shows the monthly payment.
        	  if(goType.equals("00")){  //判断自营
        		  
        		  imageLoaderUtil.ImageLoader(context,"https://shop.example/api/common/showPic.action?path="+myZongHeOrderGoodsEntityArrayList.get(position).getGiPath(), holder.iv_product_img);
        		  holder.iv_limit_hint.setVisibility(View.GONE);
        		  holder.tv_pro_fenqi.setBackgroundResource(R.drawable.goods_order_fenqi_kuang);
        		  holder.tv_pro_fenqi.setTextColor(context.getResources().getColor(R.color.blue_text));
        		  holder.tv_pro_fenqi.setText(myZongHeOrderGoodsEntityArrayList.get(position).getMonthlyPayment());
        		  
        		  // Builds the name as a "[自营]" prefix followed by the goods name. Both parts are
        		  // appended with the same size argument and different colours, and the result is
        		  // applied to tv_pro_name.
        		  TextParser textParser = new TextParser();
        			textParser.append("[自营]", 24,
        					context.getResources().getColor(R.color.home_title));
        			textParser.append(myZongHeOrderGoodsEntityArrayList.get(position).getGiName(), 24,
        					context.getResources().getColor(R.color.xianshi_hint1));
        			textParser.parse(holder.tv_pro_name);
        		  
        	  }else{
        		  holder.iv_limit_hint.setVisibility(View.VISIBLE);
        		  // Non-self-operated goods show the plain name and use the type=02 picture URL.
        		  holder.tv_pro_name.setText(myZongHeOrderGoodsEntityArrayList.get(position).getGiName());
        		  imageLoaderUtil.ImageLoader(context,"https://shop.example/api/common/showPic.action?type=02&path="+myZongHeOrderGoodsEntityArrayList.get(position).getGiPath(), holder.iv_product_img);
        		  
        		  // "00" shows its icon with the monthly payment. "02" hides the icon and shows a
        		  // fixed full-payment label. Any other code leaves the layout's defaults.
        		  if(goPayWay.equals("00")){   //首信
                     	holder.iv_limit_hint.setImageResource(R.drawable.shouxin2x);
                     	
						holder.tv_pro_fenqi.setBackgroundResource(R.drawable.goods_order_fenqi_kuang);
						holder.tv_pro_fenqi.setTextColor(context.getResources().getColor(R.color.blue_text));
						holder.tv_pro_fenqi.setText(myZongHeOrderGoodsEntityArrayList.get(position).getMonthlyPayment());
                 	
                     }else if(goPayWay.equals("02")){  //全额购
                    	 holder.iv_limit_hint.setVisibility(View.GONE);
                    	 holder.tv_pro_fenqi.setTextColor(context.getResources().getColor(R.color.home_title));
                    	 holder.tv_pro_fenqi.setBackgroundResource(R.drawable.goods_order_fenqi_kuang1);
 						holder.tv_pro_fenqi.setText("全额购");
                     }
        		  
        	  }
        	  
        	  //跳转到订单详情
        	  holder.ll_item_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The extras come from adapter fields rather than the row's item, so every row
					// of this adapter opens the same order.
					Intent intent = new Intent(context,ZongHeGoodsOrderDetailsActivity.class);
					intent.putExtra("goType", goType);
					intent.putExtra("goId", goId);
					intent.putExtra("goodsStatus", getGoStatus);
			    	context.startActivity(intent);
				}
			});

           
         break;
        }
         
        
		return convertView;
	}
	
	/**
	 * Does nothing while the current list is null. Otherwise it clears the old list object before
	 * switching to the new one. Because the list is held by reference, the list the caller passed
	 * in is emptied too.
	 */
	public void refreshData(ArrayList<MyZongHeOrderGoodsEntity> newRecomendList)
	{
		if(myZongHeOrderGoodsEntityArrayList != null)
		{
			myZongHeOrderGoodsEntityArrayList.clear();
			// The new list is taken by reference; passing null makes getCount return zero.
			myZongHeOrderGoodsEntityArrayList = newRecomendList;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Ignored when either list is null; otherwise appends in order and calls notifyDataSetChanged
	 * so the list redraws.
	 */
	public void addMoreData(ArrayList<MyZongHeOrderGoodsEntity> orderList){
		if(orderList != null && myZongHeOrderGoodsEntityArrayList != null){
			Log.i("MyOrderListBiz", "----------size--------" + orderList.size());
			Log.i("MyOrderListBiz", "----------newSize--------" + orderList.size());
			myZongHeOrderGoodsEntityArrayList.addAll(orderList);
			Log.i("MyOrderListBiz", "----------size--------" + myZongHeOrderGoodsEntityArrayList.size());
			
			notifyDataSetChanged();
		}
	}
	
	
	class ViewHolder{
		 ImageView iv_limit_hint;  //限购图标
		 ImageView iv_product_img;  //商品图片
		 TextView tv_pro_name;  //商品名称
		 TextView tv_pro_desc;  //商品描述
		 TextView tv_goods_price;  //商品价格
		 TextView tv_pro_fenqi; //分期
		 TextView tv_goods_num;  //商品数量
		 LinearLayout ll_item_layout;  //商品布局
	}

	}
