package com.zendetro.firefly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zendetro.firefly.AppTest;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.AreaInfo;
import com.zendetro.firefly.db.CityDBService;
import com.zendetro.firefly.util.CityUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Job 6: the splash shows the start-up ad that BackgroundService cached, counts down and goes on
 * to the main screen; the app's start also imports the area tree.
 */
public class StartUpTest extends AppTest {

    /** Frames follow the test's clock (else FireFlyBg's 40 s animator runs at once). */
    @Before
    public void frameByFrame() {
        ShadowChoreographer.setPaused(true);
    }

    /** Time passes in steps, so a delayed task can post the next. */
    private void pass(long millis) {
        for (long t = 0; t < millis; t += 100) {
            idle(100);
        }
    }

    @Test
    public void splashShowsTheCachedAdAndSkipsToMain() {
        cacheAd("0");
        StartUpAcitivty splash = start(StartUpAcitivty_.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_ad).getVisibility());
        assertEquals("3s  跳过", text(splash, R.id.tv_jump));
        idle(1000);
        assertEquals("2s  跳过", text(splash, R.id.tv_jump));
        click(splash, R.id.tv_jump);
        assertEquals(MainActivity_.class.getName(), nextName(splash));
    }

    /** No ad: main after 3 s. A tap on the ad opens its page over the main screen and stops the countdown. */
    @Test
    public void noAdWaitsAndAdTapOpensItsPage() {
        StartUpAcitivty splash = start(StartUpAcitivty_.class);
        assertEquals(View.GONE, splash.findViewById(R.id.tv_jump).getVisibility());
        pass(2900);
        assertNull(nextName(splash));
        pass(200);
        assertEquals(MainActivity_.class.getName(), nextName(splash));

        cacheAd("0");
        splash = start(StartUpAcitivty_.class);
        click(splash, R.id.iv_ad);
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(backend.baseUrl() + "web/ad/0", web.getStringExtra("url"));
        assertEquals(MainActivity_.class.getName(), nextName(splash));
        pass(4000);
        assertNull(nextName(splash));
    }

    /** The app's start imports assets/city_info.xml: country 86, its provinces, their cities and districts. */
    @Test
    public void appStartImportsTheAreaTree() {
        Application app = RuntimeEnvironment.getApplication();
        await(() -> new CityDBService(app).getCityCount() > 0);
        AreaInfo china = CityUtil.getCityInfoById(app, "86", "0");
        assertEquals("[北京市, 广东省, 浙江省]", names(CityUtil.getCityList(app, china)));
        assertEquals("[广州市, 深圳市, 中山市]", names(CityUtil.getCityList(app, CityUtil.getCityList(app, china).get(1))));
        assertEquals("[福田区, 南山区]", names(CityUtil.getCityList(app, CityUtil.getCityInfoById(app, "440300", "2"))));
    }

    private static String names(List<AreaInfo> areas) {
        return areas.stream().map(AreaInfo::getName).collect(Collectors.toList()).toString();
    }
}
