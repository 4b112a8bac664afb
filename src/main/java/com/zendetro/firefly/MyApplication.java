/*
 * Sets up the app at process start: the push SDK and its message service, the login module in app
 * mode, the image loader, city data, a background service, the HTTP header provider and RPSDK.
 * @EApplication has AndroidAnnotations generate a subclass, which is the code that fills the
 * static @Pref fields. Those fields and getMetaData give the rest of the code static access to
 * preferences and manifest meta-data through the shared application instance.
 */
package com.zendetro.firefly;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.security.rp.RPSDK;
import com.igexin.sdk.PushManager;
import com.zendetro.baseframe.base.BaseApplication;
import com.zendetro.baseframe.http.HttpHeader;
import com.zendetro.firefly.http.HttpHeadProviderImpl;
import com.zendetro.firefly.impl.ImageAbsolutePathImpl;
import com.zendetro.firefly.impl.LoginModuleImpl;
import com.zendetro.firefly.pref.ConfigPref_;
import com.zendetro.firefly.pref.UserPref_;
import com.zendetro.firefly.service.BackgroundService;
import com.zendetro.firefly.service.DemoIntentService;
import com.zendetro.firefly.service.MyPushService;
import com.zendetro.firefly.util.CityUtil;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.config.LoginModule;
import com.zendetro.myglide.MyGlide;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EApplication
public class MyApplication extends BaseApplication {
    /**
     * Lazily filled by the first getMetaData call and reused by every later call.
     */
    private static ApplicationInfo applicationInfo;
    /**
     * Reset to false each time the application starts. Other code may change it later.
     */
    public static boolean isBackgroundRunning;
    @Pref
    static UserPref_ userPref;
    @Pref
    static ConfigPref_ configPref;

    @Override
    public void onCreate() {
        super.onCreate();

        isBackgroundRunning = false;

        // SDK初始化，第三方程序启动时，都要进行SDK初始化工作
        PushManager.getInstance().initialize(getApplicationContext(), MyPushService.class);

        // 注册消息回调服务
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), DemoIntentService.class);

        // Hands the login module this app's own implementation and runs it in app mode rather than
        // another mode.
        LoginModule.init(new LoginModuleImpl(), LoginModule.TYPE_APP);

        MyGlide.init(new ImageAbsolutePathImpl());

        CityUtil.initCity(this);

        // Started once per application start, before any activity is shown.
        startService(new Intent(this, BackgroundService.class));

        HttpHeader.setHttpHeadProvider(new HttpHeadProviderImpl());

        RPSDK.initialize(this);
    }

    /**
     * Logout requested through the base application is delegated to UserUtil.
     */
    @Override
    public void logout() {
        UserUtil.logout();
    }

    public static UserPref_ getUserPref() {
        return userPref;
    }

    /**
     * Reads a String value from the manifest's application meta-data. The lookup asks for
     * GET_META_DATA because ApplicationInfo.metaData is only filled when that flag is requested.
     * Bundle.getString returns null for a key that is not declared.
     */
    public static String getMetaData(String key) {
        if (applicationInfo == null) {
            try {
                applicationInfo = MyApplication.getInstance().getPackageManager().getApplicationInfo(MyApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return applicationInfo.metaData.getString(key);
    }
}
