package com.zendetro.firefly;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.db.AdvertisementDBService;
import com.zendetro.firefly.service.BackgroundService;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.stub.backend.AdApi;
import com.zendetro.stub.backend.StubBackend;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app (MyApplication_ from the manifest) against the backend stand-in on 127.0.0.1:8089,
 * the address the manifest's serverUrl names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final StubBackend backend = StubBackend.start(8089);

    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final Map<Activity, Integer> requests = new HashMap<>();

    /**
     * Ends the screens the test opened (so none answers a later test's replies) and the login.
     */
    @After
    public void closeAndLogout() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        UserUtil.logout();
    }

    /**
     * Lets the main looper run (and its clock advance) until condition holds or 10 s pass; HTTP
     * replies arrive from OkHttp's threads and are handed on 300 ms later.
     */
    protected void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A backend user with that phone and password "abc123", logged in on the app as the login
     * screen would do it.
     */
    protected UserInfo loginAs(String phone) {
        Map<String, Object> user = backend.store().userByPhone(phone);
        if (user == null) {
            user = backend.store().createUser(phone, "abc123");
        }
        UserInfo userInfo = JsonUtil.GetEntity(JsonUtil.toJson(user), UserInfo.class);
        UserUtil.login(userInfo);
        return userInfo;
    }

    protected <T extends Activity> T start(Class<T> clazz) {
        return start(clazz, new Intent(RuntimeEnvironment.getApplication(), clazz));
    }

    protected <T extends Activity> T start(Class<T> clazz, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(clazz, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Starts the activity that the last startActivity call named; back() hands its result to from.
     */
    protected Activity startNext(Activity from) {
        IntentForResult next = started(from);
        try {
            Activity child = start(Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class),
                    next.intent);
            requests.put(child, next.requestCode);
            return child;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the toolbar's menu item with that id. */
    protected static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /** The TextView under root that shows text, or null. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The TextView in the activity's window that shows text, or null. */
    protected static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The list row (a RecyclerView's child) under root that shows text, or null. */
    protected static View row(View root, String text) {
        View view = find(root, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** What from started last, with its request code, taken off both of Robolectric's lists. */
    protected static IntentForResult started(Activity from) {
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** The class name of the activity started last (taken off the list), or null. */
    protected static String nextName(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits for the next activity from starts and takes its intent. */
    protected Intent awaitNext(Activity from) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Hands data back as the result of what from started last. */
    protected static void result(Activity from, Intent data) {
        shadowOf(from).callOnActivityResult(started(from).requestCode, Activity.RESULT_OK, data);
    }

    /** Hands the result of the finished screen from back to the screen that started it. */
    protected void back(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).callOnActivityResult(requests.get(from), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** A QR code picture as the camera would hand it in. */
    protected static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** Has BackgroundService cache the backend's ad of that type (0 start-up, 1 home). */
    protected void cacheAd(String type) {
        backend.module(AdApi.class).setAd(type);
        MyApplication.isBackgroundRunning = false;
        Robolectric.buildService(BackgroundService.class).create();
        AdvertisementDBService db = new AdvertisementDBService(RuntimeEnvironment.getApplication());
        await(() -> db.getAdvertisementByType(type) != null);
    }

    /** Posts the form to the backend as that user, asserts success and returns the reply's data. */
    protected String post(UserInfo user, String path, String... params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("checkUserId", user.getId());
        connection.setRequestProperty("ssid", user.getSsid());
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        String json = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(json, JsonUtil.isSuccess(json));
        return JsonUtil.GetStringByLevel(json, "data");
    }
}
