/*
 * Keeps the process-wide application object, captured in onCreate, and reads the status bar height
 * from platform resources and the version from the package manager. The static getters dereference
 * instance, so they need onCreate to have run first.
 */
package com.zendetro.baseframe.base;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class BaseApplication extends Application {
    public static boolean DEBUG = false;
    /**
     * Height of the status bar in px.
     */
    public static int statusHeaigh;
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Looks up the platform's own status_bar_height dimen; an id of 0 means it is absent and
        // statusHeaigh stays 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusHeaigh = getResources().getDimensionPixelSize(id);
        }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own installed package here, so the checked exception is
            // rethrown unchecked rather than passed to callers.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersion() {
        return getPackageInfo().versionCode;
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    /**
     * Clears the login; the app overrides it.
     */
    public void logout() {
    }
}
