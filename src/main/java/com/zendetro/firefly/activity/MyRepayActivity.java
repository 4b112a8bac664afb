/*
 * Older repayment screen kept behind the useNew flag. When useNew is true, init forwards to
 * MyRepayNewActivity_ and finishes, and onHttpResult ignores every reply. Otherwise the screen
 * pages the user's repay items into an LRecyclerView and loads an amounts list that feeds the
 * header and a total. It also lets the user pay an entered amount, opening a web payment page from
 * the repay reply. Refresh resets paging to page "0", and load-more reuses the page index the
 * server last returned.
 */
package com.zendetro.firefly.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.MyRepayAdapter;
import com.zendetro.firefly.bean.MyRepayInfo;
import com.zendetro.firefly.decoration.RepaySpaceDecoration;
import com.zendetro.firefly.http.BusinessHttp;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.firefly.view.EmptyView;

import java.util.List;
import java.util.regex.Matcher;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EActivity(R.layout.activity_my_repay)
public class MyRepayActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, OnRefreshListener, OnLoadMoreListener, TextWatcher {

    @ViewById
    View view_not_empty;
    @ViewById
    View view_empty;
    @ViewById
    LRecyclerView rv_repay;
    @ViewById
    Button bt_pay;
    @ViewById
    TextView tv_tips;

    @Bean
    BusinessHttp http;

    MyRepayAdapter adapter;

    /**
     * Page size and index are sent as strings. pageIndex is set to "0" on refresh, then replaced
     * by the reply's currentpage.
     */
    String pageSize = "10";
    String pageIndex;
    String time;

    boolean isEmpty;
    /**
     * Starts as true, so the list branches of init and onHttpResult run only if this value is
     * changed.
     */
    boolean useNew = true;

    List<String> functionInfoList;
    List<MyRepayInfo> dataList;
    /**
     * Exclusive upper bound for the entered repay amount, computed from the amounts list.
     */
    double total;

    @AfterViews
    void init() {
        if (useNew) {
            MyRepayNewActivity_.intent(mContext).start();
            finish();
        } else {
            toolbar.setOnMenuItemClickListener(this);
            tv_tips.setText("您目前还没有还款项，赶快去扫码分期吧~");
            adapter = new MyRepayAdapter(mContext, MyRepayAdapter.TYPE_LIST);
            adapter.setTextWatcher(this);
            rv_repay.setLayoutManager(new LinearLayoutManager(mContext));
            rv_repay.addItemDecoration(new RepaySpaceDecoration(mContext));
            rv_repay.setAdapter(new LRecyclerViewAdapter(adapter));
            rv_repay.setOnRefreshListener(this);
            rv_repay.setOnLoadMoreListener(this);
            onRefresh();
        }
    }

    @Click
    void bt_pay() {
        // Pays the amount entered in the adapter as a multi-item repay; the repay branch of
        // onHttpResult handles the reply.
        http.repay(UserUtil.getUserId(), MyRepayInfo.REPAY_TYPE_MULTI, null, adapter.getInput());
    }

    private void showView() {
        view_not_empty.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        view_empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_repay_list:
                MyRepayListActivity_.intent(this).start();
                break;
        }
        return false;
    }

    @Click
    void bt_scan() {
        EmptyView.scan(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1024 with RESULT_OK closes this screen.
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        //清空数据
        pageIndex = "0";
        dataList = null;
        time = null;
        functionInfoList = null;
        // Config key 1 tags the list request, so onHttpResult handles only the replies meant for
        // this screen.
        http.getMyRepayList(UserUtil.getUserId(), pageIndex, pageSize, 1);
        http.getMyRepayMoneyList(UserUtil.getUserId());
    }

    @Override
    public void onLoadMore() {
        //请求下页数据
        http.getMyRepayList(UserUtil.getUserId(), pageIndex, pageSize, 1);
    }

    @Override
    public void onHttpResult(HttpResult result) {
        if (!useNew) {
            super.onHttpResult(result);
            if (result.match(http, "getMyRepayList") && result.getConfigKey() == 1) {
                // Ends the refresh or load-more indicator for both successful and failed replies.
                rv_repay.refreshComplete();
                if (result.isSuccess()) {
                    String json = result.getJson();
                    dataList = JsonUtil.GetEntityS(
                            JsonUtil.GetJsonArrayByLevel(json, "data", "info"), MyRepayInfo.class);

                    //设置开始时间
                    time = JsonUtil.GetStringByLevel(json, "data", "pageTime");
                    // A page index of "0" means a refresh: the rows and pageTime replace the
                    // adapter data, and the empty view is toggled.
                    if ("0".equals(pageIndex)) {
                        //设置布局内容的显示
                        isEmpty = dataList.size() == 0;
                        showView();
                        adapter.updateData(dataList, time);
                    } else {
                        //刷新数据
                        adapter.addData(dataList);
                        // An empty later page marks the list as fully loaded.
                        if (dataList.size() == 0) {
                            //全部加载完毕
                            rv_repay.setNoMore(true);
                        }
                    }
                    pageIndex = JsonUtil.GetStringByLevel(json, "data", "currentpage");
                }
            }

            if (result.match(http, "getMyRepayMoneyList") && result.isSuccess()) {
                functionInfoList = JsonUtil.GetEntityS(
                        JsonUtil.GetJsonArrayByLevel(result.getJson(), "data"), String.class);
                // The sum starts at 0.01. With amounts "100" and "50.5", total is 150.51, so
                // afterTextChanged accepts input below that, such as 150.5.
                total = 0.01;
                if (functionInfoList != null) {
                    for (String item : functionInfoList) {
                        total += Tools.parseDouble(item);
                    }
                }
                adapter.updateHeader(functionInfoList);
            }

            if (result.match(http, "repay")) {
                if (result.getConfigKey() == MyRepayInfo.REPAY_TYPE_MULTI && result.isSuccess()) {
                    String json = result.getJson();
                    String data = JsonUtil.GetJsonArrayByLevel(json, "data").toString();
                    String url = JsonUtil.GetStringByLevel(json, "url");
                    // Replaces the detail=detail marker in the payment url with the data array's
                    // text. quoteReplacement keeps any $ or \ in that text literal.
                    url = url.replaceFirst("detail=detail", Matcher.quoteReplacement("detail=" + data));
                    WebViewActyivity_.intent(mContext).title("支付").url(url).start();
                }
            }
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
        // Enables the pay button only when 0 < amount < total.
        bt_pay.setEnabled(Tools.parseDouble(s.toString()) > 0 && Tools.parseDouble(s.toString()) < total);
    }
}
