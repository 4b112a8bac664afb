/*
 * Repays one instalment, or shows the pay-in-full amount in the header when started with another
 * type. init fills the adapter with the order, picks the header amount by type, and listens to the
 * adapter's amount input. afterTextChanged enables the pay button only for amounts above zero and
 * within the instalment total. Paying sends the stage id, a successful response opens the payment
 * web page, and a RESULT_OK under request code 1024 closes the screen.
 */
package com.zendetro.firefly.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.MyRepayAdapter;
import com.zendetro.firefly.bean.MyRepayInfo;
import com.zendetro.firefly.bean.OrderInfo;
import com.zendetro.firefly.decoration.RepaySpaceDecoration;
import com.zendetro.firefly.http.BusinessHttp;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.util.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_repay)
public class RepaySingleActivity extends BaseActivity implements TextWatcher {
    @ViewById RecyclerView rv_repay;
    @ViewById Button bt_pay;
    @Bean BusinessHttp http;
    /**
     * Defaults to single-stage mode when the caller passes no type.
     */
    @Extra int type = MyRepayAdapter.TYPE_SINGLE;

    MyRepayAdapter adapter;
    @Extra OrderInfo repayInfo;
    double total; // 单期还款金额上限（含0.005容差）

    @AfterViews
    void init() {
        adapter = new MyRepayAdapter(mContext, type);
        rv_repay.addItemDecoration(new RepaySpaceDecoration(mContext));
        rv_repay.setAdapter(adapter);
        adapter.addData(repayInfo);

        List<String> headList = new ArrayList<>();
        // Single mode heads the list with the instalment amount; any other type shows the
        // pay-in-full amount.
        headList.add(type == MyRepayAdapter.TYPE_SINGLE ? repayInfo.getSumRepayMoney() : repayInfo.getOneRepayAllMoney());
        adapter.updateHeader(headList);
        adapter.setTextWatcher(this);
        // The 0.005 margin lets an input equal to the instalment pass the strict less-than check
        // despite rounding. For example, an instalment of 100.00 gives a limit of 100.005, so 100
        // enables the button and 100.01 does not.
        total = Tools.parseDouble(repayInfo.getSumRepayMoney()) + 0.005;
    }

    @Click
    void bt_pay() {
        // The request carries the stage id, not the order id used by the full-repay screen.
        http.repay(UserUtil.getUserId(), MyRepayInfo.REPAY_TYPE_SINGLE, repayInfo.getOrderStageId(), adapter.getInput());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checked on every edit: a zero amount, or one at or above total, disables the button.
        bt_pay.setEnabled(Tools.parseDouble(s.toString()) > 0 && Tools.parseDouble(s.toString()) < total);
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if (result.match(http, "repay") && result.getConfigKey() == MyRepayInfo.REPAY_TYPE_SINGLE && result.isSuccess()) {
            String json = result.getJson();
            String data = JsonUtil.GetJsonArrayByLevel(json, "data").toString();
            String url = JsonUtil.GetStringByLevel(json, "url");
            // quoteReplacement stops a "$" or backslash in the JSON text from being read as a
            // group reference in the replacement.
            url = url.replaceFirst("detail=detail", Matcher.quoteReplacement("detail=" + data));
            WebViewActyivity_.intent(mContext).title("支付").url(url).start();
        }
    }
}
