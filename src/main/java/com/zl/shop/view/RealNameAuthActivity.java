/*
 * Collects a user's real name, ID number, phone, email, pay password, bank details and three ID
 * photos, checks them and submits them as one RealNameAuthInfoEntity through RealNameAuthListBiz.
 * Tapping a photo view opens a popup offering camera or gallery, and photoType records which slot
 * the photo is for. onActivityResult turns either result into a URI string for setPicData, which
 * shows the image and keeps the image loader's disc cache file for that slot. The bank name and
 * code come back from AddBankCardActivity under request code 201. On submit, checkContent copies
 * the field text into the temporary strings that getAuthEntity then reads, so it must run first.
 * Replies reach the handler handed to the biz.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zl.shop.Entity.RealNameAuthInfoEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.RealNameAuthListBiz;
import com.zl.shop.fragment.MyShoppingFragment;
import com.zl.shop.permission.PermissionUtils;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MarketUtil;
import com.zl.shop.util.ToastShow;

import java.io.File;

/**
 * 我的购物--个人信息认证
 */
public class RealNameAuthActivity extends Activity implements View.OnClickListener {

	public static final String TAG = "RealNameAuthActivity";
	/** 布局文件 */
	// 返回按钮
	private Button ReturnButton;
	// 提交申请
	private Button btn_confirm;
	// 添加银行卡
	private LinearLayout ll_add_bankcard;
	// 银行卡名称
	private TextView tv_bank_name;
	// 持卡人真实姓名
	private EditText et_realname;
	// 联系电话
	private EditText et_user_phoneno;
	// 身份证号码
	private EditText et_idcardno;
	// 安全邮箱
	private EditText et_user_emails;
	// 支付密码
	private EditText et_user_paypwd;
	// 持卡人姓名
	private EditText et_bankcard_username;
	// 银行卡号
	private EditText et_user_bankcardno;
	// 显示或者隐藏密码
	private CheckBox cb_pwd_showorhide;
	// 证件样式
    private ImageView iv_idcard_demo;
    // 证件照片
	private ImageView iv_idcard_zheng,iv_idcard_fan,iv_idcard_shouchi;

	/** 临时存储数据 */
	// 真实姓名
	private String realName;
	// 身份证卡号
	private String idCardNo;
	// 联系电话
	private String userPhoneNo;
	// 电子邮箱
	private String usetEmail;
	// 支付密码
	private String payPwd;
	// 银行卡名字
	private String bankCardName;
	// 银行卡号码
	private String bankCardNo;
	// 银行名字
	private String bankName;
	// 银行代码
	private String biBankCd;

	// 主布局文件
	private RelativeLayout MyShoppingPersonalDataRelativeLayout01;

	/** 对话框 */
	// 进度条
	private LoadFrame frame;
	// 提交成功对话框
	private AlertDialog commonDialog;
	// 选择图片对话框
	private View layoutPricture;
	// 选择图片PopupWindow
	private PopupWindow popPricture;
    // 选择图片类型
	private String photoType;
	
