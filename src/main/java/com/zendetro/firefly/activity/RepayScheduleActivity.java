/*
 * Lists the repayment schedule of one order. init sets up the injected adapter and sends the
 * schedule request with the order id from the intent. onHttpResult picks out the matching
 * successful response and parses the paid stages, the unpaid stages and the remaining total from
 * its data object. It then passes all three to the adapter in one call.
 */
package com.zendetro.firefly.activity;

import android.support.v7.widget.RecyclerView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.RepayScheduleAdapter;
import com.zendetro.firefly.bean.RepayScheduleInfo;
import com.zendetro.firefly.decoration.LineDecoration;
import com.zendetro.firefly.decoration.RepayScheduleDecoration;
import com.zendetro.firefly.http.BusinessHttp;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_repay_schedule)
public class RepayScheduleActivity extends BaseActivity {
    @ViewById RecyclerView tv_repay_schedule;
    @Extra String orderId;
    @Bean RepayScheduleAdapter adapter;
    @Bean BusinessHttp http;

    @AfterViews
    void init() {
        tv_repay_schedule.addItemDecoration(new LineDecoration(mContext));
        // Both decorations stay attached and are applied in the order they were added.
        tv_repay_schedule.addItemDecoration(new RepayScheduleDecoration(mContext));
        tv_repay_schedule.setAdapter(adapter);
        // Sent after the adapter is attached, so the response always has a list to fill.
        http.getRepayScheduleList(orderId);
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // Other responses that reach this activity through the base class are ignored here.
        if (result.match(http, "getRepayScheduleList") && result.isSuccess()) {
            String json = result.getJson();
            List<RepayScheduleInfo> repayedList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "data", "repayedList"), RepayScheduleInfo.class);
            List<RepayScheduleInfo> notRepayedList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "data", "notRepayedList"), RepayScheduleInfo.class);
            // The remaining total is read as text and handed to the adapter unparsed.
            String leftMoney = JsonUtil.GetStringByLevel(json, "data", "sumRepayMoney");
            adapter.updateData(repayedList, notRepayedList, leftMoney);
        }
    }
}
