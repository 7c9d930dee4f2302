/*
 * Runs the comment screen for a multi-item order: the user writes text and attaches up to three
 * pictures per goods item, and a submit button uploads it all. onCreate builds the views, reads
 * the serialized order from the intent, and gives its goods list and this activity's handler to
 * the grid adapter. Handler case 300 stores an item's text, and takePhoto or case 800 records
 * which item and slot is being filled. The camera or gallery result goes to setPicData, which
 * rewrites that item's picture list, and submit builds a ZongHeComentUpLoadEntity for
 * ZongHeGoodsComentUpLoadBiz. photoType and photoIndex must be set before a picture result
 * arrives, because setPicData reads them.
 */
package com.zl.shop.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zl.shop.Entity.GoodsOrderDetailsEntity;
import com.zl.shop.Entity.MyZongHeOrderEntity;
import com.zl.shop.Entity.ZongHeComentUpLoadEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyZongHeOrderGoodsComentListViewAdapter;
import com.zl.shop.biz.ZongHeGoodsComentUpLoadBiz;
import com.zl.shop.custom.view.BottomAlertDialog;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.fragment.MyShoppingFragment;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.permission.PermissionUtils;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

import java.io.File;
import java.util.ArrayList;

/**
 * 综合商品订单评论
 */
public class ZongHeGoodsOrderComentActivity extends FragmentActivity implements OnClickListener
{
	public static final String TAG = "ZongHeGoodsOrderComentActivity";
	/**
	 * Static handle to the live screen, set in onCreate and cleared in onDestroy.
	 */
	public static ZongHeGoodsOrderComentActivity instance = null;
	private MyGridView gv_goods_list;
	private TextView tv_commit_coment;
	private ImageView iv_back;
	private MyZongHeOrderGoodsComentListViewAdapter adpater;
	private String content;
	private PopupWindow popPricture; // 图片PopupWindow
	private RelativeLayout MyShoppingPersonalDataRelativeLayout01;
	private View layoutPricture;
	/**
	 * Slot number within one goods item, expected to be 1, 2 or 3; any other value stores no path
	 * in setPicData.
	 */
	private int photoIndex; // 图片下标
	private LoadFrame frame;
	private GoodsOrderDetailsEntity orderEntity;
	private ZongHeComentUpLoadEntity zongHeComentUpLoadEntity;
	private String goId, giId,requestType;
	private MyZongHeOrderEntity myZongHeOrderEntity;
	private ImageView comentImg;
	/**
	 * Expected to be "coment1" to "coment10", which setPicData maps to goods list index 0 to 9.
	 */
	private String photoType;// 哪一项商品
	/**
	 * Three path fields per goods item: item n (1-based) uses comentImgPath(3n-2) to
	 * comentImgPath(3n), so "coment2" uses paths 4, 5 and 6.
	 */
	private String comentImgPath1, comentImgPath2, comentImgPath3;
	private String comentImgPath4, comentImgPath5, comentImgPath6;
	private String comentImgPath7, comentImgPath8, comentImgPath9;
	private String comentImgPath10, comentImgPath11, comentImgPath12;
	private String comentImgPath13, comentImgPath14, comentImgPath15;
	private String comentImgPath16, comentImgPath17, comentImgPath18;
	private String comentImgPath19, comentImgPath20, comentImgPath21;
	private String comentImgPath22, comentImgPath23, comentImgPath24;
	private String comentImgPath25, comentImgPath26, comentImgPath27;
	private String comentImgPath28, comentImgPath29, comentImgPath30;
	private File comentFile;

