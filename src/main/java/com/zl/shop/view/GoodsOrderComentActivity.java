/*
 * Lets a user write a text review of one ordered product, attach up to three pictures, and send
 * it. The order id, product id, display texts and product image path arrive as intent extras in
 * initData. Each picture slot opens a popup offering camera or gallery, and photoType remembers
 * the slot until onActivityResult stores that slot's cached file and reveals the next slot.
 * Submitting checks the text, packs it with the files, ids and current user into a ComentEntity,
 * and passes that with the handler and a loading frame to OrderComentCommitBiz; the handler then
 * acts on numeric message codes.
 */
package com.zl.shop.view;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zl.shop.Entity.ComentEntity;
import com.zl.shop.Entity.GoodsOrderDetailsEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.OrderComentCommitBiz;
import com.zl.shop.custom.view.BottomAlertDialog;
import com.zl.shop.fragment.MyShoppingFragment;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

import java.io.File;

/**
 * Handles clicks for back, submit and the three picture slots itself; the product image is
 * registered too but falls through to the default case and does nothing.
 */
public class GoodsOrderComentActivity extends Activity implements
		OnClickListener {

	private static final String TAG = "GoodsOrderComentActivity";

	private ImageView iv_back;
	private ImageView iv_product_img;
	private TextView tv_pro_name;
	private TextView tv_pro_desc;
	private TextView tv_payorder_time;
	private TextView tv_commit_coment;
	private EditText et_coment_text;
	private ImageView iv_coment_one;
	private ImageView iv_coment_two;
	private ImageView iv_coment_three;
	private RelativeLayout MyShoppingPersonalDataRelativeLayout01;
	private PopupWindow popPricture;
	private View layoutPricture;

	/**
	 * Slot ("coment1", "coment2" or "coment3") that the next picture result goes into; set in
	 * onClick and read in onActivityResult.
	 */
	private String photoType;

	/**
	 * Picture file for each slot; each stays null until a result for that slot arrives, and
	 * getComentEntity then leaves the matching array index null.
	 */
	private File comentFile1 = null;
	private File comentFile2 = null;
	private File comentFile3 = null;
	/**
	 * Image address shown in iv_product_img, either used as given or built from the extra (see
	 * initData).
	 */
	private String proPath;
	/**
	 * Order id and product id from the "orderid" and "proid" extras, copied into the submitted
	 * entity.
	 */
	private String goId;
	private String giId;
	/**
	 * Trimmed review text, set by checkContent and read by getComentEntity, so checkContent must
	 * run first.
	 */
	private String content;
	private ComentEntity comentEntity;
	/**
	 * From the "requestType" extra; "fromActivity" makes a successful submit also close
	 * GoodsOrderDetailsActivity.
	 */
	private String requestType;
	private LoadFrame frame;
	private GoodsOrderDetailsEntity orderEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_order_coment);
		YYGGApplication.addActivity(this);
		// initView must run before setOnClick and initData, since both use the views it looks up.
		initView();
		setOnClick();
		initData();
	}

	private void initData() {
		requestType = getIntent().getStringExtra("requestType");
		goId = getIntent().getStringExtra("orderid");
		giId = getIntent().getStringExtra("proid");
		tv_pro_name.setText(getIntent().getStringExtra("proName"));
		tv_pro_desc.setText(getIntent().getStringExtra("proDesc"));
		tv_payorder_time.setText(getIntent().getStringExtra("orderPaytime"));
		// With showType "buttonClick" the proPath extra is taken as a full address; any other
		// value treats it as a server path and prefixes the picture endpoint.
		if (getIntent().getStringExtra("showType").equals("buttonClick")) {
			proPath = getIntent().getStringExtra("proPath");
		} else {
			proPath = "https://shop.example/api/common/showPic.action?type=02&path="
					+ getIntent().getStringExtra("proPath");
		}
		ImageLoaderUtil util = new ImageLoaderUtil();
		util.ImageLoader(GoodsOrderComentActivity.this, proPath, iv_product_img);
	}

	private void setOnClick() {
		iv_product_img.setOnClickListener(this);
		tv_commit_coment.setOnClickListener(this);
		iv_coment_three.setOnClickListener(this);
		iv_coment_two.setOnClickListener(this);
		iv_coment_one.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_product_img = (ImageView) findViewById(R.id.iv_product_img);
		tv_pro_name = (TextView) findViewById(R.id.tv_pro_name);
		tv_pro_desc = (TextView) findViewById(R.id.tv_pro_desc);
		tv_payorder_time = (TextView) findViewById(R.id.tv_payorder_time);
		tv_commit_coment = (TextView) findViewById(R.id.tv_commit_coment);
		et_coment_text = (EditText) findViewById(R.id.et_coment_text);
		iv_coment_one = (ImageView) findViewById(R.id.iv_coment_one);
		iv_coment_two = (ImageView) findViewById(R.id.iv_coment_two);
		iv_coment_three = (ImageView) findViewById(R.id.iv_coment_three);
		MyShoppingPersonalDataRelativeLayout01 = (RelativeLayout) findViewById(R.id.MyShoppingPersonalDataRelativeLayout01);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_commit_coment:
			if (checkContent()) {
				// The loading frame is created before the request and handed to
				// OrderComentCommitBiz together with the handler, whose messages decide what
				// happens next.
				frame=new LoadFrame(GoodsOrderComentActivity.this, "正在提交");
				comentEntity=getComentEntity();
				new OrderComentCommitBiz(GoodsOrderComentActivity.this, handler, frame, comentEntity);
			}
			break;
		case R.id.iv_coment_one:
			// The slot is recorded after the popup opens; this is still in time because
			// onActivityResult can only follow a later tap inside the popup.
			takePhoto(iv_coment_one);
			photoType = "coment1";
			break;
		case R.id.iv_coment_two:
			takePhoto(iv_coment_two);
			photoType = "coment2";
			break;
		case R.id.iv_coment_three:
			takePhoto(iv_coment_three);
			photoType = "coment3";
			break;
		default:
			break;
		}
	}

	private void takePhoto(ImageView pohotoView) {

		// Hides the soft keyboard from the review box; a new popup view and window are built on
		// every call and replace the fields.
		new KeyboardManage().CloseKeyboard(pohotoView,
				GoodsOrderComentActivity.this);
		// 添加pop悬浮框
		layoutPricture = getLayoutInflater().inflate(
				R.layout.my_shopping_personal_data_pictures, null);

		TextView MyshoppingPersonalDataPicturesTextView = (TextView) layoutPricture
				.findViewById(R.id.MyshoppingPersonalDataPicturesTextView);
		TextView MyshoppingPersonalDataPicturesAlbumTextView = (TextView) layoutPricture
				.findViewById(R.id.MyshoppingPersonalDataPicturesAlbumTextView);
		TextView MyshoppingPersonalDataPicturesCancelTextView = (TextView) layoutPricture
				.findViewById(R.id.MyshoppingPersonalDataPicturesCancelTextView);
		RelativeLayout MyshoppingPersonalDataPicturesRelativeLayout = (RelativeLayout) layoutPricture
				.findViewById(R.id.MyshoppingPersonalDataPicturesRelativeLayout);

		// Any touch that reaches the popup's root layout closes it; returning false leaves the
		// event unconsumed.
		MyshoppingPersonalDataPicturesRelativeLayout
				.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						popPricture.dismiss();
						return false;
					}
				});
		MyshoppingPersonalDataPicturesTextView
				.setOnClickListener(new OnClickListener() {

					// 照相
					@Override
					public void onClick(View arg0) {
						// Camera request 4001; with no output extra the camera returns a small
						// bitmap in the result's "data" extra, which onActivityResult reads.
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent,
								4001);
						popPricture.dismiss();
					}
				});
		MyshoppingPersonalDataPicturesAlbumTextView
				.setOnClickListener(new OnClickListener() {

					// 相册
					@Override
					public void onClick(View arg0) {
						// Gallery request 4002 asks for any image type; the result carries a
						// content URI.
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intent,
								4002);
						popPricture.dismiss();
					}
				});
		MyshoppingPersonalDataPicturesCancelTextView
				.setOnClickListener(new OnClickListener() {

					// 取消
					@Override
					public void onClick(View arg0) {
						popPricture.dismiss();
					}
				});
		popPricture = new PopupWindow(layoutPricture,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// window.
		popPricture.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));

		popPricture.setAnimationStyle(R.style.PopupAnimationSex);
		popPricture.update();
		popPricture.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popPricture.setTouchable(true);
		popPricture.setOutsideTouchable(true);
		popPricture.setFocusable(true);
		popPricture.showAtLocation(MyShoppingPersonalDataRelativeLayout01,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		// Touches outside the window close it and are consumed.
		popPricture.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popPricture.dismiss();
					return true;
				}
				return false;
			}
		});
	}

	private boolean checkContent() {
		// Trimmed, so text made only of spaces counts as empty and stops the submit with a toast.
		content = et_coment_text.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			new ToastShow(GoodsOrderComentActivity.this, "请输入评论内容");
			return false;
		}
		return true;

	}

	private ComentEntity getComentEntity() {
		ComentEntity comentEntity=new ComentEntity();
		comentEntity.setContent(content);
		// Both arrays always hold three entries indexed by slot, and an empty slot stays null.
		// Example: pictures only in slots one and three give files [f1, null, f3] and names
		// ["coment1.jpg", null, "coment3.jpg"].
		File[] fileList=new File[3];
		String[] nameList=new String[3];
		if (comentFile1!=null) {
			fileList[0]=comentFile1;
			nameList[0]="coment1.jpg";
		}
		if (comentFile2!=null) {
			fileList[1]=comentFile2;
			nameList[1]="coment2.jpg";
		}
		if (comentFile3!=null) {
			fileList[2]=comentFile3;
			nameList[2]="coment3.jpg";
		}
		comentEntity.setFiles(fileList);
		comentEntity.setFilesFileName(nameList);
		comentEntity.setOrderid(goId);
		comentEntity.setProid(giId);
		// The user id comes from the first entry of the application's user list.
		comentEntity.setUserid(YYGGApplication.UserList.get(0).getUid());
		return comentEntity;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 4001:
			// 拍照取消时 data 为空
			if (requestCode == 4001 && data != null && data.getExtras() != null) {
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				// Saves the bitmap into the media store; insertImage returns the new content URI
				// as a string, or null when saving fails, in which case the result is dropped.
				String saved = MediaStore.Images.Media.insertImage(
						getContentResolver(), bitmap, null, null);
				if (saved == null) {
					break;
				}
				Uri uris = Uri.parse(saved);
				ImageLoaderUtil utils = new ImageLoaderUtil();
				String images = uris.toString();
				// Loads the picture into the chosen slot, takes the file the image loader caches
				// under the URI string, and makes the next slot visible, so slots fill in order
				// one, two, three.
				if (photoType.equals("coment1")) {
					utils.ImageLoader(GoodsOrderComentActivity.this, images, iv_coment_one);
					comentFile1 = ImageLoader.getInstance().getDiscCache().get(images);
					iv_coment_two.setVisibility(View.VISIBLE);
				} else if(photoType.equals("coment2")){
					utils.ImageLoader(GoodsOrderComentActivity.this, images, iv_coment_two);
					comentFile2 = ImageLoader.getInstance().getDiscCache().get(images);
					iv_coment_three.setVisibility(View.VISIBLE);
				}else if(photoType.equals("coment3")){
					utils.ImageLoader(GoodsOrderComentActivity.this, images, iv_coment_three);
					comentFile3 = ImageLoader.getInstance().getDiscCache().get(images);
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
			break;
		case 4002:
			// A cancelled gallery pick returns null data and leaves the slot unchanged.
			if (data != null) {
				Uri uri = data.getData();
				String image = uri.toString();
				ImageLoaderUtil util = new ImageLoaderUtil();
				if (photoType.equals("coment1")) {
					util.ImageLoader(GoodsOrderComentActivity.this, image, iv_coment_one);
					comentFile1 = ImageLoader.getInstance().getDiscCache().get(image);
					iv_coment_two.setVisibility(View.VISIBLE);
				} else if(photoType.equals("coment2")){
					util.ImageLoader(GoodsOrderComentActivity.this, image, iv_coment_two);
					comentFile2 = ImageLoader.getInstance().getDiscCache().get(image);
					iv_coment_three.setVisibility(View.VISIBLE);
				}else if(photoType.equals("coment3")){
					util.ImageLoader(GoodsOrderComentActivity.this, image, iv_coment_three);
					comentFile3 = ImageLoader.getInstance().getDiscCache().get(image);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Receives messages from OrderComentCommitBiz, which is given this handler in onClick.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Code 10 refreshes the shopping fragment, shows a hint, closes the order details
			// screen when this screen was opened from it, then closes this one.
			case 10:
				MyShoppingFragment.instance.initData();
				new ToastShow(getApplicationContext(), getResources().getString(R.string.my_order_text_hint29));
				if (requestType.equals("fromActivity")) {
					GoodsOrderDetailsActivity.instance.finish();
				}
				finish();
				break;
			// Code 20 shows the message text and keeps this screen open.
			case 20:
				String content = (String) msg.obj;
				new ToastShow(getApplicationContext(), content);
				break;
			// Code 101 shows the message, reports RESULT_OK to the caller and closes.
			case 101:
				String message = msg.obj.toString();
				new ToastShow(GoodsOrderComentActivity.this, message);
				setResult(RESULT_OK);
				finish();
				break;
			// Code 200 opens a password input dialog, using the request type held by the current
			// XianshiConmmodityParticularsActivity instance.
			case 200:

				BottomAlertDialog alertDialog = new BottomAlertDialog(
						GoodsOrderComentActivity.this, null,
						R.layout.goods_order_input_password,
						XianshiConmmodityParticularsActivity.instance.requestType);
				alertDialog.showPwdDialog();
				break;
			default:
				break;
			}
		};
	};
}
