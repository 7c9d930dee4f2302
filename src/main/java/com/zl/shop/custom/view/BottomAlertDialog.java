/*
 * Builds bottom-anchored dialogs for a shop screen: a plain confirm sheet, two six-digit
 * payment-password sheets, and an instalment picker. The password sheets raise the soft keyboard
 * and, once six characters are typed, hand the password to the caller's Handler as a Message: what
 * 201 with goId, or what 202 with orderNo in a Bundle. The instalment picker reads the first entry
 * of a periods list and labels up to eight radio buttons from that entry's period list. It
 * recomputes the monthly payment whenever a button is picked. The selection lives in fields and is
 * also copied into the static XianshiConmmodityParticularsActivity.instance, so that screen must
 * exist while the picker is used. Each show method depends on fields that only some constructors
 * fill.
 */
package com.zl.shop.custom.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.GoodsDetailsPeriodsEntity;
import com.zl.shop.Entity.GoodsDetailsPeriodsListEntity;
import com.zl.shop.R;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.view.MyshoppingForgetPayPwdActivity;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One instance backs one dialog at a time: each show call overwrites dialog, window and the view
 * fields.
 */
public class BottomAlertDialog {
	private Context context;
	private AlertDialog dialog;
	private Window window;
	/**
	 * Layout resource used by initView; only the first constructor sets it, so both showDialog
	 * variants need that constructor.
	 */
	private int layoutView;
	private TextView tv_forget_pwd;
	private PwdInputView mpwd1;
	private ImageView iv_cancel;
	private InputMethodManager inputManager;
	private String payPwd;
	/**
	 * Only element 0 is read; its perlist supplies one entry per radio button, in button order.
	 */
	private ArrayList<GoodsDetailsPeriodsListEntity> goodsPeriodsList;
	private TextView tv_shoufu_price,tv_product_price,tv_yuegong_price;
	/**
	 * Parsed from the first list entry's price and down-payment strings; formatPrice reads
	 * shoufuPrice from this field, not from a parameter.
	 */
	private Double proPrice, shoufuPrice;
	private Double proRate;//利率
	private int perNum;//期数
	private RadioButton rb_periods1,rb_periods2,rb_periods3,rb_periods4,rb_periods5,rb_periods6,rb_periods7,rb_periods8;
	/**
	 * The button currently checked; initRadioButton sets it and selectedButton moves it, keeping a
	 * single button checked by hand.
	 */
	private RadioButton whoButton;
	/**
	 * Id of the chosen period; null until a period is clicked or defaulted by status "1".
	 */
	private String perid = null;
	private String dialogType;
	private String requestType;
	private Handler handler;
	/**
	 * Sent back as arg1 of the what-201 message.
	 */
	private int goId;
    private Activity activity;
    /**
     * Sent back in the what-202 message bundle under the key "goNo".
     */
    private String orderNo;
    private String isIntegratedNo;

	/**
	 * For showDialog() and showDialog(list); showDialog(list) compares requestType with "xinyong",
	 * so it must not be null there.
	 */
	public BottomAlertDialog(Context context, String dialogType,
			int layoutView, String requestType) {
		this.context = context;
		this.dialogType = dialogType;
		this.requestType = requestType;
		this.layoutView = layoutView;
	}

    /**
     * For showPwdDialog: goId is echoed back with the password.
     */
    public BottomAlertDialog(Context context,Activity activity, Handler handler, int goId) {
        this.context = context;
        this.activity = activity;
        this.handler = handler;
        this.goId = goId;
    }


    /**
     * For showZongHeOrderPwdDialog: orderNo is echoed back with the password.
     */
    public BottomAlertDialog(Context context,Activity activity, Handler handler, String orderNo,String isIntegratedNo) {
        this.context = context;
        this.activity = activity;
        this.handler = handler;
        this.orderNo = orderNo;
        this.isIntegratedNo = isIntegratedNo;
    }

