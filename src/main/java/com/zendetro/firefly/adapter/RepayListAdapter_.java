/*
 * Builds RepayListAdapter instances through getInstance_, which ignores its fragment argument.
 * init_ is empty, so construction and rebind only store the given context.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;

public final class RepayListAdapter_
        extends RepayListAdapter {


    private Context context_;

    private RepayListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static RepayListAdapter_ getInstance_(Context context) {
        return new RepayListAdapter_(context);
    }

    public static RepayListAdapter_ getInstance_(Context context, Object rootFragment) {
        return getInstance_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
