/*
 * Generated subclass that constructs MyConsumptionAdapter instances; it injects nothing.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;

public final class MyConsumptionAdapter_ extends MyConsumptionAdapter {
    private Context context_;

    private MyConsumptionAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();

    }

    public static MyConsumptionAdapter_ getInstance_(Context context) {
        return new MyConsumptionAdapter_(context);
    }

    public static MyConsumptionAdapter_ getInstance_(Context context, Object rootFragment) {
        return getInstance_(context);
    }

    /**
     * Empty because the adapter declares no injected fields.
     */
    private void init_() {
    }

    /**
     * Only the stored context changes, since init_ has nothing to redo.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
