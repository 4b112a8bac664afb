/*
 * Supplies CreditAdapter instances through getInstance_. The private constructor keeps the context
 * in context_ and then runs the empty init_ hook. The rootFragment overload ignores the fragment,
 * and rebind replaces context_ and reruns init_.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;

public final class CreditAdapter_
    extends CreditAdapter
{

    private Context context_;

    private CreditAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static CreditAdapter_ getInstance_(Context context) {
        return new CreditAdapter_(context);
    }

    public static CreditAdapter_ getInstance_(Context context, Object rootFragment) {
        return getInstance_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
