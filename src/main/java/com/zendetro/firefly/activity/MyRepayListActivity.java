/*
 * Lists the user's repay records page by page in an LRecyclerView. Each list request is tagged
 * with config key 2, so only its own replies are handled. init sets up the list and calls
 * onRefresh, which sets pageIndex to "0". Each successful reply either replaces the adapter data
 * (page "0") or appends to it. It then stores the server's currentpage as the index for the next
 * load-more.
 */
package com.zendetro.firefly.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.RepayListAdapter;
import com.zendetro.firefly.bean.MyRepayInfo;
import com.zendetro.firefly.decoration.RepaySpaceDecoration;
import com.zendetro.firefly.http.BusinessHttp;
import com.zendetro.firefly.util.UserUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_repay_list)
public class MyRepayListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @Bean
    BusinessHttp http;

    @Bean
    RepayListAdapter adapter;

    @ViewById
    LRecyclerView rv_repay;

    String pageSize = "10";
    /**
     * Null until onRefresh runs; after that it holds the currentpage from the last successful
     * reply.
     */
    String pageIndex;

    @AfterViews
    void init() {
        rv_repay.setLayoutManager(new LinearLayoutManager(mContext));
        rv_repay.addItemDecoration(new RepaySpaceDecoration(mContext));
        rv_repay.setAdapter(new LRecyclerViewAdapter(adapter));
        rv_repay.setOnRefreshListener(this);
        rv_repay.setOnLoadMoreListener(this);

        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = "0";
        http.getMyRepayList(UserUtil.getUserId(), pageIndex, pageSize, 2);
    }

    @Override
    public void onLoadMore() {
        // Sends the index from the previous reply, so the server decides which page comes next.
        http.getMyRepayList(UserUtil.getUserId(), pageIndex, pageSize, 2);
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // A failed response only ends the refresh or load-more; other config keys are skipped.
        if (result.match(http, "getMyRepayList") && result.getConfigKey() == 2 && !result.isSuccess()) {
            rv_repay.refreshComplete();
        }
        if (result.match(http, "getMyRepayList") && result.getConfigKey() == 2 && result.isSuccess()) {
            String json = result.getJson();
            List<MyRepayInfo> dataList = JsonUtil.GetEntityS(
                    JsonUtil.GetJsonArrayByLevel(json, "data", "info"), MyRepayInfo.class);
            // Ends the pull-to-refresh or load-more indicator before the rows are applied.
            rv_repay.refreshComplete();

            if ("0".equals(pageIndex)) {
                // On a refresh, the reply's pageTime goes to the adapter along with the rows.
                adapter.updateData(dataList, JsonUtil.GetStringByLevel(json, "data", "pageTime"));
            } else {
                //刷新数据
                adapter.addData(dataList);
                // An empty appended page marks the end of the list.
                if (dataList.size() == 0) {
                    //全部加载完毕
                    rv_repay.setNoMore(true);
                }
            }

            pageIndex = JsonUtil.GetStringByLevel(json, "data", "currentpage");
        }
    }
}
