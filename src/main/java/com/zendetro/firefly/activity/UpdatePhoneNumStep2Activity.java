/*
 * Second step of a phone-number change: checks the login password with the server before opening
 * step three. The typed password is kept in a field so the response handler can pass it on to step
 * three. An OK result from step three closes this screen with RESULT_OK too.
 */
package com.zendetro.firefly.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.firefly.R;
import com.zendetro.firefly.http.UserHttp;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.view.DeleteEditText;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_update_phone_num_2)
public class UpdatePhoneNumStep2Activity extends BaseActivity {
    String password;
    @Bean
    UserHttp http;
    @ViewById
    DeleteEditText et_password;

    @Click
    void bt_change() {
        password = et_password.getText().toString();
        if (TextUtils.isEmpty(et_password.getText())) {
            toast("请输入登录密码");
            showInput(et_password);
        } else {
            // The reply arrives in onHttpResult; a failed check puts focus back on the password
            // field.
            http.checkPassword(UserUtil.getUserId(), password);
        }
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if (result.match(http, "checkPassword")) {
            if (result.isSuccess()) {
                UpdatePhoneNumStep3Activity_.intent(this).password(password).startForResult(1024);
            } else {
                showInput(et_password);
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
}
