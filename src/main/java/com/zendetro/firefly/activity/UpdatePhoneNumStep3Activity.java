/*
 * Lets the user type a new phone number and a verification code, request that code, and then
 * submit the change together with the password handed over by the previous screen. Code requests
 * go through LoginClient and the update through UserHttp, and both replies come back to
 * onHttpResult, matched by client and method name. A sent code starts a 60-second countdown on the
 * send button. The button is enabled only when the typed number passes RegexUtil's mobile check
 * and no countdown is running.
 */
package com.zendetro.firefly.activity;

import android.text.TextUtils;
import android.widget.Button;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.firefly.R;
import com.zendetro.firefly.http.UserHttp;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.http.LoginClient;
import com.zendetro.loginmodule.util.RegexUtil;
import com.zendetro.loginmodule.view.DeleteEditText;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 修改手机号：输入新手机号和验证码
 */
@EActivity(R.layout.activity_update_phone_num_3)
public class UpdatePhoneNumStep3Activity extends BaseActivity {

    /**
     * Supplied by the calling screen and sent unchanged with the update request.
     */
    @Extra
    String password;

    /**
     * Captured when confirm is pressed, so the success handler stores the number that was actually
     * submitted rather than the field's later text.
     */
    String phone;
    /**
     * Seconds left before another code may be requested; zero means idle and is the only value
     * that lets the send button enable.
     */
    int countDown = 0;

    LoginClient loginHttp;

    @ViewById
    DeleteEditText et_phone;

    @ViewById
    DeleteEditText et_code;

    @ViewById
    Button bt_send;

    @Bean
    UserHttp http;

    @AfterViews
    void init() {
        loginHttp = new LoginClient(mContext);

        // Runs once at start so the button's enabled state matches the field before any text
        // change fires.
        checkSendButton();

    }

    @Click
    void bt_confirm() {
        phone = et_phone.getText().toString();
        String code = et_code.getText().toString();
        // Phone is checked before code, so an empty phone is reported first even when both are
        // empty.
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            showInput(et_phone);
        } else if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            showInput(et_code);
        } else {
            http.updatePhone(UserUtil.getUserId(), phone, password, code);
        }
    }

    @Click
    void bt_send() {
        // No format check here because the button can only be pressed after checkSendButton has
        // accepted the number.
        loginHttp.getCheckCodeRegister(et_phone.getText().toString());
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if (result.match(loginHttp, "getCheckCodeRegister")) {
            if (result.isSuccess()) {
                // For example, 60 makes the button show "60s", "59s" and so on down to "1s", and
                // then its normal label returns about a minute later.
                countDown = 60;
                countDown();
                toast("验证码已发送，请查收");
            } else {
                toast(result.getMessage());
            }
        }

        if (result.match(http, "updatePhone") && result.isSuccess()) {
            UserUtil.setMobile(phone);
            setResult(RESULT_OK);
            finish();

            toast("手机号码修改成功");
        }
    }

    @AfterTextChange
    void et_phone() {
        checkSendButton();
    }

    /**
     * Each tick re-evaluates the button, shows the remaining seconds, schedules itself one second
     * later and decrements. When it finds zero it restores the label and stops rescheduling, and
     * the checkSendButton call on that tick re-enables sending.
     */
    private void countDown() {
        checkSendButton();

        if (countDown == 0) {
            bt_send.setText(R.string.login_message_send_bt_text);
        } else {
            bt_send.setText(countDown + "s");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countDown();
                }
            }, 1000);
            // Decrementing after posting works because the runnable reads the field only when it
            // runs.
            countDown--;
        }
    }

    private void checkSendButton() {
        String phone = et_phone.getText().toString().trim();
        bt_send.setEnabled(RegexUtil.isMobilePhoneNum(phone) && countDown == 0);
    }
}
