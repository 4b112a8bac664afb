/*
 * Covers the main screen: the ad and update dialogs on start, the drawer and header entries, each
 * drawer row, and what all of these do when logged out. Version records put in the backend's
 * shared versions table drive the update dialog. The @After hook therefore clears that table so
 * one test's newer version never shows in the next. main() starts the screen and idles briefly
 * before any taps.
 */
package com.zendetro.firefly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zendetro.firefly.AppTest;
import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.R;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.firefly.view.AdvertisementDialog;
import com.zendetro.loginmodule.activity.LoginActivity;
import com.zendetro.loginmodule.view.UpdateDialog;
import com.zendetro.stub.backend.UserApi;


import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 7: the main screen with its side menu, entries, home ad dialog and update dialog.
 */
public class MainActivityTest extends AppTest {

    @After
    public void clearVersions() {
        backend.store().shared("versions").clear();
    }

    private MainActivity_ main() {
        MainActivity_ main = start(MainActivity_.class);
        idle(100);
        return main;
    }

    private static View menuRow(MainActivity_ main, int index) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // scroll to the position first.
        return ((RecyclerView) main.findViewById(R.id.rv_menu)).findViewHolderForAdapterPosition(index).itemView;
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void mainScreenShowsAdAndUpdateAndOpensItsEntries() {
        cacheAd("1");
        // A version one above the installed one, not forced; its dialog follows the ad, and its
        // title carries the version name.
        backend.module(UserApi.class).addVersion(MyApplication.getVersion() + 1, "3.1.0", "修复", false, "x");
        loginAs("13800000071");

        MainActivity_ main = main();
        ((AdvertisementDialog) ShadowDialog.getShownDialogs().get(0)).findViewById(R.id.iv_image).performClick();
        assertEquals(WebViewActyivity_.class.getName(), nextName(main));
        await(() -> dialog() instanceof UpdateDialog);
        assertEquals("3.1.0版本更新啦！", ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());

        click(main, R.id.iv_menu);
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) { // the drawer slides in as frames are drawn
            idle(20);
            main.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(main.drawer.isDrawerOpen(Gravity.LEFT));
        click(main, R.id.iv_message);
        assertEquals(MessageListActivity_.class.getName(), nextName(main));
        click(main, R.id.fl_scan);
        assertEquals(ScanQRActivity_.class.getName(), nextName(main));
        click(main, R.id.bt_repay);
        assertEquals(MyRepayActivity_.class.getName(), nextName(main));
        click(main, R.id.fl_money);
        // Polled rather than checked once, because the cash entry is expected to start step 0 only
        // after a delay.
        await(() -> CashIdentifyStep0Activity_.class.getName().equals(nextName(main)));
    }

    /** Each menu row opens its screen. */
    @Test
    public void everyMenuRowOpensItsScreen() {
        loginAs("13800000073");
        MainActivity_ main = main();
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        // The user info must be loaded before the rows are tapped, so they act as logged in.
        await(() -> UserUtil.getUserInfo() != null);
        // Drawer rows 0 to 6 in order, matched by position to these screens.
        Class<?>[] screens = {MyRepayActivity_.class, MyConsumptionActivity_.class, IdentifyStep1Activity_.class,
                IdentifyAndAnalyseActivity_.class, FeedBackActivity_.class, AppraiseActivity_.class, SettingActivity_.class};
        for (int i = 0; i < screens.length; i++) {
            menu.scrollToPosition(i);
            idle(100);
            menuRow(main, i).performClick();
            Activity screen = startNext(main);
            assertEquals(screens[i], screen.getClass());
        }
    }

    /** Logged out, the entries go to login; no newer version, no dialog; a forced update cannot be cancelled. */
    @Test
    public void loggedOutEntriesAndUpdateRules() {
        MainActivity_ main = main();
        // With no login, the message icon, the cash entry and the first drawer row all open the
        // login screen.
        for (View entry : new View[]{main.findViewById(R.id.iv_message), main.findViewById(R.id.fl_money), menuRow(main, 0)}) {
            entry.performClick();
            assertEquals(LoginActivity.class.getName(), nextName(main));
        }
        idle(1000);
        // No version was added, so no dialog shows even after a second.
        assertNull(dialog());

        String apk = backend.baseUrl() + "static/app.apk";
        // Two versions ahead and forced, with a download URL on the backend. The dialog hides
        // cancel, update starts a view of that URL, and the dialog stays up afterwards.
        backend.module(UserApi.class).addVersion(MyApplication.getVersion() + 2, "4.0.0", "重要更新", true, apk);
        main = main();
        await(() -> dialog() instanceof UpdateDialog);
        Dialog update = dialog();
        assertEquals(View.GONE, update.findViewById(R.id.bt_cancel).getVisibility());
        update.findViewById(R.id.bt_update).performClick();
        assertEquals(apk, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(update.isShowing());
    }

}
