/*
 * Shows the result of a money application from an IdentifyInfo, taken either from an extra or,
 * when orderId is given, from a getMoneyOrderInfoById reply. showView runs once at startup and
 * again when the reply arrives; it does nothing while identifyInfo is null. When goToMain is set,
 * back opens the main screen and posts HideMenuNotification so its drawer closes.
 */
package com.zendetro.firefly.activity;

import android.view.View;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.IdentifyInfo;
import com.zendetro.firefly.eventbus.HideMenuNotification;
import com.zendetro.firefly.http.BusinessHttp;
import com.zendetro.firefly.util.UserUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.activity_money_result)
public class MoneyResultActivity extends BaseActivity {

    /**
     * Check status compared in showView: a match shows the detail block and uses the primary color
     * for the status band.
     */
    private final static String CHECK_STATUS_ALREADY = "34";

    @Extra
    IdentifyInfo identifyInfo;
    @Extra
    String orderId;
    @Extra
    boolean goToMain = false;


    @ViewById
    TextView tv_status;

    @ViewById
    View ll_pass;

    @ViewById
    TextView tv_pass;

    @ViewById
    View ll_detail;

    @ViewById
    TextView tv_money;

    @ViewById
    TextView tv_money_label;

    @ViewById
    TextView tv_times;

    @ViewById
    TextView tv_principal;

    @ViewById
    TextView tv_bank_name;

    @ViewById
    TextView tv_bank_code;


    @Bean
    BusinessHttp http;

    @AfterViews
    void init() {
        if (orderId != null) {
            http.getMoneyOrderInfoById(UserUtil.getUserId(), orderId);
        }

        // Called at once so an IdentifyInfo passed as an extra shows without waiting for the
        // request.
        showView();
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            MainActivity_.intent(mContext).start();
            EventBus.getDefault().post(new HideMenuNotification());
        } else {
            super.onBackPressed();
        }
    }

    private void showView() {
        if (identifyInfo != null) {
            tv_money.setText(identifyInfo.getApplyPrice());
            String checkStatus = identifyInfo.getCheckStatus();

            head_line.setVisibility(View.GONE);

            int passTextRes = 0;

            try {
                // The status text is looked up by building a string resource name from
                // checkStatus; getIdentifier returns 0 for an unknown name, and the > 0 check then
                // keeps the layout's default text.
                passTextRes = getResources().getIdentifier("identify_detail_title_status_" + checkStatus, "string", this.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (passTextRes > 0) {
                tv_pass.setText(passTextRes);
            }

            ll_pass.setBackgroundResource(CHECK_STATUS_ALREADY.equals(checkStatus) ? R.color.colorPrimary : R.color.identify_status_text_color_success);
            ll_detail.setVisibility(CHECK_STATUS_ALREADY.equals(checkStatus) ? View.VISIBLE : View.GONE);

            // A loan status of "current" shows the disbursed price under its own label; any other
            // status shows the applied price, which overwrites the earlier setText of the same
            // value.
            if ("current".equals(identifyInfo.getLoanStatusId())) {
                tv_money_label.setText("放款金额");
                tv_money.setText(identifyInfo.getPrice());
            } else {
                tv_money_label.setText("申请金额");
                tv_money.setText(identifyInfo.getApplyPrice());
            }

            tv_times.setText(identifyInfo.getStageNum() + "期");
            tv_principal.setText(identifyInfo.getSumRepayMoney());
            tv_bank_name.setText(identifyInfo.getBankName());
            String code = identifyInfo.getBankCode();
            if (code != null) {
                // Only the last ten digits are touched: four are masked and six are kept. For
                // example, "1234567890123456" becomes "123456****123456". A code with fewer than
                // ten trailing digits does not match and is shown unchanged.
                code = code.replaceFirst("\\d{4}(\\d{6})$", "****$1");
            }
            tv_bank_code.setText(code);
        }
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // The parsed entity replaces any extra passed in. If parsing gives null, showView leaves
        // the screen as it was.
        if (result.match(http, "getMoneyOrderInfoById") && result.isSuccess()) {
            String json = result.getJson();
            identifyInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(json, "data"), IdentifyInfo.class);
            showView();
        }
    }
}
