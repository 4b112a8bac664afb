/*
 * Gives each RecyclerView item a top offset of 10 dp, turned into pixels once in the constructor
 * from the given context.
 */
package com.zendetro.firefly.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendetro.baseframe.util.ScreenUtils;

/**
 * 还款卡片之间的间距：每张卡片上方留出10dp
 */
public class RepaySpaceDecoration extends RecyclerView.ItemDecoration {
    int space;

    public RepaySpaceDecoration(Context context) {
        space = ScreenUtils.dip2px(context, 10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so left, right and bottom stay 0.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = space;
    }
}
