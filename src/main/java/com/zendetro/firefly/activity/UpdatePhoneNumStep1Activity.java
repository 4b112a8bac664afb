/*
 * First step of changing the phone number. It shows the stored mobile number masked, then starts
 * the second step for a result under request code 1024. When that step returns RESULT_OK, it
 * passes RESULT_OK on and closes, so the caller gets one result for the whole flow.
 */
package com.zendetro.firefly.activity;

import android.content.Intent;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.firefly.R;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.util.RegexUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 更换手机号第一步：显示当前手机号，下一步验证登录密码
 */
@EActivity(R.layout.activity_update_phone_num_1)
public class UpdatePhoneNumStep1Activity extends BaseActivity {
    @ViewById
    TextView tv_phone;

    @AfterViews
    void init() {
        String mobile = UserUtil.getMobile();
        if (RegexUtil.isMobilePhoneNum(mobile)) {
            // Masks the middle four digits, so 12312345678 becomes 123****5678. A number that
            // fails the check leaves the view unchanged.
            tv_phone.setText(mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }
    }

    @Click
    void bt_next() {
        UpdatePhoneNumStep2Activity_.intent(this).startForResult(1024);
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
