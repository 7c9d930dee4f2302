/*
 * Builds a post with a title, body text and up to six pictures for the product whose id arrives in
 * the "productId" extra, and submits it through MySunListBiz. onCreate binds the views, wires the
 * clicks and then calls initData, which fills the form from "sd_*" extras when an existing post is
 * being edited. Pictures come from the camera (request 4001) or a content picker (request 4002),
 * both opened from a popup. onActivityResult and the download callbacks append to entitylist and
 * post message 40, so the grid is rebound by the handler. Save checks the inputs, works out
 * isChange and hands the text, the picture list, the handler and a LoadFrame to MySunListBiz.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.MySunListEntity;
import com.zl.shop.R;
import com.zl.shop.adapter.MySunListAdapter;
import com.zl.shop.biz.MySunListBiz;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MySunListActivity extends Activity implements View.OnClickListener{

	private RelativeLayout 		MyShoppingPersonalDataRelativeLayout01;
	private Button 				ReturnButton;
	private EditText			ContenEditText;
	private EditText			ThemeEditText;
	private MyGridView 			myGridView;
	private MySunListAdapter    adapter;
	
	private View		layoutPricture;
	private PopupWindow popPricture;
	private ImageView 	AddImageView;
	/**
	 * Picture entries shown in the grid and submitted on save; the add button refuses more once it
	 * holds six.
	 */
	private ArrayList<MySunListEntity> entitylist=new ArrayList<MySunListEntity>();
	
	private String theme,content,productId;
	private TextView save;
	private LoadFrame frame;
	private File  Image;
	/**
	 * Stays true for a new post; when editing, save sets it false only if both title and content
	 * equal the original extras.
	 */
	private boolean isChange=true;//晒单内容是否改动
	/**
	 * Created during construction without a looper argument, so it runs on the activity's main
	 * thread, and grid updates requested from network callbacks happen there.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				new ToastShow(getApplicationContext(),getResources().getString(R.string.bask_in_a_single_success));
				// Asks the still-referenced MyShoppingGetGoodsActivity instance to reload before
				// this screen closes.
				MyShoppingGetGoodsActivity.instance.setData();
				MySunListActivity.this.finish();
				break;
			case 20:
				String content=(String) msg.obj;
				new ToastShow(getApplicationContext(),content);
				break;
				
			case 40:
				// The adapter is built once over entitylist; later 40 messages only set it on the
				// grid again so the grid rebuilds its views after the list has grown.
				if(adapter==null){
					adapter=new MySunListAdapter(getApplicationContext(), entitylist);
				}
				myGridView.setAdapter(adapter);
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		new ChangeTitle(this);
		setContentView(R.layout.activity_my_sun_list);
		productId=getIntent().getStringExtra("productId");
		Init();
		setOnClick();

		initData();
	}
	private void initData() {
		
		// Prefilling happens only when an "sd_id" extra is present and not empty; a new post
		// starts with a blank form.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("sd_id"))){
			ThemeEditText.setText(getIntent().getStringExtra("sd_title"));
			ContenEditText.setText(getIntent().getStringExtra("sd_content"));
			// The picture extra is one comma-separated string of URLs, for example "a.jpg,b.jpg"
			// gives two requests.
			final String[] images=getIntent().getStringExtra("sd_phototlist").split(",");
			final List<String> imageList=new ArrayList<String>();
			for (int i = 0; i < images.length; i++) {
				final int index=i;
				AsyncHttpClient client=new AsyncHttpClient();
				// Each URL is fetched once; only a 200 response adds it, and the responses may
				// finish in any order, so the grid order can differ from the extra's order.
				client.get(images[i], null,new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if(200==statusCode){
							imageList.add(images[index]);
							// Checked again on each callback so a post with more than six URLs
							// never fills the grid beyond six.
							if(entitylist.size()<6){
								MySunListEntity entity=new MySunListEntity();
								entity.setImage(images[index]);
								entitylist.add(entity);
								handler.sendEmptyMessage(40);
							}
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failed download is only logged, and that picture is left out of the
						// form.
						Log.i("MuSunListActivity", "-------statusCode--------"+statusCode);
					}
				});
			}
			for (int i= 0; i < (imageList.size()>6?6:imageList.size()); i++) {
				MySunListEntity entity=new MySunListEntity();
				entity.setImage(imageList.get(i));
				entitylist.add(entity);
				adapter=new MySunListAdapter(getApplicationContext(), entitylist);
			}
			myGridView.setAdapter(adapter);
		}
	}

	private void setOnClick() {
		ReturnButton.setOnClickListener(this);
		AddImageView.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	private void Init() {
		ThemeEditText=(EditText) findViewById(R.id.ThemeEditText);
		ContenEditText=(EditText) findViewById(R.id.ContenEditText);
		myGridView=(MyGridView) findViewById(R.id.myGridView);
		save=(TextView) findViewById(R.id.save);
		ReturnButton=(Button) findViewById(R.id.ReturnButton);
		AddImageView=(ImageView) findViewById(R.id.AddImageView);
		MyShoppingPersonalDataRelativeLayout01=(RelativeLayout) findViewById(R.id.MyShoppingPersonalDataRelativeLayout01);

	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.ReturnButton) {
			new KeyboardManage().CloseKeyboard(ReturnButton, this);
			this.finish();
			
		}else if(v.getId()==R.id.save){
			new KeyboardManage().CloseKeyboard(save, this);
			getValue();
			// Whitespace-only input counts as empty because getValue trims it; at least one
			// picture is also required.
			if(theme.equals("")||content.equals("")||entitylist.isEmpty()){
				new ToastShow(this,getResources().getString(R.string.bask_in_incomplete_information));
			}else {
				if(!TextUtils.isEmpty(getIntent().getStringExtra("sd_id"))){
					// Example: title unchanged but content edited makes the conjunction false, so
					// isChange becomes true.
					isChange=theme.equals(getIntent().getStringExtra("sd_title"))
							&& content.equals(getIntent().getStringExtra("sd_content"))?false:true;
				}
				frame = new LoadFrame(this, "");
				// The post id is passed from the "sdId" extra together with the change flag and
				// the current picture list.
				new MySunListBiz(getApplicationContext(), handler, entitylist, theme, content, productId, frame,getIntent().getStringExtra("sdId"),isChange);
			}

		}else if(v.getId()==R.id.AddImageView){
			new KeyboardManage().CloseKeyboard(AddImageView, this);
			// Six is the picture limit; this check blocks the popup once the list reaches it.
			if(entitylist.size()==6){
				new ToastShow(getApplicationContext(),getResources().getString(R.string.upload_pictures_to_upper_limit));
			}else{
				// A second tap while the popup is showing closes it instead of opening another.
				if (popPricture != null && popPricture.isShowing()) {
					popPricture.dismiss();
				} else {
					layoutPricture = getLayoutInflater().inflate(R.layout.my_shopping_personal_data_pictures, null);
					TextView MyshoppingPersonalDataPicturesTextView = (TextView) layoutPricture.findViewById(R.id.MyshoppingPersonalDataPicturesTextView);
					TextView MyshoppingPersonalDataPicturesAlbumTextView = (TextView) layoutPricture.findViewById(R.id.MyshoppingPersonalDataPicturesAlbumTextView);
					TextView MyshoppingPersonalDataPicturesCancelTextView = (TextView) layoutPricture.findViewById(R.id.MyshoppingPersonalDataPicturesCancelTextView);
					RelativeLayout MyshoppingPersonalDataPicturesRelativeLayout=(RelativeLayout) layoutPricture.findViewById(R.id.MyshoppingPersonalDataPicturesRelativeLayout);

					// Touching the popup's background layout closes it; returning false lets the
					// touch go on to the views beneath.
					MyshoppingPersonalDataPicturesRelativeLayout.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) {
							popPricture.dismiss();
							return false;
						}
					});
					MyshoppingPersonalDataPicturesTextView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							//拍照
							Intent intent=new Intent("android.media.action.IMAGE_CAPTURE");
							// Request code 4001 is matched in onActivityResult to take the camera
							// thumbnail.
							startActivityForResult(intent, 4001);
							popPricture.dismiss();
						}
					});
					MyshoppingPersonalDataPicturesAlbumTextView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							//图库
							Intent intent=new Intent();
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
							// Request code 4002 is matched in onActivityResult to take the picked
							// content URI.
							startActivityForResult(intent, 4002);
							popPricture.dismiss();
						}
					});
					MyshoppingPersonalDataPicturesCancelTextView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							popPricture.dismiss();
						}
					});
					// The popup fills the window and is anchored at the bottom of the root layout;
					// being focusable and outside-touchable lets it receive the outside touch
					// handled below.
					popPricture = new PopupWindow(layoutPricture,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					popPricture.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
					popPricture.setAnimationStyle(R.style.PopupAnimationSex);
					popPricture.update();
					popPricture.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					popPricture.setTouchable(true);
					popPricture.setOutsideTouchable(true);
					popPricture.setFocusable(true);	
					popPricture.showAtLocation(MyShoppingPersonalDataRelativeLayout01, Gravity.BOTTOM | Gravity.CENTER, 0, 0);  
					popPricture.setTouchInterceptor(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// A touch outside the popup closes it and is consumed so it does not
							// reach the activity.
							if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
								popPricture.dismiss();
								return true;
							}
							return false;
						}
					});

				}
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result, such as when the picker or camera is left without choosing, adds nothing.
		if(data != null){
			if (requestCode==4002) {			
				// The picked item's content URI string is stored as the picture reference.
				Uri uri = data.getData();
				String pp=uri.toString();
				MySunListEntity entity=new MySunListEntity();
				entity.setImage(pp);
				entitylist.add(entity);
				handler.sendEmptyMessage(40);
			}
			if (requestCode==4001) {
				// The camera returns its image as a Bitmap in the "data" extra.
				Bitmap bit = (Bitmap)data.getExtras().get("data");
				// Saves the bitmap into the media store and gets back its URI string; a null
				// result means the insert failed and no picture is added.
				String path = MediaStore.Images.Media.insertImage(getContentResolver(), bit, null,null);
				if (path != null) {
					Uri uri = Uri.parse(path);
					String pp=uri.toString();
					MySunListEntity entity=new MySunListEntity();
					entity.setImage(pp);
					entitylist.add(entity);
					handler.sendEmptyMessage(40);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void getValue() {
		// Reads both fields into the theme and content fields; save calls this before validating
		// them.
		theme=ThemeEditText.getText().toString().trim();
		content=ContenEditText.getText().toString().trim();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume and pause of this screen to the Umeng analytics agent.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
