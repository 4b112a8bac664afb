/*
 * Shows the result of an approval as a success or failure image under a transparent header drawn
 * beneath the status bar. The isSuccess and toastType extras decide which image is shown and
 * whether a toast message appears. The header is set up the same way as on the other identify
 * screens: window flags first, then the layout, then binding the views by hand.
 */
package com.zendetro.firefly.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.base.BaseApplication;
import com.zendetro.firefly.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class IdentifyProgressActivity extends BaseActivity {
    /**
     * 现金分期审批
     */
    public static final int TOAST_TYPE_CASH_IDENTIFY = 0;
    /**
     * toast  信用分过低审批不通过
     */
    public static final int TOAST_TYPE_CASH_IDENTIFY_90007 = 1;

    @Extra
    boolean isSuccess = true;
    @Extra
    int toastType = TOAST_TYPE_CASH_IDENTIFY;

    ImageView iv_result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // These flags must be applied before super.onCreate. Lollipop and later get a transparent
        // status bar with the layout drawn under it; KitKat gets a translucent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        superSetContentView(R.layout.activity_identify_progress);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        back_button = findViewById(R.id.back_button);
        ll_head_bg = findViewById(R.id.ll_head_bg);
        head_status_bar = findViewById(R.id.head_status_bar);
        iv_result = findViewById(R.id.iv_result);
        head_line = findViewById(R.id.head_line);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbar_title.setText("审批进度");
        toolbar.setBackgroundResource(R.color.transparent);
        ll_head_bg.setBackgroundResource(R.color.transparent);
        head_status_bar.setBackgroundResource(R.color.transparent);
        head_line.setVisibility(View.GONE);
        // Sets the spacer height to the stored status bar height so the header clears the status
        // bar.
        head_status_bar.getLayoutParams().height = BaseApplication.statusHeaigh;

        iv_result.setImageResource(isSuccess ? R.drawable.identify_progress_success : R.drawable.identify_progress_fail);
        // With TOAST_TYPE_CASH_IDENTIFY a message appears only on failure.
        // TOAST_TYPE_CASH_IDENTIFY_90007 shows its message no matter what isSuccess is. Any other
        // value shows no toast.
        switch (toastType) {
            case TOAST_TYPE_CASH_IDENTIFY:
                if(!isSuccess){
                    toast("非常抱歉，根据您在萤火虫的认证信息生成的综合评分，本次无法为您提供贷款服务，请三个月后再尝试提交认证。");
                }
                break;
            case TOAST_TYPE_CASH_IDENTIFY_90007:
                toast("非常抱歉，根据您在萤火虫的认证信息生成的综合评分，无法为您提供贷款服务。");
                break;
        }
    }
}
