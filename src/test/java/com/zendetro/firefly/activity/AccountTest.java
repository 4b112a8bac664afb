/*
 * Drives the account screens, opened from the main screen and from settings, against the backend,
 * then checks their form validation and the backend's refusals. Each test logs in with loginAs and
 * seeds data through the store or MessageApi. It opens screens with start or startNext, and reads
 * results both from the views and from the store's records, which the app's requests change.
 * Helpers near the end stand in for gestures and dialogs: touch drags that scroll lists, the text
 * entry screen, picker wheels and searches of the view tree. The nested provider answers the media
 * query that the avatar flow makes, handing back a single picture.
 */
package com.zendetro.firefly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zendetro.firefly.AppTest;
import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.R;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.stub.backend.MessageApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 10 to 14 (messages, my info, settings, password and phone change) from the screens that open
 * them; then the checks of the password, phone and email forms, with the backend's refusals.
 */
public class AccountTest extends AppTest {

    /** The device's media store as the PhotoPicker stand-in reads it: one picture. */
    public static class Media extends ContentProvider {
        /**
         * The test sets this before registering the provider. Every query answers with one row
         * holding this path in the DATA column, whatever the uri, projection or selection.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * The remaining operations return empty answers. onCreate returns true so the provider
         * counts as loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void messageListPagesRefreshesAndRoutes() {
        UserInfo user = loginAs("13900000010");
        MessageApi api = backend.module(MessageApi.class);
        String[] titles = {"审批结果", "认证提醒", "还款提醒", "审批进度"};
        String[] ids = new String[4];
        for (int i = 0; i < 4; i++) {
            // Types come one character at a time from 0128, so the four titles get types 0, 1, 2
            // and 8. The last argument is 0 for the first message and 1 for the others, and ids
            // keeps their order so each can be matched to its title.
            ids[i] = api.addMessage(user.getId(), titles[i], "内容", "0128".substring(i, i + 1), i == 0 ? "0" : "1");
        }
        // Eight more messages of type 9 make twelve in all, which spreads them over two pages: 10
        // arrive with the first load and the other 2 with the next.
        for (int i = 0; i < 8; i++) {
            api.addMessage(user.getId(), "通知" + i, "内容" + i, "9", "1");
        }
        Activity main = start(MainActivity_.class);
        // The test waits until the main screen has user info before it uses the message icon.
        await(() -> UserUtil.getUserInfo() != null);
        click(main, R.id.iv_message);
        Activity list = startNext(main);
        RecyclerView rv = list.findViewById(R.id.rv_message);
        await(() -> row(rv, R.id.tv_title, "通知7") != null);
        // The test counts messages as the adapter's item count minus 2; after the first load this
        // gives 10.
        assertEquals(10, rv.getAdapter().getItemCount() - 2);

        // A drag upward from y 400 to -3000 scrolls past the end and loads the second page, which
        // brings the count to 12. A second drag then shows the end-of-list text.
        drag(rv, 400, -3000);
        await(() -> rv.getAdapter().getItemCount() - 2 == 12);
        drag(rv, 400, -3000);
        await(() -> find(rv, "没有更多了") != null);
        // The same index pairs each title, its saved id and the screen its click is expected to
        // start.
        Class<?>[] screens = {IdentifyListActivity_.class, IdentifyStep1Activity_.class, MyRepayActivity_.class, IdentifyProgressActivity_.class};
        for (int i = 0; i < titles.length; i++) {
            String id = ids[i];
            // A row that has scrolled off the screen is brought back by dragging down 200 pixels
            // before it is clicked.
            if (row(rv, R.id.tv_title, titles[i]) == null) {
                drag(rv, 0, 200);
            }
            row(rv, R.id.tv_title, titles[i]).performClick();
            // getNextStartedActivity takes the intent off the list, so each pass of the loop sees
            // only the intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
            await(() -> "1".equals(api.message(id).get("readFlag")));
            // The adapter's client is locked until the reply reaches the screen, 300 ms on.
            idle(500);
        }

        // The new message is not in the loaded list. Dragging down 3000 brings the list to its
        // top, and a further drag of 600 refreshes it.
        String newId = api.addMessage(user.getId(), "新消息", "欢迎使用", "9", "1");
        drag(rv, 0, 3000);
        drag(rv, 0, 600);
        await(() -> row(rv, R.id.tv_title, "新消息") != null);
        // The refresh reloads a first page of 10 rather than adding to the old list, even though
        // 13 messages now exist.
        assertEquals(10, rv.getAdapter().getItemCount() - 2);
        View fresh = row(rv, R.id.tv_title, "新消息");
        // The new message's iv_point marker is visible before it is opened.
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.iv_point).getVisibility());
        fresh.performClick();
        Activity detail = startNext(list);
        // The detail screen shows the message's content and, for this type 9 message, the name
        // 系统消息.
        assertEquals("欢迎使用", text(detail, R.id.tv_content));
        assertEquals("系统消息", text(detail, R.id.tv_name));
        await(() -> "1".equals(api.message(newId).get("readFlag")));
    }

    @Test
    public void myInfoEditsAvatarNicknameSexBirthdayEmail() throws Exception {
        UserInfo user = loginAs("13900000011");
        Map<String, Object> account = backend.store().user(user.getId());
        Activity info = start(MyInfoActivity_.class);

        click(info, R.id.ll_nickname);
        // input opens the text entry screen and saves there. back then hands that screen's result
        // to the info screen, which sends the edit to the backend.
        Activity input = input(info, "小萤");
        back(input, info);
        await(() -> "小萤".equals(text(info, R.id.tv_nickname)));
        click(info, R.id.ll_email);
        back(input(info, "me@firefly.cn"), info);
        await(() -> "me@firefly.cn".equals(text(info, R.id.tv_email)));

        click(info, R.id.ll_sex);
        // The sex dialog has one wheel. Value 2 shows as 女 on screen and is stored as "2".
        pick(2);
        await(() -> "女".equals(text(info, R.id.tv_sex)));
        click(info, R.id.ll_birth);
        // Three wheels take year, month and day. 1995, 6, 15 shows as 1995-06-15, with month and
        // day padded to two digits.
        pick(1995, 6, 15);
        await(() -> "1995-06-15".equals(text(info, R.id.tv_birth)));
        assertEquals("小萤", account.get("nickName"));
        assertEquals("me@firefly.cn", account.get("email"));
        assertEquals("2", account.get("sex"));
        assertEquals("1995-06-15", account.get("birthday"));

        // A 40x30 PNG in the cache dir is the picture that Media hands over. Registering Media
        // under the authority media and granting read permission lets the picker reach it.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.path = picture.getPath();
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(info, R.id.iv_head);
        // The avatar flow runs from info to picker to album. idle(100) lets the picker start the
        // album, whose first list item is clicked, and then each result is handed back down in
        // turn.
        Activity picker = startNext(info);
        idle(100);
        Activity album = startNext(picker);
        find(album.getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 0, 0);
        back(album, picker);
        back(picker, info);
        // The wait ends once the store holds a non-empty headImgUrl that UserUtil also reports, so
        // both the upload and the profile update have finished.
        await(() -> !"".equals(account.get("headImgUrl")) && UserUtil.getHeadUrl().equals(account.get("headImgUrl")));
        String key = (String) account.get("headImgUrl");
        assertTrue(key.endsWith(".png"));
        // The last path segment of the key names the object stored in the backend.
        assertNotNull(backend.store().object(key.substring(key.lastIndexOf('/') + 1)));

        // A picker answer without a picture uploads nothing and leaves no loading dialog up.
        click(info, R.id.iv_head);
        // result hands an empty Intent back as the answer to the picker that the click just
        // started.
        result(info, new Intent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsShowAccountAndOpenItsScreens() {
        UserInfo user = loginAs("13900000012");
        // With checkStatus set to 3 before the main screen loads the user, the settings screen
        // shows identify_status_success.
        backend.store().user(user.getId()).put("checkStatus", "3");
        Activity main = start(MainActivity_.class);
        await(() -> UserUtil.getUserInfo() != null);
        click(main, R.id.iv_menu);
        // idle(500) lets the side menu open. The drag from 200 to 0 then scrolls the menu list so
        // the settings row is attached.
        idle(500);
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        drag(menu, 200, 0);
        row(menu, R.id.tv_tab, "设置").performClick();
        Activity setting = startNext(main);
        assertEquals("13900000012", text(setting, R.id.tv_phone));
        assertEquals(MyApplication.getVersionName(), text(setting, R.id.tv_version_name));
        assertEquals(setting.getString(R.string.identify_status_success), text(setting, R.id.tv_identify));

        click(setting, R.id.ll_ident);
        // The identity item passes a userInfo extra; only its presence is checked.
        assertNotNull(shadowOf(setting).getNextStartedActivity().getSerializableExtra("userInfo"));
        click(setting, R.id.ll_password);
        assertEquals(UpdatePasswordStep1Activity_.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        click(setting, R.id.ll_phone);
        assertEquals(UpdatePhoneNumStep1Activity_.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        // The ssid is kept before logout. The app logs out at once, while the backend's record
        // gets a different ssid only after the logout request arrives, so the test waits for that.
        String ssid = user.getSsid();
        click(setting, R.id.bt_logout);
        assertFalse(UserUtil.isLogin());
        assertTrue(setting.isFinishing());
        await(() -> !ssid.equals(backend.store().user(user.getId()).get("ssid")));
    }

    @Test
    public void changePasswordWithSmsCode() {
        UserInfo user = loginAs("13900000013");
        Activity setting = start(SettingActivity_.class);
        click(setting, R.id.ll_password);
        Activity step1 = startNext(setting);
        // The phone is shown masked, with 13900000013 becoming 139****0013: the first 3 and last 4
        // digits are kept.
        assertEquals("139****0013", text(step1, R.id.tv_phone));
        click(step1, R.id.bt_send);
        await(() -> text(step1, R.id.bt_send).endsWith("s"));
        type(step1, R.id.et_code, backend.store().lastCode("13900000013"));
        click(step1, R.id.bt_next);
        Activity step2 = startNext(step1);
        type(step2, R.id.et_password, "newpass1");
        type(step2, R.id.et_password_again, "newpass1");
        click(step2, R.id.bt_finish);
        awaitToast("密码修改成功");
        // back hands step 2's result to step 1, which then finishes as well.
        back(step2, step1);
        assertTrue(step1.isFinishing());
        assertTrue(backend.store().checkPassword(user.getId(), "newpass1"));
    }

    @Test
    public void changePhoneNumber() {
        UserInfo user = loginAs("13900000014");
        Activity setting = start(SettingActivity_.class);
        click(setting, R.id.ll_phone);
        Activity step1 = startNext(setting);
        assertEquals("139****0014", text(step1, R.id.tv_phone));
        // Step 1 needs no input. Step 2 checks the current password, abc123, which loginAs gives
        // to new users, before step 3 asks for the new phone.
        click(step1, R.id.bt_next);
        Activity step2 = startNext(step1);
        type(step2, R.id.et_password, "abc123");
        click(step2, R.id.bt_change);
        await(() -> shadowOf(step2).peekNextStartedActivity() != null);
        Activity step3 = startNext(step2);
        type(step3, R.id.et_phone, "13700000014");
        click(step3, R.id.bt_send);
        awaitToast("验证码已发送，请查收");
        type(step3, R.id.et_code, backend.store().lastCode("13700000014"));
        click(step3, R.id.bt_confirm);
        awaitToast("手机号码修改成功");
        // The results go back through step 2 and step 1. The settings screen is still open and
        // shows the new phone.
        back(step3, step2);
        back(step2, step1);
        assertTrue(step1.isFinishing());
        assertEquals("13700000014", backend.store().user(user.getId()).get("phone"));
        assertEquals("13700000014", UserUtil.getMobile());
        await(() -> "13700000014".equals(text(setting, R.id.tv_phone)));
    }

    @Test
    public void passwordFormChecksAndRefusedCode() {
        String userId = loginAs("13900000021").getId();
        Activity step1 = start(UpdatePasswordStep1Activity_.class);
        click(step1, R.id.bt_next);
        awaitToast("请输入验证码");
        // With no code sent yet, step 1 lets 111111 through to step 2. The backend refuses that
        // code only when step 2 submits, which is why the last case fails there.
        type(step1, R.id.et_code, "111111");
        click(step1, R.id.bt_next);
        Activity step2 = startNext(step1);
        // Each case gives the password, the confirmation and the expected toast. 12345 is too
        // short for 6-20. abc456 with an empty confirmation gives the empty-password toast again.
        // The matching pair is the only one that reaches the backend.
        String[][] cases = {{"", "", "请输入密码"}, {"12345", "", "密码格式错误，请输入6-20位密码"},
                {"abc456", "", "请输入密码"}, {"abc456", "abc457", "两次密码不一致，请重新输入"},
                {"abc456", "abc456", "验证码错误"}};
        for (String[] c : cases) {
            type(step2, R.id.et_password, c[0]);
            type(step2, R.id.et_password_again, c[1]);
            click(step2, R.id.bt_finish);
            awaitToast(c[2]);
        }
        assertFalse(step2.isFinishing());
        // The refused attempts left the password as abc123.
        assertTrue(backend.store().checkPassword(userId, "abc123"));

        click(step1, R.id.bt_send);
        await(() -> text(step1, R.id.bt_send).endsWith("s"));
        // Appending 1 makes a code that differs from the one issued, and once a code has been
        // sent, step 1 refuses it.
        type(step1, R.id.et_code, backend.store().lastCode("13900000021") + "1");
        click(step1, R.id.bt_next);
        awaitToast("验证码不正确");
    }

    @Test
    public void phoneFormChecksAndRefusals() {
        // 13900000022 exists so it can be refused as taken. The login ends as 13900000023, whose
        // phone must stay unchanged.
        loginAs("13900000022");
        loginAs("13900000023");
        Activity step2 = start(UpdatePhoneNumStep2Activity_.class);
        click(step2, R.id.bt_change);
        awaitToast("请输入登录密码");
        type(step2, R.id.et_password, "wrong1");
        click(step2, R.id.bt_change);
        awaitToast("密码错误");
        // A refused password starts no next screen.
        assertNull(shadowOf(step2).getNextStartedActivity());

        // Step 3 is built directly, with the password extra that step 2 would pass.
        Activity step3 = start(UpdatePhoneNumStep3Activity_.class, UpdatePhoneNumStep3Activity_
                .intent(RuntimeEnvironment.getApplication()).password("abc123").get());
        // A 10-digit phone keeps send disabled, yet confirm asks for the code. With the phone
        // emptied, it asks for the phone instead, so confirm checks for an empty phone before the
        // code and does not check the phone's format.
        type(step3, R.id.et_phone, "1370000002");
        assertFalse(step3.findViewById(R.id.bt_send).isEnabled());
        click(step3, R.id.bt_confirm);
        awaitToast("请输入验证码");
        type(step3, R.id.et_phone, "");
        click(step3, R.id.bt_confirm);
        awaitToast("请输入手机号");
        type(step3, R.id.et_phone, "13900000022");
        // An 11-digit phone enables send, and the backend refuses this one as already registered.
        assertTrue(step3.findViewById(R.id.bt_send).isEnabled());
        click(step3, R.id.bt_send);
        awaitToast("此手机号已注册");
        type(step3, R.id.et_phone, "13700000023");
        type(step3, R.id.et_code, "123456");
        click(step3, R.id.bt_confirm);
        awaitToast("验证码错误");
        // After all the refusals, the app's phone is still the logged-in account's own.
        assertEquals("13900000023", UserUtil.getMobile());
        assertFalse(step3.isFinishing());
    }

    @Test
    public void emailMustMatchItsPattern() {
        loginAs("13900000024");
        Activity info = start(MyInfoActivity_.class);
        click(info, R.id.ll_email);
        Activity input = input(info, "me@firefly");
        awaitToast("请输入正确的邮箱");
        assertFalse(input.isFinishing());
    }
    /** The row of the list whose TextView textId shows text, or null while it is not on screen. */
    static View row(RecyclerView rv, int textId, String text) {
        // Only attached children are searched, so a row scrolled out of view gives null. The text
        // has to match exactly.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(textId);
            if (tv != null && text.equals(tv.getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger moving slowly over the view from fromY to toY (no fling). */
    void drag(View view, float fromY, float toY) {
        // Events are 1000 ms apart in event time, so lifting the finger starts no fling. For a
        // drag from 400 to -3000, each of the 10 moves goes 340 pixels, and x stays at 50.
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            t += 1000;
            view.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, t + 1000, MotionEvent.ACTION_UP, 50, toY, 0));
        // idle(100) lets the scroll, and any load it starts, run on the main looper.
        idle(100);
    }

    /** Types into the InputActivity that from opened and saves. */
    Activity input(Activity from, String value) {
        Activity input = startNext(from);
        // The looper runs for 300 ms so the input screen can finish setting up before the text is
        // typed.
        idle(300);
        type(input, R.id.et_input, value);
        // The save comes from the toolbar's menu item, which is how the screen ends and sets its
        // result.
        menu(input, R.id.menu_save);
        return input;
    }

    /** Turns the wheels of the open picker dialog to values and confirms. */
    void pick(int... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Wheels are taken in layout order and get values in that order. Any wheels beyond the
        // values given keep their current values.
        List<NumberPicker> wheels = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        // The confirm button is found by its tag submit.
        dialog.getWindow().getDecorView().findViewWithTag("submit").performClick();
    }

    /** The views of that type under view, in layout order. */
    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // A matching view is not searched further, so a view of the same type nested inside a
        // match is not returned.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}

