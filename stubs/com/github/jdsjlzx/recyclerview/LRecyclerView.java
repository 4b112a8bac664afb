// Stand-in for the LRecyclerView library (com.github.jdsjlzx): a RecyclerView with pull-to-refresh
// (drag down at the top and release) and load-more (scroll to the end), shown through a refresh
// header and a load-more footer line of text.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * The adapter must be an LRecyclerViewAdapter: it receives the header and footer, and its inner
 * adapter is observed so the footer text follows the item count. Unlike the library's header,
 * which follows the finger, a refresh starts only on release after a drag of more than 80dp down
 * from a touch that began at the top. atTop accepts position 1 because the idle header at position
 * 0 has no height. Load-more runs when scrolling goes idle with the last wrapped position, the
 * footer, in view. refreshComplete, setNoMore or turning load-more off must clear it before
 * another can start.
 */
public class LRecyclerView extends RecyclerView {
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private LRecyclerViewAdapter mWrapAdapter;
    private final FrameLayout mRefreshHeader;
    private final TextView mRefreshText;
    private final FrameLayout mLoadMoreFooter;
    private final TextView mFooterText;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private boolean mNoMore;
    private boolean mLoadMoreEnabled = true;
    private float mDownY = -1;

    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateViews();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateViews();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateViews();
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new FrameLayout(context);
        mRefreshText = newLine(context, "正在刷新...");
        mRefreshHeader.addView(mRefreshText);
        mLoadMoreFooter = new FrameLayout(context);
        mFooterText = newLine(context, "");
        mLoadMoreFooter.addView(mFooterText);
        updateViews();
    }

    private static TextView newLine(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setText(text);
        return tv;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.getInnerAdapter().unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = (LRecyclerViewAdapter) adapter;
        mWrapAdapter.setRefreshHeader(mRefreshHeader);
        mWrapAdapter.setLoadMoreFooter(mLoadMoreFooter);
        mWrapAdapter.getInnerAdapter().registerAdapterDataObserver(mDataObserver);
        super.setAdapter(adapter);
        updateViews();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** Ends a running refresh or load-more. */
    public void refreshComplete() {
        mRefreshing = false;
        mLoadingData = false;
        updateViews();
    }

    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        mNoMore = noMore;
        updateViews();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mLoadingData = false;
        }
        updateViews();
    }

    private void updateViews() {
        mRefreshText.setVisibility(mRefreshing ? View.VISIBLE : View.GONE);
        boolean hasItems = mWrapAdapter != null && mWrapAdapter.getInnerAdapter().getItemCount() > 0;
        if (!mLoadMoreEnabled || !hasItems) {
            mFooterText.setVisibility(View.GONE);
            return;
        }
        mFooterText.setVisibility(View.VISIBLE);
        mFooterText.setText(mNoMore ? "没有更多了" : mLoadingData ? "正在加载..." : "上拉加载更多");
    }

    /**
     * Whether the first row shows from its top. (canScrollVertically(-1) stays true there: the idle
     * refresh header has no height, so the layout manager counts the list as scrolled by one row.)
     */
    private boolean atTop() {
        return getLayoutManager() instanceof LinearLayoutManager
                ? ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() <= 1
                : !canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = atTop() ? ev.getRawY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // A release after dragging down 80dp from the top of the list starts a refresh.
                float pulled = ev.getRawY() - mDownY;
                if (mDownY >= 0 && atTop()
                        && pulled > 80 * getResources().getDisplayMetrics().density
                        && mRefreshListener != null && !mRefreshing) {
                    mRefreshing = true;
                    mNoMore = false;
                    mLoadingData = false;
                    updateViews();
                    mRefreshListener.onRefresh();
                }
                mDownY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Once scrolling stops with the load-more footer in sight, the next page is asked for.
        if (state == SCROLL_STATE_IDLE && mLoadMoreListener != null && mLoadMoreEnabled
                && !mNoMore && !mRefreshing && !mLoadingData && mWrapAdapter != null
                && mWrapAdapter.getInnerAdapter().getItemCount() > 0
                && getLayoutManager() instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            if (last >= mWrapAdapter.getItemCount() - 1) {
                mLoadingData = true;
                updateViews();
                mLoadMoreListener.onLoadMore();
            }
        }
    }
}
