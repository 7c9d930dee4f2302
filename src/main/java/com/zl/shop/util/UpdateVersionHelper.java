/*
 * Reads this app's version name and code from the package manager and shows two kinds of modal
 * dialog. One is a new-version prompt whose download button opens the update screen with the
 * download URL. The other is a web page dialog with a close button. Both are built the same way:
 * inflate a layout, create and show an AlertDialog that ignores outside touches, then put the
 * layout into its window. The constructor's context drives version lookup, the version dialog and
 * the launch of the update screen.
 */
package com.zl.shop.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.R;
import com.zl.shop.view.UpdateActivity;

/**
 * 软件版本更新辅助类
 */
public class UpdateVersionHelper {

    /**
     * Used for package lookups, the version dialog and starting the update screen. The web page
     * dialog uses its own context argument instead.
     */
    private Context context;
    /**
     * Both dialogs share this field, which holds whichever dialog this helper showed last; each
     * close listener dismisses its own dialog.
     */
    private AlertDialog commonDialog;

    public UpdateVersionHelper(Context context) {
        this.context = context;
    }


    /**
     * 返回版本名字
     *
     * @return versionName
     */
    public String getVersion() {
        // Stays null if the package lookup throws, so callers must handle a null name.
        String version = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 返回版本号
     *
     * @return versionCode
     */
    public int getVersionNo() {
        // Falls back to 0 if the package lookup throws.
        int versionCode = 0;

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * @param version       版本号
     * @param updateContent 升级内容
     * @param url           下载地址
     */
    public void showNewVewsionDiaolog(final String version, String updateContent, final String url) {

        View view = View.inflate(context, R.layout.load_newversion_dialog, null);

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        commonDialog = dialog;
        commonDialog.setCanceledOnTouchOutside(false);
        // show() runs first, and setContentView on the dialog's window then replaces the default
        // AlertDialog content with the inflated layout.
        commonDialog.show();
        Window window = commonDialog.getWindow();
        window.setContentView(view);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_version = (TextView) view.findViewById(R.id.tv_version);
        TextView tv_next_load = (TextView) view.findViewById(R.id.tv_next_load);
        TextView tv_load_newversion = (TextView) view.findViewById(R.id.tv_load_newversion);
        TextView tv_description = (TextView) view.findViewById(R.id.tv_description);

        // The label is prefixed with V, so version "2.1" shows as V2.1.
        tv_version.setText("V" + version);
        tv_description.setText(updateContent);

        tv_next_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_load_newversion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, and then the update screen opens with the URL.
                dialog.dismiss();
                downloadNewVersion(url);
            }
        });


    }

    /**
     * 显示抽奖页
     *
     * @param activity
     * @param context
     * @param url
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void showChoujiangDiaolog(Activity activity, Context context, String url) {

        // Inflation and the dialog builder use the context argument, not the field.
        View view = View.inflate(context, R.layout.activity_choujiang_web, null);

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        commonDialog = dialog;
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
        Window window = commonDialog.getWindow();
        window.setContentView(view);

        ImageView iv_close_choujiang = (ImageView) view.findViewById(R.id.iv_close_choujiang);
        WebView wv_choujiang = (WebView) view.findViewById(R.id.webView);

        iv_close_choujiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The page starts loading before the client is set. The client then keeps pages opened
        // later from links inside this WebView.
        wv_choujiang.getSettings().setJavaScriptEnabled(true); //支持javascript
        //加载需要显示的网页
        wv_choujiang.loadUrl(url);

        wv_choujiang.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                return true;
            };


        });


    }

    /**
     * 跳转更新界面
     *
     * @param url
     */
    private void downloadNewVersion(String url) {

        // The update screen receives the download URL under the key "url".
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);

    }


}
