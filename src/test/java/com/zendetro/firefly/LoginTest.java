/*
 * Drives the login module's screens with Robolectric against the backend that AppTest starts, and
 * checks both what each screen shows and what the backend's store holds afterwards. A test reaches
 * its screen the way a user would, through openLogin or openFromLogin from the main screen, or
 * builds it directly with start when only the form's own checks matter. Moving between screens
 * goes through startNext, which takes the intent that the previous screen recorded, so each
 * startNext has to follow the click that starts that screen. Backend replies only reach the
 * screens while the main looper is idled, so the tests wait for them with await or awaitToast. A
 * login leaves its result in UserUtil, and AppTest logs out after each test.
 */
package com.zendetro.firefly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.zendetro.firefly.activity.MainActivity_;
import com.zendetro.firefly.activity.WebViewActyivity_;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.R;
import com.zendetro.loginmodule.activity.ForgetPasswordStep1Activity;
import com.zendetro.loginmodule.activity.LoginActivity;
import com.zendetro.loginmodule.activity.MessageLoginStep1Activity;
import com.zendetro.loginmodule.activity.RegisterStep1Activity;
import com.zendetro.loginmodule.activity.ThirdLoginBindPhoneActivity;
import com.zendetro.loginmodule.activity.ThirdLoginSetPasswordActivity;
import com.zendetro.stub.backend.LoginApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * The login module (jobs 1-5): each screen reached from the main screen's login entry.
 */
public class LoginTest extends AppTest {

