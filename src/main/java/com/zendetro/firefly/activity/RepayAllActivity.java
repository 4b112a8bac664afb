/*
 * Repays a whole order at once. init shows the order in the adapter, with the amount to settle it
 * in full as the header. The pay button sends a full-repay request with the order id and the typed
 * amount, and a successful response opens the payment web page. The screen closes when a result
 * with request code 1024 comes back as RESULT_OK.
 */
package com.zendetro.firefly.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.MyRepayAdapter;
import com.zendetro.firefly.bean.MyRepayInfo;
import com.zendetro.firefly.bean.OrderInfo;
import com.zendetro.firefly.decoration.RepaySpaceDecoration;
import com.zendetro.firefly.http.BusinessHttp;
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
public class RepayAllActivity extends BaseActivity {
    @ViewById RecyclerView rv_repay;
    @Bean BusinessHttp http;

    MyRepayAdapter adapter;
    @Extra
    OrderInfo repayInfo;

    @AfterViews
    void init() {
        adapter = new MyRepayAdapter(mContext, MyRepayAdapter.TYPE_ALL);
        rv_repay.addItemDecoration(new RepaySpaceDecoration(mContext));
        rv_repay.setAdapter(adapter);
        // repayInfo comes from the launching intent and is read here without a null check, so
        // callers must pass it.
        adapter.addData(repayInfo);

        // The header takes a list; here it holds one entry, the amount needed to settle the order
        // in full.
        List<String> headList = new ArrayList<>();
        headList.add(repayInfo.getOneRepayAllMoney());
        adapter.updateHeader(headList);
    }

    @Click
    void bt_pay() {
        // Sends the order id, not a stage id, together with whatever amount the adapter's input
        // currently holds.
        http.repay(UserUtil.getUserId(), MyRepayInfo.REPAY_TYPE_ALL, repayInfo.getId(), adapter.getInput());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // The config key filter means only repay responses carrying REPAY_TYPE_ALL are handled on
        // this screen.
        if (result.match(http, "repay") && result.getConfigKey() == MyRepayInfo.REPAY_TYPE_ALL && result.isSuccess()) {
            String json = result.getJson();
            // The data array is turned back into JSON text so it can be spliced into the url.
            String data = JsonUtil.GetJsonArrayByLevel(json, "data").toString();
            String url = JsonUtil.GetStringByLevel(json, "url");
            // Only the first "detail=detail" placeholder is replaced, with the data array as JSON
            // text taken literally. For example, "...?detail=detail" becomes "...?detail=[...]".
            url = url.replaceFirst("detail=detail", Matcher.quoteReplacement("detail=" + data));
            WebViewActyivity_.intent(mContext).title("支付").url(url).start();
        }
    }
}
