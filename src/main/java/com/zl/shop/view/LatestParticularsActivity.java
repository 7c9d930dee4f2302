/*
 * Shows one product period that is about to be announced, with a live countdown, and sends the
 * user on to the announced result when it ends. onCreate reads the id extra, binds views in Init
 * and calls setData, which starts an AnnouncedResultBiz load and a ShopThread ticker. The load
 * replies through the handler with code 20 (data) or 10 (none), and either one sets isData so the
 * ticker starts. The ticker lowers time by 10 every 10 ms and posts code 1, which redraws minutes,
 * seconds and hundredths; at the end it swaps in the announced panel and posts code 50 ten seconds
 * later to open AnnouncedResultActivity. isExit and the shopThread identity stop the ticker on
 * pause, back and restart, and onResume starts a new one.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.AnnouncedResultrEntity;
import com.zl.shop.Entity.ShoppingNumberEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.AnnouncedResultBiz;
import com.zl.shop.biz.LatestYunbiz;
import com.zl.shop.custom.view.CircleImageView;
import com.zl.shop.custom.view.TimerTextView;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.DateTimeUtil;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LatestParticularsActivity extends Activity implements View.OnClickListener {

	private ImageView ConmmodityParticularsShoppingCarImageView;// 购物车ImageView
	private TimerTextView SSSTextview;
	private TextView SSTextview;
	private TextView MMTextview;
	private TextView number;// 数量
	private Button ReturnButton;// 返回Button
	public static ArrayList<String> imageList;
	private ImageView commodityImageView; // 商品图片
	private TextView NumberShoppingTextView;// 商品期号
	private RelativeLayout GraphicDetailsRelativeLayout;// 图文详情
	private Button ConmmodityParticularsSettlementButton;// 立即结算
	private RelativeLayout RecordAllRelativeLayout;// 全部参与记录所在控件
	private RelativeLayout SunRelativeLayout;// 全部参与记录显示所在地
	private RelativeLayout announcedRelativeLayout;// 往期揭晓Relativelayout
	private RelativeLayout AnnouncedRelativeLayout;// 揭晓倒计时Relativelayout
	private ScrollView scrollView1;// 滝动布局
	private CircleImageView circleImageView;// 用户头像
	private ArrayList<AnnouncedResultrEntity> entityList;// 数据集合
	private ArrayList<ShoppingNumberEntity> NewIdList;
	private TextView TitleTextView;// 标题
	private TextView SunNumberTextView;// 所购买的数量
	private TextView NameTextView;// 所属人姓名
	private TextView announcedTimetextView;// 揭晓时间
	private TextView LocationTextView;// 地点
	private TextView buyTimeTextView;
	public static LatestParticularsActivity instance = null;
	Date date;
	private LinearLayout LinearLayout22;
	private boolean isFist = true;
	private String currentDateTime;
	private boolean isData = false;
	private String TAG = "LatestParticularsActivity";
	private boolean isResume = true;
	private String gid;
	private volatile boolean isExit;
	private volatile ShopThread shopThread;
	private View LoadInclude;
	private View notDataIncluder;
	private ImageView iv_notdata_or_notnet;
	private TextView tv_notdata_or_notnet;
	private int time;
	private boolean isEnd = false;
	private Button button3;

	/**
	 * Opens AnnouncedResultActivity for the given id and closes this screen. isEnd lets only the
	 * first call do this, so the delayed code 50 and a tap on the past-announcement row cannot
	 * both launch it.
	 */
	private void enterAnnounceRecultActivity(String gid) {
		if (!isEnd) {
			isEnd = true;
			Intent intent = new Intent(LatestParticularsActivity.this,
					AnnouncedResultActivity.class);
			intent.putExtra("id", gid);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Created on the main thread, so loader replies and ticker ticks touch views only here;
	 * msg.what picks the step: 1 tick, 10 no data, 20 data loaded, 50 open result, 400 settlement
	 * reply.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// With no loaded entity, as after code 10, a tick draws nothing and does not
				// advance the clock.
				if (entityList.size() > 0) {

					String remainDateTime = DateTimeUtil.getRemainTime(
							currentDateTime, time);
					Log.i("LateParticular", "------remainDateTime-----"
							+ remainDateTime);
					// isFist lets the end-of-countdown work run once: it hides the countdown,
					// stops the ticker through isExit and schedules code 50 after 10000 ms. A
					// result of "1" or "0" from getRemainTime both lead to these same steps.
					if (remainDateTime.equals("1") && isFist) {
						isFist = false;
						JishiRelativeLayout.setVisibility(View.GONE);
						AnnouncedRelativeLayout.setVisibility(View.VISIBLE);
						isExit = true;
						handler.sendEmptyMessageDelayed(50, 10000);

					} else if (isFist) {
						if (!remainDateTime.equals("0")) {
							// For time 4530000, timeTransitions gives "75:30:00", so MM shows 75,
							// SS shows 30 and the last field shows 00.
							String[] s = timeTransitions(time + "").split(":");
							MMTextview.setText(s[0]);
							SSTextview.setText(s[1]);
							// Convert the millisecond field to two-digit hundredths: "430" becomes
							// "43", and "50" becomes "05".
							SSSTextview.setText(String.format("%02d",
									Integer.parseInt(s[2]) / 10));
						} else {
							isFist = false;
							isExit = true;
							JishiRelativeLayout.setVisibility(View.GONE);
							AnnouncedRelativeLayout.setVisibility(View.VISIBLE);
							handler.sendEmptyMessageDelayed(50, 10000);
						}
					}
					// The clock string passed to getRemainTime is moved on at every tick, even
					// after the countdown has been hidden.
					currentDateTime = DateTimeUtil
							.getDateAddOneSecond(currentDateTime);
				}
				break;
			case 10:// 没有数据
				LoadInclude.setVisibility(View.GONE);
				isData = true;
				break;
			case 20:
				// The loader's result replaces the list created in setData; only the first entity
				// is ever read in this class.
				entityList = (ArrayList<AnnouncedResultrEntity>) msg.obj;
				// time takes the entity's lTime, which the ticker lowers by 10 every 10 ms and
				// timeTransitions reads as milliseconds.
				time = entityList.get(0).getlTime();
				// This local long shadows the time field; it only seeds currentDateTime from the
				// wall clock in whole seconds.
				long time = System.currentTimeMillis();
				currentDateTime = TimeTransitions(time / 1000 + "");
				entityList.get(0).setAnnouncedTime(
						entityList.get(0).getAnnouncedTime());
				// Setting isData releases the ShopThread waiting in its first loop.
				isData = true;
				if (TextUtils.isEmpty(entityList.get(0).getSumShow())) {
					SunRelativeLayout.setVisibility(View.GONE);
				} else {
					SunNumberTextView.setText("("
							+ entityList.get(0).getSumShow() + ")");
				}
				// Winner details are filled only when the user name is neither empty nor the text
				// "null"; otherwise the winner panel is hidden.
				if (!entityList.get(0).getUserName().equals("")
						&& !entityList.get(0).getUserName().equals("null")) {
					ImageLoaderUtil il = new ImageLoaderUtil();
					il.ImageLoader(getApplicationContext(), entityList.get(0)
							.getUserFace(), circleImageView);
					NameTextView.setText(entityList.get(0).getUserName());// 所属人名字
					announcedTimetextView.setText(entityList.get(0)
							.getAnnouncedTime());// 揭晓时间
					buyTimeTextView.setText(entityList.get(0).getBuyTime());
					LocationTextView.setText(entityList.get(0).getLocation());
				} else {
					announcedRelativeLayout.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(entityList.get(0)
						.getNewProductPeriod())
						&& !TextUtils.isEmpty(entityList.get(0)
								.getProductPeriod())) {
					// When the newest period equals this period, the button shows
					// has_been_discontinued and is disabled; otherwise its label names the newest
					// period.
					if (entityList.get(0).getNewProductPeriod()
							.equals(entityList.get(0).getProductPeriod())) {
						ConmmodityParticularsSettlementButton.setText(getResources().getString(R.string.has_been_discontinued));
						ConmmodityParticularsSettlementButton.setEnabled(false);
					} else {
						ConmmodityParticularsSettlementButton
								.setText(getResources().getString(R.string.the_first)
										+ entityList.get(0).getNewProductPeriod()
										+ getResources().getString(R.string.announced_for));
					}
				}
				// 图片
				ImageLoaderUtil il = new ImageLoaderUtil();
				il.ImageLoader(getApplicationContext(), entityList.get(0)
						.getProductImg(), commodityImageView);
				NumberShoppingTextView.setText(getResources().getString(R.string.shopping_issue)
						+ entityList.get(0).getProductPeriod());
				// name is the bracketed period prefix; setTeachingAdvantageColor then colors from
				// its end to the end of content, which is the product name part.
				String name = "(" +getResources().getString(R.string.the_first)
						+ entityList.get(0).getProductPeriod() + getResources().getString(R.string.shopping)+")";
				String content = name
						+ entityList.get(0).getProductName();
				setTeachingAdvantageColor(content, name.length(),
						content.length(), TitleTextView);
				// The placeholder and loading views are hidden and the content revealed only after
				// every field has been filled.
				notDataIncluder.setVisibility(View.GONE);
				LoadInclude.setVisibility(View.GONE);
				scrollView1.setVisibility(View.VISIBLE);
				LinearLayout22.setVisibility(View.VISIBLE);
				break;
			case 50:
				// Sent 10 s after the countdown ends; without a network it only shows a toast and
				// does not retry.
				if (YYGGApplication.isNetworkConnected(LatestParticularsActivity.this)) {
					enterAnnounceRecultActivity(gid);
				} else {
					new ToastShow(LatestParticularsActivity.this, getResources()
							.getString(R.string.error));
				}
				break;
			case 400:
				NewIdList = (ArrayList<ShoppingNumberEntity>) msg.obj;
				// Only spStatus "0" navigates, opening ConmmodityParticularsActivity for the
				// returned spellbuyProductId and closing this screen; any other status leaves the
				// screen as it is.
				if(NewIdList.get(0).getSpStatus().equals("0")) {
					Intent i = new Intent(getApplicationContext(),
							ConmmodityParticularsActivity.class);
					String id = NewIdList.get(0).getSpellbuyProductId();
					i.putExtra("PRODUCT_ID", id);
					startActivity(i);
					finish();
				}
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Formats a millisecond count as minutes:seconds:milliseconds. UTC keeps the local zone offset
	 * out of the minute and second fields. The minute field is then replaced by the total minutes,
	 * so 4530000 ms gives "75:30:00" instead of wrapping to 15; substring(2) relies on mm always
	 * being two characters.
	 */
	private String timeTransitions(String time) {
		DateFormat dateFo = new SimpleDateFormat("mm:ss:SS");
		dateFo.setTimeZone(TimeZone.getTimeZone("UTC"));
		long anyTime = new Long(time);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(anyTime);
		String data = dateFo.format(calendar.getTime());
		data = String.format("%02d", anyTime / 60000) + data.substring(2);
		return data;
	}

	/**
	 * Countdown worker. It waits in 200 ms steps until isData is set, then every 10 ms lowers time
	 * by 10 while it is positive and posts code 1. It stops when isExit is set or when another
	 * ShopThread has taken its place in shopThread, so a restart from onResume or setData leaves
	 * only the newest thread ticking.
	 */
	private class ShopThread extends Thread {
		@Override
		public void run() {
			while (!isData) {
				try {
					sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			while (true) {
				if (isExit) {
					break;
				}
				if (shopThread != this) {
					break;
				}
				if (time > 0) {
					time = time - 10;
				}
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Countdown panel; hidden when the countdown ends, with AnnouncedRelativeLayout shown in its
	 * place.
	 */
	private RelativeLayout JishiRelativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.activity_latest_particulars);
		instance = this;
		
		Intent intent = getIntent();
		// gid is the product id sent to the loader and later handed to AnnouncedResultActivity by
		// code 50.
		gid = intent.getStringExtra("id");

		Init();
		// setData and setOnClick use the views that Init binds, so Init must run first.
		setData();// 获取服务器数据
		setOnClick();// 给控件添加监听器
	}

	@Override
	protected void onPause() {
		// Stops the ticker while the screen is hidden; onResume starts a new one.
		isExit = true;
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The first onResume comes right after onCreate, and setData has already started a
		// ShopThread by then. Later resumes restart the ticker and clock once a load has been
		// requested, because onPause stopped it through isExit.
		if (isResume) {
			isResume = !isResume;
		} else if (entityList != null) {
			isExit = false;
			long time = System.currentTimeMillis();
			currentDateTime = TimeTransitions(time / 1000 + "");
			shopThread = new ShopThread();
			shopThread.start();
		}
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void setOnClick() {
		ConmmodityParticularsShoppingCarImageView.setOnClickListener(this);
		ReturnButton.setOnClickListener(this);
		RecordAllRelativeLayout.setOnClickListener(this);
		SunRelativeLayout.setOnClickListener(this);
		announcedRelativeLayout.setOnClickListener(this);
		circleImageView.setOnClickListener(this);
		ConmmodityParticularsSettlementButton.setOnClickListener(this);
		GraphicDetailsRelativeLayout.setOnClickListener(this);
		notDataIncluder.setOnClickListener(this);
		button3.setOnClickListener(this);
	}

	/**
	 * When online, a fresh list and the handler go to AnnouncedResultBiz, and a new ShopThread
	 * waits for isData. The placeholder is preset to the no-data look in case it is shown later.
	 * Offline, the no-network placeholder is shown instead, and tapping it calls setData again.
	 */
	private void setData() {
		if (YYGGApplication.isNetworkConnected(this)) {
			entityList = new ArrayList<AnnouncedResultrEntity>();
			new AnnouncedResultBiz(getApplicationContext(), handler,
					gid, entityList, "productId");
			// Cart badge: 100 or more items shows N, 1 to 99 shows the count, and an empty cart
			// leaves the badge as it was.
			if (YYGGApplication.Carlist.size() != 0) {
				if (YYGGApplication.Carlist.size() >= 100) {
					number.setVisibility(View.VISIBLE);
					number.setText("N");
				} else {
					number.setVisibility(View.VISIBLE);
					number.setText(YYGGApplication.Carlist.size() + "");
				}
			}
			shopThread = new ShopThread();
			shopThread.start();
			iv_notdata_or_notnet.setImageResource(R.drawable.no_data);
			tv_notdata_or_notnet.setText(getResources().getString(R.string.no_more_data));
		} else {
			LoadInclude.setVisibility(View.GONE);
			notDataIncluder.setVisibility(View.VISIBLE);
			iv_notdata_or_notnet.setImageResource(R.drawable.not_net_contect);
			tv_notdata_or_notnet.setText(getResources().getString(R.string.get_data_lose));
			number.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds every view field from activity_latest_particulars; all later methods use these
	 * references.
	 */
	private void Init() {
		MMTextview = (TextView) findViewById(R.id.MMTextview);
		SSTextview = (TextView) findViewById(R.id.SSTextview);
		SSSTextview = (TimerTextView) findViewById(R.id.SSSTextview);
		ConmmodityParticularsShoppingCarImageView = (ImageView) findViewById(R.id.ConmmodityParticularsShoppingCarImageView);
		number = (TextView) findViewById(R.id.number);
		commodityImageView = (ImageView) findViewById(R.id.commodityImageView);
		NumberShoppingTextView = (TextView) findViewById(R.id.NumberShoppingTextView);
		// RelativeLayout
		AnnouncedRelativeLayout = (RelativeLayout) findViewById(R.id.AnnouncedRelativeLayout);
		LoadInclude = findViewById(R.id.LoadInclude);
		JishiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_down_time);
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);// 滝动布局
		RecordAllRelativeLayout = (RelativeLayout) findViewById(R.id.RecordAllRelativeLayout);// 全部参与记录
		SunRelativeLayout = (RelativeLayout) findViewById(R.id.SunRelativeLayout);// 所有人参与记录
		announcedRelativeLayout = (RelativeLayout) findViewById(R.id.announcedRelativeLayout);// 往期揭晓
		circleImageView = (CircleImageView) findViewById(R.id.circleImageView);// 所属用户头像
		// TextView
		TitleTextView = (TextView) findViewById(R.id.TitleTextView);// 标题
		SunNumberTextView = (TextView) findViewById(R.id.SunNumberTextView);// 所有人参与数量
		NameTextView = (TextView) findViewById(R.id.NameTextView);// 所属人姓名
		announcedTimetextView = (TextView) findViewById(R.id.announcedTimetextView);// 揭晓时间
		LocationTextView = (TextView) findViewById(R.id.LocationTextView);// 地址
		buyTimeTextView = (TextView) findViewById(R.id.buyTimeTextView);
		GraphicDetailsRelativeLayout = (RelativeLayout) findViewById(R.id.GraphicDetailsRelativeLayout);// 图文详情
		ConmmodityParticularsSettlementButton = (Button) findViewById(R.id.ConmmodityParticularsSettlementButton);
		LinearLayout22 = (LinearLayout) findViewById(R.id.LinearLayout22);
		notDataIncluder = findViewById(R.id.include);
		iv_notdata_or_notnet = (ImageView) findViewById(R.id.iv_notdata_or_notnet);
		tv_notdata_or_notnet = (TextView) findViewById(R.id.tv_notdata_or_notnet);
		button3 = (Button) findViewById(R.id.button3);
	}

	/**
	 * Every branch except the cart, return and placeholder ones reads entityList.get(0), so it
	 * needs code 20 to have filled the list first.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ConmmodityParticularsShoppingCarImageView) {// 购物车
			// Calls YYGGApplication.exit and then switches MainActivity's pager to page 3 without
			// a smooth scroll.
			YYGGApplication.exit();
			MainActivity.instance.MainViewPager.setCurrentItem(3, false);
		} else if (v.getId() == R.id.ReturnButton) {// 返回
			finish();
			// isExit stops the ticker so that no more ticks are posted to the finished screen.
			isExit = true;
		} else if (v.getId() == R.id.SunRelativeLayout) {// 所有人参与记录
			Intent i = new Intent(getApplicationContext(),
					MyShoppingMySunListActivity.class);
			i.putExtra("who", "SINGLE");
			i.putExtra("id", entityList.get(0).getProductId());
			startActivity(i);
		} else if (v.getId() == R.id.RecordAllRelativeLayout) {// 全部参与记录
			Intent i = new Intent(getApplicationContext(),
					RecordAllActivity.class);
			i.putExtra("who", TAG);
			i.putExtra("SpellbuyProductId", entityList.get(0).getSpellbuyProductId());
			i.putExtra("productPeriod", entityList.get(0).getProductPeriod());
			startActivity(i);
		} else if (v.getId() == R.id.announcedRelativeLayout) {// 往期揭晓
			// Takes the same isEnd-guarded path as code 50, but with the entity's
			// NspellbuyProductId.
			enterAnnounceRecultActivity(entityList.get(0).getNspellbuyProductId());
		} else if (v.getId() == R.id.circleImageView) {// 所属人头像
			Intent i = new Intent(LatestParticularsActivity.this,
					MyShoppingPersonalInformationActivity.class);
			i.putExtra("id", entityList.get(0).getUserId());
			startActivity(i);
		} else if (v.getId() == R.id.ConmmodityParticularsSettlementButton) {
			LoadFrame loadFrame = new LoadFrame(LatestParticularsActivity.this,
					"");
			// A new NewIdList goes to LatestYunbiz together with the handler; case 400 reads a
			// list of this type from msg.obj.
			NewIdList = new ArrayList<ShoppingNumberEntity>();
			new LatestYunbiz(getApplicationContext(), entityList.get(0).getSpellbuyProductId(), handler, 1, loadFrame, NewIdList);
		} else if (v.getId() == R.id.GraphicDetailsRelativeLayout) {// 图文详情
			Intent intent = new Intent(LatestParticularsActivity.this,
					GraphicDetailsActivity.class);
			intent.putExtra("Detail", entityList.get(0).getProductDetail());
			intent.putExtra("spellbuyProductId", entityList.get(0).getSpellbuyProductId());
			startActivity(intent);
		}else if (v.getId() == R.id.button3) {
			Intent i0 = new Intent(getApplicationContext(),
					CalculationDetailsActivity.class);
			i0.putExtra("id", entityList.get(0).getNspellbuyProductId());
			i0.putExtra("announcedTime",entityList.get(0).getAnnouncedTime());
			i0.putExtra("productPrice", entityList.get(0).getProductPrice());
			startActivity(i0);
		} else if (v.getId() == R.id.include) {
			setData();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the screen and stops the ticker, as the return button does; other keys get
		// only the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			isExit = true;
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Turns a count of seconds since the epoch into a local date-time string. Appending "000"
	 * makes milliseconds, so "5" becomes 5000 ms and the trailing SS field is always 00. The
	 * result seeds currentDateTime for getRemainTime.
	 */
	public String TimeTransitions(String time) {
		DateFormat dateFo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");
		long anyTime = new Long(time + "000");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(anyTime);
		return dateFo.format(calendar.getTime());
	}

	/**
	 * Colors content from index bid up to lid with home_title; SPAN_EXCLUSIVE_EXCLUSIVE keeps the
	 * span from growing when text is inserted at either edge.
	 */
	private void setTeachingAdvantageColor(String content, int bid, int lid,
			TextView t) {
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		ForegroundColorSpan teachingAdvantageColor = new ForegroundColorSpan(
				getResources().getColor(R.color.home_title));
		style.setSpan(teachingAdvantageColor, bid, lid,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		t.setText(style);
	}

}
