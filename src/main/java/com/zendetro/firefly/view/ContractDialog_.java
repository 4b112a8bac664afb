/*
 * Creates ContractDialog objects only through the static getInstance_ methods, because the
 * constructor is private. The fragment argument of the two-argument method is ignored, and rebind
 * only replaces the stored context and reruns the empty init_ step.
 */
package com.zendetro.firefly.view;

import android.content.Context;

public final class ContractDialog_
    extends ContractDialog
{

    private Context context_;

    private ContractDialog_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ContractDialog_ getInstance_(Context context) {
        return new ContractDialog_(context);
    }

    public static ContractDialog_ getInstance_(Context context, Object rootFragment) {
        return getInstance_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
