/*
 * Shows one consumption order from the ConsumptionInfo extra and routes the user to repayment
 * screens. init fills every view straight from the extra. Each click handler passes the same
 * object, or one of its ids, on to the next activity. The stage menu and the appraise button use
 * different identifiers from the record.
 */
package com.zendetro.firefly.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.ConsumptionInfo;
import com.zendetro.myglide.MyGlide;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_consumption_detail)
public class MyConsumptionDetailActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    @ViewById
    ImageView iv_logo;
    @ViewById
    TextView tv_name;
    @ViewById
    TextView tv_status;
    @ViewById
    TextView tv_price;
    @ViewById
    TextView tv_count;
    @ViewById
    TextView tv_time;
    @ViewById
    Button bt_repay;
    @ViewById
    TextView tv_capital;
    @ViewById
    TextView tv_interest;
    @ViewById
    TextView tv_service_charge;
    @ViewById
    TextView tv_bill;
    @ViewById
    TextView tv_fee;
    @ViewById
    TextView tv_times;
    @ViewById
    Button bt_appraise;
    @ViewById
    TextView tv_fine;

    /**
     * Must come with the launching intent, because init and every handler use it without a null
     * check.
     */
    @Extra
    ConsumptionInfo consumptionInfo;

    @AfterViews
    void init() {
        toolbar.inflateMenu(R.menu.stage);
        toolbar.setOnMenuItemClickListener(this);

        MyGlide.with(this).load(consumptionInfo.getProductImg()).into(iv_logo);
        tv_name.setText(consumptionInfo.getProductName());
        // Only the status string "2" reads as repayment completed. Any other value, null included,
        // shows as still repaying.
        tv_status.setText("2".equals(consumptionInfo.getOrderStatus()) ? "还款完成" : "还款中");
        tv_price.setText(consumptionInfo.getPrice());
        tv_count.setText("×" + consumptionInfo.getProductNum());
        tv_time.setText(consumptionInfo.getCreateTime());
        // The repay button's label is the total amount to repay, not fixed text.
        bt_repay.setText(consumptionInfo.getSumRepayMoney());
        tv_capital.setText(consumptionInfo.getNowStaticMoney());
        tv_interest.setText(consumptionInfo.getNowInterestMoney());
        tv_service_charge.setText(consumptionInfo.getNowPoundageMoney());
        tv_bill.setText(consumptionInfo.getRepayTime());
        tv_fee.setText(consumptionInfo.getPoundageMoney());
        tv_times.setText(consumptionInfo.getStageNum() + "期");
        // An assessment flag of "2" labels the button "continue appraising". Any other value shows
        // the plain appraise label.
        bt_appraise.setText("2".equals(consumptionInfo.getIsAssess()) ? "继续评价" : "评价");
        tv_fine.setText(consumptionInfo.getSumDaysMoney());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_stage:
                // The schedule is looked up by getId(), while the appraise click sends
                // getOrderId().
                RepayScheduleActivity_.intent(this).orderId(consumptionInfo.getId()).start();
                break;
        }
        return false;
    }

    @Click
    void ll_capital() {
        // The capital row and the repay button both open the single-payment screen with the whole
        // record.
        RepaySingleActivity_.intent(this).repayInfo(consumptionInfo).start();
    }

    @Click
    void bt_repay() {
        RepaySingleActivity_.intent(mContext).repayInfo(consumptionInfo).start();
    }

    @Click
    void ll_repay_total() {
        RepayAllActivity_.intent(this).repayInfo(consumptionInfo).start();
    }

    @Click
    void bt_appraise() {
        // Sends the order id to the appraise screen together with withPic(true) and type(2).
        AppraiseActivity_.intent(this).withPic(true).orderId(consumptionInfo.getOrderId()).type(2).start();
    }
}
