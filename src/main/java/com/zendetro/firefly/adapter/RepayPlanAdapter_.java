/*
 * Builds RepayPlanAdapter instances through getInstance_, which ignores its fragment argument.
 * init_ is empty, so construction and rebind only store the given context.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;

public final class RepayPlanAdapter_
        extends RepayPlanAdapter {


    private Context context_;

    private RepayPlanAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static RepayPlanAdapter_ getInstance_(Context context) {
        return new RepayPlanAdapter_(context);
    }

    public static RepayPlanAdapter_ getInstance_(Context context, Object rootFragment) {
        return getInstance_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
