/*
 * Supplies the login module's app-side hooks: storing the signed-in user, closing login screens,
 * reporting the push client id and opening the registration agreement page.
 */
package com.zendetro.firefly.impl;

import android.app.Activity;

import com.igexin.sdk.PushManager;
import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.activity.MainActivity_;
import com.zendetro.firefly.activity.WebViewActyivity_;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.loginmodule.config.LoginActivityFinishNotification;
import com.zendetro.loginmodule.config.LoginModule;

import org.greenrobot.eventbus.EventBus;

public class LoginModuleImpl implements LoginModule.LoginConfig {
    @Override
    public void loginSeccess(Activity mActivity, UserInfo userInfo) {
        UserUtil.login(userInfo);
        // Posted so that other open login screens subscribed to this notification can close; the
        // current one then finishes itself.
        EventBus.getDefault().post(new LoginActivityFinishNotification());
        mActivity.finish();
    }

    /**
     * Starts the main screen; its singleTask launch mode closes the screens above it, this one
     * included.
     */
    @Override
    public void register(Activity mActivity, UserInfo userInfo) {
        UserUtil.login(userInfo);
        MainActivity_.intent(mActivity).start();
    }

    @Override
    public String getCid() {
        // Asks the push SDK for this install's client id using the application context, so the
        // result does not depend on which activity calls it.
        return PushManager.getInstance().getClientid(MyApplication.getInstance());
    }

    @Override
    public void registerAgreement(Activity activity) {
        // Passes a relative page path with the title; the web view screen decides how that path is
        // resolved.
        WebViewActyivity_.intent(activity)
                .title("注册协议")
                .url("web/service/registerService")
                .start();
    }
}
