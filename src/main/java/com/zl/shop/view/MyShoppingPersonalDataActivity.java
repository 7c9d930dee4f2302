/*
 * Shows the signed-in user's avatar, nickname and masked phone number, all read from the first
 * entry of YYGGApplication.UserList, and lets the user replace the avatar or open the nickname and
 * shipping-address screens. Changing the avatar runs in steps: a permission request through
 * PermissionUtils, a bottom popup offering camera or album, onActivityResult loading the chosen
 * image into the avatar view, and, when that load completes, handler message 300 uploading the
 * cached file through InformationSetBiz. The handler also takes 200 to redraw the fields after a
 * successful change and 100 to pass a user-status message to MainUserfailure. userFile carries the
 * picked image between these steps.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.InformationSetBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.permission.PermissionUtils;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

import java.io.File;

/**
 * 个人资料
 */
public class MyShoppingPersonalDataActivity extends Activity implements View.OnClickListener{
    
    /**
     * Root layout the picture popup is anchored to at the bottom of the screen.
     */
    private RelativeLayout MyShoppingPersonalDataRelativeLayout01;
    
    private ImageView iv_back;
    public static int RESULT = 100;
    
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    private static final int SCALE = 5;
    /**
     * Passed to PermissionUtils as this screen's tag when requesting permissions.
     */
    public static final String TAG = "MyShoppingPersonalDataActivity";
    private RelativeLayout MyShoppingPersonalDataPricturesRelativeLayout;
    
    private ImageView MyShoppingPersonalDataImageView;
    private View layoutPricture;
    /**
     * Kept so a second tap on the avatar row while the popup is showing closes it; a new popup is
     * built each time it is opened.
     */
    private PopupWindow popPricture;
    
    private RelativeLayout NickNameRelativeLayout;
    
    /**
     * Disk-cache file of the last image taken or picked; message 300 uploads it.
     */
    private File userFile;
    
    private LoadFrame frame;
    
    private TextView tv_nickname;
    
    private TextView tv_user_phoneno;
    
    private TextView tv_addr;
    
