/*
 * Refreshes the home and start-up advertisements and does start-up housekeeping, once per process.
 * onCreate sends both ad requests, and their results arrive through EventBus in onHttpResult on a
 * background thread. Each usable ad is cached in the database by type, with its image saved as a
 * local PNG so it can be shown without a network fetch. A separate thread meanwhile prepares
 * identity data and clears the login when upgrading from a version older than a configured
 * threshold.
 */
package com.zendetro.firefly.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.request.target.Target;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.AdvertisementInfo;
import com.zendetro.firefly.db.AdvertisementDBService;
import com.zendetro.firefly.db.UserIdentifyInfoService;
import com.zendetro.firefly.http.AdvertisementHttp;
import com.zendetro.firefly.pref.ConfigPref_;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.myglide.MyGlide;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告信息管理
 */
public class BackgroundService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private AdvertisementHttp http;
    AdvertisementDBService dbService;

    @Override
    public void onCreate() {
        super.onCreate();

        // The process-wide flag makes any later creation skip all setup below, including the
        // EventBus registration and the ad requests.
        if (MyApplication.isBackgroundRunning) {
            return;
        }
        MyApplication.isBackgroundRunning = true;

        // Registered before the requests are sent, so that no result can be posted before this
        // subscriber exists.
        EventBus.getDefault().register(this);

        dbService = new AdvertisementDBService(this);
        http = new AdvertisementHttp(this);
        http.getHomeAdvertisement();
        http.getStartUpAdvertisement();

        new Thread() {
            public void run() {
                super.run();
                try {
                    UserIdentifyInfoService.init(BackgroundService.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ConfigPref_ configPref = new ConfigPref_(BackgroundService.this);
                int oldVersionCode = configPref.versionCode().getOr(1);
                int versionCode = MyApplication.getVersion();
                // Runs only on an upgrade. Example: with stored 1, current 5 and
                // clean_login_version 3, the user is logged out and 5 is stored; with stored 4,
                // the login is kept and 5 is stored.
                if (oldVersionCode < versionCode) {
                    //清除登录信息
                    int cleanLoginVersion = getResources().getInteger(R.integer.clean_login_version);
                    if (oldVersionCode < cleanLoginVersion) {
                        UserUtil.logout();
                    }
                    //记录当前版本号
                    configPref.versionCode().put(versionCode);
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onHttpResult(HttpResult result) {
        // Results are told apart by the issuing http object and method name, so results sent by
        // anyone else are ignored.
        if (result.match(http, "getHomeAdvertisement") || result.match(http, "getStartUpAdvertisement")) {
            if (result.isSuccess()) {
                AdvertisementInfo adInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(result.getJson(), "data"), AdvertisementInfo.class);
                if (adInfo != null && (!TextUtils.isEmpty(adInfo.getImgPath()) || !TextUtils.isEmpty(adInfo.getAdvertisementUrl()))) {
                    AdvertisementInfo adInfoCache = dbService.getAdvertisementByType(adInfo.getType());

                    // When the image path is unchanged and its saved file still exists, the cached
                    // file is reused and only the record is refreshed, which skips the download.
                    if (adInfoCache != null && TextUtils.equals(adInfo.getImgPath(), adInfoCache.getImgPath())
                            && adInfoCache.getImageLocalPath() != null) {
                        File file = new File(adInfoCache.getImageLocalPath());

                        if (file.exists()) {
                            adInfo.setImageLocalPath(adInfoCache.getImageLocalPath());
                            dbService.updateAdvertisement(adInfo);
                            return;
                        }
                    }

                    Bitmap bitmap = null;
                    try {
                        // Blocks until the full-size bitmap is decoded, which is allowed because
                        // this handler runs off the main thread; a failure leaves bitmap null, and
                        // the stored record is then not touched.
                        bitmap = MyGlide.with(this)
                                .load(adInfo.getImgPath())
                                .getmDrawableTypeRequest().asBitmap()
                                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        File dir = this.getExternalFilesDir("image");
                        if (!dir.exists())
                            dir.mkdir();

                        // The file name depends only on the ad type, so a new image for a type
                        // overwrites the old file.
                        File imageFile = new File(dir, "ad_image_" + adInfo.getType() + ".png");
                        try {
                            FileOutputStream out = new FileOutputStream(imageFile);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                            adInfo.setImageLocalPath(imageFile.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The record is saved even when writing the file threw, in which case
                        // setImageLocalPath was never called for it.
                        if (adInfoCache != null) {
                            dbService.updateAdvertisement(adInfo);
                        } else {
                            dbService.insertAdvertisement(adInfo);
                        }
                    }
                } else {
                    // With no usable ad in the response, the cached ad of that type is removed;
                    // the type comes from the request's callback extra because adInfo may be null
                    // here.
                    dbService.deleteAdvertisementByType(String.valueOf(result.getOtherForCallback()));
                }
            }
        }
    }
}
