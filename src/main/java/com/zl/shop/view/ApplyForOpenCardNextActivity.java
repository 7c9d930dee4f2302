/*
 * Second page of a card application form. It collects marital status, education and housing
 * choices, school, relative, employer and address text, and up to six photos taken with the camera
 * or picked from the gallery, then submits them. onCreate runs initView, which finds the views and
 * sets defaults, and then setOnClick. Tapping a photo slot stores the slot in photoType and opens
 * a picker sheet. onActivityResult shows the picture in that slot, keeps its cached file and
 * reveals the next slot. On submit, checkContent and getApplyOpenCardEntity feed
 * ApplyCardInfoCommitBiz, whose results come back to the handler as messages 10 or 20.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zl.shop.Entity.ApplyOpenCardEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.ApplyCardInfoCommitBiz;
import com.zl.shop.fragment.MyShoppingFragment;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MarketUtil;
import com.zl.shop.util.ToastShow;

import java.io.File;

public class ApplyForOpenCardNextActivity extends Activity implements OnClickListener{
	private LoadFrame frame;
	private Button ReturnButton,btn_commit;
	private RadioGroup rg_hunyan,rg_zhuzhai;
	private RadioButton rb_yihun,rb_weihun,rb_shuoshi,rb_benke,rb_dazhuan,
	rb_other,rb_self_house,rb_zufang,whoButton;
	private RelativeLayout MyShoppingPersonalDataRelativeLayout01;
	private View layoutPricture;
	private PopupWindow popPricture;
	/**
	 * hunyan, xueli and zhuzhai hold the label text of the chosen radio buttons, not their ids,
	 * and that text is what gets submitted. photoType holds "apply1" to "apply6" for the slot
	 * whose picture is pending. onClick sets it and onActivityResult reads it.
	 */
	private String hunyan,xueli,zhuzhai,photoType;
	private LinearLayout ll_apply_photo;
	private ImageView iv_apply_one,iv_apply_two,iv_apply_three,iv_apply_four,iv_apply_five,iv_apply_six;
	/**
	 * These strings are filled from the edit texts by checkContent on every submit tap, so they
	 * only reflect the screen as of the last tap. uaaApplyType comes from the launching intent
	 * instead.
	 */
	private String schoolName,zhuanYe,xueHao,qingshuName,qingshuGuanxi,qingshuPhoneNo,
	       danweiName,renzhiBuMen,nianShouRu,danweiPhone,danweiAddr,zhuZhaiAddr,uaaApplyType,
	       homeAddr;
	private EditText et_school_name,et_zhuanye_name,et_xuehao_name,et_qingshu_name,et_qingshu_guanxi,
	      et_qingshu_phoneno,et_danwei_name,et_renzhi_name,et_shouru,et_danwei_phoneno,et_danwei_addr,
	      et_juzhu_addr,et_homeaddr;
	/**
	 * One file per photo slot, in order. Null means the slot has no picture yet, and
	 * getApplyOpenCardEntity leaves the matching array position empty.
	 */
	private File applyFile1=null;
	private File applyFile2=null;
	private File applyFile3=null;
	private File applyFile4=null;
	private File applyFile5=null;
	private File applyFile6;
	/**
	 * Created as a field, so it binds to the looper of the thread that constructs the activity,
	 * and every case below runs there and may touch views.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success: the dialog is shown first, and message 102 is posted 1500 ms later so the
			// text stays visible before the screens close.
			case 10:
				showResultDiaolog("提交成功");
				handler.sendEmptyMessageDelayed(102, 1500);
				break;
			// Failure: msg.obj must be non-null, because its string form becomes the toast text.
			case 20:
				String messages = msg.obj.toString();
				new ToastShow(ApplyForOpenCardNextActivity.this, messages);
			break;
			case 102:
				// Runs 1500 ms after the success dialog appears. It dismisses the dialog, closes the
				// first application screen, then this one, then refreshes the shopping page. It needs
				// ApplyForOpenCardActivity.instance and MyShoppingFragment.instance to be set at
				// that point.
				commonDialog.dismiss();
				ApplyForOpenCardActivity.instance.finish();
			   finish();
			   MyShoppingFragment.instance.initData();
			break;

			default:
				break;
			}
		};
	};
	 /**
	  * Holds the dialog most recently built by showResultDiaolog. Message 102 dismisses this
	  * instance, so the dialog must be shown before 102 arrives.
	  */
	 private AlertDialog commonDialog;

	    /**
	     * 提示框
	     *
	     * @param content
	     */
	    public void showResultDiaolog(String content) {
	        // The custom layout is set on the window after show(), because AlertDialog installs
	        // its own content when it is first shown and would replace anything set earlier.
	        View versionView = View.inflate(this, R.layout.pay_result_dialog, null);
	        commonDialog = new AlertDialog.Builder(this).create();
	        // The dialog cannot be closed by tapping outside it. The 102 message dismisses it and
	        // finishes the activity.
	        commonDialog.setCanceledOnTouchOutside(false);
	        commonDialog.show();
	        Window window = commonDialog.getWindow();
	        window.setContentView(versionView);
	        TextView tv_pay_result= (TextView) versionView.findViewById(R.id.tv_pay_result);
	        tv_pay_result.setText(content);
	    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YYGGApplication.addActivity(ApplyForOpenCardNextActivity.this);
		setContentView(R.layout.applyfor_open_card_next);
		// initView must run before setOnClick, because setOnClick calls methods on the fields that
		// initView assigns.
		initView();
		setOnClick();
	}
	/**
	 * 设置点击事件
	 */
	private void setOnClick() {
		// The four education buttons are handled through onClick and selectedButton, which
		// unchecks the previous choice by hand. Marital status and housing instead use the group
		// listeners below.
		btn_commit.setOnClickListener(this);
		rb_benke.setOnClickListener(this);
		rb_dazhuan.setOnClickListener(this);
		rb_other.setOnClickListener(this);
		rb_shuoshi.setOnClickListener(this);
		ReturnButton.setOnClickListener(this);
		iv_apply_one.setOnClickListener(this);
		iv_apply_two.setOnClickListener(this);
		iv_apply_three.setOnClickListener(this);
		iv_apply_four.setOnClickListener(this);
		iv_apply_five.setOnClickListener(this);
		iv_apply_six.setOnClickListener(this);
		//婚姻的监听
		rg_hunyan.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selectRadioBtn();
			}
		});
		//住宅的监听
		rg_zhuzhai.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selectRadioBtn();
			}
		});
	}
	/**
	 * 根据选择后，获取数据
	 */
	private void selectRadioBtn() {
		// Both groups are re-read whenever either one changes. If a group has nothing checked, the
		// id is -1, findViewById gives null, and the else branch applies. For example, switching
		// housing to rb_zufang also re-reads marital status and keeps rb_yihun's text if it is
		// still checked.
		RadioButton hunyanRadioButton=(RadioButton) findViewById(rg_hunyan.getCheckedRadioButtonId());
		RadioButton zhuzhaiRadioButton=(RadioButton) findViewById(rg_zhuzhai.getCheckedRadioButtonId());
		if (hunyanRadioButton==rb_yihun) {
			hunyan=rb_yihun.getText().toString();
		}else {
			hunyan=rb_weihun.getText().toString();
		}
		if (zhuzhaiRadioButton==rb_self_house) {
			zhuzhai=rb_self_house.getText().toString();
		}else {
			zhuzhai=rb_zufang.getText().toString();
		}
	}
	/**
	 * 初始化
	 */
	private void initView() {
		ReturnButton=(Button) findViewById(R.id.ReturnButton);
		rg_hunyan=(RadioGroup) findViewById(R.id.rg_hunyan);
		rg_zhuzhai=(RadioGroup) findViewById(R.id.rg_zhuzhai);
		btn_commit=(Button) findViewById(R.id.btn_commit);
		rb_yihun=(RadioButton) findViewById(R.id.rb_yihun);
		rb_weihun=(RadioButton) findViewById(R.id.rb_weihun);
		rb_shuoshi=(RadioButton) findViewById(R.id.rb_shuoshi);
		rb_benke=(RadioButton) findViewById(R.id.rb_benke);
		rb_dazhuan=(RadioButton) findViewById(R.id.rb_dazhuan);
		rb_other=(RadioButton) findViewById(R.id.rb_other);
		rb_self_house=(RadioButton) findViewById(R.id.rb_self_house);
		rb_zufang=(RadioButton) findViewById(R.id.rb_zufang);
		MyShoppingPersonalDataRelativeLayout01=(RelativeLayout) findViewById(R.id.MyShoppingPersonalDataRelativeLayout01);
		et_school_name=(EditText) findViewById(R.id.et_school_name);
		et_zhuanye_name=(EditText) findViewById(R.id.et_zhuanye_name);
		et_xuehao_name=(EditText) findViewById(R.id.et_xuehao_name);
		et_homeaddr=(EditText) findViewById(R.id.et_homeaddr);
		et_qingshu_name=(EditText) findViewById(R.id.et_qingshu_name);
		et_qingshu_phoneno=(EditText) findViewById(R.id.et_qingshu_phoneno);
		et_qingshu_guanxi=(EditText) findViewById(R.id.et_qingshu_guanxi);
		et_danwei_name=(EditText) findViewById(R.id.et_danwei_name);
		et_renzhi_name=(EditText) findViewById(R.id.et_renzhi_name);
		et_shouru=(EditText) findViewById(R.id.et_shouru);
		et_danwei_phoneno=(EditText) findViewById(R.id.et_danwei_phoneno);
		et_danwei_addr=(EditText) findViewById(R.id.et_danwei_addr);
		et_juzhu_addr=(EditText) findViewById(R.id.et_juzhu_addr);
		//将默认值传给相应的值
		whoButton=rb_shuoshi;
		hunyan=rb_yihun.getText().toString();
		xueli=rb_shuoshi.getText().toString();
		zhuzhai=rb_self_house.getText().toString();
		ll_apply_photo=(LinearLayout) findViewById(R.id.ll_apply_photo);
		iv_apply_one=(ImageView) findViewById(R.id.iv_apply_one);
		iv_apply_two=(ImageView) findViewById(R.id.iv_apply_two);
		iv_apply_three=(ImageView) findViewById(R.id.iv_apply_three);
		iv_apply_four=(ImageView) findViewById(R.id.iv_apply_four);
		iv_apply_five=(ImageView) findViewById(R.id.iv_apply_five);
		iv_apply_six=(ImageView) findViewById(R.id.iv_apply_six);
		// The extra key must match the sender's spelling exactly, "appplyType" with three p's, or
		// this is null.
		uaaApplyType = getIntent().getStringExtra("appplyType");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ReturnButton://返回
			finish();
			break;
		// takePhoto only opens the picker sheet, and the picked image arrives later in
		// onActivityResult. Setting photoType after the call is therefore still in time for the
		// result.
		case R.id.iv_apply_one://图片一
			takePhoto(iv_apply_one);
			photoType="apply1";
			break;
		case R.id.iv_apply_two://图片二
			takePhoto(iv_apply_two);
			photoType="apply2";
			break;
		case R.id.iv_apply_three://图片三
			takePhoto(iv_apply_three);
			photoType="apply3";
			break;
		case R.id.iv_apply_four://图片四
			takePhoto(iv_apply_four);
			photoType="apply4";
			break;
		case R.id.iv_apply_five://图片五
			takePhoto(iv_apply_five);
			photoType="apply5";
			break;
		case R.id.iv_apply_six://图片六
			takePhoto(iv_apply_six);
			photoType="apply6";
			break;
		case R.id.btn_commit://确定提交
			// checkContent also copies every edit text into the string fields, which
			// getApplyOpenCardEntity then reads, so this order must be kept.
			if (checkContent()) {
				// The LoadFrame and the handler are both passed to ApplyCardInfoCommitBiz. Its
				// outcome reaches this screen only through handler messages 10 or 20.
				frame=new LoadFrame(ApplyForOpenCardNextActivity.this, "正在上传，请稍后...");
				ApplyOpenCardEntity applyOpenCardEntity = getApplyOpenCardEntity();
				//提交信息
				new ApplyCardInfoCommitBiz(ApplyForOpenCardNextActivity.this, handler, frame,applyOpenCardEntity);
			}
			break;
		// Each education case first moves the checked mark with selectedButton, then records that
		// button's label as the education value.
		case R.id.rb_shuoshi:
			selectedButton(rb_shuoshi);
			xueli=rb_shuoshi.getText().toString();
			break;

		case R.id.rb_benke:
			selectedButton(rb_benke);
			xueli=rb_benke.getText().toString();
			break;

		case R.id.rb_dazhuan:
			selectedButton(rb_dazhuan);
			xueli=rb_dazhuan.getText().toString();
			break;

		case R.id.rb_other:
			selectedButton(rb_other);
			xueli=rb_other.getText().toString();
			break;

		default:
			break;
		}

	}
	
	/**
	 * 调用摄像头和相册
	 */
	private void takePhoto(ImageView pohotoView) {
		// The keyboard is closed first so it does not cover the sheet. A new layout and
		// PopupWindow are built on each call, and the listeners below close over the popPricture
		// field, which is assigned further down before any touch can happen.
		KeyboardManage keyboardAction=new KeyboardManage();
		keyboardAction.CloseKeyboard(pohotoView, ApplyForOpenCardNextActivity.this);
		layoutPricture=getLayoutInflater().inflate(R.layout.my_shopping_personal_data_pictures, null);
		TextView MyshoppingPersonalDataPicturesTextView = (TextView) layoutPricture.findViewById(R.id.MyshoppingPersonalDataPicturesTextView);
		TextView MyshoppingPersonalDataPicturesAlbumTextView = (TextView) layoutPricture.findViewById(R.id.MyshoppingPersonalDataPicturesAlbumTextView);
		TextView MyshoppingPersonalDataPicturesCancelTextView = (TextView) layoutPricture.findViewById(R.id.MyshoppingPersonalDataPicturesCancelTextView);
		RelativeLayout MyshoppingPersonalDataPicturesRelativeLayout = (RelativeLayout) layoutPricture.findViewById(R.id.MyshoppingPersonalDataPicturesRelativeLayout);
		//选择窗口外部事件
		MyshoppingPersonalDataPicturesRelativeLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				popPricture.dismiss();
				return false;
			}
		});
		//拍照
		MyshoppingPersonalDataPicturesTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no output extra, the camera returns only a small thumbnail Bitmap in the
				// "data" extra. Request code 4001 routes it to the camera branch of
				// onActivityResult.
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				startActivityForResult(intent,4001);
				popPricture.dismiss();
			}
		});
		//本地相册
		MyshoppingPersonalDataPicturesAlbumTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent,4002);
				popPricture.dismiss();
			}
		});
		//取消
		MyshoppingPersonalDataPicturesCancelTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popPricture.dismiss();
			}
		});
		// FILL_PARENT in both directions makes the sheet cover the whole screen. A PopupWindow
		// needs a background drawable for outside touches and the back key to dismiss it, hence
		// the transparent drawable.
		popPricture = new PopupWindow(layoutPricture,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		popPricture.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		popPricture.setAnimationStyle(R.style.PopupAnimationSex);
		popPricture.update();
		popPricture.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popPricture.setTouchable(true);
		popPricture.setOutsideTouchable(true);
		popPricture.setFocusable(true);
		// The anchor view only supplies the window token. The sheet is placed bottom-centred with
		// no offset.
		popPricture.showAtLocation(MyShoppingPersonalDataRelativeLayout01, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// ACTION_OUTSIDE events are consumed and close the sheet. Every other touch returns false
		// and goes on to the sheet's own views.
		popPricture.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popPricture.dismiss();
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * 申请实体
	 */
	private ApplyOpenCardEntity getApplyOpenCardEntity() {
		// Array index i corresponds to slot i+1, and empty slots stay null in both arrays, so
		// positions never shift. For example, with photos only in slots 1 and 3, files is {f1,
		// null, f3, null, null, null} and fileNames is {"apply1.jpg", null, "apply3.jpg", null,
		// null, null}.
		File[] files=new File[6];
		String[] fileNames=new String[6];
		if (applyFile1!=null) {
			files[0]=applyFile1;
			fileNames[0]="apply1.jpg";
		}
		if (applyFile2!=null) {
			files[1]=applyFile2;
			fileNames[1]="apply2.jpg";
		}
		if (applyFile3!=null) {
			files[2]=applyFile3;
			fileNames[2]="apply3.jpg";
		}
		if (applyFile4!=null) {
			files[3]=applyFile4;
			fileNames[3]="apply4.jpg";
		}
		if (applyFile5!=null) {
			files[4]=applyFile5;
			fileNames[4]="apply5.jpg";
		}
		if (applyFile6!=null) {
			files[5]=applyFile6;
			fileNames[5]="apply6.jpg";
		}
		ApplyOpenCardEntity entity=new ApplyOpenCardEntity();
		// The user id comes from the first element of YYGGApplication.UserList. The list must be
		// non-empty here, or get(0) throws IndexOutOfBoundsException.
		entity.setUaaUserId(YYGGApplication.UserList.get(0).getUid());
		entity.setUaaMaritalStatus(hunyan);
		entity.setUaaEducationalStatus(xueli);
		// The text values below are the ones checkContent copied just before this method ran. Only
		// the relative's name, relation and phone were checked, so the rest may be empty strings.
		entity.setUaaFamilyName(qingshuName);
		entity.setUaaFamilyRelation(qingshuGuanxi);
		entity.setUaaFamilyPhone(qingshuPhoneNo);
		entity.setUaaCompanyName(danweiName);
		entity.setUaaDepartment(renzhiBuMen);
		entity.setUaaAnnualIncome(nianShouRu);
		entity.setUaaCompanyAddress(danweiAddr);
		entity.setUaaCompanyPhone(danweiPhone);
		entity.setUaaHousingSituation(zhuzhai);
		entity.setUaaCurrentAddress(zhuZhaiAddr);
		entity.setUaaSchoolName(schoolName);
		entity.setUaaAcademy(zhuanYe);
		entity.setUaaStudentNo(xueHao);
		entity.setUaaFamilyAddress(homeAddr);
		entity.setUaaApplyType("01");
		entity.setFiles(files);
		entity.setFilesFileName(fileNames);
		return entity;
	}
	
	/**
	 * 校验数据
	 */
	private boolean checkContent() {
		// All thirteen edit texts are copied before any check, even if validation then fails. Only
		// the relative's name, relation and phone are checked, in that order. The first failure
		// shows one toast and returns false. For example, with a name entered but an empty
		// relation, only "请输入亲属关系" appears. A phone passes only if MarketUtil.checkPhone accepts
		// it.
		boolean flag = false;
		schoolName=et_school_name.getText().toString();
		zhuanYe=et_zhuanye_name.getText().toString();
		xueHao=et_xuehao_name.getText().toString();
		homeAddr=et_homeaddr.getText().toString();
		qingshuName=et_qingshu_name.getText().toString();
		qingshuPhoneNo=et_qingshu_phoneno.getText().toString();
		qingshuGuanxi=et_qingshu_guanxi.getText().toString();
		danweiName=et_danwei_name.getText().toString();
		renzhiBuMen=et_renzhi_name.getText().toString();
		nianShouRu=et_shouru.getText().toString();
		danweiPhone=et_danwei_phoneno.getText().toString();
		danweiAddr=et_danwei_addr.getText().toString();
		zhuZhaiAddr=et_juzhu_addr.getText().toString();
		if(TextUtils.isEmpty(qingshuName)){
			new ToastShow(ApplyForOpenCardNextActivity.this, "请输入亲属姓名");
		}else if(TextUtils.isEmpty(qingshuGuanxi)){
			new ToastShow(ApplyForOpenCardNextActivity.this, "请输入亲属关系");
		}else if(TextUtils.isEmpty(qingshuPhoneNo)){
			new ToastShow(ApplyForOpenCardNextActivity.this, "请输入亲属联系方式");
		}else if(!MarketUtil.checkPhone(qingshuPhoneNo)){
			new ToastShow(ApplyForOpenCardNextActivity.this, "亲属联系方式格式不正确");
		}
		else {
			flag=true;
		}
		return flag;
	}
	/**
	 * 根据选择后，改变样式
	 */
	private void selectedButton(RadioButton radioButton) {
		// Buttons are compared by id. Tapping the button that is already current changes nothing.
		// Otherwise the old one is unchecked, the new one checked, and whoButton moves to it so
		// the next tap can uncheck it.
		if (whoButton.getId()!=radioButton.getId()) {
			whoButton.setChecked(false);
			radioButton.setChecked(true);
			whoButton=radioButton;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery pick usually comes back with null data, which the branches
		// below treat as a reason to return early.
		switch (requestCode) {
		case 4001:
			if(requestCode==4001){
				if(data==null){
				return;
				}
				// The thumbnail is written into MediaStore so it gets a content URI, and the rest
				// of this branch then handles it the same way as a gallery pick. insertImage
				// returns null if the write fails, which ends the handling.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				String saved = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null,null);
				if(saved==null){
				return;
				}
				Uri uris =Uri.parse(saved);
				ImageLoaderUtil loaderUtil=new ImageLoaderUtil();
				String imageUrl=uris.toString();
				// Each slot loads the image into its own view, then takes the ImageLoader
				// disc-cache file stored under that same URI string as the file to upload. Slots 1
				// to 5 also reveal the next slot, and slots 3 to 5 make ll_apply_photo visible
				// too. Slot 6 reveals nothing further.
				if (photoType.equals("apply1")) {
					loaderUtil.ImageLoader(ApplyForOpenCardNextActivity.this, imageUrl, iv_apply_one);
					applyFile1=ImageLoader.getInstance().getDiscCache().get(imageUrl);
					//设置显示下一个图
					iv_apply_two.setVisibility(View.VISIBLE);
				}else if (photoType.equals("apply2")) {
					loaderUtil.ImageLoader(ApplyForOpenCardNextActivity.this, imageUrl, iv_apply_two);
					applyFile2=ImageLoader.getInstance().getDiscCache().get(imageUrl);
					iv_apply_three.setVisibility(View.VISIBLE);
				}else if(photoType.equals("apply3")){
					loaderUtil.ImageLoader(ApplyForOpenCardNextActivity.this, imageUrl, iv_apply_three);
					applyFile3=ImageLoader.getInstance().getDiscCache().get(imageUrl);
					ll_apply_photo.setVisibility(View.VISIBLE);
					iv_apply_four.setVisibility(View.VISIBLE);
				}else if(photoType.equals("apply4")){
					loaderUtil.ImageLoader(ApplyForOpenCardNextActivity.this, imageUrl, iv_apply_four);
					applyFile4=ImageLoader.getInstance().getDiscCache().get(imageUrl);
					ll_apply_photo.setVisibility(View.VISIBLE);
					iv_apply_five.setVisibility(View.VISIBLE);
				}else if(photoType.equals("apply5")){
					loaderUtil.ImageLoader(ApplyForOpenCardNextActivity.this, imageUrl, iv_apply_five);
					applyFile5=ImageLoader.getInstance().getDiscCache().get(imageUrl);
					ll_apply_photo.setVisibility(View.VISIBLE);
					iv_apply_six.setVisibility(View.VISIBLE);
				}else if (photoType.equals("apply6")) {
					loaderUtil.ImageLoader(ApplyForOpenCardNextActivity.this, imageUrl, iv_apply_six);
					applyFile6=ImageLoader.getInstance().getDiscCache().get(imageUrl);
				}
				return;
			}
			super.onActivityResult(requestCode, resultCode, data);
			break;
			// Gallery result: the Uri from getData() is used as the image key, with the same slot
			// mapping as the camera branch above.
			case 4002:
				if(data==null){
				return;
				}
				Uri uri=data.getData();
				String imgUrl=uri.toString();
				ImageLoaderUtil loaderUtil=new ImageLoaderUtil();
				if (photoType.equals("apply1")) {
					loaderUtil.ImageLoader(ApplyForOpenCardNextActivity.this, imgUrl, iv_apply_one);
					applyFile1=ImageLoader.getInstance().getDiscCache().get(imgUrl);
					//设置显示下一个图
					iv_apply_two.setVisibility(View.VISIBLE);
				}else if (photoType.equals("apply2")) {
					loaderUtil.ImageLoader(ApplyForOpenCardNextActivity.this, imgUrl, iv_apply_two);
					applyFile2=ImageLoader.getInstance().getDiscCache().get(imgUrl);
					iv_apply_three.setVisibility(View.VISIBLE);
				}else if(photoType.equals("apply3")){
					loaderUtil.ImageLoader(ApplyForOpenCardNextActivity.this, imgUrl, iv_apply_three);
					applyFile3=ImageLoader.getInstance().getDiscCache().get(imgUrl);
					ll_apply_photo.setVisibility(View.VISIBLE);
					iv_apply_four.setVisibility(View.VISIBLE);
				}else if(photoType.equals("apply4")){
					loaderUtil.ImageLoader(ApplyForOpenCardNextActivity.this, imgUrl, iv_apply_four);
					applyFile4=ImageLoader.getInstance().getDiscCache().get(imgUrl);
					ll_apply_photo.setVisibility(View.VISIBLE);
					iv_apply_five.setVisibility(View.VISIBLE);
				}else if(photoType.equals("apply5")){
					loaderUtil.ImageLoader(ApplyForOpenCardNextActivity.this, imgUrl, iv_apply_five);
					applyFile5=ImageLoader.getInstance().getDiscCache().get(imgUrl);
					ll_apply_photo.setVisibility(View.VISIBLE);
					iv_apply_six.setVisibility(View.VISIBLE);
				}else if (photoType.equals("apply6")) {
					loaderUtil.ImageLoader(ApplyForOpenCardNextActivity.this, imgUrl, iv_apply_six);
					applyFile6=ImageLoader.getInstance().getDiscCache().get(imgUrl);
				}
			break;

		default:
			break;
		}
	}
}
