/*
 * Drives the feedback screens end to end against the in-process backend. The first test seeds a
 * signed order and opens the hub from the main screen's drawer. It then checks the order card and
 * the call confirmation, submits a labelled complaint and reads it back from the backend. Finally
 * it answers that complaint on the backend and opens the progress, order and merchant lists. The
 * second test has no order and steps through the form's checks one fault at a time before a valid
 * submit. addOrder writes straight into the shared orders table, so it must run after login gives
 * a user id and before the hub opens.
 */
package com.zendetro.firefly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zendetro.firefly.AppTest;
import com.zendetro.firefly.R;
import com.zendetro.stub.backend.FeedBackApi;
import com.zendetro.stub.backend.StubBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Job 29: the feedback hub (last order, service phone), the feedback form, my feedback, the order
 * and merchant lists; and the form's checks.
 */
public class FeedbackTest extends AppTest {

    /** A signed order of the user at merchant 2001, as the backend keeps it. */
    static void addOrder(StubBackend backend, String userId, String id) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", id);
        order.put("customerId", userId);
        order.put("productName", "智能手机");
        order.put("productId", "3001");
        order.put("price", "1999.00");
        order.put("productNum", "1");
        order.put("createTime", "2026-01-02 10:00:00");
        order.put("businessUserId", "2001");
        order.put("businessUserName", "数码生活馆");
        order.put("signStatus", "1");
        order.put("isAssess", "1");
        order.put("assessCount", "0");
        order.put("stages", new ArrayList<>());
        // Keyed by the order id in the shared orders table. The hub's last-order card, the order
        // list and the merchant list in the first test are all expected to show data from this one
        // entry.
        backend.store().shared("orders").put(id, order);
    }

    static boolean shows(Activity activity, String text) {
        // Lists fill only after their requests return, so tests poll this with await rather than
        // checking once.
        return find(activity, text) != null;
    }

    /** Taps the drawer row of the main screen that shows this text; returns the screen it opens. */
    static Intent openFromMenu(String text) {
        // A fresh main screen is built on each call. The drawer row is tapped without opening the
        // drawer, and the intent it would start is read from Robolectric's record of started
        // activities, so the target screen is not launched here.
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        row(main.getWindow().getDecorView(), text).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void feedbackOnLastOrderAndCallService() {
        String userId = loginAs("13800000029").getId();
        addOrder(backend, userId, "9029");
        // Granted up front so the phone button's path can end in an ACTION_CALL intent instead of
        // stopping at a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent open = openFromMenu("客服中心");
        Activity hub = start(FeedBackActivity_.class, open);
        // Both requests went out back to back on one client: the order card and the phone arrive.
        await(() -> hub.findViewById(R.id.fl_order_info).getVisibility() == View.VISIBLE);
        assertEquals("智能手机", text(hub, R.id.tv_name));
        // The visible card proves only the order reply. The pause lets the service-phone reply
        // land too, since the call intent must carry that number.
        idle(500);
        click(hub, R.id.bt_phone);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Only the dialog's right-hand button leads to the call; the assertions below read the
        // intent it started.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_bt).performClick();
        Intent call = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());

        click(hub, R.id.bt_complaint);
        Activity form = startNext(hub);
        // The label choices arrive from a request, so the test waits for the complaint label
        // before tapping it.
        await(() -> shows(form, "无法签约"));
        find(form, "无法签约").performClick();
        idle(100);
        type(form, R.id.et_appraise, "合同页面打不开");
        type(form, R.id.et_name, "李四");
        menu(form, R.id.menu_commit);
        awaitToast("感谢您的反馈与支持");
        assertTrue(form.isFinishing());
        // Element 0 is this user's only feedback. orderId links it to the seeded order, and type
        // "1" is what the complaint entry sends, against "4" from the software entry in the other
        // test.
        Map<String, Object> feedback = backend.module(FeedBackApi.class).feedbackOf(userId).get(0);
        assertEquals("9029", feedback.get("orderId"));
        assertEquals("1", feedback.get("type"));
        assertEquals("无法签约", feedback.get("labelName"));

        // The reply is written on the backend, and the progress list opened afterwards must show
        // it with its reply prefix next to the original text.
        backend.module(FeedBackApi.class).answer((String) feedback.get("id"), "已为您修复");
        click(hub, R.id.ll_progress);
        Activity progress = startNext(hub);
        await(() -> shows(progress, "回复：已为您修复"));
        assertTrue(shows(progress, "合同页面打不开"));

        click(hub, R.id.ll_order_all);
        Activity orders = startNext(hub);
        await(() -> shows(orders, "智能手机"));
        click(hub, R.id.ll_complaint);
        Activity merchants = startNext(hub);
        await(() -> shows(merchants, "数码生活馆"));
    }

    @Test
    public void feedbackFormChecks() {
        String userId = loginAs("13800000030").getId();
        Activity hub = start(FeedBackActivity_.class);
        // No order was seeded, so the order card is expected to end up hidden.
        await(() -> hub.findViewById(R.id.fl_order_info).getVisibility() == View.GONE);
        click(hub, R.id.ll_software);
        Activity form = startNext(hub);
        assertEquals("软件问题", text(form, R.id.toolbar_title));
        await(() -> shows(form, "闪退卡顿"));
        // The software entry loads its own label set, so the complaint-only label must be absent.
        assertNull(find(form, "无法签约"));
        // Each submit below clears the previous fault and exposes the next. This fixes the order
        // of the checks: label, non-blank content, content length, name, then phone.
        menu(form, R.id.menu_commit);
        awaitToast("请选择问题标签");
        find(form, "闪退卡顿").performClick();
        idle(100);
        type(form, R.id.et_appraise, "   ");
        menu(form, R.id.menu_commit);
        awaitToast("请输入反馈内容");
        // 501 copies of one character, built by replacing the NUL chars of a new char array; long
        // enough to trip the length check.
        type(form, R.id.et_appraise, new String(new char[501]).replace('\0', '长'));
        menu(form, R.id.menu_commit);
        awaitToast("您输入的内容过长");
        type(form, R.id.et_appraise, "打开就闪退");
        type(form, R.id.et_name, "");
        menu(form, R.id.menu_commit);
        awaitToast("请输入真实姓名");
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_phone, "");
        menu(form, R.id.menu_commit);
        awaitToast("请输入电话号码");
        idle(1000);
        // After five rejected submits and a pause, the backend must still hold nothing, so no
        // failed check sent a request.
        assertTrue(backend.module(FeedBackApi.class).feedbackOf(userId).isEmpty());
        type(form, R.id.et_phone, "13800000030");
        menu(form, R.id.menu_commit);
        awaitToast("感谢您的反馈与支持");
        List<Map<String, Object>> sent = backend.module(FeedBackApi.class).feedbackOf(userId);
        assertEquals("4", sent.get(0).get("type"));
        assertEquals("张三", sent.get(0).get("name"));
        // The backend row must have a createTime even though the form never asks for one.
        assertNotNull(sent.get(0).get("createTime"));
    }
}
