/*
 * Shows a paged list of the user's goods entries with pull-to-refresh and load-more. pageIndex is
 * the shared state: onRefresh resets it to "0" and re-enables load-more, while onLoadMore resends
 * the current value. onHttpResult replaces the list while pageIndex is "0" and appends otherwise.
 * It then stores the response's currentpage as the value the next request sends. An empty first
 * page disables load-more and shows the tips text.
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
import com.zendetro.firefly.adapter.FeedbackComplaintAdapter;
import com.zendetro.firefly.bean.FeedbackGoodsInfo;
import com.zendetro.firefly.decoration.SpaceDecoration;
import com.zendetro.firefly.http.FeedBackHttp;
import com.zendetro.firefly.util.UserUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 反馈投诉界面
 */
@EActivity(R.layout.activity_feedback_list)
public class FeedBackComplaintActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @ViewById
    TextView tv_tips;
    @ViewById
    LRecyclerView rv_list;

    @Bean
    FeedBackHttp http;
    @Bean
    FeedbackComplaintAdapter adapter;

    /**
     * Paging values are kept as strings because they are passed to the request and compared with
     * "0" as text.
     */
    String pageIndex, pageSize = "10", tips = "您当前还没有达成过订单合同的商铺喔！";


    @AfterViews
    void init(){
        // Spacing of 12dp is converted to pixels for the current screen density.
        rv_list.addItemDecoration(new SpaceDecoration(ScreenUtils.dip2px(mContext,12.0F),3));
        rv_list.setAdapter(new LRecyclerViewAdapter(adapter));
        rv_list.setOnRefreshListener(this);
        rv_list.setOnLoadMoreListener(this);

        tv_tips.setText(tips);

        // The first page loads as soon as the views are ready, through the same path as a
        // pull-to-refresh.
        onRefresh();
    }


    @Override
    public void onRefresh() {
        // Resetting to "0" makes the next response replace the adapter data instead of appending
        // to it.
        pageIndex = "0";
        rv_list.setLoadMoreEnabled(true);

        http.getMyGoodsList(UserUtil.getUserId(),pageIndex,pageSize);
        // The tips are hidden during a reload and shown again only if the first page comes back
        // empty.
        tv_tips.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore() {
        http.getMyGoodsList(UserUtil.getUserId(),pageIndex,pageSize);
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if (result.match(http,"getMyGoodsList")){
            // Called whether or not the request succeeded, so the refresh or load indicator always
            // stops.
            rv_list.refreshComplete();
            if (result.isSuccess()){
                String json = result.getJson();
                List<FeedbackGoodsInfo> list = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "data", "info"), FeedbackGoodsInfo.class);
                if ("0".equals(pageIndex)){
                    adapter.updateData(list);
                    // An empty first page means there is nothing to page through, so load-more is
                    // turned off and the tips text appears.
                    if (list.size() == 0){
                        rv_list.setLoadMoreEnabled(false);
                        tv_tips.setVisibility(View.VISIBLE);
                    }
                }else {
                    adapter.addData(list);
                    // An empty later page marks the end of the list.
                    if (list.size() == 0){
                        rv_list.setNoMore(true);
                    }
                }
                // The next load-more sends whatever the server reported, e.g. currentpage "1"
                // makes the following request ask with pageIndex "1".
                pageIndex = JsonUtil.GetStringByLevel(json,"data","currentpage");
            }
        }
    }
}
