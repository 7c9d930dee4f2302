/*
 * Binds homepage recommendation entities to grid cells in one of two layouts, chosen by the type
 * fixed at construction, and makes each cell's cart button an add-to-cart action on the shared
 * YYGGApplication.Carlist. Callers build it with a list, then grow it with addMoreData or replace
 * it with refreshData, and both redraw the grid. getView builds the holder, fills the views from
 * the entity at that position and wires setOnClick. A click either raises the quantity of a
 * matching cart entry or adds a new one, then updates the badge through MainActivity.instance and
 * signals the ShoppingCartFragment.instance and XianshiFragment.instance handlers, so those static
 * instances must already exist.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.HomepageRecommendMyGridViewEntity;
import com.zl.shop.Entity.ShoppingCartFragmentListViewEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.fragment.ShoppingCartFragment;
import com.zl.shop.fragment.XianshiFragment;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

/**
 * 首页推荐的GridView的适配器
 */
public class HomepageRecommendMyGridViewAdapter extends BaseAdapter {
	/**
	 * Overwritten on every type-1 bind with the parsed participant count of that cell.
	 */
	private int cureentBuy;
	private Context context;
	/**
	 * The adapter works on the caller's list object directly, so addMoreData and refreshData
	 * change that same list.
	 */
	private ArrayList<HomepageRecommendMyGridViewEntity> recomendList;
	/**
	 * Layout type shared by every cell: 1 uses fragment_homepage_hot and 2 uses
	 * homepage_recommend_item. It must stay below getViewTypeCount (3).
	 */
	private int Type;
	/**
	 * Used only to size type-1 cells to half the screen width.
	 */
	private int screenWidth;
	/**
	 * When true, a click adds a new cart entry only if the match loop found no entry with the same
	 * spellbuy product id. When false, addCar is called after the loop whatever it found.
	 */
	private boolean isAdd;
	/**
	 * Purchase limit parsed from the entity on each bind; only a nonzero value changes the hint's
	 * visibility.
	 */
	private int limitSize;
	/**
	 * Stays true for the five-argument constructor. When false, clicks show a toast instead of
	 * sending the drawable message.
	 */
	private boolean isStartAnim=true;
	/**
	 * Same as the six-argument constructor with isStartAnim left true.
	 */
	public HomepageRecommendMyGridViewAdapter(Context context,ArrayList<HomepageRecommendMyGridViewEntity> recomendList,int type,int screenWidth,boolean isAdd) {
		this.context = context;
		this.recomendList = recomendList;
		Type = type;
		this.screenWidth=screenWidth;
		this.isAdd=isAdd;
	}
	
	/**
	 * @param context
	 * @param recomendList
	 * @param type 条目的布局类型
	 * @param screenWidth 屏幕的宽度
	 * @param isAdd 点击购物车时是否按已有商品判断后再添加
	 * @param isStartAnim 添加商品后是否开启动画
	 */
	public HomepageRecommendMyGridViewAdapter(Context context,ArrayList<HomepageRecommendMyGridViewEntity> recomendList,int type,int screenWidth,boolean isAdd,boolean isStartAnim) {
		this.context = context;
		this.recomendList = recomendList;
		Type = type;
		this.screenWidth=screenWidth;
		this.isAdd=isAdd;
		this.isStartAnim=isStartAnim;
	}
	
