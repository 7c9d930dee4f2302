/*
 * Shows one product's detail page. onCreate binds the views, then passes an empty list and
 * myHandler to CommodityParticularsBiz, keyed by the PRODUCT_ID intent extra, and then wires the
 * click listeners. When myHandler receives message 20, it takes the entity list from msg.obj and
 * fills the carousel, counts, progress, limit hint, coloured title and optional previous-winner
 * block, then swaps the loading view for the content. Click handling reads the first list entry
 * throughout, so the page only works once that message has arrived. The cart buttons edit the
 * shared YYGGApplication.Carlist, and onPause/onResume stop and restart the carousel.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.ADInfo;
import com.zl.shop.Entity.CommodityParticularsEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.CommodityParticularsBiz;
import com.zl.shop.custom.view.CircleImageView;
import com.zl.shop.custom.view.ImageCycleView;
import com.zl.shop.fragment.ShoppingCartFragment;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

/*
 *商品详情界面
 */
public class ConmmodityParticularsActivity extends Activity implements
		View.OnClickListener {

	private Button ConmmodityFinishButton, ConmmodityParticularsSettlementButton,
			AddCardButton;

	private RelativeLayout SunRelativeLayout, RecordAllRelativeLayout,
			announcedRelativeLayout, GraphicDetailsRelativeLayout;

	private TextView SunNumberTextView, NameTextView, announcedTimetextView,
			buyTimeTextView, LocationTextView, involvedTextView, AllTextView,
			residueTextView, TitleTextView, NumberShoppingTextView,
			tvLimitHint;

	private CircleImageView circleImageView;

	private ImageCycleView ad_view;

	private ProgressBar HomepageRecommendProgressBar;

	/**
	 * Carousel entries built in message 20; this class only appends to the list, so a second
	 * message 20 would add its images after the first set.
	 */
	private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();

	private View loadInclude, ImageInclude;

	private LinearLayout ContentLinearLayout;

	/**
	 * Replaced wholesale by msg.obj in message 20; every click branch reads element 0, so it
	 * assumes at least one entry is present.
	 */
	private ArrayList<CommodityParticularsEntity> particularsList;

	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static ConmmodityParticularsActivity instance = null;

	/**
	 * Besides naming the class, this value is sent as the "who" extra when opening
	 * RecordAllActivity.
	 */
	private String TAG = "ConmmodityParticularsActivity";

	private String productId;

	private LinearLayout LinearLayout22;

	private TextView tv_code;

	private TextView tv_name;

	private TextView tv_location;

	private TextView tv_end_time;

	private TextView tv_cp_issue;

	private TextView tv_start_time;

	private CircleImageView iv_last_getter;

	private LinearLayout ll_last_getter;

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {

		private String titleName;

		// Runs on the thread whose looper created the handler, so the view updates below happen
		// there; only what codes 3 and 20 are handled, and other codes are ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// Hides only the image inside the loading include, leaving the include itself
				// visible.
				ImageInclude.setVisibility(View.GONE);
				break;
			case 20:
				particularsList = (ArrayList<CommodityParticularsEntity>) msg.obj;
				// The carousel URLs are copied both into infos for ImageCycleView and into urls
				// for PictureCarouselActivity, in the same order, so a carousel index maps to the
				// same URL in both.
				ArrayList<String> list=particularsList.get(0).getImageList();
				 urls=new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					ADInfo info = new ADInfo();
					info.setImageUrl(list.get(i));
					infos.add(info);
					urls[i] = list.get(i);
				}
				// The previous-period winner block stays in its layout state unless this flag is
				// true, in which case it is shown and filled.
				if (particularsList.get(0).getLastGetterIsSave()) {
					ll_last_getter.setVisibility(View.VISIBLE);
					initLastGetter(particularsList.get(0));
				}
				/**
				 * 商品详情界面上方的轮播界面
				 */
				ad_view.setImageResources(infos, mAdCycleViewListener, ""); // 设置轮播界面的显示

				// The share section is kept when the comment total is neither "0" nor empty, but
				// the number it displays is the share count; a null comment total would throw
				// here.
				if (!particularsList.get(0).getSumComment().equals("0")
						&& !particularsList.get(0).getSumComment().equals("")) {
					SunNumberTextView.setText("("
							+ particularsList.get(0).getShareCount() + ")");
				} else {
					SunRelativeLayout.setVisibility(View.GONE);
				}
				NumberShoppingTextView.setText(getResources().getString(
						R.string.shopping_issue)
						+ particularsList.get(0).getProductPeriod());
				
				// Period shown as "第 N 期", e.g. period "7" gives "第 7 期".
				tv_cp_issue.setText("第 "+particularsList.get(0).getProductPeriod()+" 期");

				if (TextUtils.isEmpty(particularsList.get(0).getUserName())) {
					announcedRelativeLayout.setVisibility(View.GONE);
				} else {
					ImageLoaderUtil util = new ImageLoaderUtil();

					util.ImageLoader(getApplicationContext(),
							particularsList.get(0).getUserFace(),
							circleImageView);
					NameTextView.setText(particularsList.get(0).getUserName());
					announcedTimetextView.setText(particularsList.get(0)
							.getAnnouncedTime());
					buyTimeTextView
							.setText(particularsList.get(0).getBuyTime());
					LocationTextView
							.setText(particularsList.get(0).getLocation());
				}
				HomepageRecommendProgressBar.setProgress(particularsList.get(0)
						.getProgressBar());
				// Participant count is integer division of two parsed strings, e.g. spellbuyCount
				// "120" and single price "10" give "12", while "125"/"10" also gives "12"; a
				// non-numeric value or a price of "0" throws.
				involvedTextView.setText(""
						+ Integer.parseInt(particularsList.get(0)
								.getSpellbuyCount())
						/ Integer.parseInt(particularsList.get(0)
								.getSpSinglePrice()));
				AllTextView.setText(particularsList.get(0).getSumCount());
				residueTextView.setText(particularsList.get(0).getResidue());

				// A limit of "0" hides the hint; any other number shows "(" + for_purchasing +
				// limit + person_time + ")".
				if (Integer.parseInt(particularsList.get(0).getProductLimit()) == 0) {
					tvLimitHint.setVisibility(View.GONE);
				} else {
					tvLimitHint.setVisibility(View.VISIBLE);
					tvLimitHint.setText("("
							+ getResources().getString(R.string.for_purchasing)
							+ particularsList.get(0).getProductLimit()
							+ getResources().getString(R.string.person_time)
							+ ")");
				}
				// Title format: "(" + the_first + period + shopping + ")", three spaces, then the
				// product name. The text after the bracketed period prefix is the coloured span.
				titleName = "("
						+ getResources().getString(R.string.the_first)
						+ particularsList.get(0).getProductPeriod()
						+ getResources().getString(R.string.shopping) + ")"
						+ "   "
						+ particularsList.get(0).getProductName();
				// The span starts just after the first ")", so for period "5" and product "Phone"
				// the string "(…5…)   Phone" colours the three spaces and "Phone"; a ")" inside
				// the the_first resource would move that start.
				setTeachingAdvantageColor(titleName, titleName.indexOf(")") + 1,
						titleName.length(), TitleTextView);
				// Content appears only after all fields are set, so a parse exception above leaves
				// the loading view on screen.
				loadInclude.setVisibility(View.GONE);
				ContentLinearLayout.setVisibility(View.VISIBLE);
				LinearLayout22.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/**
	 * Filled only by message 20; until then it is null and the carousel activity receives no URLs.
	 */
	private String[] urls;

	/**
	 * 轮播图片监听
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		// Any carousel tap opens the full-screen viewer; the tapped position is not used here, as
		// the viewer reads ad_view.mImageIndex instead.
		public void onImageClick(ADInfo info, int position, View imageView) {
			enterPictureCarouselActivity();
		}

		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoaderUtil util = new ImageLoaderUtil();
			util.ImageLoader(getApplicationContext(), imageURL, imageView);
		}
	};

	/**
	 * 初始化上期揭晓数据
	 * 
	 * @param commodityParticularsEntity
	 */
	private void initLastGetter(
			CommodityParticularsEntity commodityParticularsEntity) {
		// Fills the previous-winner views from the entity's own getters, which differ from those
		// used for the main announcement block (getUsername vs getUserName, getBuytime vs
		// getBuyTime).
		tv_name.setText(commodityParticularsEntity.getUsername());
		tv_location.setText("("+commodityParticularsEntity.getAddress()+")");
		tv_end_time.setText("揭晓时间: " + commodityParticularsEntity.getAnnouncedTime());
		tv_start_time.setText("云购时间: " + commodityParticularsEntity.getBuytime());
		tv_code.setText(commodityParticularsEntity.getQ_user_code());
		ImageLoaderUtil util = new ImageLoaderUtil();
		util.ImageLoader(getApplicationContext(),commodityParticularsEntity.getImg(),iv_last_getter);		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conmmodity_particulars);

		new ChangeTitle(this);
		// Set before Init and InitData so the static reference exists as soon as loading starts.
		instance = this;
		YYGGApplication.addActivity(this);

		// Views must be bound before InitData starts loading, since myHandler writes to them, and
		// before setOnClick registers listeners on them.
		Init();

		InitData();

		setOnClick();

	}

	private void InitData() {
		particularsList = new ArrayList<CommodityParticularsEntity>();
		// A missing PRODUCT_ID extra yields null, which is passed on unchanged.
		productId = getIntent().getStringExtra("PRODUCT_ID");

		// The constructed object is not kept; results come back only through myHandler, and the
		// empty list is handed over as well.
		new CommodityParticularsBiz(
				myHandler, getApplicationContext(), productId, particularsList);
	}
	private void setOnClick() {
		ConmmodityFinishButton.setOnClickListener(this);
		ConmmodityParticularsSettlementButton.setOnClickListener(this);
		AddCardButton.setOnClickListener(this);
		SunRelativeLayout.setOnClickListener(this);
		RecordAllRelativeLayout.setOnClickListener(this);
		announcedRelativeLayout.setOnClickListener(this);
		circleImageView.setOnClickListener(this);
		GraphicDetailsRelativeLayout.setOnClickListener(this);
		ll_last_getter.setOnClickListener(this);

	}

	/**
	 * 进入图片轮播界面
	 */
	private void enterPictureCarouselActivity() {
		Intent intent = new Intent(this, PictureCarouselActivity.class);
		intent.putExtra("urls", urls);
		// Opens the viewer at the carousel's current index so it starts on the image being shown.
		intent.putExtra("index", ad_view.mImageIndex);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_alpha, R.anim.anim_alpha_normal);
	}

	/**
	 * 友盟统计
	 */
	protected void onPause() {
		super.onPause();
		// Pairs with startImageCycle in onResume so the carousel only cycles while the activity is
		// in the foreground.
		ad_view.pushImageCycle();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		ad_view.startImageCycle();
		MobclickAgent.onResume(this);
	}

	private void Init() {
		NumberShoppingTextView = (TextView) findViewById(R.id.NumberShoppingTextView);
		ad_view = (ImageCycleView) findViewById(R.id.ad_view);

		ConmmodityFinishButton = (Button) findViewById(R.id.ConmmodityFinishButton);
		ConmmodityParticularsSettlementButton = (Button) findViewById(R.id.ConmmodityParticularsSettlementButton);
		AddCardButton = (Button) findViewById(R.id.AddCardButton);
		SunRelativeLayout = (RelativeLayout) findViewById(R.id.SunRelativeLayout);
		RecordAllRelativeLayout = (RelativeLayout) findViewById(R.id.RecordAllRelativeLayout);
		announcedRelativeLayout = (RelativeLayout) findViewById(R.id.announcedRelativeLayout);
		circleImageView = (CircleImageView) findViewById(R.id.circleImageView);
		SunNumberTextView = (TextView) findViewById(R.id.SunNumberTextView);
		NameTextView = (TextView) findViewById(R.id.NameTextView);
		announcedTimetextView = (TextView) findViewById(R.id.announcedTimetextView);
		buyTimeTextView = (TextView) findViewById(R.id.buyTimeTextView);
		LocationTextView = (TextView) findViewById(R.id.LocationTextView);
		HomepageRecommendProgressBar = (ProgressBar) findViewById(R.id.HomepageRecommendProgressBar);
		involvedTextView = (TextView) findViewById(R.id.involvedTextView);
		AllTextView = (TextView) findViewById(R.id.AllTextView);
		residueTextView = (TextView) findViewById(R.id.residueTextView);
		TitleTextView = (TextView) findViewById(R.id.TitleTextView);
		// The purchase-limit hint uses layout id textView25.
		tvLimitHint = (TextView) findViewById(R.id.textView25);
		loadInclude = findViewById(R.id.loadInclude);
		// Looked up inside loadInclude, so message 3 hides only that image, not the whole loading
		// layout.
		ImageInclude = loadInclude.findViewById(R.id.ImageInclude);
		ContentLinearLayout = (LinearLayout) findViewById(R.id.ContentLinearLayout);
		LinearLayout22 = (LinearLayout) findViewById(R.id.LinearLayout22);
		GraphicDetailsRelativeLayout = (RelativeLayout) findViewById(R.id.GraphicDetailsRelativeLayout);
		
		tv_cp_issue = (TextView) findViewById(R.id.tv_cp_issue);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_code = (TextView) findViewById(R.id.tv_code);
		iv_last_getter = (CircleImageView) findViewById(R.id.iv_last_getter);
		ll_last_getter = (LinearLayout) findViewById(R.id.ll_last_getter);
	}

	@Override
	public void onClick(View v) {

		// The finish check is a separate if, so the branches below still compare the same id,
		// though none match.
		if (v.getId() == R.id.ConmmodityFinishButton) {
			finish();
		}
		if (v.getId() == R.id.ConmmodityParticularsSettlementButton) {
			// Logged-in users update the cart and jump to it; others are sent to LoginActivity
			// with a whoLogin tag naming this screen.
			if (YYGGApplication.IsLogin) {
				boolean isSame = false;
				
				// Cart entries match on spellbuy product id; a match gets one more unit and its
				// price refreshed instead of a duplicate entry.
				for (int i = 0; i < YYGGApplication.Carlist.size(); i++) {
					if (YYGGApplication.Carlist.get(i).getSpellbuyProductid()
							.equals(particularsList.get(0)
									.getSpellbuyProductId())) {
						YYGGApplication.Carlist.get(i).setNumber(
								YYGGApplication.Carlist.get(i).getNumber() + 1);
						YYGGApplication.Carlist.get(i).setSpSinglePrice(
								Integer.parseInt(""
										+ particularsList.get(0)
												.getSpSinglePrice()));
						// Money is recomputed from the new count, e.g. two units at price 10
						// become three units and money 30.
						YYGGApplication.Carlist.get(i).setMoney(
								(YYGGApplication.Carlist.get(i).getNumber() * YYGGApplication.Carlist.get(i).getSpSinglePrice()));
						isSame = true;
						break;
					}
				}
				// New entries start at quantity 1; here total and remaining counts are passed as
				// re-parsed integer strings.
				if (!isSame) {
					YYGGApplication.addCar(particularsList.get(0)
							.getProductLimit(), particularsList.get(0)
							.getProductId(), particularsList.get(0)
							.getHeadImage(), Integer.parseInt(""
							+ particularsList.get(0).getSpSinglePrice()), 1,
							particularsList.get(0).getProductPeriod(), ""
									+ Integer.parseInt(particularsList.get(0)
											.getSumCount()), ""
									+ Integer.parseInt(particularsList.get(0)
											.getResidue()), particularsList
									.get(0).getProductName(), particularsList
									.get(0).getSpellbuyProductId());
				}
				// 设置购物车数量
				MainActivity.instance.setNumber();
				// 跳转到 购物车界面
				YYGGApplication.exit();
				// After YYGGApplication.exit(), the main pager switches to index 3, the page the
				// comment above calls the shopping cart, without animation.
				MainActivity.instance.MainViewPager.setCurrentItem(3, false);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("whoLogin", "ConmmodityParticularsActivity");
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_top, R.anim.out_from_no);
			}
		} else if (v.getId() == R.id.AddCardButton) {
			// Adding is refused only when remaining is exactly the string "0"; the flow otherwise
			// mirrors the settlement branch but stays on this screen and shows a toast.
			if (!particularsList.get(0).getResidue().equals("0")) {
				boolean isSame = false;
				for (int i = 0; i < YYGGApplication.Carlist.size(); i++) {
					if (YYGGApplication.Carlist.get(i).getSpellbuyProductid()
							.equals(particularsList.get(0)
									.getSpellbuyProductId())) {
						YYGGApplication.Carlist.get(i).setNumber(
								YYGGApplication.Carlist.get(i).getNumber() + 1);
						YYGGApplication.Carlist.get(i).setSpSinglePrice(
								Integer.parseInt(""
										+ particularsList.get(0)
												.getSpSinglePrice()));
						YYGGApplication.Carlist.get(i).setMoney(
								(YYGGApplication.Carlist.get(i).getNumber() * YYGGApplication.Carlist.get(i).getSpSinglePrice()));

						isSame = true;
						new ToastShow(this, "已添加到购物车中");
						break;
					}

				}
				if (!isSame) {
					// Unlike the settlement branch, total count is passed as its raw string here;
					// remaining is still parsed to an integer.
					YYGGApplication.addCar(particularsList.get(0)
							.getProductLimit(), particularsList.get(0)
							.getProductId(), particularsList.get(0)
							.getHeadImage(), Integer.parseInt(""
							+ particularsList.get(0).getSpSinglePrice()), 1,
							particularsList.get(0).getProductPeriod(), ""
									+ particularsList.get(0).getSumCount(), ""
									+ Integer.parseInt(particularsList.get(0)
											.getResidue()), particularsList
									.get(0).getProductName(), particularsList
									.get(0).getSpellbuyProductId());
					new ToastShow(this, "已添加到购物车中");
				}
				MainActivity.instance.setNumber();
				// Message 40 is sent to the shopping cart fragment's handler after adding, so
				// ShoppingCartFragment.instance must already exist.
				ShoppingCartFragment.instance.handler.sendEmptyMessage(40);
			} else {
				new ToastShow(this, "此商品已无剩余");
			}
		}
		// Opens the share list with "who" set to "SINGLE" and the product id.
		if (v.getId() == R.id.SunRelativeLayout) {// 查看更多晒单信息
			Intent intent = new Intent(getApplicationContext(),
					MyShoppingMySunListActivity.class);
			intent.putExtra("who", "SINGLE");
			intent.putExtra("id", particularsList.get(0).getProductId());
			startActivity(intent);
		} else if (v.getId() == R.id.RecordAllRelativeLayout) {// 查看所有参与纪录
			Intent intent = new Intent(getApplicationContext(),
					RecordAllActivity.class);
			// RecordAllActivity receives this class's TAG along with the spellbuy id and period.
			intent.putExtra("who", TAG);
			intent.putExtra("SpellbuyProductId", particularsList.get(0)
					.getSpellbuyProductId());
			intent.putExtra("productPeriod",particularsList.get(0).getProductPeriod());
			startActivity(intent);
		}
		if (v.getId() == R.id.announcedRelativeLayout) {// 查看公布结果
			Intent intent = new Intent(getApplicationContext(),
					AnnouncedResultActivity.class);
			// The current announcement opens with getGid, whereas the previous-winner row passes
			// getLastSpellbuyProductId to the same activity.
			intent.putExtra("id", particularsList.get(0).getGid());
			startActivity(intent);
		} else if (v.getId() == R.id.circleImageView) {// 查看个人信息
			Intent intent = new Intent(this,
					MyShoppingPersonalInformationActivity.class);
			intent.putExtra("id", particularsList.get(0).getUserId());
			startActivity(intent);
		} else if (v.getId() == R.id.GraphicDetailsRelativeLayout) {// 查看图文详情
			Intent intent = new Intent(this, GraphicDetailsActivity.class);
			intent.putExtra("Detail", particularsList.get(0).getProductDetail());
			intent.putExtra("spellbuyProductId", particularsList.get(0)
					.getSpellbuyProductId());
			startActivity(intent);
		}else if (v.getId() == R.id.ll_last_getter) {// 查看上期揭晓
			enterAnnouncedResultActivity(particularsList.get(0).getLastSpellbuyProductId());
		}
	}

	/**
	 * 进入揭晓详情界面
	 * 
	 * @param lastSpellbuyProductId
	 */
	private void enterAnnouncedResultActivity(String lastSpellbuyProductId) {
		// Shared target for the previous-period row; only the "id" extra is set.
		Intent intent=new Intent(this,AnnouncedResultActivity.class);
		intent.putExtra("id", lastSpellbuyProductId);
		startActivity(intent);
	}
	/**
	 * 产品名称字体颜色显示
	 * 
	 * @param TeachingAdvantageText
	 */
	private void setTeachingAdvantageColor(String TeachingAdvantageText,
			int TeachingAdvantageStartNumber,
			int TeachingAdvantageEndNumber, TextView t) {
		SpannableStringBuilder builder = new SpannableStringBuilder(
				TeachingAdvantageText);

		// ForegroundColorSpan 为文字前景色，BackgroundColorSpan 为文字背景色
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.home_title));
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the range
		// uncoloured; the end index is exclusive, so passing the string length colours through the
		// last character.
		builder.setSpan(redSpan, TeachingAdvantageStartNumber,
				TeachingAdvantageEndNumber,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		t.setText(builder);
	}

}
