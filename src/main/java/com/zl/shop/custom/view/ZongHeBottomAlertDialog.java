/*
 * Builds a bottom-anchored dialog where the user picks a product specification from one or two
 * option groups, sets a quantity, and then either opens order confirmation or posts a message to
 * the caller's handler. The constructor only caches lists from the goods details, and showDialog
 * creates the dialog, binds every view and installs all listeners, so cancelDialog works only
 * after showDialog. The listeners share the selected ids, the stock, the quantity, the unit price
 * and the total through fields. The total, stock and description are also copied into static
 * fields of XianshiConmmodityParticularsActivity.instance.
 */
package com.zl.shop.custom.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zl.shop.Entity.XianshiGoodsDetailsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.LoginActivity;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;
import com.zl.shop.view.ZongHeGoodsOrderConfirmActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ZongHeBottomAlertDialog {
	private TextView tv_goods_color, tv_goods_size, tv_goods_nums,
			tv_goods_desc, tv_product_price, tv_kucun_num;
	/**
	 * proAmount is the unit price, proNum the quantity and proAmount0 their product, recomputed
	 * wherever the quantity or the specification changes.
	 */
	private BigDecimal proAmount, proNum, proAmount0;
	/**
	 * Stock of the currently selected specification; zero makes the quantity buttons and the
	 * purchase buttons show an out-of-stock toast instead of acting.
	 */
	private int kunCunNum;
	private String firstId;
	/**
	 * Starts empty so that with a single option group setProText takes its first-id-only branch
	 * through TextUtils.isEmpty.
	 */
	private String secondId = "";
	private String categryId, imgPath, goodsPrice, firstName, secondName,
			firstTypeName, secondTypeName;
	private AlertDialog dialog;
	private Window window;
	/**
	 * Quantity the user is buying; starts at 1 and is reset to 1 on every option click.
	 */
	private int goodsNum = 1;
	private Context context;
	private int layoutView;
	private String dialogType;
	private Handler handler;
	private String isFenqi;
	private Activity activity;
	private final DecimalFormat df;
	private RadioButton[] colorRadioButtons, sizeRadioButtons;
	private ArrayList<XianshiGoodsDetailsEntity.Specifications> specificationsList;
	private ArrayList<XianshiGoodsDetailsEntity.Dicts> dictsList;
	private XianshiGoodsDetailsEntity.DefaultSp defaultSps;
	private XianshiGoodsDetailsEntity goodsDetails;
	private RadioButton radioButton;
	private List<String> mSelectDataList;

	/**
	 * Stores the arguments and reads the goods details through init; no view exists until
	 * showDialog is called.
	 */
	public ZongHeBottomAlertDialog(Context context, Activity activity,
			Handler handler, String dialogType, int layoutView,
			XianshiGoodsDetailsEntity goodsDetails) {
		this.context = context;
		this.activity = activity;
		this.dialogType = dialogType;
		this.layoutView = layoutView;
		this.goodsDetails = goodsDetails;
		this.handler = handler;
		df = new DecimalFormat("0.00");
		init();
	}

	private void init() {
		specificationsList = goodsDetails.getSpecifications();
		dictsList = goodsDetails.getDicts();
		defaultSps = goodsDetails.getDefaultSp();
		imgPath = goodsDetails.getDefaultImg();
		isFenqi = goodsDetails.getGiAuthEgo();
	}

	/**
	 * The content view is set after show(), because AlertDialog installs its own layout when first
	 * shown and would replace a layout set earlier.
	 */
	private void initView() {
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		window = dialog.getWindow();
		window.setContentView(layoutView);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom);
	}

	/**
	 * Precondition: showDialog must have run, otherwise dialog is still null.
	 */
	public void cancelDialog() {
		dialog.cancel();
	}

	/**
	 * Each call builds a new dialog and inflates fresh option buttons, seeded from the default
	 * specification.
	 */
	public void showDialog() {
		this.initView();
		SelfRadioGroup srg_color = (SelfRadioGroup) window
				.findViewById(R.id.srg_color);
		SelfRadioGroup srg_size = (SelfRadioGroup) window
				.findViewById(R.id.srg_size);
		ImageView iv_jiahao = (ImageView) window.findViewById(R.id.iv_jiahao);
		ImageView iv_jianhao = (ImageView) window.findViewById(R.id.iv_jianhao);
		ImageView iv_product = (ImageView) window.findViewById(R.id.iv_product);
		tv_goods_color = (TextView) window.findViewById(R.id.tv_goods_color);
		tv_goods_size = (TextView) window.findViewById(R.id.tv_goods_size);
		tv_product_price = (TextView) window
				.findViewById(R.id.tv_product_price);
		tv_kucun_num = (TextView) window.findViewById(R.id.tv_kucun_num);
		tv_goods_desc = (TextView) window.findViewById(R.id.tv_goods_desc);
		tv_goods_nums = (TextView) window.findViewById(R.id.tv_goods_nums);
		Button btn_add_cart = (Button) window.findViewById(R.id.btn_add_cart);
		Button btn_confirm_buy = (Button) window
				.findViewById(R.id.btn_confirm_buy);
		Button btn_select_periods = (Button) window
				.findViewById(R.id.btn_select_periods);
		firstId = defaultSps.getGsiFirstId();
		firstTypeName = dictsList.get(0).getTypeName();
		categryId = defaultSps.getGsiId();
		goodsPrice = defaultSps.getGsiAmount();
		// Initial total for one item, e.g. a default amount "12.50" gives 1 × 12.50 = 12.50.
		proAmount = new BigDecimal(goodsPrice);
		proNum = new BigDecimal(goodsNum);
		proAmount0 = proNum.multiply(proAmount);
		XianshiConmmodityParticularsActivity.instance.proAmount0 = "" + proAmount0;
		
		// The stock string must parse as an int, otherwise NumberFormatException is thrown here.
		kunCunNum = Integer.parseInt(defaultSps.getGsiStock());
		tv_product_price.setText(goodsPrice);
		tv_kucun_num.setText("库存" + kunCunNum + "件");
		tv_goods_desc.setText(defaultSps.getMark());
		// When getGiAuthEgo returns "00", the cart and buy buttons show; any other value shows
		// only the periods button.
		if (isFenqi.equals("00")) {
			btn_add_cart.setVisibility(View.VISIBLE);
			btn_confirm_buy.setVisibility(View.VISIBLE);
			btn_select_periods.setVisibility(View.GONE);
		} else {
			btn_add_cart.setVisibility(View.GONE);
			btn_confirm_buy.setVisibility(View.GONE);
			btn_select_periods.setVisibility(View.VISIBLE);
		}
		ImageLoaderUtil utils = new ImageLoaderUtil();
		utils.ImageLoader(context, "https://shop.example/api/common/showPic.action?type=02&path=" + imgPath, iv_product);
		// One button per entry of the first option group; each is inflated from its own layout and
		// tagged with its index so the click listener can find its position.
		colorRadioButtons = new RadioButton[dictsList.get(0).getDictList()
				.size()];
		tv_goods_color.setText(firstTypeName);
		for (int i = 0; i < dictsList.get(0).getDictList().size(); i++) {
			View color_radioview = View.inflate(context,
					R.layout.self_raidobutton, null);
			colorRadioButtons[i] = (RadioButton) color_radioview
					.findViewById(R.id.rb_color);
			colorRadioButtons[i].setText(dictsList.get(0).getDictList().get(i)
					.getGsdName());
			colorRadioButtons[i].setTag(i);
			// The entry whose gsdId matches the default specification starts checked.
			if (firstId.equals(dictsList.get(0).getDictList().get(i).getGsdId())) {
				colorRadioButtons[i].setChecked(true);
			}
			colorRadioButtons[i].setOnClickListener(new View.OnClickListener() {
				// The listener checks only the tapped button, unchecks all others and records the
				// chosen gsdId as firstId.
				public void onClick(View v) {
					int pisition = (Integer) v.getTag();
					for (int j = 0; j < dictsList.get(0).getDictList().size(); j++) {
						if (j != pisition) {
							colorRadioButtons[j].setChecked(false);
						} else {
							colorRadioButtons[j].setChecked(true);
							firstId = dictsList.get(0).getDictList().get(j)
									.getGsdId();
						}

					}
					// The stock is cleared and the quantity returned to 1 before the lookup, so a
					// combination with no matching specification shows as out of stock.
					kunCunNum = 0;
					goodsNum = 1;
					setProText(firstId, secondId);
					// Zero stock here means either that no specification matched the pair of ids
					// or that the matched one has a stock of 0; both show a price of 0.00 and the
					// out-of-stock text.
					if (kunCunNum == 0) {
						new ToastShow(context, "暂无库存");
						tv_product_price.setText("0.00");
						tv_kucun_num.setText("库存" + kunCunNum + "件");
						tv_goods_desc.setText("该规格缺货，请选择其它规格");
					}

					// The displayed quantity goes back to 1, matching the goodsNum used by
					// setProText.
					goodsNum = 1;
					tv_goods_nums.setText(goodsNum + "");
				}
			});
			srg_color.addView(color_radioview);
		}

		// A second option group is built only when there are at least two groups; its listener
		// mirrors the first one but updates secondId.
		if (dictsList.size() > 1) {
			sizeRadioButtons = new RadioButton[dictsList.get(1).getDictList()
					.size()];
			secondId = defaultSps.getGsiSecondId();
			secondTypeName = dictsList.get(1).getTypeName();
			tv_goods_size.setText(secondTypeName);
			for (int i = 0; i < dictsList.get(1).getDictList().size(); i++) {
				View size_radioview = View.inflate(context,
						R.layout.self_raidobutton, null);
				sizeRadioButtons[i] = (RadioButton) size_radioview
						.findViewById(R.id.rb_color);
				sizeRadioButtons[i].setText(dictsList.get(1).getDictList()
						.get(i).getGsdName());
				sizeRadioButtons[i].setTag(i);
				if (secondId.equals(dictsList.get(1).getDictList().get(i)
						.getGsdId())) {
					sizeRadioButtons[i].setChecked(true);
				}
				sizeRadioButtons[i].setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						kunCunNum = 0;
						goodsNum = 1;
						int pisition = (Integer) v.getTag();
						for (int j = 0; j < dictsList.get(1).getDictList()
								.size(); j++) {
							if (j != pisition) {
								sizeRadioButtons[j].setChecked(false);
							} else {
								sizeRadioButtons[j].setChecked(true);
								secondId = dictsList.get(1).getDictList()
										.get(j).getGsdId();
							}

						}
						setProText(firstId, secondId);
						if (kunCunNum == 0) {
							new ToastShow(context, "暂无库存");
							tv_product_price.setText("0.00");
							tv_kucun_num.setText("库存" + kunCunNum + "件");
							tv_goods_desc.setText("该规格缺货，请选择其它规格");
						}

						goodsNum = 1;
						tv_goods_nums.setText(goodsNum + "");
					}
				});
				srg_size.addView(size_radioview);
			}
		} else if (dictsList.size() == 1) {
			srg_size.setVisibility(View.GONE);
			tv_goods_size.setVisibility(View.GONE);
		}

		srg_color.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				group.getCheckedRadioButtonId();

			}
		});

		srg_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				group.getCheckedRadioButtonId();

			}
		});

		// The close icon dismisses the dialog without changing any selection state.
		window.findViewById(R.id.iv_cancel).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		// Increments by one while below stock, then clamps to 50 and to stock. Example: stock 100
		// and quantity 49 gives 50, which also shows the 50-limit toast. Stock 3 and quantity 3
		// stays 3. The total is quantity × unit price, so 3 × 12.5 displays "37.50".
		iv_jiahao.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (kunCunNum != 0) {
					if (goodsNum < kunCunNum) {
						goodsNum = goodsNum + 1;
					}
					if (goodsNum >= 50) {
						goodsNum = 50;
						new ToastShow(context, "购买数量不能大于50");
					}
					if (goodsNum > kunCunNum) {
						goodsNum = kunCunNum;
						new ToastShow(context, "购买数量不能大于库存数量");
					}
					tv_goods_nums.setText(goodsNum + "");
					proAmount = new BigDecimal(goodsPrice);
					proNum = new BigDecimal(goodsNum);
					proAmount0 = proNum.multiply(proAmount);
					XianshiConmmodityParticularsActivity.instance.proAmount0 = ""+ String.valueOf(proAmount0);
					tv_product_price.setText("" + df.format(proAmount0));
				} else {
					new ToastShow(context, "该规格缺货，请选择其它规格");
				}
			}
		});
		// Decrements but never below 1, then recomputes and shows the total the same way as the
		// plus button.
		iv_jianhao.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (kunCunNum != 0) {
					if (goodsNum > 1) {
						goodsNum = goodsNum - 1;
					} else {
						goodsNum = 1;
					}
					tv_goods_nums.setText(goodsNum + "");
					proAmount = new BigDecimal(goodsPrice);
					proNum = new BigDecimal(goodsNum);
					proAmount0 = proNum.multiply(proAmount);
					XianshiConmmodityParticularsActivity.instance.proAmount0 ="" + String.valueOf(proAmount0);
					tv_product_price.setText("" + df.format(proAmount0));
				} else {
					new ToastShow(context, "该规格缺货，请选择其它规格");
				}
			}
		});
		// Only closes the dialog when the selected specification has stock.
		btn_add_cart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (kunCunNum != 0) {
					dialog.dismiss();
				} else {
					new ToastShow(context, "该规格缺货，请选择其它规格");
				}
			}
		});

		// A logged-in user with stock goes to order confirmation. The extras carry the quantity,
		// the two-decimal total, the getGiAuthEgo value, the specification id, the unit price and
		// the whole goods details as a Serializable.
		btn_confirm_buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (YYGGApplication.IsLogin) {
					if (kunCunNum != 0) {
						dialog.dismiss();
						Intent intent = new Intent(context,
								ZongHeGoodsOrderConfirmActivity.class);
						intent.putExtra("goodsNum", "" + goodsNum);
						intent.putExtra("proAmount0", df.format(proAmount0));
						intent.putExtra("isQuaneToBuy",
								goodsDetails.getGiAuthEgo());
						intent.putExtra("categryId", categryId);
						intent.putExtra("goodsSignPrice",goodsPrice);
						intent.putExtra("requestType", "zonghe");
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("goodsDetails", goodsDetails);
						intent.putExtras(mBundle);
						context.startActivity(intent);
					} else {
						new ToastShow(context, "该规格缺货，请选择其它规格");
					}
				} else {
					// Without login, LoginActivity opens with a whoLogin marker, and the hosting
					// activity applies the enter and exit animations.
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("whoLogin",
							"XianshiConmmodityParticularsActivity");
					context.startActivity(intent);
					activity.overridePendingTransition(R.anim.in_from_top,
							R.anim.out_from_no);
				}
			}
		});

		// Copies the quantity, total and unit price into the detail activity's instance, then
		// sends the handler a message with what 200 and the specification id as obj. If there is
		// no network, only an error toast is shown, after the dialog has already been dismissed.
		btn_select_periods.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (kunCunNum != 0) {
					dialog.dismiss();
					if (YYGGApplication.isNetworkConnected(context)) {
						XianshiConmmodityParticularsActivity.instance.goodsNum = goodsNum;
						XianshiConmmodityParticularsActivity.instance.proAmount0 = "" + String.valueOf(proAmount0);
						XianshiConmmodityParticularsActivity.instance.goodsSignPrice = goodsPrice;
						Message msg = new Message();
						msg.what = 200;
						msg.obj = categryId;
						handler.sendMessage(msg);
					} else {
						new ToastShow(context, context.getResources().getString(
								R.string.error));
					}
				} else {
					new ToastShow(context, "该规格缺货，请选择其它规格");
				}
			}
		});
	}

	/**
	 * Scans every specification. With an empty secondId an entry matches on firstId alone;
	 * otherwise both ids must be equal. A match sets the price, the stock, the id and the
	 * description, and later matches overwrite earlier ones. With no match the fields keep the
	 * caller's values, so kunCunNum stays 0. An empty list only shows a toast.
	 */
	private void setProText(String firstId, String secondId) {
		if (specificationsList.size() != 0) {
			for (int i = 0; i < specificationsList.size(); i++) {
					if (specificationsList.get(i).getGsiFirstId().equals(firstId)&& TextUtils.isEmpty(secondId)) {
						goodsPrice = specificationsList.get(i).getGsiAmount();
						proAmount = new BigDecimal(goodsPrice);
						proNum = new BigDecimal(goodsNum);
						proAmount0 = proNum.multiply(proAmount);
						kunCunNum = Integer.parseInt(specificationsList.get(i).getGsiStock());
						categryId = specificationsList.get(i).getGsiId();
						firstName = specificationsList.get(i).getGsiFirstName();
						// Shows the unit price rather than the total; the callers have just reset
						// goodsNum to 1, so the two are equal here.
						tv_product_price.setText(goodsPrice);
						tv_kucun_num.setText("库存" + kunCunNum + "件");
						tv_goods_desc.setText(firstTypeName + "："+ firstName);
						XianshiConmmodityParticularsActivity.instance.categrydesc = firstTypeName+ "：" + firstName;
						XianshiConmmodityParticularsActivity.instance.proAmount0 = ""+ String.valueOf(proAmount0);
						XianshiConmmodityParticularsActivity.instance.kunCunNum = kunCunNum;
					} else if (specificationsList.get(i).getGsiFirstId().equals(firstId)
							&& specificationsList.get(i).getGsiSecondId().equals(secondId)) {
						goodsPrice = specificationsList.get(i).getGsiAmount();
						proAmount = new BigDecimal(goodsPrice);
						proNum = new BigDecimal(goodsNum);
						proAmount0 = proNum.multiply(proAmount);
						kunCunNum = Integer.parseInt(specificationsList.get(i).getGsiStock());
						categryId = specificationsList.get(i).getGsiId();
						firstName = specificationsList.get(i).getGsiFirstName();
						secondName = specificationsList.get(i).getGsiSecondName();
						tv_product_price.setText(goodsPrice);
						tv_kucun_num.setText("库存" + kunCunNum + "件");
						// The description pairs each group's type name with the chosen option
						// name, e.g. typeA：nameA,typeB：nameB.
						tv_goods_desc.setText(firstTypeName + "：" + firstName + ","+ secondTypeName + "：" + secondName);
						XianshiConmmodityParticularsActivity.instance.categrydesc = firstTypeName + "：" + firstName + ","+ secondTypeName + "：" + secondName;
						XianshiConmmodityParticularsActivity.instance.kunCunNum = kunCunNum;
						XianshiConmmodityParticularsActivity.instance.proAmount0 = ""+ String.valueOf(proAmount0);
					}
			}
		} else {
			new ToastShow(context, "该规格缺货，请选择其它规格");
		}
	}

	protected void hideDialog() {
	}
}
