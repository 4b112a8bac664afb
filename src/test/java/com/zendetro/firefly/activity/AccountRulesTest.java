package com.zendetro.firefly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import com.zendetro.firefly.AppTest;
import com.zendetro.firefly.R;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.util.RegexUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * RegexUtil's rules and the checks of the password, phone and email forms, with the backend's
 * refusals.
 */
public class AccountRulesTest extends AppTest {

    @Test
    public void regexRules() {
        assertTrue(RegexUtil.isMobilePhoneNum("13912345678") && RegexUtil.isMobilePhoneNum("19912345678"));
        assertFalse(RegexUtil.isMobilePhoneNum("12912345678") || RegexUtil.isMobilePhoneNum("1391234567")
                || RegexUtil.isMobilePhoneNum("139123456789") || RegexUtil.isMobilePhoneNum(null));
        assertTrue(RegexUtil.isPassword("abc12!") && RegexUtil.isPassword("a1234567890123456789"));
        assertFalse(RegexUtil.isPassword("abc12") || RegexUtil.isPassword("a12345678901234567890")
                || RegexUtil.isPassword("abc 123"));
        assertTrue(RegexUtil.isIdCode("11010119900307123X") && RegexUtil.isIdCode("110101900307123"));
        assertFalse(RegexUtil.isIdCode("11010119900307123Y") || RegexUtil.isIdCode("1101011990030712"));
        assertTrue(RegexUtil.isPhoneNumber("010-12345678") && RegexUtil.isPhoneNumber("0755 1234567")
                && RegexUtil.isPhoneNumber("12345678"));
        assertFalse(RegexUtil.isPhoneNumber("010-123456") || RegexUtil.isPhoneNumber("1234567890"));
    }

    @Test
    public void passwordFormChecksAndRefusedCode() {
        String userId = loginAs("13900000021").getId();
        Activity step1 = start(UpdatePasswordStep1Activity_.class);
        click(step1, R.id.bt_next);
        awaitToast("请输入验证码");
        type(step1, R.id.et_code, "111111");
        click(step1, R.id.bt_next);
        Activity step2 = startNext(step1);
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
        assertTrue(backend.store().checkPassword(userId, "abc123"));

        click(step1, R.id.bt_send);
        await(() -> text(step1, R.id.bt_send).endsWith("s"));
        type(step1, R.id.et_code, backend.store().lastCode("13900000021") + "1");
        click(step1, R.id.bt_next);
        awaitToast("验证码不正确");
    }

    @Test
    public void phoneFormChecksAndRefusals() {
        loginAs("13900000022");
        loginAs("13900000023");
        Activity step2 = start(UpdatePhoneNumStep2Activity_.class);
        click(step2, R.id.bt_change);
        awaitToast("请输入登录密码");
        type(step2, R.id.et_password, "wrong1");
        click(step2, R.id.bt_change);
        awaitToast("密码错误");
        assertNull(shadowOf(step2).getNextStartedActivity());

        Activity step3 = start(UpdatePhoneNumStep3Activity_.class, UpdatePhoneNumStep3Activity_
                .intent(RuntimeEnvironment.getApplication()).password("abc123").get());
        type(step3, R.id.et_phone, "1370000002");
        assertFalse(step3.findViewById(R.id.bt_send).isEnabled());
        click(step3, R.id.bt_confirm);
        awaitToast("请输入验证码");
        type(step3, R.id.et_phone, "");
        click(step3, R.id.bt_confirm);
        awaitToast("请输入手机号");
        type(step3, R.id.et_phone, "13900000022");
        assertTrue(step3.findViewById(R.id.bt_send).isEnabled());
        click(step3, R.id.bt_send);
        awaitToast("此手机号已注册");
        type(step3, R.id.et_phone, "13700000023");
        type(step3, R.id.et_code, "123456");
        click(step3, R.id.bt_confirm);
        awaitToast("验证码错误");
        assertEquals("13900000023", UserUtil.getMobile());
        assertFalse(step3.isFinishing());
    }

    @Test
    public void emailMustMatchItsPattern() {
        loginAs("13900000024");
        Activity info = start(MyInfoActivity_.class);
        click(info, R.id.ll_email);
        Activity input = startNext(info);
        idle(300);
        type(input, R.id.et_input, "me@firefly");
        ((Toolbar) input.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_save, 0);
        awaitToast("请输入正确的邮箱");
        assertFalse(input.isFinishing());
    }
}
