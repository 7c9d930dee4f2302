/*
 * Binds a list of won-goods entries to list rows in one of two layouts, chosen by the who string
 * given at construction. The value "MyShoppingCardGetGoodsFragment" gives a plain recycled row
 * showing period, name, price, number, time and image. Any other value gives a row with an
 * order-status label, a SunButton and a share button, whose text, colours and click handling
 * depend on the entry's state code and share status. getView fills each row and, for the second
 * layout, passes its views to setOnClick, whose listeners look the entry up again by position when
 * tapped. The isOk field is shared by all rows: binding any state-4 row sets it, nothing resets
 * it, and the SunButton and status listeners read it at click time.
 */
package com.zl.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.zl.shop.Entity.MyShoppingCardGetGoodsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.ReciveGoodsBiz;
import com.zl.shop.util.DateTimeUtil;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.view.LoginActivity;
import com.zl.shop.view.MyShoppingAddressManagementActivity;
import com.zl.shop.view.MyShoppingGetGoodsActivity;
import com.zl.shop.view.MySunListActivity;
import com.zl.shop.view.SunListDetailsActivity;

import java.util.ArrayList;

public class MyShoppingCardGetGoodsAdapter extends BaseAdapter {
	private Context context;
	private Activity activity;
	/**
	 * Held by reference, so changes the caller makes to this list show up on the next bind.
	 * getCount treats null as empty, but getView and every listener index it directly, so
	 * positions must still be valid when a row is tapped.
	 */
	private ArrayList<MyShoppingCardGetGoodsEntity> listEntity;
	private static final String URL = "https://shop.mall.example";
	/**
	 * Compared with equals on every getView call, so it must not be null.
	 */
	private String who;
	/**
	 * Starts false and only ever becomes true, when any row with state "4" is bound; it is one
	 * flag for the whole adapter, not one per row.
	 */
	private boolean isOk=false;
	public MyShoppingCardGetGoodsAdapter(Context context,Activity activity,
			ArrayList<MyShoppingCardGetGoodsEntity> listEntity,String who) {
		this.context = context;
		this.activity = activity;
		this.listEntity = listEntity;
		this.who = who;
	}

	@Override
	public int getCount() {
		return listEntity == null ? 0 : listEntity.size();
	}

