/*
 * Loan application screen. It loads a cash plan with getCashPlan and lists its repayment stages in
 * a three-column grid. The entered amount and the selected stage are fed to RepayFunction to show
 * the per-period capital, interest, fee and monthly repayment. These values are recomputed
 * whenever the text or the selection changes. The borrow button is enabled only for amounts from
 * 3000 to 90000. A successful borrow opens the result screen, and status "8" sends the user to the
 * first identity step instead.
 */
package com.zendetro.firefly.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.RepayPlanAdapter;
import com.zendetro.firefly.bean.FinanceInfo;
import com.zendetro.firefly.http.BusinessHttp;
import com.zendetro.firefly.util.RepayFunction;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.bean.UserInfo;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_borrow_money)
public class BorrowMoneyActivity extends BaseActivity implements RepayPlanAdapter.OnItemSelectListener {
    /**
     * Null until getCashPlan succeeds. Until then showRepayInfo shows blank values.
     */
    FinanceInfo financeInfo;
    /**
     * Replaced on each successful plan response, then reconfigured with the amount and stage count
     * every time the breakdown is shown.
     */
    RepayFunction function;
    @ViewById
    ImageView iv_arrow;
    @ViewById
    LinearLayout ll_repay_detail;
    @ViewById
    EditText et_input;
    @ViewById
    RecyclerView rv_repay_plan;
    @ViewById
    TextView tv_repay_date;
    @ViewById
    TextView tv_capital;
    @ViewById
    TextView tv_interest;
    @ViewById
    TextView tv_service_charge;
    @ViewById
    TextView tv_month_repay;
    @ViewById
    TextView tv_service_charge_total;
    @ViewById
    Button bt_borrow;

    @Bean
    RepayPlanAdapter adapter;
    @Bean
    BusinessHttp http;

    @AfterViews
    void init() {
        adapter.setOnItemSelectListener(this);
        rv_repay_plan.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_repay_plan.setAdapter(adapter);
        // Asynchronous. The plan arrives in onHttpResult.
        http.getCashPlan();
        // Applies the arrow's initial state, so the detail panel starts hidden unless the arrow is
        // already selected.
        showDetail();
        // Called directly so the button state and breakdown match the initial text before any
        // edit.
        et_input();
    }

    @Override
    public void onSelected(FinanceInfo.FinanceStageInfo stageInfo) {
        showRepayInfo();
    }

    @Click
    void bt_borrow() {
        FinanceInfo.FinanceStageInfo selected = adapter.getSelectedData();
        // No stage selected means no request is sent.
        if (selected == null) {
            return;
        }
        // Sends the raw input text and the selected stage's value.
        http.borrowMoney(UserUtil.getUserId(), et_input.getText().toString(),  selected.getStageValue());
    }

    @Click
    void ll_detail_switch() {
        // The arrow's selected state doubles as the expanded flag for the detail panel.
        iv_arrow.setSelected(!iv_arrow.isSelected());
        showDetail();
    }

    private void showDetail() {
        ll_repay_detail.setVisibility(iv_arrow.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if (result.match(http, "getCashPlan")) {
            if (result.isSuccess()) {
                // The object under "data" is parsed into FinanceInfo.
                financeInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(result.getJson(), "data"), FinanceInfo.class);
                function = RepayFunction.getInstance(financeInfo);
                // If parsing yields null, the grid and labels keep their previous contents.
                if (financeInfo != null) {
                    adapter.updateData(financeInfo.getFinanceStageList());
                    tv_repay_date.setText(financeInfo.getRepayDate());
                    tv_service_charge_total.setText(financeInfo.getPoundageMoney());
                }
            }
        }
        if (result.match(http, "borrowMoney")) {
            if (result.isSuccess()) {
                // The new order id under "data" goes to the result screen. This screen finishes,
                // so Back does not return to it.
                String orderId = JsonUtil.GetStringByLevel(result.getJson(), "data");
                MoneyResultActivity_.intent(mContext).orderId(orderId).start();
                finish();
            } else if ("8".equals(result.getStatusCode())) {
                UserInfo userInfo = UserUtil.getUserInfo();
                IdentifyStep1Activity_.intent(this).userInfo(userInfo).start();
            }
        }
    }

    private void showRepayInfo() {
        if (financeInfo != null) {
            double money = Tools.parseDouble(et_input.getText().toString());
            FinanceInfo.FinanceStageInfo financeStageInfo = adapter.getSelectedData();
            // Needs a positive amount and a selected stage. Otherwise the capital, interest,
            // service charge and monthly repayment fields are cleared.
            if (money > 0 && financeStageInfo != null) {
                // Example: amount 6000 with stage value "6" gives setTotalCapital(6000) and
                // setCount(6). RepayFunction then produces each display string.
                function.setTotalCapital(money);
                function.setCount(Tools.parseInt(financeStageInfo.getStageValue()));
                tv_capital.setText(function.getPerCapitalStr());
                tv_interest.setText(function.getPerInterestStr());
                tv_service_charge.setText(function.getPerFeeStr());
                tv_month_repay.setText(function.getMonthRepayMoneyStr());
                return;
            }
        }
        tv_capital.setText("");
        tv_interest.setText("");
        tv_service_charge.setText("");
        tv_month_repay.setText("");
    }

    @AfterTextChange
    void et_input() {
        int input = Tools.parseInt(et_input.getText().toString());
        // The bounds are inclusive: 3000 and 90000 enable the button, while 2999 and 90001 disable
        // it.
        bt_borrow.setEnabled(input >= 3000 && input <= 90000);
        showRepayInfo();
    }
}
