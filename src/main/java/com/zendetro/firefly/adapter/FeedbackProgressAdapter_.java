package com.zendetro.firefly.adapter;

import android.content.Context;

/**
 * Builds FeedbackProgressAdapter instances via getInstance_. The private constructor stores the
 * context in context_ and runs the empty init_ hook. The overload with rootFragment ignores that
 * argument, and rebind replaces context_ before running init_ again.
 */
public final class FeedbackProgressAdapter_
    extends FeedbackProgressAdapter
{

    private Context context_;

    private FeedbackProgressAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static FeedbackProgressAdapter_ getInstance_(Context context) {
        return new FeedbackProgressAdapter_(context);
    }

    public static FeedbackProgressAdapter_ getInstance_(Context context, Object rootFragment) {
        return getInstance_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
