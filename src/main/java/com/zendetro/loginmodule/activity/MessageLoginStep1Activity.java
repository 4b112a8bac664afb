/*
 * Logs a user in with a phone number and a verification code. The send button is enabled only for
 * a well-formed number and an idle countdown, and a successful code request starts a 60-second
 * countdown that ticks once per second. If the code request fails with status "7", a prepared
 * dialog offers the registration screen. A successful loginMessage reply is parsed into UserInfo
 * and passed to loginSeccess.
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
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.loginmodule.R;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.loginmodule.config.LoginModule;
import com.zendetro.loginmodule.http.LoginClient;
import com.zendetro.loginmodule.util.RegexUtil;
import com.zendetro.loginmodule.view.DeleteEditText;
import com.zendetro.loginmodule.view.ToastDialog;

public class MessageLoginStep1Activity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private Button bt_send;
    private DeleteEditText et_phone;
    private DeleteEditText et_code;
    private Button bt_login;

    LoginClient http;
    ToastDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_login_step_1);
        initView();
        // Runs before any typing, so the send button starts disabled unless the field already
        // holds a valid number.
        checkSendButton();
        http = new LoginClient(mContext);

        // Built once and reused; it is shown only when the code request fails with status "7".
        dialog = new ToastDialog(this);
        dialog.setTitle("提示");
        dialog.setMsg("您输入的手机号未注册");
        // The left button opens registration and closes the dialog; the right button gets a null
        // listener.
        dialog.addLeftButton("注册", new ToastDialog.OnClickListener() {
            @Override
            public void onClick(ToastDialog dialog, View v) {
                startActivity(new Intent(mContext, RegisterStep1Activity.class));
                dialog.dismiss();
            }
        }).addRightButton("取消", null);
    }

    private void initView() {
        et_phone = findViewById(R.id.et_phone);
        bt_send = findViewById(R.id.bt_send);
        et_code = findViewById(R.id.et_code);
        bt_login = findViewById(R.id.bt_login);

        // 事件监听
        bt_send.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        et_phone.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_send) {
            // 发送验证码
            http.getCheckCodeLogin(et_phone.getText().toString().trim());


        } else if (v.getId() == R.id.bt_login) {
            submit();

        }

    }

    /**
     * Remaining seconds before another code can be requested; only 0 allows sending.
     */
    int countDown;

    /**
     * Shows the value, schedules the next call after 1000 ms, then decrements. From 60 the label
     * runs "60s" down to "1s", and the call after that sees 0, restores the default label and lets
     * checkSendButton re-enable the button for a valid number.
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


    /**
     * Only checks that phone and code are non-empty, in that order, focusing the empty field;
     * there is no format check here.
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

        // 登录
        http.loginMessage(phone, code);

    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if (result.match(http, "loginMessage") && result.isSuccess()) {
            toast("登录成功");

            // 用户信息
            UserInfo userInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(result.getJson(), "data"), UserInfo.class);
            // 通知登录成功
            LoginModule.getLoginConfig().loginSeccess(mContext, userInfo);
        }

        // The countdown starts only on success, so after a failed request countDown stays 0 and
        // the button stays enabled for a retry.
        if (result.match(http, "getCheckCodeLogin")) {
            if (result.isSuccess()) {
                countDown = 60;
                countDown();
                toast("验证码已发送，请查收");
            } else {
                if ("7".equals(result.getStatusCode())) {
                    dialog.show();

                } else {
                    toast(result.getMessage());
                }

            }
        }
    }

    /**
     * Called on creation, after each phone edit and on each countdown tick.
     */
    private void checkSendButton() {
        String phone = et_phone.getText().toString().trim();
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
        checkSendButton();
    }
}
