/*
 * Shows a fixed repayment outcome. The screen always reports that nothing was paid, using the
 * unpaid icon and message, and its one button closes it.
 */
package com.zendetro.firefly.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.firefly.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 还款结果：PayActivity 打开；支付服务不可用，显示本次未支付
 */
@EActivity(R.layout.activity_repay_result)
public class RepayResultActivity extends BaseActivity {
    @ViewById
    ImageView iv_result;
    @ViewById
    TextView tv_result;

    @AfterViews
    void init() {
        setTitleText("还款结果");
        // The image and text are set unconditionally, and no payment result or extra is read.
        iv_result.setImageResource(R.drawable.repay_result_unpaid);
        tv_result.setText("支付服务不可用，本次未支付");
    }

    @Click
    void bt_finish() {
        finish();
    }
}
