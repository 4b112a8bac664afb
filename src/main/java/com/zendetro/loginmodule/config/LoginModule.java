/*
 * Holds the login module's global configuration and mode in static fields, set through init and
 * read by the request code.
 */
package com.zendetro.loginmodule.config;

import android.app.Activity;

import com.zendetro.loginmodule.bean.UserInfo;

public class LoginModule {
    /**
     * app登录
     */
    public static final int TYPE_APP = 0;

    /**
     * 卖家版登录
     */
    public static final int TYPE_SHOP = 1;

    /**
     * Public and mutable, so other code can read or change the mode without going through init.
     */
    public static int type = TYPE_APP;

    private static LoginConfig mLoginConfig;

    /**
     * Leaves the mode at TYPE_APP.
     */
    public static void init(LoginConfig loginConfig) {
        init(loginConfig, TYPE_APP);
    }

    public static void init(LoginConfig loginConfig, int type) {
        LoginModule.mLoginConfig = loginConfig;
        LoginModule.type = type;
    }

    /**
     * Returns null until init has been called.
     */
    public static LoginConfig getLoginConfig() {
        return mLoginConfig;
    }

    /**
     * 登录模块配置
     */
    public interface LoginConfig {
        void register(Activity activity, UserInfo userInfo);

        void loginSeccess(Activity activity, UserInfo userInfo);

        String getCid();

        void registerAgreement(Activity activity);
    }
}
