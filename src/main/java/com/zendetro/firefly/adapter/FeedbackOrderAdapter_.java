package com.zendetro.firefly.adapter;

import android.content.Context;

/**
 * Produces FeedbackOrderAdapter instances through getInstance_. The private constructor keeps the
 * context in context_ and then runs the empty init_. The rootFragment argument of the overload is
 * unused, and rebind resets context_ and calls init_ again.
 */
public final class FeedbackOrderAdapter_
    extends FeedbackOrderAdapter
{

    private Context context_;

    private FeedbackOrderAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static FeedbackOrderAdapter_ getInstance_(Context context) {
        return new FeedbackOrderAdapter_(context);
    }

    public static FeedbackOrderAdapter_ getInstance_(Context context, Object rootFragment) {
        return getInstance_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
