package com.zl.shop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zl.shop.Entity.ShoppingCartFragmentListViewEntity;
import com.zl.shop.Entity.XianshiGoodsDetailsEntity;
import com.zl.shop.Entity.ZongHeGoodsListEntity;
import com.zl.shop.Entity.ZongHeGoodsListEntity.ZongHeMerchantsEntity;
import com.zl.shop.Entity.ZongHeGoodsListEntity.ZongHeMerchantsEntity.ZongHeOrderEntity;
import com.zl.shop.Entity.userEntity;
import com.zl.shop.savedata.Configuration;
import com.zl.shop.savedata.UserData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the state the screens share (the token every request sends, the
 * signed-in user, the search history, the chosen category) and the screens opened above the
 * main screen, so that they can be closed together.
 */
public class YYGGApplication extends Application {

	public static YYGGApplication instance;
	/** The main screen while it runs; requests that outlive a tab use it as their context. */
	public static Activity mainInstance;
	/** The token from User/User/getCode, sent as atoken. */
	public static String Token;
	public static boolean IsLogin = false;
	/** The signed-in user, at index 0. */
	public static List<userEntity> UserList = new ArrayList<userEntity>();
	public static List<String> SearchList = new ArrayList<String>();
	/** The lottery cart: one line per product. */
	public static ArrayList<ShoppingCartFragmentListViewEntity> Carlist =
			new ArrayList<ShoppingCartFragmentListViewEntity>();
	/** The mall cart: one entry per merchant, each holding its goods in goodInfo. */
	public static ArrayList<ZongHeMerchantsEntity> ZongHeCarlist = new ArrayList<ZongHeMerchantsEntity>();
	/** The siId of each merchant in ZongHeCarlist, in the same order. */
	public static List<String> merchantIdList = new ArrayList<String>();
	public static String categoryid;
	public static String gcLevel;
	public static String c_code;
	public static String authStatus;
	public static int currentNetworkType;
	public static String Acity;
	public static String Bcity;
	public static String Ccity;

	private static List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The saved user (or a "null" placeholder) at UserList index 0, and the saved login flag.
		new UserData().readaUser(this);
		IsLogin = new Configuration().readaIsLogin(this);
	}

	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** Closes every screen added with addActivity, back to the main screen. */
	public static void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	/** False without a context: a pager's fragment is told it is shown before it is attached. */
	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Adds a new line to the lottery cart; money is the single price times the number. */
	public static void addCar(String spellbuyLimit, String productId, String image, int spSinglePrice,
			int number, String productPeriod, String sumCount, String residue, String name,
			String spellbuyProductId) {
		ShoppingCartFragmentListViewEntity entity = new ShoppingCartFragmentListViewEntity();
		entity.setSpellbuyLimit(spellbuyLimit);
		entity.setFkProductid(productId);
		entity.setImage(image);
		entity.setSpSinglePrice(spSinglePrice);
		entity.setNumber(number);
		entity.setMoney(spSinglePrice * number);
		entity.setProductperiod(productPeriod);
		entity.setSumCount(sumCount);
		entity.setResidue(residue);
		entity.setName(name);
		entity.setSpellbuyProductid(spellbuyProductId);
		Carlist.add(entity);
	}

	/**
	 * Adds goods with the chosen spec and instalment to the mall cart, under the entry of its
	 * merchant: the existing one when isHadMerchant, else a new entry whose siId joins
	 * merchantIdList.
	 */
	public static void addZongHeCar(XianshiGoodsDetailsEntity goodsDetails, String perid, String perRate,
			int goodsNum, String perPrice, int kunCunNum, String goodsSignPrice, String proAmount0,
			String categryId, int perNums, String categrydesc, boolean isHadMerchant) {
		ZongHeMerchantsEntity merchant = null;
		if (isHadMerchant) {
			for (int i = 0; i < ZongHeCarlist.size(); i++) {
				if (ZongHeCarlist.get(i).getSiId().equals(goodsDetails.getSiId())) {
					merchant = ZongHeCarlist.get(i);
					break;
				}
			}
		}
		if (merchant == null) {
			merchant = new ZongHeGoodsListEntity().getZongHeMerchantsEntity();
			merchant.setSiId(goodsDetails.getSiId());
			merchant.setGoShopName(goodsDetails.getSupplierName());
			merchant.setGoShopLogo(goodsDetails.getSupplierLogo());
			merchant.setGoodInfo(new ArrayList<ZongHeOrderEntity>());
			ZongHeCarlist.add(merchant);
			merchantIdList.add(goodsDetails.getSiId());
		}
		ZongHeOrderEntity goods = merchant.getZongHeOrderEntity();
		goods.setGiId(goodsDetails.getProid());
		goods.setGcoGoodsName(goodsDetails.getName());
		goods.setGcoGoodsPath(goodsDetails.getDefaultImg());
		goods.setIsFenqi(goodsDetails.getGiAuthEgo());
		goods.setGsiId(categryId);
		goods.setGcoSpecification(categrydesc);
		goods.setGoodPrice(goodsSignPrice);
		goods.setGcoCount("" + goodsNum);
		goods.setGcoTotalAmount(proAmount0);
		goods.setKunCunNum("" + kunCunNum);
		goods.setGipId(perid);
		goods.setGcoPeriod("" + perNums);
		goods.setGcoRate(perRate);
		goods.setGcoFenqiAmount(perPrice);
		merchant.getGoodInfo().add(goods);
		// the new goods is not checked, so neither is the whole merchant
		merchant.setIsCheckAll("00");
	}

	/** Deletes the image cache (the folder the settings screen clears) before the app exits. */
	public static void clearCash(Context context) {
		deleteFiles(StorageUtils.getCacheDirectory(context));
	}

	private static void deleteFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteFiles(file);
			}
			file.delete();
		}
	}
}
