/*
 * Paged list of the user's consumption records for one filter chosen by the type argument, with
 * pull-to-refresh and load-more. onRefresh and onLoadMore both call httpPost with the current
 * pageIndex. onHttpResult replaces the list when pageIndex is "0" and appends otherwise, then
 * stores the server's current page for the next request. Replies are accepted only when their
 * config key equals this fragment's type.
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
import com.zendetro.firefly.activity.ScanQRActivity_;
import com.zendetro.firefly.adapter.MyConsumptionAdapter;
import com.zendetro.firefly.bean.ConsumptionInfo;
import com.zendetro.firefly.decoration.RepaySpaceDecoration;
import com.zendetro.firefly.http.BusinessHttp;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.firefly.view.EmptyView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_my_consumption)
public class MyConsumptionFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @ViewById
    LRecyclerView rv_list;
    @Bean
    BusinessHttp http;
    @FragmentArg
    int type;
    public static final int TYPE_ALL = 0;
    public static final int TYPE_DOING = 1;
    public static final int TYPE_END = 2;
    public static final int TYPE_APPRAISE = 3;
    @Bean
    MyConsumptionAdapter adapter;
    EmptyView emptyView;

    /**
     * Indexed by type; for example TYPE_END (2) gives "还款完成项" in the empty-view text.
     */
    String msgs[] = new String[]{"消费", "还款中项", "还款完成项", "待评价项"};
    /**
     * Sent as the page to load; it is "0" after a refresh and otherwise holds the page value from
     * the last successful reply.
     */
    String pageIndex;
    String pageSize = "10";

    @AfterViews
    void init() {
        emptyView = new EmptyView(mContext);
        emptyView.setText("您目前还没有" + msgs[type] + "哦，赶快去扫码分期吧");
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_list.addItemDecoration(new RepaySpaceDecoration(mContext));
        rv_list.setAdapter(new LRecyclerViewAdapter(adapter));

        rv_list.setOnRefreshListener(this);
        rv_list.setOnLoadMoreListener(this);
        // Loads the first page as soon as the views exist.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        // The adapter is removed from EventBus before the fragment is torn down.
        EventBus.getDefault().unregister(adapter);
        super.onDestroy();
    }

    @Click
    void bt_scan() {
        ScanQRActivity_.intent(this).start();
    }

    @Override
    public void onRefresh() {
        // Resetting to "0" makes the next reply replace the list instead of appending to it.
        pageIndex = "0";
        // Load-more is enabled again because an empty result may have turned it off earlier.
        rv_list.setLoadMoreEnabled(true);
        httpPost();
    }

    @Override
    public void onLoadMore() {
        httpPost();
    }

    private void httpPost() {
        // TYPE_ALL sends no type filter; any other type is sent as its number, for example "1" for
        // TYPE_DOING.
        String typeStr = type == TYPE_ALL ? null : String.valueOf(type);
        http.getMyConsumptionList(UserUtil.getUserId(), pageIndex, pageSize, typeStr, type);
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if (result.match(http, "getMyConsumptionList") && result.getConfigKey() == type) {
            // The refresh indicator is stopped on failure as well, while pageIndex is left
            // unchanged, so the next load-more asks for the same page again.
            rv_list.refreshComplete();
            if (result.isSuccess()) {
                String json = result.getJson();
                List<ConsumptionInfo> dataList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "data", "info"), ConsumptionInfo.class);
                if ("0".equals(pageIndex)) {
                    adapter.updateData(dataList, JsonUtil.GetStringByLevel(json, "data", "pageTime"));
                    // An empty first page turns off load-more entirely.
                    if (dataList.size() == 0) {
                        rv_list.setLoadMoreEnabled(false);
                    }
                } else {
                    adapter.addData(dataList);
                    // An empty later page shows the no-more state but leaves load-more enabled.
                    if (dataList.size() == 0) {
                        rv_list.setNoMore(true);
                    }
                }
                adapter.setEmptyView(emptyView);
                // The next request uses this server-supplied page value.
                pageIndex = JsonUtil.GetStringByLevel(json, "data", "currentpage");
            }
        }
    }
}
