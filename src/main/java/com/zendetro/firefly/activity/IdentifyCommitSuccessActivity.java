/*
 * Shows the screen that follows an identity submission, with a transparent header drawn under the
 * status bar. Which action buttons appear depends on the enterType extra. Its scan and cash
 * buttons lead on to the QR scanner or to the first cash verification step. The cash-only button
 * sends a verification request through UserHttp, and the screen closes only when onHttpResult
 * reports that this request succeeded.
 */
package com.zendetro.firefly.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.base.BaseApplication;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.firefly.R;
import com.zendetro.firefly.http.UserHttp;
import com.zendetro.firefly.util.UserUtil;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class IdentifyCommitSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values for enterType: only the first three have a case in onCreate's switch, so
     * ENTER_RESUBMIT, or any other value, leaves the buttons as the layout declares them.
     */
    public static final int ENTER_TYPE_MY_IDENTIFY = 0;
    public static final int ENTER_TYPE_CASH = 1;
    public static final int ENTER_TYPE_SHOPPING = 2;
    public static final int ENTER_RESUBMIT = 3;
    @Bean
    UserHttp http;

    @Extra
    int enterType;

    View ll_both;
    Button bt_scan;
    Button bt_cash;
    Button bt_scan_only;
    Button bt_cash_only;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window flags must be set before super.onCreate and the layout. On Lollipop and
        // later, content runs under a transparent status bar; on KitKat, a translucent bar is used
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        superSetContentView(R.layout.activity_identify_commit_success);
        // Binds the shared header fields by hand because the layout is set with
        // superSetContentView, and the header code below needs them bound first.
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        back_button = findViewById(R.id.back_button);
        ll_head_bg = findViewById(R.id.ll_head_bg);
        head_status_bar = findViewById(R.id.head_status_bar);
        head_line = findViewById(R.id.head_line);
        bt_scan = findViewById(R.id.bt_scan);
        bt_cash = findViewById(R.id.bt_cash);
        bt_scan_only = findViewById(R.id.bt_scan_only);
        bt_cash_only = findViewById(R.id.bt_cash_only);
        ll_both = findViewById(R.id.ll_both);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbar_title.setText("认证进度");
        toolbar.setBackgroundResource(R.color.transparent);
        ll_head_bg.setBackgroundResource(R.color.transparent);
        head_status_bar.setBackgroundResource(R.color.transparent);
        head_line.setVisibility(View.GONE);
        // Sizes the spacer to the stored status bar height so that header content clears the
        // status bar the window now draws under.
        head_status_bar.getLayoutParams().height = BaseApplication.statusHeaigh;

        bt_scan.setOnClickListener(this);
        bt_cash.setOnClickListener(this);
        bt_scan_only.setOnClickListener(this);
        bt_cash_only.setOnClickListener(this);

        switch (enterType) {
            case ENTER_TYPE_MY_IDENTIFY:
                ll_both.setVisibility(View.VISIBLE);
                bt_scan_only.setVisibility(View.GONE);
                bt_cash_only.setVisibility(View.GONE);
                break;
            case ENTER_TYPE_CASH:
                ll_both.setVisibility(View.GONE);
                bt_scan_only.setVisibility(View.GONE);
                bt_cash_only.setVisibility(View.VISIBLE);
                break;
            case ENTER_TYPE_SHOPPING:
                ll_both.setVisibility(View.GONE);
                bt_scan_only.setVisibility(View.VISIBLE);
                bt_cash_only.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onClick(View view) {
        // Both scan buttons open the scanner and keep this screen open. bt_cash passes enterType
        // on to step 0 and closes this screen.
        switch (view.getId()) {
            case R.id.bt_scan:
            case R.id.bt_scan_only:
                ScanQRActivity_.intent(mContext).start();
                break;
            case R.id.bt_cash:
                CashIdentifyStep0Activity_.intent(mContext).enterType(enterType).start();
                finish();
                break;
            case R.id.bt_cash_only:
                // No navigation happens here; the outcome arrives later in onHttpResult.
                http.commitToVerify(UserUtil.getUserId(), UserHttp.TYPE_VERIFY_CASH);
                break;
        }

    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // Matches on the UserHttp instance and the method name, so other requests only get the
        // base handling. A failed commit leaves the screen open.
        if (result.match(http, "commitToVerify")) {
            if (result.isSuccess()) {
                finish();
            }
        }
    }
}