	/**
	 * Leaves goId at 0 and orderNo null, so a password sheet opened from this instance reports
	 * those defaults.
	 */
	public BottomAlertDialog(Context context,Activity activity, Handler handler) {
		this.context = context;
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * The window's content is set after show() so that it replaces what the AlertDialog installs
	 * when shown; the width is full screen and the height wraps the content.
	 */
	private void initView() {
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		window = dialog.getWindow();
		window.setContentView(layoutView);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom);
	}

	/**
	 * Pushes the current choice to the product screen before closing: it restores the monthly
	 * label, clears the hint and writes the monthly figure there through formatPrice. It depends
	 * on proPrice, proRate and shoufuPrice from showDialog(list), and instance must be non-null.
	 * With no period chosen, proRate is null and unboxing it throws.
	 */
	public void cancelDialog() {
		XianshiConmmodityParticularsActivity.instance.tv_yuegong_min.setVisibility(View.VISIBLE);
		XianshiConmmodityParticularsActivity.instance.tv_yuegong_min_hint
				.setText("");
		formatPrice(proPrice, proRate, perNum, perid,XianshiConmmodityParticularsActivity.instance.tv_yuegong_min);
		dialog.cancel();
	}

	/**
	 * Plain sheet whose confirm button only closes it.
	 */
	public void showDialog() {
		initView();
		window.findViewById(R.id.btn_confirm_service).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
	}

    public void showPwdDialog() {
        dialog = new AlertDialog.Builder(context).create();
        // The same layout is set as the dialog view and then, after show(), as the window content;
        // the findViewById calls below search the window, so they find the views set last.
        View view = View.inflate(context, R.layout.goods_order_input_password, null);
        dialog.setView(view);
        dialog.show();
        window = dialog.getWindow();
        window.setContentView(R.layout.goods_order_input_password);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        mpwd1 = (PwdInputView) window.findViewById(R.id.pwd_input_view1);
        mpwd1.setFocusable(true);
        mpwd1.setFocusableInTouchMode(true);
        // Focus is requested before the keyboard calls so that the input method targets the
        // password view.
        mpwd1.requestFocus();
        inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mpwd1, 0);
        inputManager.showSoftInput(mpwd1, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);

