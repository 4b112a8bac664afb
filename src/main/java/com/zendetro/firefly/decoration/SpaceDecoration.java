package com.zendetro.firefly.decoration;

import android.support.v7.widget.RecyclerView;

/**
 * Gaps of space px in a grid of n columns; util.SpaceDecoration takes dp.
 */
public class SpaceDecoration extends com.zendetro.firefly.util.SpaceDecoration {

    public SpaceDecoration(int space, int n) {
        super(space, n);
    }

    @Override
    protected int px(RecyclerView parent) {
        return space;
    }
}
