/*
 * Generated subclass that builds a MessageAdapter and injects its MessageHttp instance.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;

import com.zendetro.firefly.http.MessageHttp_;

public final class MessageAdapter_ extends MessageAdapter {
    private Context context_;

    private MessageAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();

    }

    public static MessageAdapter_ getInstance_(Context context) {
        return new MessageAdapter_(context);
    }

    public static MessageAdapter_ getInstance_(Context context, Object rootFragment) {
        return getInstance_(context);
    }

    /**
     * Filling http here is what lets the tap handler report reads.
     */
    private void init_() {
        http = MessageHttp_.getInstance_(context_);
    }

    /**
     * Swaps the context and injects a fresh MessageHttp built from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
