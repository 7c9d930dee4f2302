/*
 * Reacts to a server message. If the message matches either of two session-expiry strings from
 * resources, it clears the login flag in memory and in saved configuration, toasts a login prompt,
 * opens the login screen and finishes the given activity. Any other message is just toasted. All
 * of this runs from the constructor, so creating the object is the action itself.
 */
package com.zl.shop.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.savedata.Configuration;
import com.zl.shop.view.LoginActivity;

public class MainUserfailure {
    private Activity activity;
    private String content;
    private Context context;

    //content与该方法所在的Activity
    public MainUserfailure(Context context, String content, Activity activity) {
        this.context = context;
        this.content = content;
        this.activity = activity;
        isFailure();
    }

    private void isFailure() {
        String failure = (String) context.getResources().getText(R.string.main_user_failure);
        String efficacy = (String) context.getResources().getText(R.string.main_user_efficacy);
        // A null content matches neither string and falls through to the toast branch, which then
        // shows null.
        if (failure.equals(content) || efficacy.equals(content)) {
            // The flag is set before it is saved, so the value written is always false.
            YYGGApplication.IsLogin = false;
            new Configuration().writeaIsLogin(context, YYGGApplication.IsLogin);
            new ToastShow(context, (String) context.getResources().getText(R.string.main_user_login));
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("whoLogin", "MainUserfailure");
            context.startActivity(intent);
            // The activity finishes after the login screen has been started, so the caller's
            // screen leaves the back stack.
            activity.finish();
        } else {
            new ToastShow(context, content);
        }
    }

}
