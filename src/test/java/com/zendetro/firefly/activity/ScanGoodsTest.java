/*
 * Covers the scan-to-order path. The camera and location permissions are granted and a GPS fix is
 * planted. The stub scanner is then handed a QR picture, and the order the backend records is
 * checked, including its latitude. Two smaller tests check the count button built in code and that
 * a denied location request is not repeated at once.
 */
package com.zendetro.firefly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.zendetro.firefly.AppTest;
import com.zendetro.firefly.R;
import com.zendetro.firefly.view.AddAndReduceButton;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.stub.backend.BusinessApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.Map;

/** Job 21: scan a goods code on the main screen, see the goods, create an order at a known location. */
public class ScanGoodsTest extends AppTest {

    @Test
    public void scanGoodsAndCreateOrder() throws Exception {
        UserInfo user = loginAs("13900000021");
        backend.store().user(user.getId()).put("checkStatus", "3");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        fix.setTime(System.currentTimeMillis());
        // The planted fix at latitude 30.5 is what the created order must carry later.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Activity main = start(MainActivity_.class);
        click(main, R.id.fl_scan);
        Activity scan = startNext(main);
        // In the stub scanner, decodeBitmap returns true only while the camera is on, spotting is
        // on and ZXing reads the picture.
        assertTrue(((ZXingView) scan.findViewById(R.id.zxing_view)).decodeBitmap(qr("productId=3001")));
        // The scan result reaches the screen through a task posted to the main thread, so the
        // looper is run before the next screen is looked for.
        idle(100);
        Activity goods = startNext(scan);
        await(() -> "智能手机".equals(text(goods, R.id.tv_name)));
        assertEquals("1999.00", text(goods, R.id.tv_price));

        type(goods, R.id.et_money, "1200");
        await(() -> ((RecyclerView) goods.findViewById(R.id.rv_repay_plan)).getChildCount() == 3);
        ((RecyclerView) goods.findViewById(R.id.rv_repay_plan)).getChildAt(1).findViewById(R.id.tv_plan).performClick();
        click(goods, R.id.bt_buy);
        Intent next = awaitNext(goods);
        assertEquals(IdentifyResultActivity_.class.getName(), next.getComponent().getClassName());

        Map<String, Object> order = backend.module(BusinessApi.class).ordersOf(user.getId()).get(0);
        assertEquals(order.get("id"), next.getStringExtra("orderId"));
        assertEquals("3001", order.get("productId"));
        // The typed 1200 is stored as "1200.00", not the goods price of 1999.00.
        assertEquals("1200.00", order.get("applyPrice"));
        assertEquals("6", order.get("stageNum"));
        assertEquals("30.5", order.get("latitude"));
    }

    /** The count button built in code counts like the one in the goods layout. */
    @Test
    public void countButtonBuiltInCodeCounts() {
        AddAndReduceButton button = new AddAndReduceButton(RuntimeEnvironment.getApplication());
        button.findViewById(R.id.iv_add).performClick();
        // A newly built button is expected to start at 0, so one add tap gives 1.
        assertEquals(1, button.getCurrentNum());
        assertEquals("1", ((TextView) button.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void deniedLocationIsNotAskedForAgainAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the provider is enabled; location permission is not granted, so the screen has to
        // ask for it.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity goods = start(GoodsDetailActivity_.class, GoodsDetailActivity_.intent(app).goodsId("3001").isGoods(true).get());
        await(() -> shadowOf(goods).getLastRequestedPermission() != null);
        PermissionsRequest asked = shadowOf(goods).getLastRequestedPermission();
        goods.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // assertSame shows that no new permission request was made after the denial.
        assertSame(asked, shadowOf(goods).getLastRequestedPermission());
    }
}
