package com.zendetro.firefly.http;

import android.app.Activity;

import com.zendetro.baseframe.http.HttpHeader;
import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.activity.LoginActivity;

/**
 * The backend's base URL comes from the manifest meta-data serverUrl; the user headers from the
 * stored login ("" when logged out).
 */
public class HttpHeadProviderImpl implements HttpHeader.HttpHeadProvider {

    @Override
    public String getHttpBaseUrl() {
        return MyApplication.getMetaData("serverUrl");
    }

    @Override
    public String getUserId() {
        return UserUtil.getUserId();
    }

    @Override
    public String getUserSSID() {
        return UserUtil.getSSID();
    }

    @Override
    public Class<? extends Activity> getLoginClass() {
        return LoginActivity.class;
    }

    @Override
    public String getClientType() {
        return "USER_APP";
    }
}
