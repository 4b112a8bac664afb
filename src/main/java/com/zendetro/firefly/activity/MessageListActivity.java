/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more. Refresh resets
 * pageIndex to "0"; load-more resends the pageIndex saved from the previous reply. Each reply
 * either replaces the list (page "0") or appends to it, then stores the server's "currentpage" as
 * the next pageIndex.
 */
package com.zendetro.firefly.activity;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.MessageAdapter;
import com.zendetro.firefly.bean.MessageInfo;
import com.zendetro.firefly.decoration.MessageDecoration;
import com.zendetro.firefly.http.MessageHttp;
import com.zendetro.firefly.util.UserUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 *
 * 消息列表
 *
 */
@EActivity(R.layout.activity_message_list)
public class MessageListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {


    @ViewById
    LRecyclerView rv_message;

    @Bean
    MessageHttp http;

    @Bean
    MessageAdapter adapter;

    /**
     * Sent as a string on each request. pageIndex stays null until onRefresh sets it to "0".
     */
    private String pageSize = "10";
    private String pageIndex;

    @AfterViews
    void init() {
        rv_message.addItemDecoration(new MessageDecoration(mContext));
        rv_message.setAdapter(new LRecyclerViewAdapter(adapter));
        rv_message.setOnRefreshListener(this);
        rv_message.setOnLoadMoreListener(this);

        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = "0";
        // Load-more is turned back on at each refresh, because an empty first page turns it off in
        // onHttpResult.
        rv_message.setLoadMoreEnabled(true);
        http.getMessageList(UserUtil.getUserId(), pageIndex, pageSize);
    }

    @Override
    public void onLoadMore() {
        // Sends whatever pageIndex the last successful reply stored; a failed reply leaves it
        // unchanged, so the same page is requested again.
        http.getMessageList(UserUtil.getUserId(), pageIndex, pageSize);
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);

        if (result.match(http, "getMessageList")) {
            // The refresh indicator is stopped before the success check, so it also stops when a
            // request fails.
            rv_message.refreshComplete();
            if (result.isSuccess()) {
                String json = result.getJson();
                List<MessageInfo> dataList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "data", "info"), MessageInfo.class);

                // Page "0" replaces the adapter data. An empty first page disables load-more,
                // while an empty later page only marks the end of the list.
                if ("0".equals(pageIndex)) {
                    adapter.updateData(dataList);
                    if (dataList.size() == 0) {
                        rv_message.setLoadMoreEnabled(false);
                    }
                } else {
                    adapter.addData(dataList);
                    if (dataList.size() == 0) {
                        rv_message.setNoMore(true);
                    }
                }

                pageIndex = JsonUtil.GetStringByLevel(json, "data", "currentpage");
            }
        }

    }
}
