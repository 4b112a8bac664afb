/*
 * Lists the user's feedback and complaint progress records as a paged list with pull-to-refresh
 * and load-more. Both listeners go through httpPost, so a refresh and a load-more send the same
 * request with different pageIndex values. onRefresh first resets pageIndex to "0" and re-enables
 * load-more. The response handler replaces the list for page "0", appends it for later pages, and
 * copies currentpage into pageIndex. An empty first page shows a fixed tips text and disables
 * load-more.
 */
package com.zendetro.firefly.activity;

import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.ScreenUtils;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.FeedbackProgressAdapter;
import com.zendetro.firefly.bean.FeedbackProgressInfo;
import com.zendetro.firefly.decoration.SpaceDecoration;
import com.zendetro.firefly.http.FeedBackHttp;
import com.zendetro.firefly.util.UserUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 反馈进度页面
 */
@EActivity(R.layout.activity_feedback_progress)
public class FeedBackProgressActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @ViewById
    LRecyclerView rv_list;
    @ViewById
    TextView tv_tips;


    @Bean
    FeedbackProgressAdapter adapter;
    @Bean
    FeedBackHttp http;

    /**
     * Null until the first onRefresh; after each successful response it holds the server's
     * currentpage.
     */
    private String pageIndex;
    /**
     * Page size sent with every request, as a string.
     */
    private String pageSize = "10";
    String tips = "您还没有提问或投诉记录喔！";

    @AfterViews
    void init() {
        // 12dp spacing is converted to pixels so item gaps match across screen densities.
        rv_list.addItemDecoration(new SpaceDecoration(ScreenUtils.dip2px(mContext, 12.0F), 3));
        rv_list.setAdapter(new LRecyclerViewAdapter(adapter));
        rv_list.setOnRefreshListener(this);
        rv_list.setOnLoadMoreListener(this);

        tv_tips.setText(tips);

        // Loads the first page immediately, reusing the refresh path so the page state is reset
        // too.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        tv_tips.setVisibility(View.GONE);

        pageIndex = "0";
        // Re-enabled on every refresh because an empty result or end of list may have disabled it.
        rv_list.setLoadMoreEnabled(true);

        httpPost();
    }

    @Override
    public void onLoadMore() {
        httpPost();
    }

    private void httpPost() {
        // The only place the request is sent; it always uses the current pageIndex.
        http.getGetFeedbackProgressList(UserUtil.getUserId(), pageIndex, pageSize);
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if (result.match(http, "getGetFeedbackProgressList")) {
            // Stops the loading indicator for both successful and failed responses.
            rv_list.refreshComplete();
            if (result.isSuccess()) {
                String json = result.getJson();
                List<FeedbackProgressInfo> list = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "data", "info"), FeedbackProgressInfo.class);
                // Page "0" replaces the adapter contents so a pull-to-refresh does not keep old
                // rows.
                if ("0".equals(pageIndex)) {
                    adapter.updateData(list);
                    // No records at all: the tips text is shown and load-more is switched off.
                    if (list.size() == 0) {
                        rv_list.setLoadMoreEnabled(false);
                        tv_tips.setVisibility(View.VISIBLE);
                    }
                } else {
                    adapter.addData(list);
                    if (list.size() == 0) {
                        // No further records: the list shows its end state and stops asking for
                        // more.
                        rv_list.setNoMore(true);
                    }
                }
                // Example: a response with currentpage "1" makes the next load-more request page
                // "1".
                pageIndex = JsonUtil.GetStringByLevel(json, "data", "currentpage");
            }
        }
    }
}
