/*
 * Shows one instalment of an order: product or loan details, this period's principal, interest,
 * fees and penalty, and the borrow and repay dates. From here the user can pay the current
 * instalment, pay the whole order, or open the full schedule from the toolbar menu. Each of these
 * paths forwards the same order to the next screen, and a missing order closes the screen at once.
 */
package com.zendetro.firefly.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.OrderInfo;
import com.zendetro.firefly.util.Tools;
import com.zendetro.myglide.MyGlide;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_repay_detail)
public class RepayDetailActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    @Extra String month;
    @Extra OrderInfo repayInfo;
    @ViewById TextView tv_month;
    @ViewById TextView tv_fee, tv_fine, tv_times, tv_borrow_date, tv_repay_date, tv_name, tv_price, tv_count;
    @ViewById TextView tv_capital, tv_interest, tv_service_charge, tv_tips_capital, tv_tips_interest, tv_repay_total;
    @ViewById TextView tv_borrow_money, tv_buy_time, tv_fee_tips, tv_fine_tips;
    @ViewById ImageView iv_logo;
    @ViewById Button bt_repay;
    @ViewById LinearLayout ll_money_detail, ll_goods_detail, ll_repay_total;
    @ViewById View line_last;
    @ViewById ImageView iv_fine_help;

    @AfterViews
    void init() {
        // Every later step reads repayInfo, so without it the screen cannot render.
        if (repayInfo == null) {
            finish();
            return;
        }

        if (month == null) {
            month = Tools.getMonth();
        }

        // The stage menu supplies the item handled in onMenuItemClick.
        toolbar.inflateMenu(R.menu.stage);
        toolbar.setOnMenuItemClickListener(this);

        // 商品信息
        MyGlide.with(this).load(repayInfo.getProductImg()).into(iv_logo);
        tv_name.setText(repayInfo.getProductName());
        tv_price.setText(repayInfo.getPrice());
        tv_count.setText("×" + repayInfo.getProductNum());

        tv_month.setText(repayInfo.getCreateTime());

        tv_tips_capital.setText("本期本金");
        tv_tips_interest.setText("本期利息");
        tv_capital.setText(repayInfo.getNowStaticMoney());
        tv_interest.setText(repayInfo.getNowInterestMoney());
        tv_service_charge.setText(repayInfo.getNowStageMoney());
        tv_fine.setText(repayInfo.getSumDaysMoney());
        tv_fee.setText(repayInfo.getPoundageMoney());
        tv_times.setText(repayInfo.getStageNum() + "期");

        tv_repay_total.setText(repayInfo.getOneRepayAllMoney());
        tv_borrow_money.setText(repayInfo.getApplyPrice());
        tv_repay_date.setText(repayInfo.getRepayTime());
        String borrowDate = repayInfo.getCreateTime();
        if (borrowDate != null) {
            // Keeps only the text before the first space; a value with no space is kept whole, and
            // null is passed to setText unchanged.
            borrowDate = borrowDate.split(" ")[0];
        }
        tv_borrow_date.setText(borrowDate);

        // Cash loans show the loan amount block and hide the product block and the head line;
        // other orders do the reverse.
        ll_money_detail.setVisibility(repayInfo.isCaseLoan() ? View.VISIBLE : View.GONE);
        ll_goods_detail.setVisibility(!repayInfo.isCaseLoan() ? View.VISIBLE : View.GONE);
        head_line.setVisibility(repayInfo.isCaseLoan() ? View.GONE : View.VISIBLE);
        // The button label carries the amount due for the current instalment.
        bt_repay.setText("去还款：" + repayInfo.getSumRepayMoney());
        boolean isLast = isLast();
        // On the last instalment the pay-in-full row is hidden and the separator line is shown; on
        // earlier instalments it is the other way round.
        ll_repay_total.setVisibility(isLast ? View.GONE : View.VISIBLE);
        line_last.setVisibility(!isLast ? View.VISIBLE : View.GONE);
    }

    @Click
    void ll_repay_total() { // 还全款
        RepayAllActivity_.intent(this).repayInfo(repayInfo).start();
    }

    @Click
    void bt_repay() {
        RepaySingleActivity_.intent(mContext).repayInfo(repayInfo).start();
    }

    private boolean isLast() {
        // TextUtils.equals compares by content and treats two nulls as equal, so an order with
        // neither stage value set also counts as last.
        return TextUtils.equals(repayInfo.getStageNum(), repayInfo.getNowStageNum());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_stage:
                RepayScheduleActivity_.intent(this).orderId(repayInfo.getId()).start();
                break;
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
