/*
 * Binds product entries to grid cells in one of two layouts, chosen once by the constructor's type
 * value. Type 1 gives a hot cell stretched to half the screen width; type 2 gives a cell with a
 * period title and a cart button. getView inflates the matching layout, caches its children in
 * ViewHolder1 or ViewHolder, and fills image, texts and progress from the entity. A cart tap
 * updates the shared YYGGApplication.Carlist, calls MainActivity.instance.setNumber() and sends
 * the product image to XianshiFragment.instance's handler, so both instances must be set before a
 * tap.
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.HomepageRecommendMyGridViewEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.fragment.XianshiFragment;
import com.zl.shop.util.ImageLoaderUtil;

import java.util.ArrayList;

public class HomepageRecommendMyGridViewAdapter extends BaseAdapter {

	private Context context;
	private int Type;// 判读为哪一个布局 1为热门显示 2位其他页面显示

	private ArrayList<HomepageRecommendMyGridViewEntity> recomendList;
	/**
	 * Width used for the hot cell's RelativeLayout, which is set to half of it; for 1080 the cell
	 * becomes 540 wide.
	 */
	private int screenWidth;

	public HomepageRecommendMyGridViewAdapter(Context context,
			ArrayList<HomepageRecommendMyGridViewEntity> recomendList, int TYPE,int screenWidth) {
		super();
		this.context = context;
		this.recomendList = recomendList;
		this.Type = TYPE;
		this.screenWidth=screenWidth;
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

	/**
	 * Every position reports the constructor's type, so one adapter never mixes layouts and
	 * recycled views always carry the holder class that this type expects.
	 */
	@Override
	public int getItemViewType(int position) {
		return Type;
	}

	@Override
	public int getViewTypeCount() {
		return 3;// 样式编号 1 和 2 须小于此值
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);// 获取样式编号
		ViewHolder holder = null;
		ViewHolder1 holder1 = null;
		// Only types 1 and 2 have a branch; each inflates its own layout and stores the matching
		// holder as the tag for later reuse.
		if (convertView == null) {
			switch (type) {
			case 1:
				holder1 = new ViewHolder1();
				convertView = View.inflate(context,
						R.layout.fragment_homepage_hot, null);
				holder1.HomepageRecommendImageView = (ImageView) convertView
						.findViewById(R.id.HomepageRecommendImageView);
				holder1.HomepageRecommendValuesTextView = (TextView) convertView
						.findViewById(R.id.HomepageRecommendValuesTextView);
				holder1.HomepageRecommendProgressBar = (ProgressBar) convertView
						.findViewById(R.id.HomepageRecommendProgressBar);
				holder1.HomepageRecommendInvolvedTextView = (TextView) convertView
						.findViewById(R.id.HomepageRecommendInvolvedTextView);
				holder1.HomepageRecommendAllTextView = (TextView) convertView
						.findViewById(R.id.HomepageRecommendAllTextView);
				holder1.HomepageRecommendRemainingTextView = (TextView) convertView
						.findViewById(R.id.HomepageRecommendRemainingTextView);
				holder1.HomepageRecommendRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.HomepageRecommendRelativeLayout);
				// The width is changed only at inflation; recycled hot cells keep the half-screen
				// width, so it is not set again on rebind.
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder1.HomepageRecommendRelativeLayout
						.getLayoutParams(); // 取控件当前的布局参数
				linearParams.width = screenWidth / 2; // 控件的宽设为屏幕宽度的一半
				holder1.HomepageRecommendRelativeLayout
						.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
				convertView.setTag(holder1);
				break;
			case 2:
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.homepage_recommend_item, null);
				holder.HomepageRecommendImageView = (ImageView) convertView
						.findViewById(R.id.HomepageRecommendImageView);
				holder.HomepageRecommendValuesTextView = (TextView) convertView
						.findViewById(R.id.HomepageRecommendValuesTextView);
				holder.HomepageRecommendProgressBar = (ProgressBar) convertView
						.findViewById(R.id.HomepageRecommendProgressBar);
				holder.HomepageRecommendInvolvedTextView = (TextView) convertView
						.findViewById(R.id.HomepageRecommendInvolvedTextView);
				holder.HomepageRecommendAllTextView = (TextView) convertView
						.findViewById(R.id.HomepageRecommendAllTextView);
				holder.HomepageRecommendRemainingTextView = (TextView) convertView
						.findViewById(R.id.HomepageRecommendRemainingTextView);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.ShoppingCar = (ImageView) convertView
						.findViewById(R.id.ShoppingCar);
				convertView.setTag(holder);
				break;

			}
		} else {
			// The tag cast matches the branch that created the view because the view type is the
			// same for every position of this adapter.
			switch (type) {
			case 1:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case 2:
				holder = (ViewHolder) convertView.getTag();
				break;
			}
		}
		// Binding runs for fresh and recycled cells alike, so every field is overwritten with the
		// current position's data.
		switch (type) {
		case 1:
			// A new ImageLoaderUtil is made for each bind and handed the entity's image value and
			// the target ImageView.
			ImageLoaderUtil Loader1 = new ImageLoaderUtil();
			Loader1.ImageLoader(context, recomendList.get(position)
					.getHomepageRecommendImageView(),
					holder1.HomepageRecommendImageView);
			holder1.HomepageRecommendValuesTextView.setText(recomendList.get(
					position).getHomepageRecommendValuesTextView());
			// The progress is kept as a string in the entity and parsed here; a non-numeric value
			// throws NumberFormatException and stops the bind.
			holder1.HomepageRecommendProgressBar.setProgress(Integer
					.parseInt(recomendList.get(position)
							.getHomepageRecommendProgressBar()));
			holder1.HomepageRecommendInvolvedTextView.setText(recomendList.get(
					position).getHomepageRecommendInvolvedTextView());
			holder1.HomepageRecommendAllTextView.setText(recomendList.get(
					position).getHomepageRecommendAllTextView());
			holder1.HomepageRecommendRemainingTextView.setText(recomendList
					.get(position).getHomepageRecommendRemainingTextView());
			break;
		case 2:
			ImageLoaderUtil Loader = new ImageLoaderUtil();
			Loader.ImageLoader(context, recomendList.get(position)
					.getHomepageRecommendImageView(),
					holder.HomepageRecommendImageView);
			holder.HomepageRecommendValuesTextView.setText(recomendList.get(
					position).getHomepageRecommendValuesTextView());
			holder.HomepageRecommendProgressBar.setProgress(Integer
					.parseInt(recomendList.get(position)
							.getHomepageRecommendProgressBar()));
			holder.HomepageRecommendInvolvedTextView.setText(recomendList.get(
					position).getHomepageRecommendInvolvedTextView());
			holder.HomepageRecommendAllTextView.setText(recomendList.get(
					position).getHomepageRecommendAllTextView());
			holder.HomepageRecommendRemainingTextView.setText(recomendList
					.get(position).getHomepageRecommendRemainingTextView());
			// The title is the_first, then the period, then shopping, inside full-width
			// parentheses, followed by the product name; period 12 and name X give "（" + the_first
			// + "12" + shopping + "）X".
			holder.title.setText("（"
					+ context.getResources().getString(R.string.the_first)
					+ recomendList.get(position).getProductPeriod()
					+ context.getResources().getString(R.string.shopping)
					+ "）" + recomendList.get(position).getProductName());
			// Only the type 2 layout has a cart button. The listener is replaced on each bind, so
			// a recycled cell acts on its current position.
			setOnClick(holder.ShoppingCar, position,
					holder.HomepageRecommendImageView);
			break;
		}
		return convertView;
	}

	/**
	 * Installs the cart tap handler; it captures the position and the cell's image view and reads
	 * recomendList and Carlist at tap time, not at bind time.
	 */
	private void setOnClick(ImageView shoppingCar, final int position,
			final ImageView shopping) {
		shoppingCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isSame = false;
				// Carlist is searched by product id, and only the first match is changed. Its
				// number rises by one, money is set equal to the new number, and both are capped
				// at the remaining count. E.g. number 3 with remaining 3 becomes 4, then is capped
				// back to 3.
				for (int i = 0; i < YYGGApplication.Carlist.size(); i++) {

					if (YYGGApplication.Carlist
							.get(i)
							.getFkProductid()
							.equals(recomendList.get(position).getProductId())) {
						// 当遇到重复商品时，添加数量，不添加商品
						YYGGApplication.Carlist.get(i).setNumber(
								YYGGApplication.Carlist.get(i).getNumber() + 1);
						YYGGApplication.Carlist.get(i).setMoney(
								YYGGApplication.Carlist.get(i).getNumber());
						int nown = YYGGApplication.Carlist.get(i).getNumber();
						if (nown > Integer.parseInt(recomendList.get(position)
								.getHomepageRecommendRemainingTextView())) {
							YYGGApplication.Carlist.get(i).setNumber(
									Integer.parseInt(recomendList.get(position)
											.getHomepageRecommendRemainingTextView()));
							YYGGApplication.Carlist.get(i).setMoney(
									Integer.parseInt(recomendList.get(position)
											.getHomepageRecommendRemainingTextView()));
						}
						isSame = true;
						break;
					}

				}
				// No entry with this product id was found, so a new one is added with the literal
				// 1s and with the remaining count, parsed to an int and turned back into a string,
				// in two places.
				if (!isSame) {
					YYGGApplication.addCar(recomendList.get(position)
							.getSpellbuyLimit(), recomendList.get(position)
							.getProductId(), recomendList.get(position)
							.getHomepageRecommendImageView(), 1, 1,
							recomendList.get(position)
									.getHomepageRecommendAllTextView(),
							Integer.parseInt(recomendList.get(position)
									.getHomepageRecommendRemainingTextView())
									+ "", Integer.parseInt(recomendList.get(
									position)
									.getHomepageRecommendRemainingTextView())
									+ "", recomendList.get(position)
									.getProductName(), recomendList.get(
									position).getSpellbuyProductId());
				}
				// Runs after either branch, so the displayed cart count follows whichever change
				// was made to Carlist.
				MainActivity.instance.setNumber();
				// 把商品图片交给限时页面处理
				Drawable drawable = shopping.getDrawable();
				// what = 2 marks the message for XianshiFragment's handler, and obj carries the
				// drawable the cell's image view currently shows.
				Message m = new Message();
				m.obj = drawable;
				m.what = 2;
				XianshiFragment.instance.handler.sendMessage(m);

			}
		});
	}

	// 用于显示热门
	class ViewHolder1 {
		ImageView HomepageRecommendImageView;// 图标
		TextView HomepageRecommendValuesTextView;// 商品名称
		ProgressBar HomepageRecommendProgressBar;// 进度条
		TextView HomepageRecommendInvolvedTextView;// 已参与
		TextView HomepageRecommendAllTextView;// 总需
		TextView HomepageRecommendRemainingTextView;// 剩余
		/**
		 * Used only at inflation, to set the half-screen width.
		 */
		RelativeLayout HomepageRecommendRelativeLayout;
	}

	// 用于显示最新，限时
	class ViewHolder {
		ImageView HomepageRecommendImageView;// 图标
		TextView HomepageRecommendValuesTextView;// 商品名称
		ProgressBar HomepageRecommendProgressBar;// 进度条
		TextView HomepageRecommendInvolvedTextView;// 已参与
		TextView HomepageRecommendAllTextView;// 总需
		TextView HomepageRecommendRemainingTextView;// 剩余
		TextView title;// 期数与商品名称
		ImageView ShoppingCar;// 购物车
	}

}
