/*
 * Second step of a password change: checks the new password and its repeat, then sends it with the
 * code from step one to updatePassword. On success it finishes with RESULT_OK, which step one
 * passes on.
 */
package com.zendetro.firefly.activity;

import android.text.TextUtils;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.firefly.R;
import com.zendetro.firefly.http.UserHttp;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.util.RegexUtil;
import com.zendetro.loginmodule.view.DeleteEditText;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_update_password_2)
public class UpdatePasswordStep2Activity extends BaseActivity {

    @ViewById
    DeleteEditText et_password;
    @ViewById
    DeleteEditText et_password_again;
    @Bean
    UserHttp http;

    @Extra
    String code;

    @Click
    void bt_finish() {
        String password = et_password.getText().toString();
        String password2 = et_password_again.getText().toString();

        // Checks run in order and stop at the first failure, focusing the field at fault: empty,
        // failing RegexUtil.isPassword, empty repeat, then mismatch.
        if (TextUtils.isEmpty(password)) {
            toast("请输入密码");
            showInput(et_password);
        } else if (!RegexUtil.isPassword(password)) {
            toast("密码格式错误，请输入6-20位密码");
            showInput(et_password);
        } else if (TextUtils.isEmpty(password2)) {
            toast("请输入密码");
            showInput(et_password_again);
        } else if (!password.equals(password2)) {
            toast("两次密码不一致，请重新输入");
            showInput(et_password_again);
        } else {

            http.updatePassword(UserUtil.getUserId(), password, code);
        }
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // A failed update leaves the screen open with the entries in place.
        if (result.match(http, "updatePassword")) {
            if (result.isSuccess()) {
                toast("密码修改成功");
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
