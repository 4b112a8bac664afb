/*
 * Exercises request handling end to end by collecting each HttpResult posted on the default
 * EventBus while subscribed and asserting on the count and contents. Each test subscribes before
 * it runs and unsubscribes after, and the default head provider is put back so a base URL override
 * cannot leak into the next test. One test covers request locking, network failure and forced
 * logout in sequence, each step counting the results of the ones before; the other posts a large
 * file that does not decode as an image.
 */
package com.zendetro.baseframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zendetro.baseframe.http.HttpHeader;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.firefly.AppTest;
import com.zendetro.firefly.http.BusinessHttp_;
import com.zendetro.firefly.http.HttpHeadProviderImpl;
import com.zendetro.firefly.http.UserHttp_;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.activity.LoginActivity;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.loginmodule.http.LoginClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The core rules the jobs rest on: HttpParams' lock, logout and failures. */
public class CoreRulesTest extends AppTest {
    private final List<HttpResult> results = new ArrayList<>();

    @Subscribe
    public void onHttpResult(HttpResult result) {
        results.add(result);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
        HttpHeader.setHttpHeadProvider(new HttpHeadProviderImpl());
    }

    @Test
    public void httpParamsLockFailureAndLogout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginClient client = new LoginClient(activity);
        // a second request on a client whose first is in flight is dropped
        client.getCheckCodeLogin("13800990001");
        // Sent while the first call is still in flight, so only one result may arrive.
        client.getCheckCodeLogin("13800990002");
        await(() -> results.size() == 1);
        // Waiting longer after the first result shows the second call never posts a late result.
        idle(1000);
        assertEquals(1, results.size());

        // a network failure arrives as status 500 with no json
        HttpHeader.setHttpHeadProvider(new HttpHeadProviderImpl() {
            @Override
            public String getHttpBaseUrl() {
                // Port 1 on the loopback address is expected to refuse the connection, which
                // produces the network failure.
                return "http://127.0.0.1:1/";
            }
        });
        client.getCheckCodeLogin("13800990003");
        await(() -> results.size() == 2);
        assertEquals("500", results.get(1).getStatusCode());
        assertNull(results.get(1).getJson());
        // Restores the real base URL before logging in, since the next steps need the backend.
        HttpHeader.setHttpHeadProvider(new HttpHeadProviderImpl());

        // status 5 logs the user out and opens the login screen
        UserInfo user = loginAs("13800990004");
        // Changes the backend's ssid for this user, after which the nickname update is expected to
        // come back with status 5.
        backend.store().renewSsid(user.getId());
        UserHttp_.getInstance_(activity).updateNickname(user.getId(), "新名字");
        await(() -> results.size() == 3);
        assertEquals("5", results.get(2).getStatusCode());
        assertFalse(UserUtil.isLogin());
        assertEquals("您当前未登录，请先登录", ShadowToast.getTextOfLatestToast());
        // The login screen is started from the same activity the client was built with.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void largeFileThatIsNoPictureIsPosted() throws Exception {
        // decoding it gives no bitmap, as on a device
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        String userId = loginAs("13800990005").getId();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        // 900 × 1024 = 921,600 zero bytes, which do not decode as an image.
        Files.write(file.toPath(), new byte[900 * 1024]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessHttp_ client = BusinessHttp_.getInstance_(activity);
        // Order id "9005" is expected not to exist, so the backend's rejection message shows the
        // upload request reached it.
        client.appraiseOrder(userId, "9005", "好", Collections.singletonList(file.getPath()));
        await(() -> results.size() == 1);
        assertEquals("订单不存在", results.get(0).getMessage());
        // isLock false shows the client's lock was released once the result was posted.
        assertFalse(client.isLock());
    }
}
