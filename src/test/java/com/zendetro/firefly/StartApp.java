package com.zendetro.firefly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.firefly.activity.StartUpAcitivty_;
import com.zendetro.firefly.db.AdvertisementDBService;
import com.zendetro.firefly.service.BackgroundService;
import com.zendetro.stub.backend.AdApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the backend stand-in and the app from its launcher, printing what each
 * screen shows and writing screenshots to target/screenshots/. Run with mvn -B test -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // frames follow the run's clock, so the splash's countdown is seen as it runs
        ShadowChoreographer.setPaused(true);
        backend.module(AdApi.class).setAd("0");
        backend.module(AdApi.class).setAd("1");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BackgroundService.class, service).create().startCommand(0, 1);
        AdvertisementDBService ads = new AdvertisementDBService(RuntimeEnvironment.getApplication());
        await(() -> ads.getAdvertisementByType("0") != null && ads.getAdvertisementByType("1") != null);
        Activity splash = start(StartUpAcitivty_.class);
        // after a first frame gives the picture its size, Glide decodes the cached ad off the main
        // thread while the clock waits (the countdown stays at 3s), then fades it in from the next
        // frame drawn
        ImageView ad = splash.findViewById(R.id.iv_ad);
        idle(20);
        for (long end = System.currentTimeMillis() + 10000; ad.getDrawable() == null; ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the cached ad picture was not decoded");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        draw(splash);
        idle(400);
        show(splash, "splash");
        for (int t = 0; t < 40; t++) {
            idle(100);
        }
        Activity main = startNext(splash);
        idle(1000);
        show(main, "main");
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        Bitmap bitmap = draw(activity);
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out);
    }

    /** Draws the window as a frame of its own would, at the clock's time (view animations follow it). */
    private static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
