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
 * 还款结果：PayActivity 付款后打开，显示还款成功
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
        iv_result.setImageResource(R.drawable.repay_result_success_p67);
        tv_result.setText("还款成功");
    }

    @Click
    void bt_finish() {
        finish();
    }
}
