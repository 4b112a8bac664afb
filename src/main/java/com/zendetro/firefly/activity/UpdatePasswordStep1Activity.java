/*
 * First step of a password change. It requests an SMS code for the logged-in user's phone, checks
 * the typed code, and opens step two with it. The code returned by getCheckCodePasword is kept in
 * checkCode and starts a 60-second resend countdown, during which the send button stays disabled.
 * When step two reports RESULT_OK, this screen also finishes with RESULT_OK.
 */
package com.zendetro.firefly.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.http.LoginClient;
import com.zendetro.loginmodule.util.RegexUtil;
import com.zendetro.loginmodule.view.DeleteEditText;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_update_password_1)
public class UpdatePasswordStep1Activity extends BaseActivity {
    LoginClient http;

    @ViewById
    TextView tv_phone;
    @ViewById
    DeleteEditText et_code;
    @ViewById
    Button bt_send;

    int countDown = 0;
    private String checkCode;

    @AfterViews
    void init() {
        String mobile = UserUtil.getUsername();
        if (RegexUtil.isMobilePhoneNum(mobile)) {
            // Masks the middle four digits, so 13812345678 shows as 138****5678. A username that
            // is not a mobile number leaves the field as laid out.
            tv_phone.setText(mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }

        http = new LoginClient(mContext);
    }

    @Click
    void bt_next() {
        String code = et_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showInput(et_code);
            toast("请输入验证码");
        } else if (!TextUtils.isEmpty(checkCode) && !TextUtils.equals(code, checkCode)) {
            showInput(et_code);
            toast("验证码不正确");
        } else {
            // Request code 1024 is matched in onActivityResult.
            UpdatePasswordStep2Activity_.intent(this).code(code).startForResult(1024);
        }
    }

    @Click
    void bt_send() {
        // Cleared so that a code from an earlier request is not compared against.
        checkCode = null;
        http.getCheckCodePasword(UserUtil.getUsername());
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if (result.match(http, "getCheckCodePasword")) {
            if (result.isSuccess()) {
                checkCode = JsonUtil.GetStringByLevel(result.getJson(), "data");
                countDown = 60;
                countDown();
            } else {
                toast(result.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Sending is enabled only when no countdown is running and the stored username is a valid
     * mobile number. This runs on every text change in the code field as well as on each tick.
     */
    @AfterTextChange
    void et_code() {
        String tel = UserUtil.getUsername();
        bt_send.setEnabled(countDown == 0 && RegexUtil.isMobilePhoneNum(tel));
    }

    /**
     * Each tick shows the value, schedules the next tick a second later and then decrements: 60
     * shows "60s" and becomes 59. The call that finds 0 restores the label and re-enables sending.
     */
    private void countDown() {
        et_code();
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
}
