package com.zendetro.firefly.adapter;

import android.content.Context;

/**
 * Returns FeedbackQuestionAdapter instances from getInstance_. The private constructor records the
 * context in context_ and calls the empty init_. The rootFragment overload forwards only the
 * context, and rebind updates context_ and reruns init_.
 */
public final class FeedbackQuestionAdapter_
    extends FeedbackQuestionAdapter
{

    private Context context_;

    private FeedbackQuestionAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static FeedbackQuestionAdapter_ getInstance_(Context context) {
        return new FeedbackQuestionAdapter_(context);
    }

    public static FeedbackQuestionAdapter_ getInstance_(Context context, Object rootFragment) {
        return getInstance_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