        tv_forget_pwd = (TextView) window.findViewById(R.id.tv_forget_pwd);
        iv_cancel = (ImageView) window.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
                dialog.cancel();
            }
        });
        tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent is built from activity, which must be non-null, but started through
                // context.
                Intent intent = new Intent(activity, MyshoppingForgetPayPwdActivity.class);
                context.startActivity(intent);
            }
        });
        mpwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only when the length is exactly six, e.g. on typing the sixth digit; a
                // shorter entry is ignored.
                if (s.length() == 6) {
                    // hideDialog's setInputType sets the text again, which would call this again
                    mpwd1.removeTextChangedListener(this);
                    hideDialog();
                    payPwd = s.toString();
                    dialog.cancel();
                    // Message 201 carries goId in arg1 and the password string in obj.
                    Message msg = new Message();
                    msg.what = 201;
                    msg.arg1 = goId;
                    msg.obj = payPwd;
                    handler.sendMessage(msg);
                }

            }
        });
    }

    /**
     * Same sheet as showPwdDialog, but on completion it sends message 202 with the order number in
     * a Bundle instead of goId.
     */
    public void showZongHeOrderPwdDialog() {
        dialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.goods_order_input_password, null);
        dialog.setView(view);
        dialog.show();
        window = dialog.getWindow();
        window.setContentView(R.layout.goods_order_input_password);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        mpwd1 = (PwdInputView) window.findViewById(R.id.pwd_input_view1);
        mpwd1.setFocusable(true);
        mpwd1.setFocusableInTouchMode(true);
        mpwd1.requestFocus();
        inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mpwd1, 0);
        inputManager.showSoftInput(mpwd1, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);

        tv_forget_pwd = (TextView) window.findViewById(R.id.tv_forget_pwd);
        iv_cancel = (ImageView) window.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
                dialog.cancel();
            }
        });
        tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyshoppingForgetPayPwdActivity.class);
                context.startActivity(intent);
            }
        });
        mpwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 6) {
                    // hideDialog's setInputType sets the text again, which would call this again
                    mpwd1.removeTextChangedListener(this);
                    hideDialog();
                    payPwd = s.toString();
                    dialog.cancel();
                    Message msg = new Message();
                    msg.what = 202;
                    Bundle bundle = new Bundle();
                    bundle.putString("goNo",orderNo);
                    msg.setData(bundle);
                    msg.obj = payPwd;
                    handler.sendMessage(msg);
                }

            }
        });
        mpwd1.setDisplayPasswords(false);//设置显示明文还是密文
    }

    /**
     * Needs mpwd1 and inputManager from a password sheet, so it works only after one has been
     * shown. TYPE_NULL stops the view from asking for the keyboard again, and the view's window
     * token is used to hide it.
     */
    protected void hideDialog() {
        mpwd1.clearFocus();
        mpwd1.setInputType(InputType.TYPE_NULL);
        inputManager.hideSoftInputFromWindow(mpwd1.getWindowToken(), 0);
    }



	/**
	 * Expects a non-empty list whose first entry has numeric price and down-payment strings;
	 * otherwise Double.valueOf throws NumberFormatException.
	 */
	public void showDialog(ArrayList<GoodsDetailsPeriodsListEntity> goodsPeriodsList) {
		this.goodsPeriodsList = goodsPeriodsList;
		initView();
		RelativeLayout rl_fenqi = (RelativeLayout) window.findViewById(R.id.rl_fenqi);
		ImageView ivProduct = (ImageView) window.findViewById(R.id.iv_product);
		ImageView iv_cancel = (ImageView) window.findViewById(R.id.iv_cancel);
		tv_shoufu_price = (TextView) window.findViewById(R.id.tv_shoufu_price);
		tv_product_price = (TextView) window.findViewById(R.id.tv_product_price);//商品总价
		tv_yuegong_price = (TextView) window.findViewById(R.id.tv_yuegong_price);//月供
		rb_periods1 = (RadioButton) window.findViewById(R.id.rb_periods1);
		rb_periods2 = (RadioButton) window.findViewById(R.id.rb_periods2);
		rb_periods3 = (RadioButton) window.findViewById(R.id.rb_periods3);
		rb_periods4 = (RadioButton) window.findViewById(R.id.rb_periods4);
		rb_periods5 = (RadioButton) window.findViewById(R.id.rb_periods5);
		rb_periods6 = (RadioButton) window.findViewById(R.id.rb_periods6);
		rb_periods7 = (RadioButton) window.findViewById(R.id.rb_periods7);
		rb_periods8 = (RadioButton) window.findViewById(R.id.rb_periods8);
		// The instalment block is made visible only for requestType "xinyong"; any other type
		// leaves it as the layout sets it.
		if(requestType.equals("xinyong")){
			rl_fenqi.setVisibility(View.VISIBLE);
		}
		// Both prices must be set before initRadioButton runs, because it calls formatPrice, which
		// reads them.
		proPrice = Double.valueOf(goodsPeriodsList.get(0).getProprice());
		shoufuPrice = Double.valueOf(goodsPeriodsList.get(0).getFirstpay());
		// Concatenating a Double prints its Java form, e.g. 1999.0 followed by the
		// goods_details_text_hint27 string.
		tv_product_price.setText(proPrice + context.getResources().getString(R.string.goods_details_text_hint27));
        // The layout may lack a down-payment label, so it is filled only if present.
        if(tv_shoufu_price != null){
        	tv_shoufu_price.setText(shoufuPrice + context.getResources().getString(R.string.goods_details_text_hint27));
        }
		setRadioButtonClick();
		// Both arrays are ordered so that index i pairs with perlist entry i; initRadioButton
		// reads only the RadioButton array.
		int[] radioButtons = {
				R.id.rb_periods1,
				R.id.rb_periods2,
				R.id.rb_periods3,
				R.id.rb_periods4,
				R.id.rb_periods5,
				R.id.rb_periods6,
				R.id.rb_periods7,
				R.id.rb_periods8
		};
		RadioButton[] radioButton = {
				rb_periods1,
				rb_periods2,
				rb_periods3,
				rb_periods4,
				rb_periods5,
				rb_periods6,
				rb_periods7,
				rb_periods8
		};
		initRadioButton(radioButtons, radioButton);
		ImageLoaderUtil util = new ImageLoaderUtil();
		util.ImageLoader(context, goodsPeriodsList.get(0).getPropath(), ivProduct);
		// Confirm pushes the choice to the product screen through cancelDialog; iv_cancel below
		// closes without pushing.
		window.findViewById(R.id.btn_confirm_buy).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cancelDialog();
					}
				});
		iv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	private void setRadioButtonClick(){
		rb_periods1.setOnClickListener(myOnClick);
		rb_periods2.setOnClickListener(myOnClick);
		rb_periods3.setOnClickListener(myOnClick);
		rb_periods4.setOnClickListener(myOnClick);
		rb_periods5.setOnClickListener(myOnClick);
		rb_periods6.setOnClickListener(myOnClick);
		rb_periods7.setOnClickListener(myOnClick);
		rb_periods8.setOnClickListener(myOnClick);
	}

	/**
	 * Button k maps to perlist entry k-1, e.g. rb_periods3 reads entry 2. A click moves the check,
	 * loads that entry's rate, period count and id, and refreshes the monthly label. An entry is
	 * read only when its button is clicked.
	 */
	private View.OnClickListener myOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rb_periods1:
				selectedButton(rb_periods1);
				proRate = Double.valueOf(goodsPeriodsList.get(0).getPerlist().get(0).getRate());
				perNum = Integer.parseInt(goodsPeriodsList.get(0).getPerlist().get(0).getPer());
				perid = goodsPeriodsList.get(0).getPerlist().get(0).getPerid();
				formatPrice(proPrice, proRate, perNum,perid, tv_yuegong_price);
				break;
			case R.id.rb_periods2:
				selectedButton(rb_periods2);
                proRate = Double.valueOf(goodsPeriodsList.get(0).getPerlist().get(1).getRate());
				perNum = Integer.parseInt(goodsPeriodsList.get(0).getPerlist().get(1).getPer());
				perid = goodsPeriodsList.get(0).getPerlist().get(1).getPerid();
				formatPrice(proPrice, proRate, perNum,perid, tv_yuegong_price);
				break;
			case R.id.rb_periods3:
				selectedButton(rb_periods3);
                proRate = Double.valueOf(goodsPeriodsList.get(0).getPerlist().get(2).getRate());
				perNum = Integer.parseInt(goodsPeriodsList.get(0).getPerlist().get(2).getPer());
				perid = goodsPeriodsList.get(0).getPerlist().get(2).getPerid();
				formatPrice(proPrice, proRate, perNum,perid, tv_yuegong_price);
				break;
			case R.id.rb_periods4:
				selectedButton(rb_periods4);
                proRate = Double.valueOf(goodsPeriodsList.get(0).getPerlist().get(3).getRate());
				perNum = Integer.parseInt(goodsPeriodsList.get(0).getPerlist().get(3).getPer());
				perid = goodsPeriodsList.get(0).getPerlist().get(3).getPerid();
				formatPrice(proPrice, proRate, perNum,perid, tv_yuegong_price);
				break;
			case R.id.rb_periods5:
				selectedButton(rb_periods5);
                proRate = Double.valueOf(goodsPeriodsList.get(0).getPerlist().get(4).getRate());
				perNum = Integer.parseInt(goodsPeriodsList.get(0).getPerlist().get(4).getPer());
				perid = goodsPeriodsList.get(0).getPerlist().get(4).getPerid();
				formatPrice(proPrice, proRate, perNum,perid, tv_yuegong_price);
				break;
			case R.id.rb_periods6:
				selectedButton(rb_periods6);
                proRate = Double.valueOf(goodsPeriodsList.get(0).getPerlist().get(5).getRate());
				perNum = Integer.parseInt(goodsPeriodsList.get(0).getPerlist().get(5).getPer());
				perid = goodsPeriodsList.get(0).getPerlist().get(5).getPerid();
				formatPrice(proPrice, proRate, perNum,perid, tv_yuegong_price);
				break;
			case R.id.rb_periods7:
				selectedButton(rb_periods7);
                proRate = Double.valueOf(goodsPeriodsList.get(0).getPerlist().get(6).getRate());
				perNum = Integer.parseInt(goodsPeriodsList.get(0).getPerlist().get(6).getPer());
				perid = goodsPeriodsList.get(0).getPerlist().get(6).getPerid();
				formatPrice(proPrice, proRate, perNum,perid, tv_yuegong_price);
				break;
			case R.id.rb_periods8:
				selectedButton(rb_periods8);
                proRate = Double.valueOf(goodsPeriodsList.get(0).getPerlist().get(7).getRate());
				perNum = Integer.parseInt(goodsPeriodsList.get(0).getPerlist().get(7).getPer());
				perid = goodsPeriodsList.get(0).getPerlist().get(7).getPerid();
				formatPrice(proPrice, proRate, perNum,perid, tv_yuegong_price);
				break;
			}

            // Runs after every click, so the product screen's fields follow the latest selection;
            // its sign price is refreshed from the first entry's price string.
            XianshiConmmodityParticularsActivity.instance.perid = perid;
            XianshiConmmodityParticularsActivity.instance.perNums = perNum;
            XianshiConmmodityParticularsActivity.instance.perRate = ""+ proRate;
            XianshiConmmodityParticularsActivity.instance.goodsSignPrice = goodsPeriodsList.get(0).getProprice();
		}
	};

	/**
	 * Unchecks the previous button and records the new one, and clicking the already checked
	 * button changes nothing. whoButton must already be set by initRadioButton, which needs some
	 * entry with status "1".
	 */
	private void selectedButton(RadioButton button) {
		if (whoButton.getId() != button.getId()) {
			whoButton.setChecked(false);
			button.setChecked(true);
			whoButton = button;
		}

	}

	/**
	 * Flat-rate instalment: financed = price − down payment, interest = financed × rate, monthly =
	 * (financed + interest) ÷ periods, rounded half-up to two places. E.g. price 1200, down 200,
	 * rate 0.1 and 12 periods give 1000 + 100 = 1100, and 1100 ÷ 12 = 91.666…, which becomes
	 * 91.67. It is shown as "91.67" + hint27 + "*12" + hint25. With perNum 0 the division throws
	 * ArithmeticException.
	 */
	@SuppressWarnings("null")
	protected void formatPrice(Double proPrice, Double proRate, int perNum, String perid, TextView view) {
		BigDecimal proAmount;
		BigDecimal proFenqi;//分期部分
		BigDecimal proShoufu;//首付
		BigDecimal bgPerNum;
		BigDecimal bgProRate;
		BigDecimal proAmount0;//分期部分首付以外的产生的利息

		// new BigDecimal(double) keeps the exact binary value, e.g. 0.1 becomes
		// 0.1000000000000000055…; the final two-place rounding absorbs this.
		proAmount = new BigDecimal(proPrice);
		// The down payment comes from the field, so showDialog(list) must have set it.
		proShoufu = new BigDecimal(shoufuPrice);
		bgPerNum = new BigDecimal(perNum);
		bgProRate = new BigDecimal(proRate);
		proFenqi = proAmount.subtract(proShoufu);
		proAmount0 = proFenqi.multiply(bgProRate);

		BigDecimal proAmount2 = proFenqi.add(proAmount0).divide(bgPerNum, 2, BigDecimal.ROUND_HALF_UP);
        // Every call, including the one from cancelDialog, also writes the selection and the
        // monthly figure to the product screen.
        XianshiConmmodityParticularsActivity.instance.perid = perid;
        XianshiConmmodityParticularsActivity.instance.perNums = perNum;
		XianshiConmmodityParticularsActivity.instance.perRate = ""+ proRate;
		XianshiConmmodityParticularsActivity.instance.perPrice = ""+ proAmount2;
		view.setText(proAmount2 + context.getResources().getString(R.string.goods_details_text_hint27)
				+ "*" + perNum + context.getResources().getString(R.string.goods_details_text_hint25));
	}

	/**
	 * Walks perlist in order: an entry with status "1" becomes the checked default and fills the
	 * selection fields and the monthly label, and every entry labels its button. The first button
	 * is only relabelled and keeps its layout visibility. Buttons two to eight are made visible
	 * only for entries that exist. Indices past 7 match no case and get no button.
	 */
	private void initRadioButton(int[] radioButtons, RadioButton[] radioButton) {
		for(int i = 0 ; i < goodsPeriodsList.get(0).getPerlist().size(); i++){
			// If several entries have status "1", each is checked in turn, and the last one
			// decides whoButton and the fields.
			if(goodsPeriodsList.get(0).getPerlist().get(i).getStatus().equals("1")){
				radioButton[i].setChecked(true);
				whoButton = radioButton[i];
                proRate = Double.valueOf(goodsPeriodsList.get(0).getPerlist().get(i).getRate());
				perNum = Integer.parseInt(goodsPeriodsList.get(0).getPerlist().get(i).getPer());
				perid = goodsPeriodsList.get(0).getPerlist().get(i).getPerid();
                XianshiConmmodityParticularsActivity.instance.perid = perid;
				formatPrice(proPrice, proRate, perNum,perid, tv_yuegong_price);
			}
			switch (i) {
			case 0:
				rb_periods1.setText(goodsPeriodsList.get(0).getPerlist().get(i).getPername());
				break;
			case 1:
				rb_periods2.setVisibility(View.VISIBLE);
				rb_periods2.setText(goodsPeriodsList.get(0).getPerlist().get(i).getPername());
				break;
			case 2:
				rb_periods3.setVisibility(View.VISIBLE);
				rb_periods3.setText(goodsPeriodsList.get(0).getPerlist().get(i).getPername());
				break;
			case 3:
				rb_periods4.setVisibility(View.VISIBLE);
				rb_periods4.setText(goodsPeriodsList.get(0).getPerlist().get(i).getPername());
				break;
			case 4:
				rb_periods5.setVisibility(View.VISIBLE);
				rb_periods5.setText(goodsPeriodsList.get(0).getPerlist().get(i).getPername());
				break;
			case 5:
				rb_periods6.setVisibility(View.VISIBLE);
				rb_periods6.setText(goodsPeriodsList.get(0).getPerlist().get(i).getPername());
				break;
			case 6:
				rb_periods7.setVisibility(View.VISIBLE);
				rb_periods7.setText(goodsPeriodsList.get(0).getPerlist().get(i).getPername());
				break;
			case 7:
				rb_periods8.setVisibility(View.VISIBLE);
				rb_periods8.setText(goodsPeriodsList.get(0).getPerlist().get(i).getPername());
				break;
			}
		}

	}

	/**当前选中分期数利率*/
	public Double getPerRate() {
		// Null until a period is clicked or defaulted.
		return proRate;
	}
	/**当前选中分期数*/
	public int getPerNum() {
		// 0 until a period is clicked or defaulted.
		return perNum;
	}
	/**商品总价*/
	public Double getPerPrice() {
		// Returns the product's total price from the first list entry, not a per-period amount.
		return proPrice;
	}

	public String getPerid() {
		// Null until a period is clicked or defaulted.
		return perid;
	}

	public String getPayPwd() {
		// Null until six characters have been typed in a password sheet.
		return payPwd;
	}

}
