/*
 * Displays one installment of a cash-installment loan in a read-only detail form, reusing the
 * views and fields of MyRepayCashFragment. The loan arrives as a json argument whose "data" object
 * is parsed into repayInfo once the views are bound. position picks which entry of the loan's
 * detail list fills the per-installment rows, and the loan-level totals fill the rest.
 */
package com.zendetro.firefly.fragment;

import android.view.View;

import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.CashRepayInfo;
import com.zendetro.firefly.util.Tools;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 我的还款 现金分期 查看详情
 */
@EFragment(R.layout.fragment_my_repay_cash)
public class RepayScheduleCashFragment extends MyRepayCashFragment {
    /**
     * Raw reply text holding the loan under "data"; it is parsed in init, not when the argument
     * arrives.
     */
    @FragmentArg
    String json;
    @FragmentArg
    int position;
    @ViewById
    View line_detail, line_schedule;

    /**
     * Replaces the parent's init: it hides the schedule tab, the detail switch and their divider
     * lines so that only the detail panel shows, then fills that panel from the argument instead
     * of loading anything.
     */
    @Override
    @AfterViews
    void init(){
        ll_schedule.setVisibility(View.GONE);
        ll_detail_switch.setVisibility(View.GONE);
        line_detail.setVisibility(View.GONE);
        line_schedule.setVisibility(View.GONE);
        ll_detail.setVisibility(View.VISIBLE);
        repayInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(json, "data"), CashRepayInfo.class);
        showValue();
    }

    private void showValue() {
        // A null parse result, or a loan with no installment entries, shows only the empty view
        // and leaves the fields unfilled.
        if (repayInfo == null || repayInfo.getDetail() == null || repayInfo.getDetail().isEmpty()) {
            empty_view.setVisibility(View.VISIBLE);
        } else {
            empty_view.setVisibility(View.GONE);
            tv_money.setText(repayInfo.getAmount());
            tv_count.setText(repayInfo.getInstallments() + "期");
            tv_time.setText(repayInfo.getFundingTime());
            tv_interest_total.setText(repayInfo.getTotalInterest());

            // The rate is a fraction shown as a percentage: 0.125 becomes "12.50%".
            tv_fee_percent_early.setText(String.format("%.2f%%", Tools.parseDouble(repayInfo.getServiceChargeApr()) * 100));
            tv_fee_early.setText(String.format("%.2f", Tools.parseDouble(repayInfo.getServiceCharge())));

            tv_fine_need.setText(String.format("%.2f", Tools.parseDouble(repayInfo.getTotalOriginalLateFee())));
            tv_fine_not.setText(String.format("%.2f", Tools.parseDouble(repayInfo.getTotalLateFeeNotPaid())));
            tv_fine_reduce.setText(String.format("%.2f", Tools.parseDouble(repayInfo.getTotalWaiverLateFee())));

            // position must be a valid index into the detail list, or get throws here.
            CashRepayInfo.CashRepayDetailInfo repayDetail = repayInfo.getDetail().get(position);
            tv_number.setText(repayDetail.getInstallmentNumber() + "期");
            tv_repay_date.setText(repayDetail.getOriginalDueDate());
            tv_current_principal.setText(String.format("%.2f",Tools.parseDouble(repayDetail.getPrincipal())));
            tv_current_interest.setText(String.format("%.2f",Tools.parseDouble(repayDetail.getInterest())));
            tv_not_repay.setText(String.format("%.2f",Tools.parseDouble(repayDetail.getTotalNotPaid())));
        }
    }
}
