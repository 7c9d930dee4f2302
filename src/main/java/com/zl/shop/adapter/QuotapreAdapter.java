/*
 * Binds product cards for a list or grid and wires three click targets on each card. The cart icon
 * and the buy button both add to the static cart list in YYGGApplication: they raise the quantity
 * of an entry with the same product id, or otherwise add a new entry with quantity 1. The cart
 * icon also starts a fly-to-cart animation through the constructor's Handler. The buy button first
 * requires login, and after adding it switches the main pager. Tapping the card body opens either
 * the result screen or the detail screen, depending on whether the remaining count is "0". Static
 * instances of MainActivity, OptimiztionActivity and ShoppingCartFragment are reached directly, so
 * they must exist before any click.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.HomepageRecommendMyGridViewEntity;
import com.zl.shop.Entity.ShoppingCartFragmentListViewEntity;
import com.zl.shop.Entity.ShoppingNumberEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.fragment.ShoppingCartFragment;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.AnnouncedResultActivity;
import com.zl.shop.view.ConmmodityParticularsActivity;
import com.zl.shop.view.LoginActivity;
import com.zl.shop.view.OptimiztionActivity;

import java.util.ArrayList;

public class QuotapreAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HomepageRecommendMyGridViewEntity> allList;
	private Handler handler;
	private ArrayList<ShoppingNumberEntity> newIdList;

	public QuotapreAdapter(Handler handler, ArrayList<HomepageRecommendMyGridViewEntity> allList, Context context
			,ArrayList<ShoppingNumberEntity> newIdList) {
		this.context = context;
		this.allList = allList;
		this.handler = handler;
		this.newIdList=newIdList;
	}

	@Override
	public int getCount() {
		return allList == null ? 0 : allList.size();
	}

	@Override
	public HomepageRecommendMyGridViewEntity getItem(int position) {
		return allList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled card reuses its tagged holder, so the view lookups run only when a card is
		// first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.quotapre_item, null);
			holder.HomepageRecommendImageView = (ImageView) convertView
					.findViewById(R.id.HomepageRecommendImageView);
			holder.MoneyTextView = (TextView) convertView
					.findViewById(R.id.MoneyTextView);
			holder.HomepageRecommendProgressBar = (ProgressBar) convertView
					.findViewById(R.id.HomepageRecommendProgressBar);
			holder.HomepageRecommendInvolvedTextView = (TextView) convertView
					.findViewById(R.id.HomepageRecommendInvolvedTextView);
			holder.HomepageRecommendAllTextView = (TextView) convertView
					.findViewById(R.id.HomepageRecommendAllTextView);
			holder.limitBuyImage = (ImageView) convertView.findViewById(R.id.limit_hint);
			holder.HomepageRecommendRemainingTextView = (TextView) convertView
					.findViewById(R.id.HomepageRecommendRemainingTextView);
			holder.nowgou_button=(Button) convertView.findViewById(R.id.nowgou_button);
			holder.CarImageView = (ImageView) convertView
					.findViewById(R.id.CarImageView);
			holder.HomepageRecommendRelativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.HomepageRecommendRelativeLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new loader helper is made on every bind, and it loads the image URL into the card's
		// ImageView.
		ImageLoaderUtil util = new ImageLoaderUtil();
		util.ImageLoader(
				context,
				allList.get(position).getHomepageRecommendImageView(),
				holder.HomepageRecommendImageView);
		holder.MoneyTextView.setText(context.getResources().getString(R.string.The_value_of)+allList
				.get(position).getHomepageRecommendAllTextView());
		// The progress value arrives as a string. If it is not a whole number, parseInt throws and
		// the bind fails.
		holder.HomepageRecommendProgressBar.setProgress(Integer
				.parseInt(allList.get(position)
						.getHomepageRecommendProgressBar()));
		holder.HomepageRecommendInvolvedTextView.setText(allList.get(position)
				.getHomepageRecommendInvolvedTextView());
		holder.HomepageRecommendAllTextView.setText(allList.get(position)
				.getHomepageRecommendAllTextView());
		holder.HomepageRecommendRemainingTextView.setText(allList
				.get(position).getHomepageRecommendRemainingTextView());
		// Any non-zero limit shows the limit badge. A value that does not parse as an int throws
		// here.
		int Limit=Integer.parseInt(allList.get(position).getSpellbuyLimit());
		if( Limit!= 0){
			holder.limitBuyImage.setVisibility(View.VISIBLE);
		} else {
			holder.limitBuyImage.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind with the current position, so a recycled card's
		// clicks act on its new row and not on the row it first showed.
		setOnClick(holder.HomepageRecommendImageView, holder.CarImageView,
				holder.HomepageRecommendRelativeLayout,holder.nowgou_button, position);
		return convertView;
	}

	private void setOnClick(final ImageView view, final ImageView car,
			final RelativeLayout HomepageRecommendRelativeLayout,
			final Button buybutton,final int position) {
		car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Stock is checked by exact string match with "0", so a text such as "00" counts
				// as still available.
				if (!allList.get(position)
										.getHomepageRecommendRemainingTextView().equals("0")) {

					boolean state = false;
					// Linear search of the shared cart by product id, so each product has at most
					// one entry that is increased instead of duplicated.
					for (int i = 0; i < YYGGApplication.Carlist.size(); i++) {
						if (YYGGApplication.Carlist.get(i).getFkProductid()
								.equals(allList.get(position).getProductId())) {
							
							YYGGApplication.Carlist.get(i).setNumber(
									YYGGApplication.Carlist.get(i).getNumber() + 1);
							// Money is recomputed from the new quantity and this card's single
							// price. For example, quantity 2 becomes 3, and with price 1 the money
							// becomes 3.
							YYGGApplication.Carlist.get(i).setMoney(YYGGApplication.Carlist.get(i).getNumber()*Integer
									.parseInt(allList.get(position)
											.getSinglePrice()));
							startAnim(view);
							state = true;
							break;
						}
					}
					if (!state) {

						// The remaining count is parsed and turned back into a string, so a text
						// like "05" is stored as "5". The same value is passed for two parameters.
						YYGGApplication.addCar(
								allList.get(position).getSpellbuyLimit(),
								
								allList.get(position).getProductId(),
								allList.get(position)
										.getHomepageRecommendImageView(),
								Integer.parseInt(allList.get(position)
										.getSinglePrice()),
								1,
								allList.get(position).getProductPeriod(),
								Integer.parseInt(allList.get(position)
										.getHomepageRecommendRemainingTextView())
										+ "",
								Integer.parseInt(allList.get(position)
										.getHomepageRecommendRemainingTextView())
										+ "", allList.get(position)
										.getProductName(),  allList.get(position)
										.getSpellbuyProductId());
						// Both badge counters are refreshed only when a new entry was added.
						MainActivity.instance.setNumber();
						OptimiztionActivity.instances.setNumber();
						startAnim(view);

					}
				} else {
					new ToastShow(context, "此商品已无剩余");
				}
			}
		});
		HomepageRecommendRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;
				// A sold-out card ("0" remaining) opens the announced result, and any other card
				// opens the product details; each screen receives the spellbuy product id.
				if (allList.get(position).getHomepageRecommendRemainingTextView().equals("0")) {
					enterAnnouncedResultActivity(position, intent);
				}else {
					enterConmmodityParticularsActivity(position, intent);
				}
			}
		});
		buybutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the user is logged out, nothing is added to the cart and the login screen
				// opens, tagged with this adapter's name in "whoLogin".
				if (YYGGApplication.IsLogin) {
				if (allList.get(position).getHomepageRecommendRemainingTextView().equals("0")) {
					new ToastShow(context, "此商品已无剩余");
					return;
				}
				
				boolean state = false;
				for (int i = 0; i < YYGGApplication.Carlist.size(); i++) {
					if (YYGGApplication.Carlist.get(i).getFkProductid()
							.equals(allList.get(position).getProductId())) {
						
						YYGGApplication.Carlist.get(i).setNumber(
								YYGGApplication.Carlist.get(i).getNumber() + 1);
						// The stored single price is refreshed from the card before the total is
						// recomputed, so the money uses the current price and not an older one.
						YYGGApplication.Carlist.get(i).setSpSinglePrice(Integer
										.parseInt(allList.get(position)
												.getSinglePrice()));
						YYGGApplication.Carlist.get(i).setMoney(YYGGApplication.Carlist.get(i).getNumber()*YYGGApplication.Carlist.get(i).getSpSinglePrice());
						state = true;
						break;
					}
				}
				if (!state) {

					YYGGApplication.addCar(
							allList.get(position).getSpellbuyLimit(),
							allList.get(position).getProductId(),
							allList.get(position)
									.getHomepageRecommendImageView(),
							Integer.parseInt(allList.get(position)
									.getSinglePrice()),
							1,
							allList.get(position).getProductPeriod(),
							Integer.parseInt(allList.get(position)
									.getHomepageRecommendRemainingTextView())
									+ "",
							Integer.parseInt(allList.get(position)
									.getHomepageRecommendRemainingTextView())
									+ "", allList.get(position)
									.getProductName(),  allList.get(position)
									.getSpellbuyProductId());
				}
					// These steps run after the increase branch and the add branch alike.
					MainActivity.instance.setNumber();
					YYGGApplication.exit();
			        // Page index 3 is selected with smooth scrolling off, so the switch is
			        // immediate.
			        MainActivity.instance.MainViewPager.setCurrentItem(3,false);
			}else {
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("whoLogin", "QuotapreAdapter");
				context.startActivity(intent);
			}
			}
		});
		
	}

	/**
	 * Sends message 40 to the cart fragment's handler, then sends the tapped image's drawable to
	 * this adapter's handler as a message with what 2.
	 */
	private void startAnim(ImageView view) {
		ShoppingCartFragment.instance.handler.sendEmptyMessage(40);
 		// The image's position in the window is written into a new two-int array on
 		// OptimiztionActivity, replacing any earlier start point.
 		OptimiztionActivity.instances.start_location = new int[2]; 
 		view.getLocationInWindow(OptimiztionActivity.instances.start_location);
 		
 		Drawable drawable = view.getDrawable();
 		
 		Message m = new Message();
 		m.obj =drawable;
 		m.what=2;
 		handler.sendMessage(m);
	}

	class ViewHolder {
		ImageView HomepageRecommendImageView;
		TextView MoneyTextView;
		ProgressBar HomepageRecommendProgressBar;
		TextView HomepageRecommendInvolvedTextView;
		TextView HomepageRecommendAllTextView;
		TextView HomepageRecommendRemainingTextView;
		ImageView CarImageView;
		ImageView limitBuyImage;
		RelativeLayout HomepageRecommendRelativeLayout;
		Button nowgou_button;
	}

	private void enterAnnouncedResultActivity(int position, Intent intent) {
		intent = new Intent(context, AnnouncedResultActivity.class);
		intent.putExtra("id", allList.get(position).getSpellbuyProductId());
		// Starting an activity from a Context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, so the flag lets any Context passed to the adapter work.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void enterConmmodityParticularsActivity(int position, Intent intent) {
		intent = new Intent(context, ConmmodityParticularsActivity.class);
		intent.putExtra("PRODUCT_ID", allList.get(position).getSpellbuyProductId());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