	//分页加载
	public void addMoreData(ArrayList<HomepageRecommendMyGridViewEntity> newRecomendList){
		// If either list is null this does nothing. For example, 20 shown items plus a 10-item
		// page give 30 items and one redraw.
		if(newRecomendList!=null&&recomendList!=null){
			Log.i("CommodityBiz", "----------size--------"+recomendList.size());
			Log.i("CommodityBiz", "----------newSize--------"+newRecomendList.size());
			recomendList.addAll(newRecomendList);//添加分页加载的数据
			Log.i("CommodityBiz", "----------size--------"+recomendList.size());
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 用于刷新数据
	 * @param newRecomendList
	 */
	public void refreshData(ArrayList<HomepageRecommendMyGridViewEntity> newRecomendList){
		// clear empties the old list object before the reference moves, so passing the adapter's
		// current list back in would leave it empty. While the held list is null, the new list is
		// never taken.
		if(recomendList!=null){
			recomendList.clear();
			recomendList=newRecomendList;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return recomendList == null ? 0 : recomendList.size();
	}

	@Override
	public HomepageRecommendMyGridViewEntity getItem(int position) {
		return recomendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	//所有条目使用构造时传入的同一种布局类型
	@Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so recycled views always come from the matching
        // layout.
        return Type;
    }
    @Override
    public int getViewTypeCount() {
        // Android requires each type returned above to lie in 0..2. Only 1 and 2 have a layout and
        // binding here.
        return 3;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder1 holder1 = null;
		// For type 1 only holder1 is set and for type 2 only holder, so each branch below must
		// touch only its own holder.
		int type = getItemViewType(position);
		 if(convertView == null){
			 switch (type) {
			case 1:
				 holder1=new ViewHolder1();
				break;
				case 2:
			    holder = new ViewHolder();
				break;
			default:
				break;
			}
		 }else{
			 switch (type) {
			case 1:
				holder1=(ViewHolder1) convertView.getTag();
				break;
			case 2:
				holder=(ViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		 }
		 // A fresh view is inflated on every call, replacing any recycled one. A holder taken from
		 // getTag is only refilled with the new view's children.
		 switch (type) {
		case 1:
			 convertView = View.inflate(context, R.layout.fragment_homepage_hot, null);
			    holder1.HomepageRecommendImageView = (ImageView) convertView.findViewById(R.id.HomepageRecommendImageView);	
			    holder1.tvProductName=(TextView) convertView.findViewById(R.id.tv_product_name);
			    holder1.tv_announce_progress=(TextView) convertView.findViewById(R.id.tv_announce_progress);
			    holder1.HomepageRecommendProgressBar = (ProgressBar) convertView.findViewById(R.id.HomepageRecommendProgressBar);
			    holder1.HomepageRecommendRelativeLayout=(LinearLayout) convertView.findViewById(R.id.HomepageRecommendRelativeLayout);
			    holder1.limitBuyImage=(ImageView) convertView.findViewById(R.id.limit_hint);
			    // The cast requires this container to sit inside a RelativeLayout. Its width
			    // becomes half the screen, e.g. 1080 px gives 540.
			    RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder1.HomepageRecommendRelativeLayout.getLayoutParams(); //取控件当前的布局参数
			    linearParams1.width = screenWidth/2;
			    holder1.HomepageRecommendRelativeLayout.setLayoutParams(linearParams1);
			    holder1.iv_shoping_cart=(ImageView) convertView.findViewById(R.id.iv_shoping_cart);
			    convertView.setTag(holder1);
			break;
		case 2:
			convertView = View.inflate(context, R.layout.homepage_recommend_item, null);
		    holder.HomepageRecommendImageView = (ImageView) convertView.findViewById(R.id.HomepageRecommendImageView);
		    holder.tvProductPrice= (TextView) convertView.findViewById(R.id.tv_product_price);
		    holder.HomepageRecommendValuesTextView = (TextView) convertView.findViewById(R.id.HomepageRecommendValuesTextView);
		    holder.HomepageRecommendProgressBar = (ProgressBar) convertView.findViewById(R.id.HomepageRecommendProgressBar);
		    holder.HomepageRecommendInvolvedTextView = (TextView) convertView.findViewById(R.id.HomepageRecommendInvolvedTextView);
		    holder.HomepageRecommendAllTextView = (TextView) convertView.findViewById(R.id.HomepageRecommendAllTextView);
		    holder.HomepageRecommendRemainingTextView = (TextView) convertView.findViewById(R.id.HomepageRecommendRemainingTextView);
		    holder.title = (TextView) convertView.findViewById(R.id.title);
		    
		    holder.limitBuyImage=(ImageView) convertView.findViewById(R.id.limit_hint);
		    holder.ShoppingCar=(ImageView) convertView.findViewById(R.id.ShoppingCar);
		    convertView.setTag(holder);
			break;
		default:
			break;
		}
		 switch (type) {
		case 1:
			    ImageLoaderUtil util1 = new ImageLoaderUtil();
				util1.ImageLoader(context,recomendList.get(position).getHomepageRecommendImageView(), holder1.HomepageRecommendImageView);
				// Both branches end with the integer value of the count ("0" gives 0, "7" gives
				// 7). A non-numeric string throws NumberFormatException.
				if(!recomendList.get(position).getHomepageRecommendInvolvedTextView().equals("0")){
					cureentBuy = Integer.parseInt(recomendList.get(position).getHomepageRecommendInvolvedTextView());
				}else{
					cureentBuy=0;
				}
				// The text shows the raw value while the bar is floored at 1, so "0" gives the
				// text 0% and a bar of 1.
				int progressT=Integer.parseInt(recomendList.get(position).getHomepageRecommendProgressBar());
				//进度条
				holder1.tv_announce_progress.setText(progressT+"%");
				holder1.HomepageRecommendProgressBar.setProgress(progressT>=1?progressT:1);
				holder1.tvProductName.setText(recomendList.get(position).getProductName());
			    // Only a nonzero limit changes visibility; with 0 the hint keeps the layout's own
			    // visibility, since the view was just inflated.
			    limitSize=Integer.parseInt(recomendList.get(position).getSpellbuyLimit());
			    if(limitSize!=0){
			    	//显示限购的提示
			    holder1.limitBuyImage.setVisibility(View.VISIBLE);
			    }
			    // The listener is set on every bind so it captures the current position.
			    setOnClick(holder1.iv_shoping_cart,position,holder1.HomepageRecommendImageView);
			break;
		case 2:
			ImageLoaderUtil util = new ImageLoaderUtil();
			util.ImageLoader(context,recomendList.get(position).getHomepageRecommendImageView(), holder.HomepageRecommendImageView);
			holder.HomepageRecommendValuesTextView.setText(recomendList.get(position).getHomepageRecommendValuesTextView());
			// Same floor of 1 as the type-1 bar, parsing the progress string twice.
			holder.HomepageRecommendProgressBar.setProgress(Integer.parseInt(recomendList.get(position).getHomepageRecommendProgressBar())>=1?Integer.parseInt(recomendList.get(position).getHomepageRecommendProgressBar()):1);
			holder.HomepageRecommendInvolvedTextView.setText(recomendList.get(position).getHomepageRecommendInvolvedTextView());
			holder.HomepageRecommendAllTextView.setText(recomendList.get(position).getHomepageRecommendAllTextView());
			holder.HomepageRecommendRemainingTextView.setText(recomendList.get(position).getHomepageRecommendRemainingTextView());
			// The title is the_first + period + shopping wrapped in full-width brackets, followed
			// by the product name.
			holder.title.setText("（"+context.getResources().getString(R.string.the_first)+recomendList.get(position).getProductPeriod()+context.getResources().getString(R.string.shopping)+"）"+recomendList.get(position).getProductName());
			
			// The price label resource is followed directly by the entity's price string.
			holder.tvProductPrice.setText(context.getResources().getString(R.string.The_value_of)+(recomendList.get(position).getProductPrice()));
			 limitSize=Integer.parseInt(recomendList.get(position).getSpellbuyLimit());
			    if(limitSize!=0){
			    	//显示限购的提示
			    holder.limitBuyImage.setVisibility(View.VISIBLE);
			    }
			    setOnClick(holder.ShoppingCar,position,holder.HomepageRecommendImageView);
			break;
		default:
			break;
		}
		return convertView;
	}
	/**
	 * 设置添加购物车
	 * @param ShoppingCar 购物车按钮
	 * @param position 
	 * @param homepageRecommendImageView
	 */
	private void setOnClick(ImageView ShoppingCar, final int position, final ImageView homepageRecommendImageView) {
		ShoppingCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check compares strings, so only a remaining value of exactly "0" blocks the
				// add and shows a toast.
				if(recomendList.get(position).getHomepageRecommendRemainingTextView().equals("0")){//0，说明已购买完了
					new ToastShow(context, "此商品已无剩余");
					return;
				}
				boolean isSame=false;
				// Linear search of the global cart by spellbuy product id. The first match is
				// updated in place and the loop stops.
				for (int i = 0; i < YYGGApplication.Carlist.size(); i++) {
					if (YYGGApplication.Carlist.get(i).getSpellbuyProductid().equals(recomendList.get(position).getSpellbuyProductId())) {
						//isSame=true表示购物车有这个商品
						String spSinglePrice = recomendList.get(position).getSinglePrice();
						YYGGApplication.Carlist.get(i).setNumber(YYGGApplication.Carlist.get(i).getNumber() + 1);
						// Only the integer part of the price string is kept: "10.50" becomes 10
						// and "10" stays 10. Money is then recomputed, e.g. 3 units at 10 give 30.
						YYGGApplication.Carlist.get(i).setSpSinglePrice(Integer.parseInt(spSinglePrice.contains(".") ? spSinglePrice.split("\\.")[0] : spSinglePrice));
						YYGGApplication.Carlist.get(i).setMoney(YYGGApplication.Carlist.get(i).getNumber() * YYGGApplication.Carlist.get(i).getSpSinglePrice());
						if(isStartAnim){
							startAnim(homepageRecommendImageView);
				         }else{
				        	 new ToastShow(context, "商品已添加");
				         }
						isSame = true;
						break;
					}
					
				}
				// The isAdd mode adds only when the loop found no match. The other mode adds
				// unconditionally and always toasts.
				if(isAdd){
					if (!isSame) {
						String spSinglePrice = recomendList.get(position).getSinglePrice();
						String spellbuyLimit=recomendList.get(position).getSpellbuyLimit();
						String productId=recomendList.get(position).getProductId();
						String homepageRecommendImageView1=recomendList.get(position).getHomepageRecommendImageView();
						// A new entry starts with quantity 1. The remaining count is parsed and
						// turned back into text, so "05" is stored as "5" and a non-number throws.
						YYGGApplication.addCar(spellbuyLimit, productId, homepageRecommendImageView1, Integer.parseInt(spSinglePrice.contains(".") ? spSinglePrice.split("\\.")[0] : spSinglePrice), 
								1,recomendList.get(position).getProductPeriod(), recomendList.get(position).getHomepageRecommendAllTextView(),
								""+Integer.parseInt(recomendList.get(position).getHomepageRecommendRemainingTextView()), recomendList.get(position).getProductName(), recomendList.get(position).getSpellbuyProductId());
						// Refreshes the cart count badge through the main activity's static
						// instance.
						MainActivity.instance.setNumber();
					if(isStartAnim){
						startAnim(homepageRecommendImageView);
			         }else{
			        	 new ToastShow(context, "商品已添加");
			         }
					}
				}else{
					// This call runs after the loop whether or not the loop updated a matching
					// entry. The price keeps the text before the first dot.
					YYGGApplication.addCar(recomendList.get(position).getSpellbuyLimit(), recomendList.get(position).getProductId(), recomendList.get(position).getHomepageRecommendImageView(), 
							 new Integer(recomendList.get(position).getSinglePrice().split("\\.")[0]), 
							 1,recomendList.get(position).getProductPeriod(), recomendList.get(position).getHomepageRecommendAllTextView(),
							""+Integer.parseInt(recomendList.get(position).getHomepageRecommendRemainingTextView()), recomendList.get(position).getProductName(), recomendList.get(position).getSpellbuyProductId());
					MainActivity.instance.setNumber();
					new ToastShow(context, "成功添加到购物车");
					// Message 40 goes to the cart fragment directly here, because startAnim, which
					// also sends it, is not used on this path.
					ShoppingCartFragment.instance.handler.sendEmptyMessage(40);
				}
			}
		});
	}
	/**
	 * 开启动画
	 * @param homepageRecommendImageView 
	 */
	private void startAnim(ImageView homepageRecommendImageView) {
		// The cart fragment is told first with message 40. Then the cell's current drawable goes
		// to XianshiFragment as what=2; getDrawable returns null if no image is set yet.
		ShoppingCartFragment.instance.handler.sendEmptyMessage(40);
		Drawable drawable=homepageRecommendImageView.getDrawable();
		Message m=new Message();
		m.obj=drawable;
		m.what=2;
		XianshiFragment.instance.handler.sendMessage(m);
	}
	
	/**
	 * Views of a type-2 cell, stored as the cell's tag.
	 */
	class ViewHolder {
		ImageView HomepageRecommendImageView;
		TextView HomepageRecommendValuesTextView;
		ProgressBar HomepageRecommendProgressBar;
		TextView HomepageRecommendInvolvedTextView;
		TextView HomepageRecommendAllTextView;
		TextView HomepageRecommendRemainingTextView;
		TextView title;
		TextView tvProductPrice;
		ImageView limitBuyImage;
		ImageView ShoppingCar;
	}
	/**
	 * Views of a type-1 cell, stored as the cell's tag.
	 */
	class ViewHolder1 {
		ImageView HomepageRecommendImageView;
		ProgressBar HomepageRecommendProgressBar;
		ImageView limitBuyImage;
		ImageView iv_shoping_cart;
		TextView tvProductName;
		TextView tv_announce_progress;
		LinearLayout HomepageRecommendRelativeLayout;
	}

}
