/*
 * Settings screen. It shows or hides the personal-data row and the logout button according to
 * YYGGApplication.IsLogin, shows the combined size of two image cache folders, and opens the
 * feedback, about, dialer, service-agreement and help screens. UpdateBiz is given the handler, and
 * a message 200 carrying a JSONObject is checked against the installed version in parseData. Cache
 * clearing is confirmed in a dialog and then carried out by handler message 1 through
 * deleteFolderFile. Views are looked up, refreshed and wired in onResume, so each return to the
 * screen re-reads the login state and the cache size.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.ExitBiz;
import com.zl.shop.biz.UpdateBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MarketUtil;
import com.zl.shop.util.ToastShow;
import com.zl.shop.util.UpdateVersionHelper;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyShoppingSetActivity
 * @Description: 设置界面
 */
public class MyShoppingSetActivity extends Activity implements View.OnClickListener {
    private RelativeLayout aboutRelativeLayout;// 关于
    private RelativeLayout VersionUpdateRelativeLayout;// 版本更新
    private Button ExitButton;// 退出当前账号
    private UpdateVersionHelper updateHelper;
    private ImageView iv_back;
    private RelativeLayout MyShoppingSetPersonalDataRelativeLayout;// 头布局--（个人信息）
    private RelativeLayout MyShoppingSetSecuritySettingsRelativeLayout;// 手机号码和安全设置
    private RelativeLayout feedbackRelativeLayout;// 反馈
    private LoadFrame frame;
    private RelativeLayout clearRelativeLayout;// 清除缓存
    private TextView TheCache;// 显示缓存
    private TextView tv_current_version;
    private RelativeLayout callPhoneRelativeLayout,serviceAgreementRelativeLayout,helpContentRelativeLayout;//拨打电话、服务协议、帮助中心
    /**
     * Set to the current activity in onCreate so code outside this class can reach it.
     */
    public static MyShoppingSetActivity instance = null;// 当前实例
    /**
     * Cache size in the units produced by scaling getFolderSize down by 1024 twice, rounded to one
     * decimal; recomputed in InitView.
     */
    private double Cache = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ChangeAppTitle(this);// 修改系统栏颜色
        setContentView(R.layout.activity_my_shopping_set);
        new ChangeTitle(this);// 修改系统栏
        instance = this;
    }

    /**
     * getString throws JSONException for a missing key, so all seven keys must be present, even
     * the ones whose values are unused. When any key is missing, the exception is printed and
     * neither a toast nor a dialog appears.
     */
    private void parseData(JSONObject jobj) {
        try {
            // 日期
            jobj.getString("date");
            // 版本号
            String versionNo = jobj.getString("versionNo");
            jobj.getString("description");
            jobj.getString("addContent");
            String updateContent = jobj.getString("updateContent");
            // 版本名
            String version = jobj.getString("version");
            // url
            String url = jobj.getString("url");

            // 判断当前版本为:线上版本
            boolean IsHereVersion = false;
            if (new UpdateVersionHelper(MyShoppingSetActivity.this).getVersion().equals(version)) {
                IsHereVersion = true;
            } else {
                IsHereVersion = false;
            }

            // A remote version counts as not newer when the names match or the local number is at
            // least the remote one. Example: local number 5, remote versionNo "6", different names
            // → update dialog; local 6, remote "6" → the newest-version toast.
            if (IsHereVersion
                    || new UpdateVersionHelper(MyShoppingSetActivity.this).getVersionNo() >= Integer
                    .parseInt(versionNo)) {
                new ToastShow(MyShoppingSetActivity.this, getResources().getString(R.string.the_newest_version));
            } else {
                // 提示更新窗口
                updateHelper.showNewVewsionDiaolog(version, updateContent, url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // The order matters: InitView and setOnClick both use the views that Init looks up.
        Init();
        InitView();
        setOnClick();
        MobclickAgent.onResume(this);
        super.onResume();
    }

    /**
     * @Title: InitView
     * @Description: 初始化操作
     */
    private void InitView() {
        // The security-settings row is hidden whether or not the user is logged in.
        if (YYGGApplication.IsLogin) {// 当前已登录
            MyShoppingSetPersonalDataRelativeLayout.setVisibility(View.VISIBLE);
            MyShoppingSetSecuritySettingsRelativeLayout.setVisibility(View.GONE);
            ExitButton.setVisibility(View.VISIBLE);
        } else {
            MyShoppingSetPersonalDataRelativeLayout.setVisibility(View.GONE);
            MyShoppingSetSecuritySettingsRelativeLayout.setVisibility(View.GONE);
            ExitButton.setVisibility(View.GONE);
        }

        File ImageLoaderCacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
        File MyCacheDir = new File(Environment.getExternalStorageDirectory() + "/yygg/image/");
        DecimalFormat df = new DecimalFormat("###.#");
        if (ImageLoaderCacheDir.exists()) {
            // The first folder assigns Cache and the second adds to it. Formatting with "###.#"
            // and parsing back rounds to one decimal, e.g. 12.34 becomes 12.3.
            Cache = Double.parseDouble(df.format(MarketUtil.getFolderSize(ImageLoaderCacheDir) / 1024 / 1024));
        }
        if (MyCacheDir.exists()) {
            Cache += Double.parseDouble(df.format(MarketUtil.getFolderSize(MyCacheDir) / 1024 / 1024));
        }
        // With Cache 0 the pattern prints "0", giving "0.0M", the same text handler case 1 sets
        // after clearing.
        if (Cache < 1) {
            TheCache.setText("0." + df.format(Cache) + "M");
        } else {
            TheCache.setText(df.format(Cache) + "M");
        }

        // Created here, and parseData depends on it.
        updateHelper = new UpdateVersionHelper(MyShoppingSetActivity.this);
        tv_current_version
                .setText(getResources().getString(R.string.current_version) + updateHelper.getVersion());
    }

    /**
     * @Title: setOnClick
     * @Description: 设置点击监听
     */
    private void setOnClick() {
        MyShoppingSetPersonalDataRelativeLayout.setOnClickListener(this);
        MyShoppingSetSecuritySettingsRelativeLayout.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        feedbackRelativeLayout.setOnClickListener(this);
        aboutRelativeLayout.setOnClickListener(this);
        VersionUpdateRelativeLayout.setOnClickListener(this);
        ExitButton.setOnClickListener(this);
        clearRelativeLayout.setOnClickListener(this);
        callPhoneRelativeLayout.setOnClickListener(this);
        serviceAgreementRelativeLayout.setOnClickListener(this);
        helpContentRelativeLayout.setOnClickListener(this);
    }

    /**
     * @Title: Init
     * @Description: 初始化
     */
    private void Init() {
        MyShoppingSetPersonalDataRelativeLayout = (RelativeLayout) findViewById(R.id.MyShoppingSetPersonalDataRelativeLayout);
        MyShoppingSetSecuritySettingsRelativeLayout = (RelativeLayout) findViewById(R.id.MyShoppingSetSecuritySettingsRelativeLayout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        feedbackRelativeLayout = (RelativeLayout) findViewById(R.id.feedbackRelativeLayout);
        aboutRelativeLayout = (RelativeLayout) findViewById(R.id.aboutRelativeLayout);
        VersionUpdateRelativeLayout = (RelativeLayout) findViewById(R.id.VersionUpdateRelativeLayout);
        ExitButton = (Button) findViewById(R.id.ExitButton);
        clearRelativeLayout = (RelativeLayout) findViewById(R.id.clearRelativeLayout);
        TheCache = (TextView) findViewById(R.id.TheCache);
        tv_current_version = (TextView) findViewById(R.id.tv_current_version);
        callPhoneRelativeLayout=(RelativeLayout) findViewById(R.id.callPhoneRelativeLayout);
        serviceAgreementRelativeLayout=(RelativeLayout) findViewById(R.id.serviceAgreementRelativeLayout);
        helpContentRelativeLayout=(RelativeLayout) findViewById(R.id.helpContentRelativeLayout);
    }

    /**
     * @Title: onClick
     * @Description: 点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.MyShoppingSetPersonalDataRelativeLayout) {
            Intent i = new Intent(getApplicationContext(), MyShoppingPersonalDataActivity.class);
            startActivity(i);
        } else if (v.getId() == R.id.MyShoppingSetSecuritySettingsRelativeLayout) {
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.feedbackRelativeLayout) {
            Intent i = new Intent(getApplicationContext(), MyShoppingFeedbackActivity.class);
            startActivity(i);
        } else if (v.getId() == R.id.aboutRelativeLayout) {
            Intent i = new Intent(getApplicationContext(), MyShoppingAboutActivity.class);
            startActivity(i);
        } else if (v.getId() == R.id.VersionUpdateRelativeLayout) {
            // The result comes back through the handler, where message 200 leads to parseData.
            new UpdateBiz(MyShoppingSetActivity.this, handler);
        } else if (v.getId() == R.id.ExitButton) {
            frame = new LoadFrame(this, "");
            new ExitBiz(getApplicationContext(), frame);
        } else if (v.getId() == R.id.clearRelativeLayout) {
            // Confirmation dialog built from R.layout.clear. OK dismisses it and posts message 1,
            // so deletion happens in the handler; cancel only dismisses.
            final RelativeLayout Alayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                    R.layout.clear, null);//加载布局
            final Dialog dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            dialog.getWindow().setContentView(Alayout);//加载到弹窗中
            Button OK = (Button) Alayout.findViewById(R.id.OK);
            OK.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    dialog.dismiss();
                    handler.sendEmptyMessage(1);
                }
            });
            Button cancel = (Button) Alayout.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
        } else if (v.getId() == R.id.callPhoneRelativeLayout) {// 拨打电话
            // The number is read from the dialog's own NumberTextView at tap time and trimmed.
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            final RelativeLayout Alayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                    R.layout.call_phone, null);//加载布局
            final TextView NumberTextView = (TextView) Alayout.findViewById(R.id.NumberTextView);
            final Dialog dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            dialog.getWindow().setContentView(Alayout);//加载到弹窗中
            TextView call = (TextView) Alayout.findViewById(R.id.call);
            call.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    dialog.dismiss();
                    //激活系统拨打电话功能
                    Uri uri = Uri.parse("tel:" + NumberTextView.getText().toString().trim());
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                }
            });
            TextView cancel = (TextView) Alayout.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
        } else if (v.getId() == R.id.serviceAgreementRelativeLayout) {// 服务协议
            // Both web entries open a bundled asset page in PublicWebActivity, passing url,
            // requestType and title extras.
            Intent intent = new Intent(this, PublicWebActivity.class);
            intent.putExtra("url", "file:///android_asset/zlServicesProtocol.html");
            intent.putExtra("requestType", "ServiceProtocol");
            intent.putExtra("title", getResources().getString(R.string.the_service_agreement));
            startActivity(intent);
        } else if (v.getId() == R.id.helpContentRelativeLayout) {// 帮助中心
            Intent intent = new Intent(this, PublicWebActivity.class);
            intent.putExtra("url", "file:///android_asset/helpCenter2.html");
            intent.putExtra("requestType", "helpCenter");
            intent.putExtra("title", getResources().getString(R.string.help_center));
            startActivity(intent);
        }
    }

    /**
     * 删除指定路径下的文件（目录本身保留）
     *
     * @param filePath
     * @param deleteThisPath
     */
    public void deleteFolderFile(String filePath, boolean deleteThisPath) {
        // A null or empty path does nothing.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);

                if (file.isDirectory()) {// 如果下面还有文件
                    File files[] = file.listFiles();
                    // Children are always recursed with true, so files at every depth are removed
                    // whatever the top call passed.
                    for (int i = 0; i < files.length; i++) {
                        this.deleteFolderFile(files[i].getAbsolutePath(), true);
                    }
                }
                // Files are deleted only when deleteThisPath is true. The directory branch does
                // nothing, so the folder tree itself remains.
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件删除
                        file.delete();
                    } else {// 目录
                        if (file.listFiles().length == 0) {
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理版本信息和清除缓存的消息
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:// 版本信息返回
                    JSONObject jobj = (JSONObject) msg.obj;
                    parseData(jobj);
                    break;
                case 1:// 清除缓存
                    // Runs on the main thread. Both deletions finish synchronously between showing
                    // and closing the LoadFrame, and the label is then set to "0.0M" without
                    // measuring again.
                    LoadFrame frame = new LoadFrame(MyShoppingSetActivity.this, getResources().getString(R.string.in_the_clear));
                    // 清除打开大图下载的jpg
                    deleteFolderFile(Environment.getExternalStorageDirectory() + "/yygg/image/", true);
                    // 清除ImageLoader的缓存
                    deleteFolderFile(
                            StorageUtils.getCacheDirectory(getApplicationContext()).toString(),
                            true);
                    frame.clossDialog();
                    new ToastShow(MyShoppingSetActivity.this, getResources().getString(R.string.clean_up_the_complete));
                    TheCache.setText("0.0M");
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
