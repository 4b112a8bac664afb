/*
 * Subclass created through getInstance_ that wires the http field with a BusinessHttp_ instance
 * for its context; rebind swaps that context and wires http again.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;

import com.zendetro.firefly.http.BusinessHttp_;

public final class IdentifyAdapter_
    extends IdentifyAdapter
{

    private Context context_;

    private IdentifyAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static IdentifyAdapter_ getInstance_(Context context) {
        return new IdentifyAdapter_(context);
    }

    /**
     * The rootFragment argument is ignored, so this behaves exactly like the one-argument factory.
     */
    public static IdentifyAdapter_ getInstance_(Context context, Object rootFragment) {
        return getInstance_(context);
    }

    private void init_() {
        http = BusinessHttp_.getInstance_(context_);
    }

    /**
     * Replaces the stored context and rebuilds http from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
