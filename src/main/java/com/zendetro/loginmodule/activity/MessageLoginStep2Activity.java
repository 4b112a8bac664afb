/*
 * Shows the second code-login layout and nothing else; it holds no fields, listeners or requests.
 */
package com.zendetro.loginmodule.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.loginmodule.R;

public class MessageLoginStep2Activity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_login_step_2);
    }
}
