/*
 * Resets a forgotten password on one screen: the user enters a phone number, requests a
 * verification code, then submits the code and a new password. The send button is enabled only for
 * a well-formed phone number and no running countdown. A successful code request starts a
 * 60-second countdown that ticks once per second through the handler. Server replies arrive in
 * onHttpResult, matched by client and method name.
 */
package com.zendetro.loginmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.loginmodule.R;
import com.zendetro.loginmodule.http.LoginClient;
import com.zendetro.loginmodule.util.RegexUtil;
import com.zendetro.loginmodule.view.DeleteEditText;

public class ForgetPasswordStep1Activity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private Button bt_register;
    private Button bt_send;
    private DeleteEditText et_code;
    private DeleteEditText et_password;
    private DeleteEditText et_phone;
    LoginClient http;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_step_1);
        initView();
        // Runs before any text is typed, so the send button starts disabled unless the phone field
        // already holds a valid number.
        checkSendButton();

        http = new LoginClient(mContext);

    }

    private void initView() {
        et_phone = findViewById(R.id.et_phone);
        bt_send = findViewById(R.id.bt_send);
        et_code = findViewById(R.id.et_code);
        bt_register = findViewById(R.id.bt_register);
        et_password = findViewById(R.id.et_password);

        // 事件监听
        bt_send.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        et_phone.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // 发送验证码
        if (v.getId() == R.id.bt_send) {
            // Sends the trimmed phone field; the button is only tappable while enabled, so the
            // number has passed isMobilePhoneNum.
            http.getCheckCodePasword(et_phone.getText().toString().trim());

        } else if (v.getId() == R.id.bt_register) {
            // bt_register submits the password reset.
            submit();
        }
    }

    /**
     * Seconds left before another code may be sent; 0 means no countdown and is the only value
     * that allows sending.
     */
    int countDown;

    /**
     * Each call shows the current value, schedules itself one second later and then decrements.
     * Starting at 60 it shows "60s" and leaves 59, and so on down to showing "1s" and leaving 0.
     * The next call sees 0, lets checkSendButton re-enable the button for a valid phone, and
     * restores the default label.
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
            countDown--;
        }
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if (result.match(http, "getCheckCodePasword") && result.isSuccess()) {
            countDown = 60;
            countDown();
            toast("验证码已发送，请查收");
        }
        // Reset success opens the login screen; this screen is not finished here.
        if (result.match(http, "forgetPassword") && result.isSuccess()) {
            // 忘记密码
            startActivity(new Intent(mContext, LoginActivity.class));
            toast("密码重置成功");
        }

    }

    /**
     * Checks phone, code and password for emptiness in that order, then the password format,
     * focusing the first failing field; the phone format is not checked here.
     */
    private void submit() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            showInput(et_phone);
            return;
        }
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            showInput(et_code);
            return;
        }
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            toast("请输入新密码");
            showInput(et_password);
            return;
        }

        if (!RegexUtil.isPassword(password)) {
            toast("请输入正确的密码");
            showInput(et_password);
            return;
        }

        // 重置密码
        http.forgetPassword(phone, code, password);

    }

    private void checkSendButton() {
        String phone = et_phone.getText().toString().trim();
        // Both conditions are needed: a valid number and an idle countdown.
        bt_send.setEnabled(RegexUtil.isMobilePhoneNum(phone) && countDown == 0);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-evaluated after each edit, and only the phone field has this watcher.
        checkSendButton();
    }
}
