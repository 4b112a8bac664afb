/*
 * Shows one tab of the user's telephone-review records as a paged LRecyclerView. init wires up the
 * list and starts the first load through onRefresh. Both onRefresh and onLoadMore ask
 * BusinessHttp.getMyVerifyList for pageIndex. onHttpResult then applies the reply: for page "0" it
 * replaces the adapter's data, for any other page it appends, and in both cases it stores the
 * reply's currentpage as the next pageIndex. A successful reSubmitOrder reply makes the tab start
 * again from the first page.
 */
package com.zendetro.firefly.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zendetro.baseframe.base.BaseFragment;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.IdentifyStep1Activity_;
import com.zendetro.firefly.adapter.IdentifyElectricAdapter;
import com.zendetro.firefly.bean.IdentifyInfo;
import com.zendetro.firefly.decoration.IdentifyDecoration;
import com.zendetro.firefly.http.BusinessHttp;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.firefly.view.EmptyView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * Paged list of the user's telephone-review results for one tab (type: 0 全部, 1 审批中, 2 通过,
 * 3 拒绝), with pull-to-refresh and load-more.
 */
@EFragment(R.layout.fragment_verify_list)
public class VerifyListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    @FragmentArg
    int type;// 电审状态
    @FragmentArg
    int identifyType;//0：商品分期，1：现金贷

    @ViewById
    LRecyclerView rv_list;

    @Bean
    IdentifyElectricAdapter adapter;
    @Bean
    BusinessHttp http;

    String pageIndex;
    /**
     * Sent as text with each request, so every page asks for 10 rows.
     */
    String pageSize = "10";
    /**
     * Built once in init and handed to the adapter again after every successful list reply.
     */
    EmptyView emptyView;

    /**
     * True only between onResume and onPause, so a late reSubmitOrder result opens nothing while
     * another tab is in front.
     */
    boolean isResume;

    @AfterViews
    void init() {
        emptyView = new EmptyView(mContext);
        emptyView.setText("您目前还没有电审记录哦，赶快去扫码分期吧");

        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_list.addItemDecoration(new IdentifyDecoration(mContext));
        rv_list.setAdapter(new LRecyclerViewAdapter(adapter));
        rv_list.setOnRefreshListener(this);
        rv_list.setOnLoadMoreListener(this);

        // The first page is requested as soon as the views are bound, without waiting for a pull.
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(adapter);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // "0" marks a first-page request, whose result replaces the list.
        pageIndex = "0";
        // Turns paging back on, since an empty first page turns it off below.
        rv_list.setLoadMoreEnabled(true);
        http.getMyVerifyList(UserUtil.getUserId(), pageIndex, pageSize, type, identifyType);
    }

    @Override
    public void onLoadMore() {
        // Sends pageIndex as the last successful reply left it; a failed reply leaves it
        // unchanged, so the next load-more asks for the same page again.
        http.getMyVerifyList(UserUtil.getUserId(), pageIndex, pageSize, type, identifyType);
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // The config key is the tab's type, so each tab takes only its own pages.
        if (result.match(http, "getMyVerifyList") && result.getConfigKey() == type) {
            // Runs on failure as well, so the pull header or load footer always stops.
            rv_list.refreshComplete();

            if (result.isSuccess()) {
                String json = result.getJson();
                List<IdentifyInfo> dataList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "data", "info"),
                        IdentifyInfo.class);

                // Decided by pageIndex at reply time: it is "0" from onRefresh until a successful
                // reply replaces it with currentpage.
                if ("0".equals(pageIndex)) {
                    adapter.updateData(dataList, JsonUtil.GetStringByLevel(json, "data", "pageTime"));
                    if (dataList.size() == 0) {
                        // An empty first page turns load-more off, so reaching the end of an empty
                        // list sends no further request.
                        rv_list.setLoadMoreEnabled(false);
                    }
                } else {
                    adapter.addData(dataList);
                    if (dataList.size() == 0) {
                        // An empty later page marks the list as having no more rows.
                        rv_list.setNoMore(true);
                    }
                }

                adapter.setEmptyView(emptyView);

                // The next onLoadMore sends this value unchanged.
                pageIndex = JsonUtil.GetStringByLevel(json, "data", "currentpage");
            }
        }

        // Rows of returned orders resubmit through the adapter's own BusinessHttp; every tab reloads
        // on success.
        if (result.match(http.getClass(), "reSubmitOrder")) {
            if (result.isSuccess()) {
                onRefresh();
            } else if ("8".equals(result.getStatusCode()) && isResume) {
                // The order id is the one reSubmitOrder put in otherForCallback; the stored user
                // info goes along to the first identify step.
                IdentifyStep1Activity_.intent(mContext).userInfo(UserUtil.getUserInfo())
                        .orderId((String) result.getOtherForCallback()).start();
            }
        }
    }
}