	/**
	 * Messages are handled on the main thread, so each case may touch views, toasts and finish().
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{

				// Submit succeeded: refresh the shopping fragment's data, show the success text,
				// return RESULT_OK, close the order details screen if it is open, then close this
				// one.
				case 10:
					MyShoppingFragment.instance.initData();
					new ToastShow(getApplicationContext(), getResources().getString(R.string.my_order_text_hint29));
					setResult(RESULT_OK);
					if (ZongHeGoodsOrderDetailsActivity.instance != null)
					{
						ZongHeGoodsOrderDetailsActivity.instance.finish();
					}
					finish();
					break;

				// Shows the text carried in msg.obj as a toast and keeps the screen open.
				case 20:
					String content = (String) msg.obj;
					new ToastShow(getApplicationContext(), content);
					break;
				// Shows msg.obj as a toast, then closes with RESULT_OK like case 10, but without
				// refreshing the fragment or closing the details screen.
				case 101:
					String message = msg.obj.toString();
					new ToastShow(ZongHeGoodsOrderComentActivity.this, message);
					setResult(RESULT_OK);
					finish();
					break;
				// Opens the bottom password dialog, using the request type stored on
				// XianshiConmmodityParticularsActivity's current instance.
				case 200:
					BottomAlertDialog alertDialog = new BottomAlertDialog(ZongHeGoodsOrderComentActivity.this, null, R.layout.goods_order_input_password, XianshiConmmodityParticularsActivity.instance.requestType);
					alertDialog.showPwdDialog();
					break;

				// obj carries the typed text and arg1 the goods index it belongs to.
				case 300:
					toSetLiuYanMessage(msg.obj.toString(), msg.arg1);
					break;
				// Records the image view, item key and slot for the next picture, the same three
				// fields that takePhoto sets.
				case 800:
					comentImg = (ImageView) msg.obj;
					photoType = msg.getData().getString("photoType");
					photoIndex = msg.getData().getInt("photoIndex");
					break;
			}
		};
	};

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

	/**
	 * 保存输入框的留言数据到对应商品
	 */
	private void toSetLiuYanMessage(String liuyan, int tag)
	{
		// Walks the whole goods list rather than indexing tag directly. Item tag gets the new
		// text, and any item still holding null gets "", so the content list built at submit has
		// no nulls for items seen here. Example: three items with tag 1 gives item 1 the text and
		// items 0 and 2 "" if they were null. A tag outside the list sets no text, but nulls are
		// still filled.
		for (int i = 0; i < myZongHeOrderEntity.getGoodsList().size(); i++)
		{
			if (i == tag)
			{
				myZongHeOrderEntity.getGoodsList().get(i).setComentText(liuyan);
			}
			if (myZongHeOrderEntity.getGoodsList().get(i).getComentText() == null)
			{
				myZongHeOrderEntity.getGoodsList().get(i).setComentText("");
			}
		}

	}

	/**
	 * initView must run before setOnClick and initData, since both use the view fields it fills.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 隐藏程序自带的标题
		new ChangeAppTitle(this);
		setContentView(R.layout.zonghe_goods_order_coment);
		// Registers the screen with the application's activity list.
		YYGGApplication.addActivity(this);
		instance = this;
		initView();
		setOnClick();
		initData();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the static handle only if it still points here, so a newer instance is not unset
		// when an older one is destroyed.
		if (instance == this)
		{
			instance = null;
		}
	}

	/**
	 * Asks for permissions through PermissionUtils under this screen's name; grants are reported
	 * to mPermissionGrant.
	 */
	private void toGetPerMisson()
	{
		PermissionUtils.requestMultiPermissions(this, "ZongHeGoodsOrderComentActivity", mPermissionGrant);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		// Passes the system's permission answer to PermissionUtils, which reports back through
		// mPermissionGrant.
		PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
	}

	private void initData()
	{

		// Requires the "myZongHeOrderEntity" extra. Its goods list is shared by the adapter, the
		// text and picture handlers, and the submit builder.
		myZongHeOrderEntity = (MyZongHeOrderEntity) getIntent().getSerializableExtra("myZongHeOrderEntity");
		String payWay = getIntent().getStringExtra("payWay");
		String gotype = getIntent().getStringExtra("gotype");
		// 商品评价Adapter
		adpater = new MyZongHeOrderGoodsComentListViewAdapter(ZongHeGoodsOrderComentActivity.this, handler, myZongHeOrderEntity.getGoodsList(), payWay, gotype, 0);
		// The adapter holds this activity's handler, giving it a path back to the message cases
		// above.
		gv_goods_list.setAdapter(adpater);
	}

	/**
	 * 单击事件
	 */
	private void setOnClick()
	{
		// Both controls route to this activity's onClick, which dispatches on view id.
		tv_commit_coment.setOnClickListener(this);
		iv_back.setOnClickListener(this);

	}