	@Override
	public MyShoppingCardGetGoodsEntity getItem(int position) {
		return listEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		// Only this branch reuses convertView; the other branch always inflates.
		if(who.equals("MyShoppingCardGetGoodsFragment")){
			ViewHolder holder=null;
			// The first bind inflates the row and caches its views in a tag; later binds of a
			// recycled row just fetch the holder, so every field must be set again below.
			if(convertView==null){
				convertView=View.inflate(context, R.layout.user_getgood_item, null);
				holder=new ViewHolder();
				holder.Image=(ImageView) convertView.findViewById(R.id.Image);
				holder.name=(TextView) convertView.findViewById(R.id.name);
				holder.number=(TextView) convertView.findViewById(R.id.number);
				holder.price=(TextView) convertView.findViewById(R.id.price);
				holder.time=(TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// Title is a full-width bracket holding the_first, the product period and shopping,
			// followed by the name. For example, period 12 and name Phone give the two resource
			// strings around 12 inside the brackets, then Phone.
			holder.name.setText("（"+context.getResources().getString(R.string.the_first)+listEntity.get(position).getProductPeriod()+context.getResources().getString(R.string.shopping)+"）"+listEntity.get(position).getName());
			holder.price.setText(listEntity.get(position).getPrice());
			holder.number.setText(listEntity.get(position).getNumber());
			// All-digit times are converted by DateTimeUtil.TimeTransitions and anything else is
			// shown as is. An empty time also counts as all digits and is passed to the converter;
			// a null time throws.
			holder.time.setText(isNumeric(listEntity.get(position).getTime())?DateTimeUtil.TimeTransitions(listEntity.get(position).getTime()):listEntity.get(position).getTime());
			ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();
			imageLoaderUtil.ImageLoader(context, listEntity.get(position).getImage(), holder.Image);
		}else{
			// A fresh row is inflated on every call, so each bind starts from the layout's
			// defaults and nothing from another row's state carries over.
			convertView=View.inflate(context, R.layout.my_shopping_card_get_goods_item, null);
			ViewHolder1 holder=new ViewHolder1();
			holder.Image=(ImageView) convertView.findViewById(R.id.Image);
			holder.title=(TextView) convertView.findViewById(R.id.title);
			holder.Winner=(TextView) convertView.findViewById(R.id.Winner);
			holder.time=(TextView) convertView.findViewById(R.id.time);
			holder.OrderStatusTextView = (TextView) convertView.findViewById(R.id.OrderStatusTextView);
			holder.SunButton=(Button) convertView.findViewById(R.id.btn_SunButton);
			holder.share=(Button) convertView.findViewById(R.id.share);
			holder.tv_awbn=(TextView) convertView.findViewById(R.id.tv_awbn);
			// State must not be null. Codes other than 1, 2, 3, 4, 10 and 11 leave the label with
			// its inflated text and look.
			final String state=listEntity.get(position).getState();
			// States 1 and 3 enable the label and draw it white on the home_title colour so it
			// reads as a button; its click handling is set in setOnClick.
			if(state.equals("1")){
				holder.OrderStatusTextView.setText(context.getResources().getString(R.string.state1));
				holder.OrderStatusTextView.setEnabled(true);
				holder.OrderStatusTextView.setTextColor(context.getResources().getColor(R.color.white));
				holder.OrderStatusTextView.setBackgroundColor(context.getResources().getColor(R.color.home_title));
			}else if(state.equals("2")){
				holder.OrderStatusTextView.setText(context.getResources().getString(R.string.state2));
			}else if(state.equals("3")){
				holder.OrderStatusTextView.setText(context.getResources().getString(R.string.state3));
				holder.OrderStatusTextView.setEnabled(true);
				holder.OrderStatusTextView.setTextColor(context.getResources().getColor(R.color.white));
				holder.OrderStatusTextView.setBackgroundColor(context.getResources().getColor(R.color.home_title));
			}else if(state.equals("4")){
				holder.OrderStatusTextView.setText(context.getResources().getString(R.string.state4));
				holder.OrderStatusTextView.setTextColor(context.getResources().getColor(R.color.black));
				holder.OrderStatusTextView.setBackgroundColor(context.getResources().getColor(R.color.main_background));
				// State 4 relabels and enables SunButton, and also sets the shared isOk flag that
				// the SunButton and status listeners check.
				holder.SunButton.setText(context.getResources().getString(R.string.state5));
				canPress(holder);
				isOk=true;
			}else if(state.equals("10")){
				holder.OrderStatusTextView.setText(context.getResources().getString(R.string.state10));
				// Only share statuses 0 and 1 enable SunButton through canPress; -1 and 2 just set
				// its text. A null share status throws here.
				if(listEntity.get(position).getShareStatus().equals("-1")){
					holder.SunButton.setText("未完成");
				}else if(listEntity.get(position).getShareStatus().equals("0")){
					canPress(holder);
					holder.SunButton.setText(context.getResources().getString(R.string.waiting_for_audit));
				}else if(listEntity.get(position).getShareStatus().equals("1")){
					holder.SunButton.setText(context.getResources().getString(R.string.not_approved));
					canPress(holder);
				}else if(listEntity.get(position).getShareStatus().equals("2")){
					holder.SunButton.setText(context.getResources().getString(R.string.approved));
				}
			}else if(state.equals("11")){
				holder.OrderStatusTextView.setText(context.getResources().getString(R.string.state11));
			}
			holder.Winner.setText(listEntity.get(position).getCode());
			// TextUtils.isEmpty treats null as empty, so a missing waybill code shows nothing
			// rather than the bare prefix.
			holder.tv_awbn.setText(TextUtils.isEmpty(listEntity.get(position).getYuncode())?"":"运单号： "+listEntity.get(position).getYuncode());
			holder.title.setText("（"+context.getResources().getString(R.string.the_first)+listEntity.get(position).getProductPeriod()+context.getResources().getString(R.string.shopping)+"）"+listEntity.get(position).getName());
			
			holder.time.setText(isNumeric(listEntity.get(position).getTime())?DateTimeUtil.TimeTransitions(listEntity.get(position).getTime()):listEntity.get(position).getTime());
			ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();
			imageLoaderUtil.ImageLoader(context, listEntity.get(position).getImage(), holder.Image);
			//添加监听
			setOnClick(holder.share,holder.SunButton,holder.OrderStatusTextView,position,state);
			
		}
		return convertView;
	}
	class ViewHolder1{
		ImageView Image;
		TextView tv_awbn;
		TextView title;
		TextView time;
		TextView Winner; //中奖码
		TextView OrderStatusTextView;
		Button SunButton;
		Button share;
	
	}
	class ViewHolder {
		ImageView Image;
		TextView name;
		TextView number;
		TextView price;
		TextView time;
		TextView state;
		RadioButton SunButton;
		TextView StateTextView;
	}
	/**
	 * This is the only place the adapter enables SunButton and turns its text white; states that
	 * skip it keep the button as inflated.
	 */
	private void canPress(ViewHolder1 holder){
		holder.SunButton.setClickable(true);
		holder.SunButton.setEnabled(true);
		holder.SunButton.setTextColor(context.getResources().getColor(R.color.white));
	}
	/**
	 * Wires the three tappable views of one row. Each listener resolves the entry by position at
	 * click time, not when it is attached.
	 */
	private void setOnClick(Button share,Button SunButton,TextView OrderStatusTextView,final int position,final String state) {
		SunButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Acts for state 4 once isOk has been set by binding such a row, and for state 10
				// with share status 0 or 1.
				String shareStatus = listEntity.get(position).getShareStatus();
				if ((state.equals("4") && isOk) || (state.equals("10") && ("0".equals(shareStatus) || "1".equals(shareStatus)))) {
					Intent intent=new Intent(context, MySunListActivity.class);
					intent.putExtra("productId", listEntity.get(position).getSpellbuyProductId());
					intent.putExtra("sdId", listEntity.get(position).getSdId());
					intent.putExtra("sd_content", listEntity.get(position).getSdContent());
					intent.putExtra("sd_title", listEntity.get(position).getSdTitle());
					intent.putExtra("sd_phototlist", listEntity.get(position).getSdPhotoList());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
		// State 1 opens address management through the activity with request code 103, so the
		// result goes back to that activity. Any other state builds a ReciveGoodsBiz from the
		// product id, both views and isOk's value at the moment of the tap.
		OrderStatusTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(state.equals("1")){
					Intent intent=new Intent(context, MyShoppingAddressManagementActivity.class);
					intent.putExtra("who", "MyShoppingCardGetGoodsAdapter");
					intent.putExtra("productId", listEntity.get(position).getSpellbuyProductId());
					activity.startActivityForResult(intent, 103);			
				}else{
					new ReciveGoodsBiz(context,listEntity.get(position).getSpellbuyProductId(), OrderStatusTextView,SunButton,isOk);
				}
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The static login flag is read when the button is tapped, so logging in after the
				// row is bound takes effect without rebinding.
				if(YYGGApplication.IsLogin){
					// Calls SunListDetailsActivity.showShare with a null platform and editing off,
					// not the showShare defined in this class.
					SunListDetailsActivity.showShare(context, null, false, listEntity.get(position).getName(), listEntity.get(position).getImage(), "http://a.app.qq.com/o/simple.jsp?pkgname=com.zl.shop#opened");
				}else{
					enterLoginActivity();
				}
			}
		});
	}
	/**
	 * 进入登录界面
	 */
	private void enterLoginActivity() {
		// Opens the login screen tagged with this adapter's name in whoLogin;
		// FLAG_ACTIVITY_NEW_TASK lets it start from a plain Context.
		Intent intent=new Intent(context, LoginActivity.class);
		intent.putExtra("whoLogin", "MyShoppingCardGetGoodsAdapter");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The transition override that follows casts context to MyShoppingGetGoodsActivity, so
		// this path needs that activity as the adapter's context, and any other context throws
		// ClassCastException.
		context.startActivity(intent);
		((MyShoppingGetGoodsActivity) context).overridePendingTransition(R.anim.in_from_top, R.anim.out_from_no);
	}
	/**
	 * 判断数字
	 */
	public static boolean isNumeric(String str) {
		// Scans from the last character to the first and returns false at the first non-digit; for
		// example, "12a" fails at once on 'a', while "12345" passes. Character.isDigit also
		// accepts non-ASCII digits.
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		// Reached for an empty string too, so "" counts as numeric; a null string throws.
		return true;
	}
	/**
     * 分享功能
     * 
     * @param context
     * @param platformToShare
     * @param showContentEdit
     */
    public static void showShare(Context context, String platformToShare, boolean showContentEdit,String content,String imageUrl) {
        // Builds and shows a share dialog. When platformToShare is null no platform is fixed;
        // otherwise the share goes to that platform.
        final OnekeyShare oks = new OnekeyShare();
        // Silent mode is the inverse of showContentEdit, so the edit page is skipped unless the
        // caller asks for it.
        oks.setSilent(!showContentEdit);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        
		// Shows the platform picker as a dialog and turns off SSO during authorisation.
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
        
        // title标题
        oks.setTitle(context.getResources().getString(R.string.app_name));
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.mall.example/");
        // text是分享文本
        oks.setText(content);
        // 图片的网络地址
        oks.setImageUrl(imageUrl);
        // The title link, content link and site link are set to the same address.
        oks.setUrl("http://www.mall.example/");
        // comment是对这条分享的评论
        oks.setComment("分享");
        // site是分享此内容的网站名称
        oks.setSite(context.getResources().getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.mall.example/");
        oks.setVenueName(context.getResources().getString(R.string.app_name));
        oks.setVenueDescription("This is a beautiful place!");
        // Disables sharing from QQ auth before the dialog opens.
        oks.setShareFromQQAuthSupport(false);
        oks.show(context);
    }
}
