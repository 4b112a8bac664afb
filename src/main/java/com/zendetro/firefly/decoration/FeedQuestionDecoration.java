/*
 * Reuses the 1px divider of LineDecoration, only moving each line's left start in by 15dp
 * converted to pixels.
 */
package com.zendetro.firefly.decoration;

import android.content.Context;

import com.zendetro.baseframe.util.ScreenUtils;

/**
 * 常见问题之间的分割线，左边距15dp，最后一项下方不画
 */
public class FeedQuestionDecoration extends LineDecoration {

    public FeedQuestionDecoration(Context context) {
        super(context);
        paddingLeft = ScreenUtils.dip2px(context, 15);
    }
}
