/*
 * Fills the rows of a goods-review form. Each row shows one ordered item's picture, name, spec,
 * count and price, a label for the payment plan, an editable review text and up to three photo
 * slots. Every change to a row's review text is posted to the Handler passed in as message 300,
 * with the row position in arg1. A tap on a photo slot asks
 * ZongHeGoodsOrderComentActivity.instance to take a photo for that slot and row. Rows are built
 * only when the constructor's type is 0, and addMoreData appends items to the same list and
 * redraws.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.MyZongHeOrderEntity.MyZongHeOrderGoodsEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.MarketUtil;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.ZongHeGoodsOrderComentActivity;

import java.util.ArrayList;

public class MyZongHeOrderGoodsComentListViewAdapter extends BaseAdapter{
	private Context context;
	private Handler handler;
	/**
	 * Kept by reference, not copied, so the caller's list and this adapter see the same items and
	 * additions made through addMoreData.
	 */
	private ArrayList<MyZongHeOrderGoodsEntity> myZongHeOrderEntityArrayList;
	private String goPayWay;   //支付方式标识
	private ImageView comentImg = null;
	private int photoIndex;
	private ImageView nextComentImg;
	
	/**
	 * The view type returned for every position. It is fixed at construction, so all rows share
	 * one layout path.
	 */
	private int Type ;
	/**
	 * Reassigned at the start of each getView call, so after a call it points at the holder of the
	 * row bound last.
	 */
	public ViewHolder holder;
	/**
	 * "00" selects the self-operated picture URL and plain instalment styling; any other value
	 * goes through the goPayWay branches. It must be non-null, because equals is called on it.
	 */
	private String goType;
	
	/**
	 * The list, Handler and codes are stored as given. goPayWay is only read when goType is not
	 * "00".
	 */
	public MyZongHeOrderGoodsComentListViewAdapter(Context context,Handler handler,
			ArrayList<MyZongHeOrderGoodsEntity> myZongHeOrderEntityArrayList,String goPayWay,String goType, int type){
		this.context = context;
		this.goPayWay = goPayWay;
		this.handler = handler;
		this.myZongHeOrderEntityArrayList = myZongHeOrderEntityArrayList;
		Type = type;
		this.goType = goType;
	}
	
	@Override
	public int getItemViewType(int position) {
	       return Type ;  //通过Type来判断
	}

	@Override
	public int getViewTypeCount() {
	    // Android requires getItemViewType to return a value from 0 to this count minus one, so
	    // the Type passed to the constructor must be 0 or 1.
	    return 2;  
	}
	
	@Override
	public int getCount() {
		 // A null list yields zero rows rather than a NullPointerException.
		 return myZongHeOrderEntityArrayList == null ? 0 : myZongHeOrderEntityArrayList.size();
	}

	@Override
	public MyZongHeOrderGoodsEntity getItem(int position) {
		
		// There is no bounds check, so a position outside the list throws
		// IndexOutOfBoundsException from ArrayList.
		return myZongHeOrderEntityArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
        // Cleared so that a Type other than 0 leaves no holder from an earlier row.
        holder = null;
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
                // A recycled view carries the holder set by setTag below.
                holder = (ViewHolder) convertView.getTag();  
                break;  
            }
        }
         switch (type) {  //加载布局并实例化控件
            case  0:  
            	  // For type 0 a fresh layout is inflated on every call, and the holder's fields
            	  // are pointed at the new views. A recycled holder is therefore refilled, while
            	  // its old views are not reused.
            	  convertView = View.inflate(context, R.layout.zonghe_goods_order_coment_item, null);  
            	  holder.iv_limit_hint = (ImageView) convertView.findViewById(R.id.iv_limit_hint);  
            	  holder.iv_product_img = (ImageView) convertView.findViewById(R.id.iv_product_img);  
            	  holder.iv_coment_one = (ImageView) convertView.findViewById(R.id.iv_coment_one);  
            	  holder.iv_coment_two = (ImageView) convertView.findViewById(R.id.iv_coment_two);  
            	  holder.iv_coment_three = (ImageView) convertView.findViewById(R.id.iv_coment_three);  
            	  holder.et_coment_text = (EditText) convertView.findViewById(R.id.et_coment_text);  
            	  
            	  holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num);  
            	  holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);  
            	  holder.tv_pro_fenqi = (TextView) convertView.findViewById(R.id.tv_pro_fenqi);  
            	  holder.tv_pro_desc = (TextView) convertView.findViewById(R.id.tv_pro_desc);  
            	  holder.tv_pro_name = (TextView) convertView.findViewById(R.id.tv_pro_name);  
            	  
            	  // Stores the holder so the next call that receives this view as convertView can
            	  // read it back with getTag.
            	  convertView.setTag(holder);
            	  break;  
         }
        
      
         switch (type) {  //设置数据
         
         case  0:
        	    ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();
        	  // Self-operated pictures use the path alone; other goods add type=02 to the same
        	  // endpoint.
        	  if(goType.equals("00")){  //判断自营
        		  
        		  imageLoaderUtil.ImageLoader(context,"https://shop.example/api/common/showPic.action?path="+ myZongHeOrderEntityArrayList.get(position).getGiPath(), holder.iv_product_img);
        	  }else{
        		  imageLoaderUtil.ImageLoader(context,"https://shop.example/api/common/showPic.action?type=02&path="+ myZongHeOrderEntityArrayList.get(position).getGiPath(), holder.iv_product_img);
        	  }
        	  // getFileArray must be non-null. Its size picks how many review photos to load: 0 or
        	  // more than 3 loads none.
        	  int imgSize = myZongHeOrderEntityArrayList.get(position).getFileArray().size();
        	  // The loaded images fill slots from the first onward, and the slot after the last
        	  // filled one is made visible. For example, with 2 files, slots one and two get
        	  // images and slot three is shown for the next photo.
        	  if(imgSize == 1){
        		  imageLoaderUtil.ImageLoader(context,myZongHeOrderEntityArrayList.get(position).getFileArray().get(0), holder.iv_coment_one);
        		  holder.iv_coment_two.setVisibility(View.VISIBLE);
        		  
        	  }else if(imgSize == 2){
        		  imageLoaderUtil.ImageLoader(context,myZongHeOrderEntityArrayList.get(position).getFileArray().get(0), holder.iv_coment_one);
        		  holder.iv_coment_two.setVisibility(View.VISIBLE);
        		  
        		  imageLoaderUtil.ImageLoader(context,myZongHeOrderEntityArrayList.get(position).getFileArray().get(1), holder.iv_coment_two);
        		  holder.iv_coment_three.setVisibility(View.VISIBLE);
        	  }else if(imgSize == 3){
        		  imageLoaderUtil.ImageLoader(context,myZongHeOrderEntityArrayList.get(position).getFileArray().get(0), holder.iv_coment_one);
        		  holder.iv_coment_two.setVisibility(View.VISIBLE);
        		  
        		  imageLoaderUtil.ImageLoader(context,myZongHeOrderEntityArrayList.get(position).getFileArray().get(1), holder.iv_coment_two);
        		  holder.iv_coment_three.setVisibility(View.VISIBLE);
        		  
        		  imageLoaderUtil.ImageLoader(context,myZongHeOrderEntityArrayList.get(position).getFileArray().get(2), holder.iv_coment_three);
        	  }
        	  holder.tv_pro_name.setText(myZongHeOrderEntityArrayList.get(position).getGiName());
        	  holder.tv_pro_desc.setText(myZongHeOrderEntityArrayList.get(position).getGcoSpecification());
        	  holder.tv_goods_num.setText("×"+myZongHeOrderEntityArrayList.get(position).getGoCount());
        	  holder.tv_goods_price.setText(myZongHeOrderEntityArrayList.get(position).getGiPrice());
        	  // Restores the text saved on the item, so text kept through the Handler messages can
        	  // reappear when the row is rebuilt.
        	  holder.et_coment_text.setText(myZongHeOrderEntityArrayList.get(position).getComentText());
        	  
        	  if(goType.equals("00")){  //判断自营
        		  
        		  // Self-operated goods hide the hint icon and always show the monthly payment in
        		  // blue.
        		  holder.iv_limit_hint.setVisibility(View.GONE);
        		  holder.tv_pro_fenqi.setBackgroundResource(R.drawable.goods_order_fenqi_kuang);
        		  holder.tv_pro_fenqi.setTextColor(context.getResources().getColor(R.color.blue_text));
        		  holder.tv_pro_fenqi.setText(myZongHeOrderEntityArrayList.get(position).getMonthlyPayment());
        		  
        	  }else{
        		  holder.iv_limit_hint.setVisibility(View.VISIBLE);
        		  // "00" shows its icon with the monthly payment. "02" hides the icon and shows a
        		  // fixed full-payment label. Any other code leaves the hint and label as the
        		  // inflated layout sets them.
        		  if(goPayWay.equals("00")){   //首信
                     	holder.iv_limit_hint.setImageResource(R.drawable.shouxin2x);
                     	
						holder.tv_pro_fenqi.setBackgroundResource(R.drawable.goods_order_fenqi_kuang);
						holder.tv_pro_fenqi.setTextColor(context.getResources().getColor(R.color.blue_text));
						holder.tv_pro_fenqi.setText(myZongHeOrderEntityArrayList.get(position).getMonthlyPayment());
                 	
                     }else if(goPayWay.equals("02")){  //全额购
                    	 holder.iv_limit_hint.setVisibility(View.GONE);
                    	 holder.tv_pro_fenqi.setTextColor(context.getResources().getColor(R.color.home_title));
                    	 holder.tv_pro_fenqi.setBackgroundResource(R.drawable.goods_order_fenqi_kuang1);
 						holder.tv_pro_fenqi.setText("全额购");
                     }
        		  
        	  }
        	  
        	  //添加评价文字监听器
        	  
	          holder.et_coment_text.addTextChangedListener(new TextWatcher(){

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						
					}

					@Override
					public void afterTextChanged(Editable s) {
						// obj holds the live Editable, not a copy, so the receiver sees its
						// current contents. arg1 tells the receiver which item the text belongs
						// to.
						Message msg = new Message();
						msg.obj = s;
						msg.arg1 = position;
						// 300 is the code the receiving Handler must match to treat this as a
						// review-text change.
						msg.what = 300;
						handler.sendMessage(msg);
					}
	        	  
	              });
        	  
        	  // Slot one checks camera access and, if it is missing, shows a message and opens the
        	  // app's settings screen.
        	  holder.iv_coment_one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(MarketUtil.cameraIsCanUse())
					{
						// The second argument is the slot number 1 to 3. The tag is "coment" plus
						// the position plus one, so the row at position 0 uses "coment1". The
						// activity's static instance must be set, or this call throws.
						ZongHeGoodsOrderComentActivity.instance.takePhoto((ImageView) v, 1, "coment"+(position+1));
					}
					else {
						new ToastShow(context, "该操作需要获取相机权限！");
						MarketUtil.goToAppDetailSettingIntent(context);
					}
            	          
				}
			});
        	  
        	  // Slot two only shows a message when the camera cannot be used and does not open
        	  // settings.
        	  holder.iv_coment_two.setOnClickListener(new OnClickListener() {
   				
   				@Override
   				public void onClick(View v) {
   					if(MarketUtil.cameraIsCanUse())
					{
   					ZongHeGoodsOrderComentActivity.instance.takePhoto((ImageView) v, 2, "coment"+(position+1));
					}
   					else {
   						new ToastShow(context, "请在应用设置里允许打开摄像头权限！");
   					}
   				}
   			});
        	  
        	  // Same as slot two, with slot number 3.
        	  holder.iv_coment_three.setOnClickListener(new OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					if(MarketUtil.cameraIsCanUse())
    					{
    					ZongHeGoodsOrderComentActivity.instance.takePhoto((ImageView) v, 3, "coment"+(position+1));
    					}
    					else {
    						new ToastShow(context, "请在应用设置里允许打开摄像头权限！");
    					}
    				}
    			});
         break;
        }
         
        
		// Returns the newly inflated view for type 0.
		return convertView;
	}
	
	/**
	 * Does nothing when either list is null; otherwise appends in order and calls
	 * notifyDataSetChanged so the list redraws with the larger count.
	 */
	public void addMoreData(ArrayList<MyZongHeOrderGoodsEntity> orderList){
		if(orderList != null && myZongHeOrderEntityArrayList != null){
			Log.i("MyOrderListBiz", "----------size--------" + orderList.size());
			Log.i("MyOrderListBiz", "----------newSize--------" + orderList.size());
			myZongHeOrderEntityArrayList.addAll(orderList);
			Log.i("MyOrderListBiz", "----------size--------" + myZongHeOrderEntityArrayList.size());
			
			notifyDataSetChanged();
		}
	}
	
	
	class ViewHolder{
		 ImageView iv_limit_hint;  //限购图标
		 ImageView iv_product_img;  //商品图片
		 ImageView iv_coment_one;  //评论图片1
		 ImageView iv_coment_two; //评论图片2
		 ImageView iv_coment_three; //评论图片3
		 EditText et_coment_text; //评论说明文字
		 TextView tv_pro_name;  //商品名称
		 TextView tv_pro_desc;  //商品描述
		 TextView tv_goods_price;  //商品价格
		 TextView tv_pro_fenqi; //分期
		 TextView tv_goods_num;  //商品数量
	}

	}
