/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, with empty-list text
 * and title passed in by the caller. onRefresh hides the tips, resets pageIndex to "0" and
 * requests the first page. onLoadMore repeats the request with the current pageIndex. onHttpResult
 * replaces the data for page "0" and appends it for later pages. It then takes the next pageIndex
 * from currentpage in the response.
 */
package com.zendetro.firefly.activity;

import android.text.TextUtils;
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
import com.zendetro.firefly.adapter.FeedbackOrderAdapter;
import com.zendetro.firefly.bean.OrderInfo;
import com.zendetro.firefly.decoration.SpaceDecoration;
import com.zendetro.firefly.http.FeedBackHttp;
import com.zendetro.firefly.util.UserUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 反馈订单界面
 */
@EActivity(R.layout.activity_feedback_list)
public class FeedBackOrderActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @ViewById
    TextView tv_tips;
    @ViewById
    LRecyclerView rv_list;

    @Bean
    FeedBackHttp http;
    @Bean
    FeedbackOrderAdapter adapter;

    /**
     * pageIndex has no value until onRefresh sets it, so load-more cannot send a page before the
     * first refresh.
     */
    String pageIndex, pageSize = "10";

    @Extra
    String tips, title;

    @AfterViews
    void init(){
        rv_list.addItemDecoration(new SpaceDecoration(ScreenUtils.dip2px(mContext,12.0F),3));
        rv_list.setAdapter(new LRecyclerViewAdapter(adapter));
        rv_list.setOnRefreshListener(this);
        rv_list.setOnLoadMoreListener(this);

        // A missing tips extra leaves the label with null text.
        tv_tips.setText(tips);

        // The first request is sent before the title is applied; the response arrives later
        // through onHttpResult.
        onRefresh();

        if (!TextUtils.isEmpty(title))setTitleText(title);
    }


    @Override
    public void onRefresh() {
        // Hidden before each reload so a previous empty state does not stay visible over new data.
        tv_tips.setVisibility(View.GONE);

        pageIndex = "0";
        // Load-more may have been turned off by an empty first page or end of list, so each
        // refresh turns it back on.
        rv_list.setLoadMoreEnabled(true);

        http.getOrderList(UserUtil.getUserId(),pageIndex,pageSize );
    }

    @Override
    public void onLoadMore() {
        // The user id is read again on every page request rather than cached.
        http.getOrderList(UserUtil.getUserId(),pageIndex,pageSize);
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if (result.match(http,"getOrderList")){
            // Ends the refresh or load-more indicator even when the request failed.
            rv_list.refreshComplete();
            if (result.isSuccess()){
                String json = result.getJson();
                List<OrderInfo> list = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "data", "info"), OrderInfo.class);
                // The string "0" is set only by onRefresh, so it tells a fresh first page from an
                // appended one.
                if ("0".equals(pageIndex)) {
                    adapter.updateData(list);
                    if (list.size() == 0){
                        rv_list.setLoadMoreEnabled(false);
                        tv_tips.setVisibility(View.VISIBLE);
                    }
                } else {
                    adapter.addData(list);
                    if (list.size() == 0){
                        // A later page with no items stops further load-more calls.
                        rv_list.setNoMore(true);
                    }
                }
                // Stores the server's currentpage, e.g. "2", as the pageIndex the next load-more
                // sends.
                pageIndex = JsonUtil.GetStringByLevel(json, "data", "currentpage");
            }
        }
    }
}
