/*
 * Shows the shopping-installment repayment list as a paged, pull-to-refresh list with a header of
 * amounts and a pay button. onRefresh and onLoadMore send requests through the http bean. Every
 * reply comes back through onHttpResult, which picks a branch by request name and config key.
 * pageIndex, dataList and time are shared between the request side and the reply side: a pageIndex
 * of "0" marks the first page, which replaces the adapter's data, while later pages are appended.
 * The header amounts are summed into total, which afterTextChanged uses to enable bt_pay; its
 * repay reply opens a payment web page.
 */
package com.zendetro.firefly.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zendetro.baseframe.base.BaseFragment;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.WebViewActyivity_;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 我的还款 购物分期列表
 */
@EFragment(R.layout.activity_my_repay)
public class MyRepayShoppingFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, TextWatcher {

    @ViewById
    LRecyclerView rv_repay;
    @ViewById
    TextView tv_tips;
    @ViewById
    Button bt_pay;
    @ViewById
    View view_empty, view_not_empty;
    @Bean
    BusinessHttp http;

    /**
     * Page sent with the next list request: "0" after a refresh, then whatever currentpage value
     * the server returned in the last successful list reply.
     */
    String pageIndex;
    String pageSize = "10";
    List<MyRepayInfo> dataList;
    MyRepayAdapter adapter;

    List<String> functionInfoList;//页眉数据
    String time;
    boolean isEmpty;

    double total;//全部待还金额

    @AfterViews
    void init() {
        tv_tips.setText("您目前还没有还款项，赶快去扫码分期吧~");
        // The fragment is handed to the adapter as its text watcher, so edits reach
        // afterTextChanged, which toggles bt_pay.
        adapter = new MyRepayAdapter(mContext, MyRepayAdapter.TYPE_LIST);
        adapter.setTextWatcher(this);
        rv_repay.setLayoutManager(new LinearLayoutManager(mContext));
        rv_repay.addItemDecoration(new RepaySpaceDecoration(mContext));
        rv_repay.setAdapter(new LRecyclerViewAdapter(adapter));
        rv_repay.setOnRefreshListener(this);
        rv_repay.setOnLoadMoreListener(this);
        // Loads the first page and the header amounts as soon as the views are bound.
        onRefresh();
    }

    /**
     * Sends the amounts collected from the adapter's inputs as a multi-item repay request; the
     * reply is handled by the repay branch of onHttpResult.
     */
    @Click
    void bt_pay() {
        //点击处理输入的数据 全线吧数据传输给webview页面
        http.repay(UserUtil.getUserId(), MyRepayInfo.REPAY_TYPE_MULTI, null, adapter.getInput());
    }

    private void showView() {
        view_not_empty.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        view_empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Click
    void bt_scan() {
        EmptyView.scan(mContext);
    }

    @Override
    public void onRefresh() {
        // Resetting the page state first sends the next list reply into the first-page branch,
        // which replaces the adapter's data instead of appending to it.
        pageIndex = "0";
        dataList = null;
        time = null;
        functionInfoList = null;
        // onHttpResult handles list replies only when their config key is 1, the same value passed
        // last here.
        http.getMyRepayList(UserUtil.getUserId(), pageIndex, pageSize, 1);
        http.getMyRepayMoneyList(UserUtil.getUserId());
    }

    @Override
    public void onLoadMore() {
        // Reuses pageIndex as the last successful reply left it; a failed reply does not change
        // it, so the same page is requested again.
        http.getMyRepayList(UserUtil.getUserId(), pageIndex, pageSize, 1);
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);

        //普通列表数据返回
        if (result.match(http, "getMyRepayList") && result.getConfigKey() == 1) {
            // Ends the refresh or load-more indicator whether the request succeeded or failed.
            rv_repay.refreshComplete();
            if (result.isSuccess()) {
                String json = result.getJson();
                dataList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "data", "info"), MyRepayInfo.class);
                time = JsonUtil.GetStringByLevel(json, "data", "pageTime");

                // First page: an empty result switches to the empty layout, and the adapter gets
                // the new list and page time.
                if ("0".equals(pageIndex)) {
                    isEmpty = dataList.size() == 0;
                    showView();
                    adapter.updateData(dataList, time);
                } else {
                    adapter.addData(dataList);

                    if (dataList.size() == 0) {
                        // An empty page after the first one marks the end, so the list stops
                        // offering load-more.
                        rv_repay.setNoMore(true);
                    }
                }

                // Must come after the branch above, which still needs to know whether this reply
                // was for page "0".
                pageIndex = JsonUtil.GetStringByLevel(json, "data", "currentpage");
            }
        }

        //头部现金分期逾期等数据返回
        if (result.match(http, "getMyRepayMoneyList") && result.isSuccess()) {
            functionInfoList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(result.getJson(), "data"), String.class);

            // Starting at 0.01 rather than 0 shifts the limit: header values 300 and 200 give a
            // total of 500.01, so an input of exactly 500 still passes the strict less-than check
            // in afterTextChanged.
            total = 0.01;
            if (functionInfoList != null) {
                for (String functionInfo : functionInfoList) {
                    total += Tools.parseDouble(functionInfo);
                }
            }

            // The header is updated even when the list is null, and total then stays 0.01.
            adapter.updateHeader(functionInfoList);
        }

        //跳转还款
        if (result.match(http, "repay") && result.getConfigKey() == MyRepayInfo.REPAY_TYPE_MULTI && result.isSuccess()) {
            String json = result.getJson();
            String data = JsonUtil.GetJsonArrayByLevel(json, "data").toString();//data数组的形式 直接编成字符串
            String url = JsonUtil.GetStringByLevel(json, "url");
            // quoteReplacement keeps any $ or backslash in the JSON text from being read as group
            // references, so the data array is inserted literally in place of the first
            // "detail=detail".
            url = url.replaceFirst("detail=detail", Matcher.quoteReplacement("detail=" + data));
            WebViewActyivity_.intent(mContext).title("支付").url(url).start();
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
        // Enabled only for an amount above zero and below total; with total 500.01, an input of 0
        // or 600 disables the button and 250 enables it.
        bt_pay.setEnabled(Tools.parseDouble(s.toString()) > 0 && Tools.parseDouble(s.toString()) < total);
    }
}
