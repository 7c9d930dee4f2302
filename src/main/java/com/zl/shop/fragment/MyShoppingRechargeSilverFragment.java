/*
 * Lets the user pick one of five recharge amounts and one of five payment rows on a single screen.
 * The radio and image fields hold the amount button that is currently checked and the payment mark
 * that is currently shown. ChangeMoney and ChangePay swap these fields so that only the newest
 * choice is on. onCreateView finds the views first. Then setOnClick selects the first amount and
 * the first payment mark as defaults, and attaches this fragment as click listener to the buttons
 * and rows and as touch listener to the amount text field. A short tap on that field clears the
 * amount choice.
 */
package com.zl.shop.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.zl.shop.R;

/**
 * 充值银锭Fragment
 */
public class MyShoppingRechargeSilverFragment extends Fragment implements View.OnClickListener,View.OnTouchListener {

	private View view;
	private RadioButton radioButton50;
	private RadioButton radioButton100;
	private RadioButton radioButton200;
	private RadioButton radioButton500;
	private RadioButton radioButton1000;
	private EditText MoneyeditText;
	private RelativeLayout SilverRelativeLayout1;
	private RelativeLayout SilverRelativeLayout2;
	private RelativeLayout SilverRelativeLayout3;
	private RelativeLayout SilverRelativeLayout4;
	private RelativeLayout SilverRelativeLayout5;
	private ImageView SilverImageView1;
	private ImageView SilverImageView2;
	private ImageView SilverImageView3;
	private ImageView SilverImageView4;
	private ImageView SilverImageView5;
	/**
	 * The amount button that is currently checked; it is null after a short tap on the amount text
	 * field.
	 */
	private RadioButton radio = null;
	/**
	 * The payment row mark that is currently visible, hidden again when another row is chosen.
	 */
	private ImageView image = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.my_shopping_recharge_silver_fragment, null);
		Init();
		setOnClick();
		return view;
	}
	private void setOnClick() {

		// The defaults are set here so that radio and image start out non-null and match what is
		// shown.
		radioButton50.setChecked(true);
		radio=radioButton50;
		SilverImageView1.setVisibility(View.VISIBLE);
		image = SilverImageView1;
		radioButton50.setOnClickListener(this);
		radioButton100.setOnClickListener(this);
		radioButton200.setOnClickListener(this);
		radioButton500.setOnClickListener(this);
		radioButton1000.setOnClickListener(this);
		MoneyeditText.setOnTouchListener(this);
		SilverRelativeLayout1.setOnClickListener(this);
		SilverRelativeLayout2.setOnClickListener(this);
		SilverRelativeLayout3.setOnClickListener(this);
		SilverRelativeLayout4.setOnClickListener(this);
		SilverRelativeLayout5.setOnClickListener(this);
	}
	private void Init() {

		radioButton50 = (RadioButton) view.findViewById(R.id.radioButton50);
		radioButton100 = (RadioButton) view.findViewById(R.id.radioButton100);
		radioButton200 = (RadioButton) view.findViewById(R.id.radioButton200);
		radioButton500 = (RadioButton) view.findViewById(R.id.radioButton500);
		radioButton1000 = (RadioButton) view.findViewById(R.id.radioButton1000);
		
		MoneyeditText = (EditText) view.findViewById(R.id.MoneyeditText);
		
		SilverRelativeLayout1 = (RelativeLayout) view.findViewById(R.id.SilverRelativeLayout1);
		SilverRelativeLayout2 = (RelativeLayout) view.findViewById(R.id.SilverRelativeLayout2);
		SilverRelativeLayout3 = (RelativeLayout) view.findViewById(R.id.SilverRelativeLayout3);
		SilverRelativeLayout4 = (RelativeLayout) view.findViewById(R.id.SilverRelativeLayout4);
		SilverRelativeLayout5 = (RelativeLayout) view.findViewById(R.id.SilverRelativeLayout5);
		
		SilverImageView1 = (ImageView) view.findViewById(R.id.SilverImageView1);
		SilverImageView2 = (ImageView) view.findViewById(R.id.SilverImageView2);
		SilverImageView3 = (ImageView) view.findViewById(R.id.SilverImageView3);
		SilverImageView4 = (ImageView) view.findViewById(R.id.SilverImageView4);
		SilverImageView5 = (ImageView) view.findViewById(R.id.SilverImageView5);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() ==R.id.radioButton50) {
			ChangeMoney(radioButton50);
		}else if(v.getId() ==R.id.radioButton100){
			ChangeMoney(radioButton100);
		}else if(v.getId() ==R.id.radioButton200){
			ChangeMoney(radioButton200);
		}else if(v.getId() ==R.id.radioButton500){
			ChangeMoney(radioButton500);
		}else if(v.getId() ==R.id.radioButton1000){
			ChangeMoney(radioButton1000);
		}else if(v.getId() ==R.id.SilverRelativeLayout1){
			ChangePay(SilverImageView1);
		}else if(v.getId() ==R.id.SilverRelativeLayout2){
			ChangePay(SilverImageView2);
		}else if(v.getId() ==R.id.SilverRelativeLayout3){
			ChangePay(SilverImageView3);
		}else if(v.getId() ==R.id.SilverRelativeLayout4){
			ChangePay(SilverImageView4);
		}else if(v.getId() ==R.id.SilverRelativeLayout5){
			ChangePay(SilverImageView5);
		}
	}
	/**
	 * Hides the previous mark before showing the new one; choosing the same row again hides it and
	 * then shows it, so it stays visible.
	 */
	public void ChangePay(ImageView imageview){
		if(image != null){
			image.setVisibility(View.GONE);
			image=imageview;
			image.setVisibility(View.VISIBLE);
		}else{
			imageview.setVisibility(View.VISIBLE);
			image=imageview;
		}
	}
	
	/**
	 * Unchecks the previous button by hand and checks the new one, so only the new button stays
	 * checked, including after onTouch has reset radio to null.
	 */
	private void ChangeMoney(RadioButton radiobb) {
		if(radio!=null){
			radio.setChecked(false);
			radio=radiobb;
			radio.setChecked(true);
		}else{
			radio=radiobb;
			radio.setChecked(true);
		}
		
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Press length in milliseconds: a tap released after 300 ms clears the amount choice,
			// while a press held for 1500 ms keeps it.
			long i=event.getEventTime() - event.getDownTime();
			if(i<1000){
				if(radio != null){
					radio.setChecked(false);
					radio=null;
				}
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the text field still handles the touch
		// itself.
		return false;
	}

}