    /** The login screen as a logged-out user reaches it: main screen, message icon. */
    private Activity openLogin() {
        // The main screen is built fresh on every call, and its message icon records the intent
        // that startNext then builds; the instanceof check confirms that intent named
        // LoginActivity.
        Activity main = start(MainActivity_.class);
        click(main, com.zendetro.firefly.R.id.iv_message);
        Activity login = startNext(main);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /** Opens the screen that the login screen's link names. */
    private Activity openFromLogin(int link) {
        // Each call opens a new main screen and login screen. The link's click records the next
        // intent on the login screen, and startNext takes it from there.
        Activity login = openLogin();
        click(login, link);
        return startNext(login);
    }

    /** Types the phone, asks for a code and types the code the backend issued. */
    private void sendCode(Activity screen, String phone) {
        // The send button must be enabled once the phone is typed, so callers pass a phone the
        // screen accepts; formChecksStopBadInput shows a 7-digit phone leaves it disabled.
        type(screen, R.id.et_phone, phone);
        assertTrue(screen.findViewById(R.id.bt_send).isEnabled());
        click(screen, R.id.bt_send);
        // The test waits for the button's countdown label, which ends in s, before reading
        // lastCode, so the code is read after the send click has been handled.
        await(() -> text(screen, R.id.bt_send).endsWith("s"));
        type(screen, R.id.et_code, backend.store().lastCode(phone));
    }

    /**
     * awaitToast only compares the latest toast, so a toast with the same text that is already
     * showing also counts, and the wait ends at once.
     */
    private void expectToast(Activity screen, int button, String toast) {
        click(screen, button);
        awaitToast(toast);
    }

    @Test
    public void passwordLogin() {
        // createUser returns the backend's record, and its id and ssid are compared with what
        // UserUtil stored from the login reply.
        Map<String, Object> user = backend.store().createUser("13800000001", "abc123");
        Activity login = openLogin();
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "abc123");
        expectToast(login, R.id.bt_login, "登录成功");
        assertEquals(user.get("id"), UserUtil.getUserId());
        assertEquals(user.get("ssid"), UserUtil.getSSID());
        // A successful password login finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsCodeLogin() {
        Map<String, Object> user = backend.store().createUser("13800000002", "abc123");
        // The SMS login screen opens from the tv_message_login link and needs an existing user;
        // backendRefusalsShowTheirAnswer covers a phone with no account.
        Activity screen = openFromLogin(R.id.tv_message_login);
        assertTrue(screen instanceof MessageLoginStep1Activity);
        sendCode(screen, "13800000002");
        expectToast(screen, R.id.bt_login, "登录成功");
        assertEquals(user.get("id"), UserUtil.getUserId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerAndReadAgreement() {
        Activity screen = openFromLogin(R.id.tv_register);
        assertTrue(screen instanceof RegisterStep1Activity);
        // The agreement link opens a WebViewActyivity_, and the test checks its title and the URL
        // it loads, which lies under the backend's address.
        click(screen, R.id.tv_register_agreement);
        Activity agreement = startNext(screen);
        assertTrue(agreement instanceof WebViewActyivity_);
        assertEquals("注册协议", text(agreement, com.zendetro.firefly.R.id.toolbar_title));
        WebView web = agreement.findViewById(com.zendetro.firefly.R.id.web_view);
        // The shadow WebView records the URL handed to it, so only the address is checked and not
        // any page content.
        assertEquals("http://127.0.0.1:8089/web/service/registerService", shadowOf(web).getLastLoadedUrl());

        // The register screen is still open beneath the agreement screen, so the test goes on
        // filling in its form.
        sendCode(screen, "13800000003");
        type(screen, R.id.et_password, "pass123");
        expectToast(screen, R.id.bt_register, "注册成功");
        // After registering, the store holds the phone with the typed password, that user is
        // logged in on the app, and the next screen started is the main screen.
        Map<String, Object> user = backend.store().userByPhone("13800000003");
        assertTrue(backend.store().checkPassword((String) user.get("id"), "pass123"));
        assertEquals(user.get("id"), UserUtil.getUserId());
        assertTrue(startNext(screen) instanceof MainActivity_);
    }

    @Test
    public void resetForgottenPassword() {
        // The user starts with a different password, so the check after the reset shows that the
        // new password replaced it.
        Map<String, Object> user = backend.store().createUser("13800000004", "old123");
        Activity screen = openFromLogin(R.id.tv_forget);
        assertTrue(screen instanceof ForgetPasswordStep1Activity);
        sendCode(screen, "13800000004");
        type(screen, R.id.et_password, "new123");
        expectToast(screen, R.id.bt_register, "密码重置成功");
        assertTrue(backend.store().checkPassword((String) user.get("id"), "new123"));
        // A finished reset leads to the login screen.
        assertTrue(startNext(screen) instanceof LoginActivity);
    }

    @Test
    public void thirdPartyLoginBindsPhoneAndSetsPassword() {
        Activity login = openLogin();
        // The iv_login_weixin icon starts the bind screen only after an asynchronous step.
        // peekNextStartedActivity waits for it without taking the intent off the list, which
        // leaves it there for startNext.
        click(login, R.id.iv_login_weixin);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bindIntent = shadowOf(login).peekNextStartedActivity();
        // The bind intent carries the openId and the login type, 1 here (0 only if the extra were
        // missing); the same two values look up the binding later with boundUser.
        String openId = bindIntent.getStringExtra("openId");
        assertEquals(1, bindIntent.getIntExtra("type", 0));
        Activity bind = startNext(login);
        assertTrue(bind instanceof ThirdLoginBindPhoneActivity);

        // 13800000005 has no account, so confirming the bind opens the set-password screen instead
        // of logging in straight away.
        sendCode(bind, "13800000005");
        click(bind, R.id.bt_confirm);
        await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        Activity setPassword = startNext(bind);
        assertTrue(setPassword instanceof ThirdLoginSetPasswordActivity);
        type(setPassword, R.id.et_password, "third123");
        expectToast(setPassword, R.id.bt_login, "登录成功");

        // boundUser finds the account by login type and openId, which shows that the flow created
        // the binding.
        Map<String, Object> user = backend.module(LoginApi.class).boundUser("1", openId);
        assertEquals(user.get("id"), UserUtil.getUserId());
        assertTrue(backend.store().checkPassword((String) user.get("id"), "third123"));
        // All three screens of the flow finish once the login succeeds.
        assertTrue(login.isFinishing() && bind.isFinishing() && setPassword.isFinishing());
    }

    /** A phone that already has a password binds at once; the bound account then logs in directly. */
    @Test
    public void thirdPartyBoundAccountLogsInDirectly() {
        // This phone already has an account with a password, so binding it needs no set-password
        // step.
        Map<String, Object> user = backend.store().createUser("13800000006", "abc123");
        Activity login = openLogin();
        click(login, R.id.iv_login_qq);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity bind = startNext(login);
        sendCode(bind, "13800000006");
        // For this existing account, the bind screen itself shows the success toast and logs the
        // user in.
        expectToast(bind, R.id.bt_confirm, "账号绑定成功");
        assertEquals(user.get("id"), UserUtil.getUserId());

        // After a logout, the same iv_login_qq icon logs straight in from the login screen without
        // opening a bind screen, and it logs in the user bound before.
        UserUtil.logout();
        Activity again = openLogin();
        click(again, R.id.iv_login_qq);
        awaitToast("登录成功");
        assertEquals(user.get("id"), UserUtil.getUserId());
        assertTrue(again.isFinishing());
    }

    /** Each form stops empty and malformed input before any request. */
    @Test
    public void formChecksStopBadInput() {
        Activity login = openLogin();
        // The expected order of toasts traces the checks. Empty phone comes first, then empty
        // password with 12345 typed, then the phone format once abc123 is present, and finally the
        // password format with 12 3.
        expectToast(login, R.id.bt_login, "请输入手机号");
        type(login, R.id.et_username, "12345");
        expectToast(login, R.id.bt_login, "请输入密码");
        type(login, R.id.et_password, "abc123");
        expectToast(login, R.id.bt_login, "请输入正确的手机号");
        type(login, R.id.et_username, "13800000007");
        type(login, R.id.et_password, "12 3");
        expectToast(login, R.id.bt_login, "请输入正确的密码");

        // Built directly, without the login screen. A 7-digit phone keeps send disabled, and an
        // empty code stops the login.
        Activity sms = start(MessageLoginStep1Activity.class);
        type(sms, R.id.et_phone, "1380000");
        assertFalse(sms.findViewById(R.id.bt_send).isEnabled());
        expectToast(sms, R.id.bt_login, "请输入验证码");

        Activity register = start(RegisterStep1Activity.class);
        // A phone starting with 2 also keeps send disabled. The toasts that follow show the order
        // of checks: the empty password comes first, then the phone format with abc typed, and
        // then the password length once the phone is valid, since abc is shorter than 6.
        type(register, R.id.et_phone, "23800000007");
        assertFalse(register.findViewById(R.id.bt_send).isEnabled());
        type(register, R.id.et_code, "123456");
        expectToast(register, R.id.bt_register, "请输入密码");
        type(register, R.id.et_password, "abc");
        expectToast(register, R.id.bt_register, "请输入正确的手机号");
        type(register, R.id.et_phone, "13800000007");
        expectToast(register, R.id.bt_register, "密码格式错误，请输入6-20位密码");

        Activity forget = start(ForgetPasswordStep1Activity.class);
        // The forget screen checks an empty phone first, then an empty new password, and then the
        // password format, where abc fails.
        expectToast(forget, R.id.bt_register, "请输入手机号");
        type(forget, R.id.et_phone, "13800000007");
        type(forget, R.id.et_code, "123456");
        expectToast(forget, R.id.bt_register, "请输入新密码");
        type(forget, R.id.et_password, "abc");
        expectToast(forget, R.id.bt_register, "请输入正确的密码");

        // The bind screen refuses a 3-digit phone. The set-password screen calls abc, at 3
        // characters, too short and the 21-character string too long.
        Activity bind = start(ThirdLoginBindPhoneActivity.class);
        type(bind, R.id.et_phone, "138");
        expectToast(bind, R.id.bt_confirm, "请输入正确的手机号");
        Activity setPassword = start(ThirdLoginSetPasswordActivity.class);
        type(setPassword, R.id.et_password, "abc");
        expectToast(setPassword, R.id.bt_login, "密码过短");
        type(setPassword, R.id.et_password, "abcdefghij0123456789x");
        expectToast(setPassword, R.id.bt_login, "密码过长");
        // None of these forms logged in or created an account for 13800000007.
        assertFalse(UserUtil.isLogin());
        assertTrue(backend.store().userByPhone("13800000007") == null);
    }

    /** The backend's refusals: unknown phone for an SMS login, taken phone, wrong password or code. */
    @Test
    public void backendRefusalsShowTheirAnswer() {
        // 13800000008 exists and 13800000009 does not, so asking for an SMS code for the second
        // makes the screen offer registration in a dialog.
        backend.store().createUser("13800000008", "abc123");
        Activity sms = start(MessageLoginStep1Activity.class);
        type(sms, R.id.et_phone, "13800000009");
        click(sms, R.id.bt_send);
        // The wait ends only once a dialog is showing and has tv_left_bt, so the dialog is fully
        // set up before its button is read.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_bt) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("注册", ((android.widget.TextView) offer.findViewById(R.id.tv_left_bt)).getText().toString());
        // The left button opens the register screen and closes the dialog.
        offer.findViewById(R.id.tv_left_bt).performClick();
        assertTrue(startNext(sms) instanceof RegisterStep1Activity);
        assertFalse(offer.isShowing());

        Activity register = start(RegisterStep1Activity.class);
        type(register, R.id.et_phone, "13800000008");
        click(register, R.id.bt_send);
        // Comparing with offer makes the test wait for a new dialog. For a phone that is already
        // taken, the register screen's dialog offers the login screen through tv_right_bt.
        await(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_bt) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_bt).performClick();
        assertTrue(startNext(register) instanceof LoginActivity);

        Activity login = start(LoginActivity.class);
        type(login, R.id.et_username, "13800000008");
        type(login, R.id.et_password, "wrong123");
        // A wrong password for an existing phone is refused with the backend's answer shown as a
        // toast.
        expectToast(login, R.id.bt_login, "用户名或密码错误");
        Activity code = start(MessageLoginStep1Activity.class);
        type(code, R.id.et_phone, "13800000008");
        type(code, R.id.et_code, "000000");
        // A code the backend did not issue for this phone is refused.
        expectToast(code, R.id.bt_login, "验证码错误");
        // None of the refusals left a login behind.
        assertFalse(UserUtil.isLogin());
    }
}
