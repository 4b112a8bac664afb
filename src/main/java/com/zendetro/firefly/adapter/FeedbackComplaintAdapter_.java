package com.zendetro.firefly.adapter;

import android.content.Context;

/**
 * Creates FeedbackComplaintAdapter instances via getInstance_. The private constructor records the
 * context in context_ before calling the empty init_. The two-argument overload discards
 * rootFragment, and rebind stores a new context and calls init_ again.
 */
public final class FeedbackComplaintAdapter_
    extends FeedbackComplaintAdapter
{

    private Context context_;

    private FeedbackComplaintAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static FeedbackComplaintAdapter_ getInstance_(Context context) {
        return new FeedbackComplaintAdapter_(context);
    }

    public static FeedbackComplaintAdapter_ getInstance_(Context context, Object rootFragment) {
        return getInstance_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
