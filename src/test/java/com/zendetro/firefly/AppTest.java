package com.zendetro.firefly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.stub.backend.StubBackend;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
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
     * Starts the activity that the last startActivity call named.
     */
    protected Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> clazz = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            return start(clazz, next);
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
}
