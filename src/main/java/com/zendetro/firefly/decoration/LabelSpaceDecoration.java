/*
 * Insets every label by 2dp on all four sides, so neighbouring labels end up 4dp apart and the
 * outer edges keep 2dp.
 */
package com.zendetro.firefly.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendetro.baseframe.util.ScreenUtils;

/**
 * 问题标签之间的间距：每个标签四周留出2dp
 */
public class LabelSpaceDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int space = ScreenUtils.dip2px(parent.getContext(), 2);
        outRect.set(space, space, space, space);
    }
}