	private void initView()
	{
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_commit_coment = (TextView) findViewById(R.id.tv_commit_coment);
		gv_goods_list = (MyGridView) findViewById(R.id.gv_goods_list);
		// Root layout, used only as the anchor for the picture popup.
		MyShoppingPersonalDataRelativeLayout01 = (RelativeLayout) findViewById(R.id.MyShoppingPersonalDataRelativeLayout01);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_commit_coment:
				// Checks connectivity before showing the progress frame; when offline only the
				// error toast appears and nothing is sent.
				if (YYGGApplication.isNetworkConnected(ZongHeGoodsOrderComentActivity.this))
				{
					// 提交保存进度条
					frame = new LoadFrame(this, "正在保存...");
					// 评论提交请求
					zongHeComentUpLoadEntity = getComentEntity();
					// Gives the request the handler and the progress frame; the outcome returns
					// through this screen's handler cases.
					new ZongHeGoodsComentUpLoadBiz(this, handler, zongHeComentUpLoadEntity, frame);
				}
				else
				{
					new ToastShow(ZongHeGoodsOrderComentActivity.this, getResources().getString(R.string.error));
				}

				break;

			default:
				break;
		}
	}

	/**
	 * 添加图片
	 * 
	 * @param pohotoView
	 *            ImageView
	 */
	public void takePhoto(ImageView pohotoView, int photoIndexs, String photoTypes)
	{
		// Stores the target item, slot and view before showing the popup, because the picked
		// picture arrives later in onActivityResult, which reads these fields.
		photoType = photoTypes;
		comentImg = pohotoView;
		photoIndex = photoIndexs;
		// Hides the soft keyboard from comment typing so it does not cover the popup.
		new KeyboardManage().CloseKeyboard(comentImg, ZongHeGoodsOrderComentActivity.this);
		layoutPricture = this.getLayoutInflater().inflate(R.layout.my_shopping_personal_data_pictures, null);
		TextView MyshoppingPersonalDataPicturesTextView = (TextView) layoutPricture.findViewById(R.id.MyshoppingPersonalDataPicturesTextView);
		TextView MyshoppingPersonalDataPicturesAlbumTextView = (TextView) layoutPricture.findViewById(R.id.MyshoppingPersonalDataPicturesAlbumTextView);
		TextView MyshoppingPersonalDataPicturesCancelTextView = (TextView) layoutPricture.findViewById(R.id.MyshoppingPersonalDataPicturesCancelTextView);
		RelativeLayout MyshoppingPersonalDataPicturesRelativeLayout = (RelativeLayout) layoutPricture.findViewById(R.id.MyshoppingPersonalDataPicturesRelativeLayout);
		// A touch on the popup's background dismisses it; returning false lets the event carry on.
		MyshoppingPersonalDataPicturesRelativeLayout.setOnTouchListener(new OnTouchListener()
		{

			public boolean onTouch(View v, MotionEvent event)
			{
				popPricture.dismiss();
				return false;
			}
		});
		MyshoppingPersonalDataPicturesTextView.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Request 4001. With no output file given, the camera returns a small bitmap in
				// the "data" extra, which onActivityResult reads.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, 4001);
				popPricture.dismiss();
			}
		});

		MyshoppingPersonalDataPicturesAlbumTextView.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Request 4002 opens a picker for any image type; the chosen content URI comes
				// back through getData().
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setType("image/*");
				/* 使用Intent.ACTION_GET_CONTENT这个Action */
				intent.setAction(Intent.ACTION_GET_CONTENT);
				/* 取得相片后返回本画面 */
				startActivityForResult(intent, 4002);
				popPricture.dismiss();
			}
		});
		MyshoppingPersonalDataPicturesCancelTextView.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				popPricture.dismiss();
			}
		});
		// Fills the screen with a transparent background so only the inflated sheet's own layout
		// is visible.
		popPricture = new PopupWindow(layoutPricture, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popPricture.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		popPricture.setAnimationStyle(R.style.PopupAnimationSex);
		popPricture.update();
		popPricture.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popPricture.setTouchable(true); // 设置PopupWindow可触摸
		popPricture.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		popPricture.setFocusable(true);
		// Shown at the bottom centre of the root layout, using the slide animation style.
		popPricture.showAtLocation(MyShoppingPersonalDataRelativeLayout01, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// A touch outside the popup dismisses it and is consumed; other touches pass through to
		// the popup's views.
		popPricture.setTouchInterceptor(new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				boolean flag = false;
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					popPricture.dismiss();
					flag = true;
				}
				return flag;
			}
		});
	}

	// 组装评论提交数据
	private ZongHeComentUpLoadEntity getComentEntity()
	{
		// Builds parallel lists where index i always means goods item i: product id, comment text
		// and a list of picture files. Example: two items, the first with two pictures, gives
		// proIdList [id0, id1] and filesList [[f1, f2], []].
		ArrayList<String> proIdList = new ArrayList<String>();
		ArrayList<String> comentList = new ArrayList<String>();
		ArrayList<ArrayList<File>> filesList = new ArrayList<ArrayList<File>>();
		ZongHeComentUpLoadEntity entity = new ZongHeComentUpLoadEntity();
		for (int i = 0; i < myZongHeOrderEntity.getGoodsList().size(); i++)
		{
			proIdList.add(myZongHeOrderEntity.getGoodsList().get(i).getGiId());
			comentList.add(myZongHeOrderEntity.getGoodsList().get(i).getComentText());
			// 每个商品对应一组图片
			ArrayList<File> fileArray = new ArrayList<File>();
			for (int j = 0; j < myZongHeOrderEntity.getGoodsList().get(i).getFileArray().size(); j++)
			{
				String imgPath = myZongHeOrderEntity.getGoodsList().get(i).getFileArray().get(j);
				// Each stored URI string is turned into the file Universal Image Loader's disc
				// cache keeps under that key, and that file is what gets uploaded.
				File file = ImageLoader.getInstance().getDiscCache().get(imgPath);
				fileArray.add(file);
			}
			filesList.add(fileArray);
		}
		entity.setFiles(filesList);
		// The user id comes from the first entry of the application's user list, and the order id
		// from the order entity.
		entity.setUserid(YYGGApplication.UserList.get(0).getUid());
		entity.setOrderid(myZongHeOrderEntity.getGoId());
		entity.setProidList(proIdList);
		entity.setContent(comentList);
		return entity;
	}

	private ArrayList<ArrayList<File>> filesArray = new ArrayList<ArrayList<File>>();

	private ArrayList<String> proIdList = new ArrayList<String>();
	private ArrayList<String> comentList = new ArrayList<String>();
	private ArrayList<File> comentFile1 = new ArrayList<File>();
	private ArrayList<File> comentFile2 = new ArrayList<File>();
	private ArrayList<File> comentFile3 = new ArrayList<File>();
	private ArrayList<File> comentFile4 = new ArrayList<File>();
	private ArrayList<File> comentFile5 = new ArrayList<File>();
	private ArrayList<File> comentFile6 = new ArrayList<File>();
	private ArrayList<File> comentFile7 = new ArrayList<File>();
	private ArrayList<File> comentFile8 = new ArrayList<File>();
	private ArrayList<File> comentFile9 = new ArrayList<File>();
	private ArrayList<File> comentFile10 = new ArrayList<File>();
	private ArrayList<String> imgPathList = new ArrayList<String>();

	/**
	 * Picture results only: 4001 from the camera, 4002 from the gallery. Anything else, including
	 * cancelled camera shots with no extras, leaves state unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case 4001:
			// 取消拍照时不返回数据
			if (data != null && data.getExtras() != null)
			{
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				// Saves the camera bitmap to the media store and gets back its content URI as a
				// string. A null result means the save failed, and the break leaves every slot as
				// it was.
				String saved = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,null,null);
				if (saved == null) {
					break;
				}
				Uri uris = Uri.parse(saved);
				String imageUri = uris.toString();
				setPicData(imageUri);
			}
			break;
		// Gallery picks pass their URI straight through; with no returned data nothing is stored.
		case 4002:
			if (data != null)
			{
				Uri uri = data.getData();
				String imageUri = uri.toString();
				setPicData(imageUri);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Stores imageUri in the slot field chosen by photoType and photoIndex, then rebuilds that
	 * item's whole picture list from its three fields.
	 */
	private void setPicData( String imageUri)
	{
		// A fresh list each call replaces the item's list instead of appending to it, so picking
		// again for the same slot overwrites the old picture.
		imgPathList = new ArrayList<String>();
		// photoType must already be set by takePhoto or case 800, or this comparison fails on
		// null.
		if (photoType.equals("coment1"))
		{
			if (photoIndex == 1)
			{
				comentImgPath1 = imageUri;
			}
			else if (photoIndex == 2)
			{
				comentImgPath2 = imageUri;
			}
			else if (photoIndex == 3)
			{
				comentImgPath3 = imageUri;
			}
			// Empty slots are skipped, so the list is compacted. Example: with only slot 3 filled,
			// item 0 gets a one-entry list holding comentImgPath3.
			if (!TextUtils.isEmpty(comentImgPath1))
			{
				imgPathList.add(comentImgPath1);
			}
			if (!TextUtils.isEmpty(comentImgPath2))
			{
				imgPathList.add(comentImgPath2);
			}
			if (!TextUtils.isEmpty(comentImgPath3))
			{
				imgPathList.add(comentImgPath3);
			}
			// Item 0 must exist. Each later block writes a fixed index from 1 to 9 in the same
			// way, so the list must have at least that many items.
			myZongHeOrderEntity.getGoodsList().get(0).setFileArray(imgPathList);

		}
		if (photoType.equals("coment2"))
		{
			if (photoIndex == 1)
			{
				comentImgPath4 = imageUri;
			}
			else if (photoIndex == 2)
			{
				comentImgPath5 = imageUri;
			}
			else if (photoIndex == 3)
			{
				comentImgPath6 = imageUri;
			}
			if (!TextUtils.isEmpty(comentImgPath4))
			{
				imgPathList.add(comentImgPath4);
			}
			if (!TextUtils.isEmpty(comentImgPath5))
			{
				imgPathList.add(comentImgPath5);
			}
			if (!TextUtils.isEmpty(comentImgPath6))
			{
				imgPathList.add(comentImgPath6);
			}
			myZongHeOrderEntity.getGoodsList().get(1).setFileArray(imgPathList);
		}
		if (photoType.equals("coment3"))
		{
			if (photoIndex == 1)
			{
				comentImgPath7 = imageUri;
			}
			else if (photoIndex == 2)
			{
				comentImgPath8 = imageUri;
			}
			else if (photoIndex == 3)
			{
				comentImgPath9 = imageUri;
			}
			if (!TextUtils.isEmpty(comentImgPath7))
			{
				imgPathList.add(comentImgPath7);
			}

			if (!TextUtils.isEmpty(comentImgPath8))
			{
				imgPathList.add(comentImgPath8);
			}

			if (!TextUtils.isEmpty(comentImgPath9))
			{
				imgPathList.add(comentImgPath9);
			}

			myZongHeOrderEntity.getGoodsList().get(2).setFileArray(imgPathList);
		}
		if (photoType.equals("coment4"))
		{
			if (photoIndex == 1)
			{
				comentImgPath10 = imageUri;
			}
			else if (photoIndex == 2)
			{
				comentImgPath11 = imageUri;
			}
			else if (photoIndex == 3)
			{
				comentImgPath12 = imageUri;
			}
			if (!TextUtils.isEmpty(comentImgPath10))
			{
				imgPathList.add(comentImgPath10);
			}
			if (!TextUtils.isEmpty(comentImgPath11))
			{
				imgPathList.add(comentImgPath11);
			}
			if (!TextUtils.isEmpty(comentImgPath12))
			{
				imgPathList.add(comentImgPath12);
			}
			myZongHeOrderEntity.getGoodsList().get(3).setFileArray(imgPathList);
		}
		if (photoType.equals("coment5"))
		{
			if (photoIndex == 1)
			{
				comentImgPath13 = imageUri;
			}
			else if (photoIndex == 2)
			{
				comentImgPath14 = imageUri;
			}
			else if (photoIndex == 3)
			{
				comentImgPath15 = imageUri;
			}
			if (!TextUtils.isEmpty(comentImgPath13))
			{
				imgPathList.add(comentImgPath13);
			}
			if (!TextUtils.isEmpty(comentImgPath14))
			{
				imgPathList.add(comentImgPath14);
			}
			if (!TextUtils.isEmpty(comentImgPath15))
			{
				imgPathList.add(comentImgPath15);
			}
			myZongHeOrderEntity.getGoodsList().get(4).setFileArray(imgPathList);
		}

		if (photoType.equals("coment6"))
		{
			if (photoIndex == 1)
			{
				comentImgPath16 = imageUri;
			}
			else if (photoIndex == 2)
			{
				comentImgPath17 = imageUri;
			}
			else if (photoIndex == 3)
			{
				comentImgPath18 = imageUri;
			}
			if (!TextUtils.isEmpty(comentImgPath16))
			{
				imgPathList.add(comentImgPath16);
			}
			if (!TextUtils.isEmpty(comentImgPath17))
			{
				imgPathList.add(comentImgPath17);
			}
			if (!TextUtils.isEmpty(comentImgPath18))
			{
				imgPathList.add(comentImgPath18);
			}
			myZongHeOrderEntity.getGoodsList().get(5).setFileArray(imgPathList);
		}
		if (photoType.equals("coment7"))
		{
			if (photoIndex == 1)
			{
				comentImgPath19 = imageUri;
			}
			else if (photoIndex == 2)
			{
				comentImgPath20 = imageUri;
			}
			else if (photoIndex == 3)
			{
				comentImgPath21 = imageUri;
			}
			if (!TextUtils.isEmpty(comentImgPath19))
			{
				imgPathList.add(comentImgPath19);
			}
			if (!TextUtils.isEmpty(comentImgPath20))
			{
				imgPathList.add(comentImgPath20);
			}
			if (!TextUtils.isEmpty(comentImgPath21))
			{
				imgPathList.add(comentImgPath21);
			}
			myZongHeOrderEntity.getGoodsList().get(6).setFileArray(imgPathList);
		}
		if (photoType.equals("coment8"))
		{
			if (photoIndex == 1)
			{
				comentImgPath22 = imageUri;
			}
			else if (photoIndex == 2)
			{
				comentImgPath23 = imageUri;
			}
			else if (photoIndex == 3)
			{
				comentImgPath24 = imageUri;
			}
			if (!TextUtils.isEmpty(comentImgPath22))
			{
				imgPathList.add(comentImgPath22);
			}
			if (!TextUtils.isEmpty(comentImgPath23))
			{
				imgPathList.add(comentImgPath23);
			}
			if (!TextUtils.isEmpty(comentImgPath24))
			{
				imgPathList.add(comentImgPath24);
			}
			myZongHeOrderEntity.getGoodsList().get(7).setFileArray(imgPathList);
		}
		if (photoType.equals("coment9"))
		{
			if (photoIndex == 1)
			{
				comentImgPath25 = imageUri;
			}
			else if (photoIndex == 2)
			{
				comentImgPath26 = imageUri;
			}
			else if (photoIndex == 3)
			{
				comentImgPath27 = imageUri;
			}
			if (!TextUtils.isEmpty(comentImgPath25))
			{
				imgPathList.add(comentImgPath25);
			}
			if (!TextUtils.isEmpty(comentImgPath26))
			{
				imgPathList.add(comentImgPath26);
			}
			if (!TextUtils.isEmpty(comentImgPath27))
			{
				imgPathList.add(comentImgPath27);
			}
			myZongHeOrderEntity.getGoodsList().get(8).setFileArray(imgPathList);
		}

		// Last block. A photoType outside "coment1" to "coment10" changes no item, but the adapter
		// is still refreshed below.
		if (photoType.equals("coment10"))
		{
			if (photoIndex == 1)
			{
				comentImgPath28 = imageUri;
			}
			else if (photoIndex == 2)
			{
				comentImgPath29 = imageUri;
			}
			else if (photoIndex == 3)
			{
				comentImgPath30 = imageUri;
			}
			if (!TextUtils.isEmpty(comentImgPath28))
			{
				imgPathList.add(comentImgPath28);
			}
			if (!TextUtils.isEmpty(comentImgPath29))
			{
				imgPathList.add(comentImgPath29);
			}
			if (!TextUtils.isEmpty(comentImgPath30))
			{
				imgPathList.add(comentImgPath30);
			}
			myZongHeOrderEntity.getGoodsList().get(9).setFileArray(imgPathList);
		}
		// Redraws the grid so the changed item's picture list is shown.
		adpater.notifyDataSetChanged();

	}

}
