/*
 * Shows the stages of a cash loan from a JSON response passed in by the caller. init parses the
 * data object and sums what is still unpaid across all stages. It gives the stages, the starting
 * position and that sum to the adapter. Tapping a stage reopens the same JSON in the detail screen
 * at that stage.
 */
package com.zendetro.firefly.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.RepayScheduleCashAdapter;
import com.zendetro.firefly.bean.CashRepayInfo;
import com.zendetro.firefly.decoration.LineDecoration;
import com.zendetro.firefly.decoration.RepayScheduleDecoration;
import com.zendetro.firefly.util.Tools;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_repay_schedule)
public class RepayScheduleCashActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewById RecyclerView tv_repay_schedule;
    @Extra String json;
    @Extra int position;

    CashRepayInfo repayInfo; // 还款详情

    RepayScheduleCashAdapter adapter;

    @AfterViews
    void init() {
        repayInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(json, "data"), CashRepayInfo.class);
        // Each stage's unpaid total is parsed and added; for example, stages owing "120.50" and
        // "80" give 200.5.
        double moneyLeft = 0;
        for (CashRepayInfo.CashRepayDetailInfo repayDetail : repayInfo.getDetail()) {
            moneyLeft += Tools.parseDouble(repayDetail.getTotalNotPaid());
        }
        adapter = new RepayScheduleCashAdapter(mContext, repayInfo.getDetail(), position, moneyLeft);
        tv_repay_schedule.setAdapter(adapter);
        tv_repay_schedule.addItemDecoration(new LineDecoration(mContext));
        tv_repay_schedule.addItemDecoration(new RepayScheduleDecoration(mContext));
        // The listener is set on the adapter rather than on the RecyclerView, which has no
        // item-click callback of its own.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the clicked position, not the field from the intent, along with the full JSON so
        // the detail screen can parse it again.
        RepayScheduleCashDetailActivity_.intent(mContext).json(json).position(position).start();
    }
}
