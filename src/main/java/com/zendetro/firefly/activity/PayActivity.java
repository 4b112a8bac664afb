/*
 * Both payment rows end the screen the same way: they report RESULT_OK to the caller, close, and
 * open the repayment result screen.
 */
package com.zendetro.firefly.activity;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.firefly.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_pay)
public class PayActivity extends BaseActivity {

    @Click
    void ll_pay_wx() {
        // Set before finish so the calling activity receives the OK result.
        setResult(RESULT_OK);
        finish();
        RepayResultActivity_.intent(this).start();
    }

    @Click
    void ll_pay_ali() {
        setResult(RESULT_OK);
        finish();
        RepayResultActivity_.intent(this).start();
    }
}
