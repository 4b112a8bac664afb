/*
 * Shows the user's cash-loan repayment plan: totals, fees, late fees, overall status and the
 * current installment, with a detail block that can be expanded. init asks for the plan and syncs
 * the detail block with its switch. onHttpResult stores the raw JSON and the parsed CashRepayInfo,
 * then calls showValue, which fills the views or shows the empty view when there are no
 * installments. showValue also finds position, which is passed with the JSON to the schedule
 * screen. The empty view's button asks for the cash identify status, and that reply is handed to
 * Tools.cashIdentify.
 */
package com.zendetro.firefly.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseFragment;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.RepayScheduleCashActivity_;
import com.zendetro.firefly.bean.CashRepayInfo;
import com.zendetro.firefly.http.BusinessHttp;
import com.zendetro.firefly.http.UserHttp;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.firefly.view.EmptyView;

import java.util.Calendar;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * <pre>
 * describe:现金贷还款明细
 * </pre>
 */
@EFragment(R.layout.fragment_my_repay_cash)
public class MyRepayCashFragment extends BaseFragment {
    /**
     * Tags the getCashIdentifyStatus request so that onHttpResult handles only replies to the
     * request sent here.
     */
    private final int configKey = 2;
    @ViewById
    LinearLayout ll_detail;
    @ViewById
    LinearLayout ll_detail_switch;
    @ViewById
    ImageView iv_detail_switch;
    @ViewById
    EmptyView empty_view;
    @ViewById
    TextView tv_money;
    @ViewById
    TextView tv_count;
    @ViewById
    TextView tv_time;
    @ViewById
    TextView tv_status;
    @ViewById
    LinearLayout ll_schedule;
    @ViewById
    TextView tv_interest_total, tv_fee_percent_early, tv_fee_early, tv_fine_need, tv_fine_not, tv_fine_reduce;
    @ViewById
    TextView tv_number, tv_current_principal, tv_current_interest, tv_repay_date, tv_not_repay;
    @Bean
    BusinessHttp http;
    @Bean
    UserHttp userHttp;
    String json;//还款明细
    /**
     * Index of the installment shown and handed to the schedule screen. showValue resets it to 0
     * each time it runs.
     */
    int position = 0;
    /**
     * Set to null when the plan request fails, which makes showValue show the empty view.
     */
    CashRepayInfo repayInfo;

    @AfterViews
    void init() {
        empty_view.setText("您当前还未申请现金贷合同哦，快去申请吧~");
        empty_view.setButtonText("立即申请");
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//根据接口判断申请
                userHttp.getCashIdentifyStatus(UserUtil.getUserId(), configKey);
            }
        });

        http.getCashRepayPlan(UserUtil.getUserId());

        // Matches the detail block to the switch's initial selected state.
        showDetail();
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // Every reply, good or bad, redraws the screen through showValue; a failed one clears
        // repayInfo first.
        if (result.match(http, "getCashRepayPlan")) {
            if (result.isSuccess()) {
                json = result.getJson();
                repayInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(json, "data"), CashRepayInfo.class);
            } else {
                repayInfo = null;
            }
            showValue();
        }

        if (result.match(userHttp, "getCashIdentifyStatus") && result.getConfigKey() == configKey) {
            Tools.cashIdentify(mContext, result.getJson(), userHttp, 1);
        }
    }

    @Click
    void ll_detail_switch() {
        // Flips the selection flag, which showDetail reads to show or hide the block.
        iv_detail_switch.setSelected(!iv_detail_switch.isSelected());
        showDetail();
    }

    @Click
    void ll_schedule() {
        // Opens the schedule only after a successful plan reply has set json.
        if (!TextUtils.isEmpty(json)) {
            RepayScheduleCashActivity_.intent(mContext).json(json).position(position).start();
        }
    }

    private void showDetail() {
        ll_detail.setVisibility(iv_detail_switch.isSelected() ? View.VISIBLE : View.GONE);
    }

    private void showValue() {
        // Returns early when there is no plan or the installment list is empty, so the code below
        // always has at least one installment. In that case the other views keep their previous
        // text.
        if (repayInfo != null && repayInfo.getDetail() != null && !repayInfo.getDetail().isEmpty()) {
            empty_view.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.VISIBLE);
            return;
        }

        tv_money.setText(repayInfo.getAmount());
        tv_count.setText(repayInfo.getInstallments() + "期");
        tv_time.setText(repayInfo.getFundingTime());

        tv_interest_total.setText(repayInfo.getTotalInterest());
        // The rate is scaled to a percentage and 0.005 is added before rounding to two places,
        // e.g. a rate of 0.05 becomes 5.005 before it is formatted.
        tv_fee_percent_early.setText(String.format("%.2f%%", Tools.parseDouble(repayInfo.getServiceChargeApr()) * 100 + 0.005));
        tv_fee_early.setText(String.format("%.2f", Tools.parseDouble(repayInfo.getServiceCharge())));

        tv_fine_need.setText(String.format("%.2f", Tools.parseDouble(repayInfo.getTotalOriginalLateFee())));
        tv_fine_not.setText(String.format("%.2f", Tools.parseDouble(repayInfo.getTotalLateFeeNotPaid())));
        tv_fine_reduce.setText(String.format("%.2f", Tools.parseDouble(repayInfo.getTotalWaiverLateFee())));

        String statusCode = repayInfo.getRepayStatus();
        // A switch on a null String throws NullPointerException, so null becomes "", which falls
        // to the default label as any unknown code does.
        if (statusCode == null) {
            statusCode = "";
        }
        String statusName;
        switch (statusCode) {
            case "1":
                statusName = "还清";
                break;
            case "2":
                statusName = "逾期还清";
                break;
            case "-1":
                statusName = "逾期";
                break;
            default:
                statusName = "还款中";
                break;
        }
        tv_status.setText(statusName);

        // Reset so that an index from an earlier reply cannot carry over.
        position = 0;
        for (int i = 0; i < repayInfo.getDetail().size(); i++) {
            CashRepayInfo.CashRepayDetailInfo repayDetail = repayInfo.getDetail().get(i);
            Calendar repayDetailCalendar = Calendar.getInstance(Locale.CHINA);
            repayDetailCalendar.setTime(Tools.parseDate(repayDetail.getOriginalDueDate(), "yyyy-MM-dd"));
            // Stops at the first installment flagged "1". If none is flagged, position stays 0.
            if ("1".equals(repayDetail.getIsCurrent())) {
                position = i;
                break;
            }
        }

        // position is within the list: either 0 on a non-empty list, or an index found by the
        // loop.
        CashRepayInfo.CashRepayDetailInfo repayDetail = repayInfo.getDetail().get(position);
        tv_number.setText(repayDetail.getInstallmentNumber() + "期");
        tv_repay_date.setText(repayDetail.getOriginalDueDate());
        tv_current_principal.setText(String.format("%.2f", Tools.parseDouble(repayDetail.getPrincipal())));
        tv_current_interest.setText(String.format("%.2f", Tools.parseDouble(repayDetail.getInterest())));
        tv_not_repay.setText(String.format("%.2f", Tools.parseDouble(repayDetail.getTotalNotPaid())));

    }
}