	/**
	 * Disc-cache files for the front, back and hand-held ID photos. Each stays null until
	 * setPicData fills it, and checkContent blocks submission while any of them is null.
	 */
	private File zhengFile,fanFile,shouchiFile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.mine_realname_auth);
		initView();
		setOnClick();
		getPermisson();
	}
	
	
	/** 请求权限 */
	private void getPermisson() {
		// Asks PermissionUtils for its permission set under this activity's tag. The grant
		// callback below is only told which request code was granted.
		PermissionUtils.requestMultiPermissions(this, TAG, mPermissionGrant);
	}
	
	/**
	 * Grant callback for requestMultiPermissions. Its switch has only a default branch, so a
	 * granted permission triggers no action on this screen.
	 */
	private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
		
		private Intent intent;

		@Override
		public void onPermissionGranted(int requestCode) {
			switch (requestCode) {
			default:
				break;
			}
		}
	};
	

	/** 设置监听 */
	private void setOnClick() {
		ReturnButton.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		ll_add_bankcard.setOnClickListener(this);
		iv_idcard_demo.setOnClickListener(this);
		iv_idcard_fan.setOnClickListener(this);
		iv_idcard_shouchi.setOnClickListener(this);
		iv_idcard_zheng.setOnClickListener(this);
		//监听密码框内容输入的输入类型
		cb_pwd_showorhide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the pay password as plain text. Unchecked masks it again.
				if(isChecked){
					et_user_paypwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					et_user_paypwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}				
			}
		});
	}

	/** 初始化控件 */
	private void initView() {
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		ll_add_bankcard = (LinearLayout) findViewById(R.id.ll_add_bankcard);
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		et_realname = (EditText) findViewById(R.id.et_realname);
		et_user_phoneno = (EditText) findViewById(R.id.et_user_phoneno);
		et_idcardno = (EditText) findViewById(R.id.et_idcardno);
		et_user_emails = (EditText) findViewById(R.id.et_user_emails);
		et_user_paypwd = (EditText) findViewById(R.id.et_user_paypwd);
		et_bankcard_username = (EditText) findViewById(R.id.et_bankcard_username);
		et_user_bankcardno = (EditText) findViewById(R.id.et_user_bankcardno);
		iv_idcard_zheng = (ImageView) findViewById(R.id.iv_idcard_zheng);
		iv_idcard_fan = (ImageView) findViewById(R.id.iv_idcard_fan);
		iv_idcard_shouchi = (ImageView) findViewById(R.id.iv_idcard_shouchi);
		iv_idcard_demo = (ImageView) findViewById(R.id.iv_idcard_demo);
		cb_pwd_showorhide = (CheckBox) findViewById(R.id.cb_pwd_showorhide);
		MyShoppingPersonalDataRelativeLayout01 = (RelativeLayout) findViewById(R.id.MyShoppingPersonalDataRelativeLayout01);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ReturnButton:
			finish();
			break;
		// Submission goes ahead only when checkContent passes. That call is also what fills the
		// strings getAuthEntity reads, so skipping it would send stale or null values.
		case R.id.btn_confirm:
			if (checkContent()) {
				// 关闭键盘
				new KeyboardManage().CloseKeyboard(btn_confirm, this);
				// A new progress frame is created for each submit and handed to the biz along with
				// the handler.
				frame = new LoadFrame(this, "");
				new RealNameAuthListBiz(this, handler, frame, getAuthEntity());
			}
			break;
		case R.id.ll_add_bankcard:
			Intent intent = new Intent(RealNameAuthActivity.this,AddBankCardActivity.class);
			// Request code 201 matches the branch in onActivityResult that reads the "bankInfo"
			// bundle.
			startActivityForResult(intent, 201);
			break;
		case R.id.iv_idcard_zheng:
			takePhoto(iv_idcard_zheng);
			// takePhoto only shows the popup, so setting photoType after it is fine. The type is
			// read later, when the photo result arrives, to decide which slot the image fills.
			photoType = "zheng";
			break;
		case R.id.iv_idcard_fan:
			takePhoto(iv_idcard_fan);
			photoType = "fan";
			break;
		case R.id.iv_idcard_shouchi:
			takePhoto(iv_idcard_shouchi);
			photoType = "shouchi";
			break;

		default:
			break;
		}
	}

	/** 显示提交结果对话框 */
	public void showResultDiaolog(String content) {
		final View versionView = View.inflate(this,R.layout.pay_result_dialog, null);
		commonDialog = new AlertDialog.Builder(this).create();
		// Tapping outside cannot close this dialog. Handler message 102 closes it instead.
		commonDialog.setCanceledOnTouchOutside(false);
		commonDialog.show();
		Window window = commonDialog.getWindow();
		// The custom layout is set on the window after show(), so it replaces the content the
		// AlertDialog installs when it is shown.
		window.setContentView(versionView);

		TextView tv_pay_result = (TextView) versionView.findViewById(R.id.tv_pay_result);
		tv_pay_result.setText(content);
	}

	/**
	 * Handles three message codes. 10 means success, 20 carries an error string in msg.obj, and
	 * 102 is the delayed close that follows a success.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				showResultDiaolog("提交成功");
				// Queues 102 for 1500 ms later, so the success dialog stays on screen for about
				// 1.5 seconds before the activity closes.
				sendEmptyMessageDelayed(102, 1500);
				break;
			case 20:
				String content = (String) msg.obj;
				new ToastShow(getApplicationContext(), content);
				break;
			case 102:
				// 处理提交完成后停留1.5s 在返回需要处理事件
				commonDialog.dismiss();
				finish();
				// Reloads the shopping fragment through its static instance, so the page behind
				// shows the new state.
				MyShoppingFragment.instance.initData();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 获取图片拍照
	 * @param pohotoView  显示图片的控件
	 */
	private void takePhoto(final ImageView pohotoView) {
		// 关闭键盘
		new KeyboardManage().CloseKeyboard(pohotoView, this);
		// Each call inflates a fresh layout and builds a new PopupWindow, replacing the previous
		// ones held in the fields.
		layoutPricture = this.getLayoutInflater().inflate(
				R.layout.my_shopping_personal_data_pictures, null);
		// 拍照
		TextView MyshoppingPersonalDataPicturesTextView = (TextView) layoutPricture
				.findViewById(R.id.MyshoppingPersonalDataPicturesTextView);
		// 相册
		TextView MyshoppingPersonalDataPicturesAlbumTextView = (TextView) layoutPricture
				        .findViewById(R.id.MyshoppingPersonalDataPicturesAlbumTextView);
		// 取消
		TextView MyshoppingPersonalDataPicturesCancelTextView = (TextView) layoutPricture
				         .findViewById(R.id.MyshoppingPersonalDataPicturesCancelTextView);
		// 主布局文件
		RelativeLayout MyshoppingPersonalDataPicturesRelativeLayout = (RelativeLayout) layoutPricture
				          .findViewById(R.id.MyshoppingPersonalDataPicturesRelativeLayout);
		// Any touch that reaches the popup's root layout dismisses the popup. Returning false
		// leaves the event unconsumed.
		MyshoppingPersonalDataPicturesRelativeLayout
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						popPricture.dismiss();
						return false;
					}
				});
		MyshoppingPersonalDataPicturesTextView
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Camera capture without an output URI. The result therefore carries a small
				// bitmap in the "data" extra, which the 4001 branch reads.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, 4001);
				popPricture.dismiss();
			}
		});
		MyshoppingPersonalDataPicturesAlbumTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();   
				 intent.setType("image/*");
		         intent.setAction("android.intent.action.GET_CONTENT");   
		         // A gallery or file pick of any image type. The chosen URI comes back in getData
		         // under request code 4002.
		         startActivityForResult(intent, 4002);
		         popPricture.dismiss();
			}
		});

		MyshoppingPersonalDataPicturesCancelTextView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						popPricture.dismiss();
					}
				});

		// The popup fills the screen over a transparent background, so only the layout's own panel
		// looks like a dialog.
		popPricture = new PopupWindow(layoutPricture, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popPricture.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));

		popPricture.setAnimationStyle(R.style.PopupAnimationSex);
		popPricture.update();
		popPricture.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popPricture.setTouchable(true);
		popPricture.setOutsideTouchable(true);
		popPricture.setFocusable(true);

		// Shown over the activity's main layout, anchored at the bottom centre.
		popPricture.showAtLocation(MyShoppingPersonalDataRelativeLayout01, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popPricture.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches outside the popup window dismiss it and are consumed, so they don't also
				// reach the activity.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popPricture.dismiss();
					return true;
				}
				return false;
			}
		});
	}
	
	
	/**
	 * Builds the submission from the strings checkContent stored, the bank code from the 201
	 * result and the three photo files. It is only meaningful after a passing checkContent.
	 */
	private RealNameAuthInfoEntity getAuthEntity(){
		RealNameAuthInfoEntity authEntity = new RealNameAuthInfoEntity();
		// Uses the uid of the first entry in UserList, so a user must already be in that list.
		authEntity.setUserId(YYGGApplication.UserList.get(0).getUid());
		authEntity.setUserName(realName);
		authEntity.setIdCard(idCardNo);
		authEntity.setBankCode(biBankCd);
		authEntity.setBankId(bankCardNo);
		authEntity.setBankName(bankName);
		authEntity.setAccuntName(bankCardName);
		authEntity.setEmail(usetEmail);
		authEntity.setPhone(userPhoneNo);
		authEntity.setPayPassWord(payPwd);
		// The files and file names line up by index: 0 is the front, 1 the back and 2 the
		// hand-held photo.
		authEntity.setIdCardPic(new File[]{zhengFile,fanFile,shouchiFile});
		authEntity.setIdCardPicFileName(new String[]{"zhengPhoto.jpg","fanPhoto.jpg","shouchiPhoto.jpg"});
		return authEntity;
	}

	/** 检查输入内容是否为空 */
	private boolean checkContent() {
		// Reads every field first, trimmed, then checks them in a fixed order and stops at the
		// first failure with a single toast. passFlag turns true only when every check passes.
		// Example: a name of "  " trims to "", so focus moves to the name field and false is
		// returned.
		boolean passFlag = false;
		realName = et_realname.getText().toString().trim();
		idCardNo = et_idcardno.getText().toString().trim();
		userPhoneNo = et_user_phoneno.getText().toString().trim();
		usetEmail = et_user_emails.getText().toString().trim();
		payPwd = et_user_paypwd.getText().toString().trim();
		bankCardName = et_bankcard_username.getText().toString().trim();
		bankCardNo = et_user_bankcardno.getText().toString().trim();
		// The bank name comes from the label set by the 201 result, so an empty label means no
		// bank has been chosen yet.
		bankName = tv_bank_name.getText().toString().trim();
		if(TextUtils.isEmpty(realName)){
			et_realname.requestFocus();
			new ToastShow(this, "请输入您的真实姓名");
		//身份证部分	
		}else if(TextUtils.isEmpty(idCardNo)){
			et_idcardno.requestFocus();
			new ToastShow(this, "请输入您的身份证号码");
		}else if (!MarketUtil.validateIdCard18(idCardNo)) {
			// Format failures only show a toast and leave focus where it was. Empty fields also
			// move focus.
			new ToastShow(this, "身份证号码格式不正确");
		//手机部分
		}else if(TextUtils.isEmpty(userPhoneNo)){
			et_user_phoneno.requestFocus();
			new ToastShow(this, "请输入您的联系电话");
			
		}else if(!MarketUtil.isPhoneNumberValid(userPhoneNo)){
			new ToastShow(this, "输入的手机格式不正确");	
			
		//邮箱部分
		}else if(TextUtils.isEmpty(usetEmail)){
			et_user_emails.requestFocus();
			new ToastShow(this, "请输入您的安全邮箱");
			
		}else if(!MarketUtil.isEmail(usetEmail)){
			new ToastShow(this, "输入的邮箱格式不正确");	
		//密码部分	
		}else if(TextUtils.isEmpty(payPwd)){
			et_user_paypwd.requestFocus();
			new ToastShow(this, "请输入您的支付密码");
		
	    //银行卡信息
		}else if(TextUtils.isEmpty(bankName)){
			new ToastShow(this, "请添加开户行");
		}else if(TextUtils.isEmpty(bankCardName)){
			et_bankcard_username.requestFocus();
			new ToastShow(this, "请输入开户人姓名");
		}else if(TextUtils.isEmpty(bankCardNo)){
			et_user_bankcardno.requestFocus();
			new ToastShow(this, "请输入银行卡号");	
			
		//图片认证	
		}else if(zhengFile == null){
			new ToastShow(this, "请拍身份证正面照");
		}else if(fanFile == null){
			new ToastShow(this, "请拍身份证反面照");
		}else if(shouchiFile == null){
			new ToastShow(this, "请拍手持身份证照");
		}else {
			passFlag = true;
		}
		return passFlag;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 201:
			// A RESULT_OK reply is expected to carry the "bankInfo" bundle with bankName and
			// biBankCd. The bank name is shown in the label, which checkContent reads later.
			if(resultCode == RESULT_OK){
				Bundle bundle = data.getBundleExtra("bankInfo");
				bankName = bundle.getString("bankName");
				biBankCd = bundle.getString("biBankCd");
				tv_bank_name.setText(bankName);
			}
			break;
		case 4001:
			if (requestCode == 4001 && resultCode == RESULT_OK && data != null) {
               // The camera bitmap is stored in MediaStore to get a content URI string. That way
               // camera and gallery results both reach setPicData in the same form.
               Bitmap bitmap = (Bitmap) data.getExtras().get("data");
               String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null,null);
               // insertImage returns null when saving fails. In that case no photo is recorded and
               // the slot stays empty.
               if (inserted != null) {
               Uri uris = Uri.parse(inserted);
		       String imageUri = uris.toString();
            
		       setPicData(imageUri);
               }
		   }else{
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 4002:	
			// The gallery result's content URI is passed on as a string. No image is set when data
			// is null.
			if (data != null) {  
	            Uri uri = data.getData();  
	            String imageUri = uri.toString();
	            setPicData(imageUri);
				
	        }
			break;

		default:
			break;
		}
	}
	
	/** 选择图片后设置文件路径以及文件*/
	private void setPicData(String imageUri){
		// photoType picks the view and file field to fill. It is set in onClick before the popup
		// can return any result.
		ImageLoaderUtil util = new ImageLoaderUtil();
		if(photoType.equals("zheng")){
			util.ImageLoader(this, imageUri, iv_idcard_zheng);
			// Keeps the File that the image loader's disc cache maps to this URI. That file is
			// what getAuthEntity later uploads for this slot.
			zhengFile = ImageLoader.getInstance().getDiscCache().get(imageUri);
		}else if(photoType.equals("fan")){
			util.ImageLoader(this, imageUri, iv_idcard_fan);
			fanFile = ImageLoader.getInstance().getDiscCache().get(imageUri);
		}else if(photoType.equals("shouchi")){
			util.ImageLoader(this, imageUri, iv_idcard_shouchi);
			shouchiFile = ImageLoader.getInstance().getDiscCache().get(imageUri);
		}
	}
}
