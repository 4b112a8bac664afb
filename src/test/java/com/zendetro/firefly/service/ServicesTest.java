/*
 * Tests BackgroundService's ad cache and its version-upgrade cleanup, and the notification
 * DemoIntentService shows for a push. startService resets the application flag and
 * UserIdentifyInfoService's static fields by reflection before creating the service, so each call
 * behaves like a first start. push clears the queue of started services, delivers a payload
 * through PushManager, then runs the service that delivery started. The app, the ad store and the
 * notification shadow are fields shared by each test's steps.
 */
package com.zendetro.firefly.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.igexin.sdk.PushManager;
import com.zendetro.firefly.AppTest;
import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.activity.StartUpAcitivty_;
import com.zendetro.firefly.bean.AdvertisementInfo;
import com.zendetro.firefly.db.AdvertisementDBService;
import com.zendetro.firefly.db.UserIdentifyInfoService;
import com.zendetro.firefly.pref.ConfigPref_;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.stub.backend.AdApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/**
 * Job 8: BackgroundService fetches and caches both ads, prepares the identity store and cleans
 * stored data on a version upgrade. Job 9: a pushed {title, content} shows a notification that
 * opens the app from its launcher; a later push replaces it.
 */
public class ServicesTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AdvertisementDBService ads = new AdvertisementDBService(app);
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /** Starts the service as a new process would (once-per-process guards unset). */
    private void startService() throws Exception {
        MyApplication.isBackgroundRunning = false;
        for (String name : new String[]{"hasInit", "instance"}) {
            Field f = UserIdentifyInfoService.class.getDeclaredField(name);
            f.setAccessible(true);
            // Static fields are set with a null target. hasInit is set to false and instance to
            // null.
            f.set(null, name.equals("hasInit") ? false : null);
        }
        // create() runs only onCreate; no start command is sent.
        Robolectric.buildService(BackgroundService.class).create();
    }

    @Test
    public void bothAdsAreCachedWithTheirImages() throws Exception {
        for (String type : new String[]{"0", "1"}) {
            backend.module(AdApi.class).setAd(type);
        }
        startService();
        await(() -> ads.getAdvertisementByType("0") != null && ads.getAdvertisementByType("1") != null);
        for (String type : new String[]{"0", "1"}) {
            AdvertisementInfo ad = ads.getAdvertisementByType(type);
            assertEquals(backend.baseUrl() + "web/ad/" + type, ad.getAdvertisementUrl());
            // Each ad image is expected under the external "image" folder as ad_image_<type>.png.
            File image = new File(app.getExternalFilesDir("image"), "ad_image_" + type + ".png");
            assertEquals(image.getPath(), ad.getImageLocalPath());
            // Decoding the file and checking its 64 px width shows that a real image was written,
            // not just a path.
            assertEquals(64, BitmapFactory.decodeFile(image.getPath()).getWidth());
        }
    }

    /** Same image: only the link is refreshed; a new image is downloaded again; no ad: the row goes. */
    @Test
    public void adCacheRules() throws Exception {
        AdApi adApi = backend.module(AdApi.class);
        adApi.setAd("1");
        startService();
        await(() -> ads.getAdvertisementByType("1") != null);
        File image = new File(ads.getAdvertisementByType("1").getImageLocalPath());
        // The modified time is set to 1000 as a marker for whether the file is written again.
        image.setLastModified(1000);

        adApi.setAd("1", "static/ad_1.png", "web/ad/sale");
        startService();
        await(() -> ads.getAdvertisementByType("1").getAdvertisementUrl().endsWith("web/ad/sale"));
        // The image path is unchanged, so the file must not be downloaded again; only the link
        // changes.
        assertEquals(1000, image.lastModified());

        adApi.setAd("1", "static/ad_1_new.png", "web/ad/sale");
        startService();
        // A new image path makes the service rewrite the file, which moves its time past the
        // marker.
        await(() -> image.lastModified() > 1000);

        adApi.removeAd("1");
        startService();
        await(() -> ads.getAdvertisementByType("1") == null);
    }

    /** Upgrading from any earlier version logs out and empties the identity store. */
    @Test
    public void versionUpgradeCleansStoredData() throws Exception {
        ConfigPref_ config = new ConfigPref_(app);
        int running = MyApplication.getVersion();
        startService();
        // The first start records the running version code in the prefs.
        await(() -> config.versionCode().get() == running);
        loginAs("13800000081");
        UserIdentifyInfoService.getInstance(app).updateUserInfo("realName", "张三", "cash_identify");
        assertEquals("张三", UserIdentifyInfoService.getInstance(app).getUserInfo("cash_identify").getRealName());

        // Writing running − 1 makes the next start look like an upgrade from an earlier version.
        config.versionCode().put(running - 1);
        startService();
        await(() -> config.versionCode().get() == running);
        assertFalse(UserUtil.isLogin());
        assertNull(UserIdentifyInfoService.getInstance(app).getUserInfo("cash_identify").getRealName());
    }

    /** Hands the payload over as the push SDK does; runs the service it starts. */
    private void push(String payload) {
        // The loop ends once no started service is left, so the next service read below is the one
        // the push starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop what the app's start asked for
        }
        PushManager.getInstance().deliver(app, payload.getBytes(StandardCharsets.UTF_8));
        Intent started = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) sends flags 0 and start id 1 to the built service.
        Robolectric.buildService(DemoIntentService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void pushShowsANotificationOpeningTheApp() {
        push("{\"title\":\"还款提醒\",\"content\":\"您本月账单将于3日后到期\"}");
        Notification notification = notifications.getNotification(1);
        assertEquals("还款提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您本月账单将于3日后到期", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartUpAcitivty_.class.getName(), open.getComponent().getClassName());

        push("{\"title\":\"放款通知\",\"content\":\"借款已到账\"}");
        // The second push reuses notification id 1, so there is still one notification, now with
        // the new title.
        assertEquals(1, notifications.size());
        assertEquals("放款通知", notifications.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    }
}
