/*
 * For n 3 and a 20 px gap, positions 0, 1 and 2 get left and right offsets of 0/10, 10/10 and
 * 10/0, and every item gets a bottom offset of 20, so inner gaps add up to 20 and outer edges stay
 * flush.
 */
package com.zendetro.firefly.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendetro.baseframe.util.ScreenUtils;

/**
 * Gaps of space dp around the items of a grid of n columns (n 1 for a list).
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    protected final int space;
    private final int n;

    public SpaceDecoration(int space, int n) {
        this.space = space;
        this.n = n;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int px = px(parent);
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position % n == 0 ? 0 : px / 2;
        outRect.right = position % n == n - 1 ? 0 : px / 2;
        outRect.bottom = px;
    }

    /**
     * Converts space from dp on every call; the decoration package's subclass overrides this to
     * use space as pixels.
     */
    protected int px(RecyclerView parent) {
        return ScreenUtils.dip2px(parent.getContext(), space);
    }
}