    private RelativeLayout rl_shipping_address;
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ChangeAppTitle(this);
        setContentView(R.layout.activity_my_shopping_personal_data);
        new ChangeTitle(this);
        Init();
        InitView();
        setOnClick();
    }
    
    /**
     * Reads index 0 of UserList, so user data must be loaded before this screen starts; handler
     * message 200 calls it again to show changed data.
     */
    private void InitView() {
        ImageLoaderUtil imageLoaderUtil=new ImageLoaderUtil();
        imageLoaderUtil.ImageLoader(getApplicationContext(), YYGGApplication.UserList.get(0).getFaceImg(), MyShoppingPersonalDataImageView);
        tv_nickname.setText(TextUtils.isEmpty(YYGGApplication.UserList.get(0).getrName())?"":YYGGApplication.UserList.get(0).getrName());
        // Keeps the first three and the last four of an 11-character number: "01234567890" becomes
        // "012****7890". A number shorter than 11 characters makes substring throw.
        tv_user_phoneno.setText(YYGGApplication.UserList.get(0).getMobilePhone().subSequence(0, 3)+ "****"+ YYGGApplication.UserList.get(0).getMobilePhone().substring(7, 11));
    }

    private void setOnClick() {
        MyShoppingPersonalDataPricturesRelativeLayout.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        NickNameRelativeLayout.setOnClickListener(this);
        rl_shipping_address.setOnClickListener(this);
    }
    
    private void Init() {
        MyShoppingPersonalDataRelativeLayout01 = (RelativeLayout) findViewById(R.id.MyShoppingPersonalDataRelativeLayout01);
        MyShoppingPersonalDataPricturesRelativeLayout = (RelativeLayout) findViewById(R.id.MyShoppingPersonalDataPricturesRelativeLayout);
        MyShoppingPersonalDataImageView = (ImageView) findViewById(R.id.MyShoppingPersonalDataImageView);
        iv_back=(ImageView) findViewById(R.id.iv_back);
        NickNameRelativeLayout=(RelativeLayout) findViewById(R.id.NickNameRelativeLayout);
        tv_nickname=(TextView) findViewById(R.id.tv_nickname);
        tv_user_phoneno=(TextView) findViewById(R.id.tv_user_phoneno);
        tv_addr=(TextView) findViewById(R.id.tv_addr);
        rl_shipping_address=(RelativeLayout) findViewById(R.id.rl_shipping_address);
    }
 
    @Override
    public void onClick(View v) {
        Intent intent=null;
        //返回
        if(v.getId()==R.id.iv_back){
            finish();
        }else if(v.getId()==R.id.MyShoppingPersonalDataPricturesRelativeLayout){
            // The picture options appear only after the permission callback in mPermissionGrant
            // reports request code 100.
            PermissionUtils.requestMultiPermissions(this,TAG, mPermissionGrant);
        }else if(v.getId()==R.id.NickNameRelativeLayout){
            toResultActivity(intent, MyShoppingPersonalNickNameActivity.class,4003);
        }else if(v.getId()==R.id.rl_shipping_address){
            Intent intents = new Intent(this, MyShoppingAddressManagementActivity.class);
            // The "who" extra tells the address screen which screen opened it.
            intents.putExtra("who", "MyShoppingPersonalDataActivity");
            startActivityForResult(intents, 4006);
        }
        
    }

    /**
     * Starts clazz for a result with the given request code; it always builds a new intent of its
     * own rather than using the one passed in.
     */
    private void toResultActivity(Intent intent,Class clazz,int result) {
        Intent intents=new Intent(this, clazz);
        startActivityForResult(intents, result);
    }
    
    /** Starts the upload through the handler (message 300) once the picture is in the disk cache. */
    private SimpleImageLoadingListener uploadWhenLoaded = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            handler.sendEmptyMessage(300);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The camera's "data" extra holds a bitmap; saving it to MediaStore gives a content
            // URI that ImageLoader can load. If insertImage returns null, nothing is shown or
            // uploaded.
            case 4001://照相获取图片
                //有的指定了目录的情况下这样返回的data为null
                //可以直接从intent中获取bitmap
                if(null!=data && null!=data.getExtras()){
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    String saved = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null,null);
                    if (saved == null) {
                        break;
                    }
                    Uri uris = Uri.parse(saved);
                    ImageLoaderUtil imageLoaderUtil=new ImageLoaderUtil();
                    String images = uris.toString();
                    imageLoaderUtil.ImageLoader(this, images, MyShoppingPersonalDataImageView, uploadWhenLoaded);
                    //获取缓存文件
                    userFile= ImageLoader.getInstance().getDiscCache().get(images);
                }
                break;
            case 4002:// 相册获取图片
                // The picked content URI is loaded directly; a null intent is skipped, so nothing
                // is shown or uploaded.
                if(null!=data){
                    Uri uri =  data.getData();//照片为原图像
                    //获取图片uri路径
                    String image =uri.toString();
                    ImageLoaderUtil imageLoaderUtil1=new ImageLoaderUtil();
                    imageLoaderUtil1.ImageLoader(this, image, MyShoppingPersonalDataImageView, uploadWhenLoaded);
                    //获取缓存文件
                    userFile= ImageLoader.getInstance().getDiscCache().get(image);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Only request code 100 is handled: it opens the picture popup, or closes it if it is already
     * showing.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {

        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 100:
                    if (popPricture != null && popPricture.isShowing()) {
                        popPricture.dismiss();
                    } else {
                        layoutPricture = getLayoutInflater().inflate(
                                R.layout.my_shopping_personal_data_pictures, null);
                        TextView MyshoppingPersonalDataPricturesTextView = (TextView) layoutPricture
                                .findViewById(R.id.MyshoppingPersonalDataPicturesTextView);
                        TextView MyshoppingPersonalDataPricturesAlbumTextView = (TextView) layoutPricture
                                .findViewById(R.id.MyshoppingPersonalDataPicturesAlbumTextView);
                        TextView MyshoppingPersonalDataPricturesCancelTextView = (TextView) layoutPricture
                                .findViewById(R.id.MyshoppingPersonalDataPicturesCancelTextView);
                        RelativeLayout MyshoppingPersonalDataPricturesRelativeLayout = (RelativeLayout) layoutPricture
                                .findViewById(R.id.MyshoppingPersonalDataPicturesRelativeLayout);
                        // Touching the full-screen background closes the popup; returning false
                        // lets the touch go on to the view below.
                        MyshoppingPersonalDataPricturesRelativeLayout
                                .setOnTouchListener(new View.OnTouchListener() {
                                    public boolean onTouch(View v, MotionEvent event) {
                                        popPricture.dismiss();
                                        return false;
                                    }
                                });
                        MyshoppingPersonalDataPricturesTextView
                                .setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Intent intent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        // The camera result comes back to onActivityResult as
                                        // 4001; the popup is closed right after the launch.
                                        startActivityForResult(intent, 4001);
                                        popPricture.dismiss();
                                      
                                    }
                                });
                        MyshoppingPersonalDataPricturesAlbumTextView
                                .setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // Asks for any image type through GET_CONTENT; the result
                                        // comes back as 4002.
                                        Intent intent = new Intent();
                                        intent.setType("image/*");
                                        intent.setAction(Intent.ACTION_GET_CONTENT);
                                        startActivityForResult(intent, 4002);
                                        popPricture.dismiss();
                                    }
                                });
                        MyshoppingPersonalDataPricturesCancelTextView
                                .setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        popPricture.dismiss();
                                    }
                                });
                        // Fills the whole window so the background layout can catch taps outside
                        // the option buttons.
                        popPricture = new PopupWindow(layoutPricture,
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT);
                        popPricture.setBackgroundDrawable(getResources()
                                .getDrawable(R.color.transparent));
                        popPricture.setAnimationStyle(R.style.PopupAnimationSex);
                        popPricture.update();
                        popPricture.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                        // 设置允许在外点击消失
                        popPricture.setTouchable(true);
                        popPricture.setOutsideTouchable(true);
                        popPricture.setFocusable(true);
                        popPricture.showAtLocation(
                                MyShoppingPersonalDataRelativeLayout01,
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        // A touch outside the popup window closes it and is consumed; other
                        // touches pass through unchanged.
                        popPricture.setTouchInterceptor(new View.OnTouchListener() {
                            public boolean onTouch(View v, MotionEvent event) {
                                boolean j = false;
                                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                    popPricture.dismiss();
                                    j = true;
                                }
                                return j;
                            }
                        });
                    }
                    break;
            }
        }
    };
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100: {
                    //检验用户状态
                    String msg1=(String) msg.obj;
                    // Hands the message text to MainUserfailure together with this activity.
                    new MainUserfailure(MyShoppingPersonalDataActivity.this, msg1, MyShoppingPersonalDataActivity.this);
                }  
                    break; 
                case 200:
                    InitView();
                    new ToastShow(getApplicationContext(), getResources().getString(R.string.modify_the_success));
                    break;
                case 300:
                    // Shows a progress dialog, then uploads userFile; InformationSetBiz reports
                    // back through this same handler.
                    frame=new LoadFrame(MyShoppingPersonalDataActivity.this,getResources().getString(R.string.on_the_cross));
                    new InformationSetBiz(MyShoppingPersonalDataActivity.this, userFile, frame, handler);
                    break;
            }
        };
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
