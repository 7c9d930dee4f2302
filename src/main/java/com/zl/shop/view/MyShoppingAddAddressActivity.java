/*
 * Form for adding or editing a delivery address. The intent bundle supplies an address list and an
 * index into it, and the entry's id decides between prefilling the fields and leaving them empty.
 * The area is chosen from a popup wheel, which is only offered once city data is ready. Save
 * checks that each field is filled and that the phone number matches the expected pattern. It then
 * hands the data to AddAddressBiz, which reports back through the handler: what=10 closes the page
 * and what=20 shows a failure with the message in obj.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.address.select.AreasWheel;
import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.AddressEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.AddAddressBiz;
import com.zl.shop.biz.CityBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 页面:添加收货地址
 */

public class MyShoppingAddAddressActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Static, so its value is shared by every instance. setData sets it to true when all three
	 * city datasets are non-null. While it is false, tapping the area field only shows a wait
	 * toast.
	 */
	public static boolean isCityOK = false;

	private EditText Name;// 收货人
	private TextView AddressText;// 地区
	private EditText PhoneNumber;// 联系电话
	private EditText AddressEditText;// 收货地址
	private ImageView iv_back;// 返回键
	private TextView save;// 保存键
	private PopupWindow popCity;// 城市选择页面
	private View layoutCity;// 城市选择页面布局文件
	private RelativeLayout MyShoppingPersonalDataRelativeLayout01;// 包裹城市选择页面

	private String phone = "";// 电话
	private String address = "";// 收货地址
	private String consignee = "";// 收货人
	private String province = "";// 省
	private String city = "";// 市
	private String district = "";// 区域
	private String Status = "0";// 状态
	private ArrayList<AddressEntity> list;
	private int arg;
	private LoadFrame frame;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				finish();
				break;
			case 20:
				String m = (String) msg.obj;
				new MainUserfailure(MyShoppingAddAddressActivity.this, m,
						MyShoppingAddAddressActivity.this);
				break;

			}
		}

	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(MyShoppingAddAddressActivity.this);
		setContentView(R.layout.activity_my_shopping_add_address);
		// The new Bundle is replaced at once. The "bundle" extra must exist and carry "list" and
		// "arg", with arg a valid index into list.
		Bundle bundle = new Bundle();
		bundle = getIntent().getBundleExtra("bundle");
		list = (ArrayList) bundle.getSerializable("list");
		arg = bundle.getInt("arg");

		Init();// 初始化控件
		setData();
		setOnClick();// 添加点击事件
		openEditText(Name);
	}

	/** 显示键盘 */
	public void openEditText(final EditText editText) {
		// Focus and the soft keyboard are applied 998 ms later through this activity's handler,
		// not during onCreate.
		handler.postDelayed(new Runnable() {
			public void run() {
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) editText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}
		}, 998);
	}

	/**
	 * 获取数据
	 * */
	public void getValues() {
		phone = PhoneNumber.getText().toString().trim();// 电话
		address = AddressEditText.getText().toString().trim();// 收货地址
		consignee = Name.getText().toString().trim();// 收货人
		// The area text is expected in the form "province city district", split on single spaces.
		// Fewer than three parts throws. Empty text leaves the previous values, initially "".
		String s = AddressText.getText().toString();
		if (!s.equals("")) {
			String ss[] = s.split(" ");
			province = ss[0];
			city = ss[1];
			district = ss[2];
		}

	}

	/**
	 * 初始化数据
	 * */
	private void setData() {
		if (YYGGApplication.Ccity != null && YYGGApplication.Acity != null
				&& YYGGApplication.Bcity != null) {
			isCityOK = true;
		} else {
			new CityBiz(getApplicationContext());
		}
	}

	/**
	 * 添加点击事件
	 * */
	private void setOnClick() {
		AddressText.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		save.setOnClickListener(this);

	}

	/**
	 * 初始化控件
	 * */
	private void Init() {
		// 获取控件
		Name = (EditText) findViewById(R.id.Name);
		AddressText = (TextView) findViewById(R.id.AddressText);
		PhoneNumber = (EditText) findViewById(R.id.PhoneNumber);
		AddressEditText = (EditText) findViewById(R.id.AddressEditText);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		save = (TextView) findViewById(R.id.save);

		MyShoppingPersonalDataRelativeLayout01 = (RelativeLayout) findViewById(R.id.MyShoppingPersonalDataRelativeLayout01);
		// An id of "no" marks a new address and leaves the form empty. Otherwise the area is
		// rebuilt in the same space-separated form that getValues splits.
		if (!list.get(arg).getId().equals("no")) {

			Name.setText(list.get(arg).getConsignee());
			PhoneNumber.setText(list.get(arg).getPhone());
			AddressText.setText(list.get(arg).getProvince() + " "
					+ list.get(arg).getCity() + " "
					+ list.get(arg).getDistrict());
			AddressEditText.setText(list.get(arg).getAddress());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.AddressText) {// 收货地址
			if (isCityOK) {// 城市选择页面初始化成功

				/* 弹出城市选择页面 */
				if (popCity != null && popCity.isShowing()) {
					popCity.dismiss();
				} else {
					layoutCity = getLayoutInflater().inflate(
							R.layout.city_select, null);
					TextView OK = (TextView) layoutCity.findViewById(R.id.OK);
					TextView Cancel = (TextView) layoutCity
							.findViewById(R.id.Cancel);
					final AreasWheel areas = (AreasWheel) layoutCity
							.findViewById(R.id.AreasWheel);
					RelativeLayout MyshoppingPersonalDataDateRelativeLayout = (RelativeLayout) layoutCity
							.findViewById(R.id.MyshoppingPersonalDataDateRelativeLayout);
					// Touching the popup's background closes it. Returning false lets the touch
					// continue to other handlers.
					MyshoppingPersonalDataDateRelativeLayout
							.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									popCity.dismiss();
									return false;
								}
							});
					OK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The wheel's area string becomes the field text, which getValues
							// later splits into province, city and district.
							AddressText.setText(areas.getArea());
							popCity.dismiss();
						}
					});
					Cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popCity.dismiss();
						}
					});
					popCity = new PopupWindow(layoutCity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					popCity.setBackgroundDrawable(getResources().getDrawable(
							R.color.transparent));
					popCity.setAnimationStyle(R.style.PopupAnimationSex);
					popCity.update();
					popCity.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					popCity.setTouchable(true);
					popCity.setOutsideTouchable(true);
					popCity.setFocusable(true);
					popCity.showAtLocation(MyShoppingPersonalDataRelativeLayout01, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					// A touch outside the popup window closes it and is consumed. Any other touch
					// passes through.
					popCity.setTouchInterceptor(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
								popCity.dismiss();
								return true;
							}
							return false;
						}
					});

				}

			} else {
				new ToastShow(getApplicationContext(), "请稍等");
			}
		} else if (v.getId() == R.id.iv_back) { // 返回键
			finish();

		} else if (v.getId() == R.id.save) {// 保存键
			// The keyboard is closed before the fields are read, so the values reflect the final
			// input.
			new KeyboardManage().CloseKeyboard(save,
					MyShoppingAddAddressActivity.this);
			getValues();

			// Status is never reassigned in this class, so it stays "0". The inner chain reports
			// only the first empty field, in the order consignee, phone, area, address.
			if (consignee.equals("") || phone.equals("") || province.equals("")
					|| city.equals("") || district.equals("")
					|| Status.equals("") || address.equals("")) {
				if (consignee.equals("")) {// 判断信息是否填写完整
					new ToastShow(
							getApplicationContext(),
							getResources()
									.getString(
											R.string.did_not_fill_in_the_consignee));// ，收货人没有填写

				} else if (phone.equals("")) {
					new ToastShow(
							getApplicationContext(),
							getResources()
									.getString(
											R.string.did_not_fill_in_the_contact_number));// ，联系方式没有填写

				} else if (province.equals("")) {
					new ToastShow(getApplicationContext(), getResources()
							.getString(R.string.did_not_fill_in_the_area));// ，地域没有填写

				} else if (address.equals("")) {
					new ToastShow(
							getApplicationContext(),
							getResources()
									.getString(
											R.string.did_not_fill_in_shipping_address));// ，地址没有填写

				}

			} else {

				// The entry's id is passed along, "no" for a new address. The outcome arrives
				// later as handler message 10 or 20.
				if (isPhoneNumberValid(phone)) {
					// 请求数据
					frame = new LoadFrame(MyShoppingAddAddressActivity.this, "");
					new AddAddressBiz(getApplicationContext(), frame, handler,
							consignee, phone, province, city, district, Status,
							address, list.get(arg).getId());
				} else {
					new ToastShow(MyShoppingAddAddressActivity.this, "手机号码格式不正确\u2299\ufe4f\u2299!");
				}

			}
		}
	}

	/**
	 * 手机号验证
	 */

	public static boolean isPhoneNumberValid(String phoneNumber) {
		// Only a full match counts, so a 10-digit number fails, as would surrounding spaces. Save
		// trims its input before calling this.
		boolean isValid = false;
		// The number must be eleven digits: a prefix of 11x–19x, followed by eight digits. For
		// example, "13812345678" and "17012345678" pass.
		String expression = "^((11[0-9])|(12[0-9])|(13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
		CharSequence inputStr = phoneNumber;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics needs onResume and onPause paired in each activity to time the page
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


}
