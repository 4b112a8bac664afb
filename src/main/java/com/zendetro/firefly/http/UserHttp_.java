/*
 * Generated factory subclass: each getInstance_ call builds a fresh UserHttp_ and stores the
 * context; init_ does nothing.
 */
package com.zendetro.firefly.http;

import android.content.Context;

public final class UserHttp_ extends UserHttp {
    private Context context_;

    private UserHttp_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static UserHttp_ getInstance_(Context context) {
        return new UserHttp_(context);
    }

    public static UserHttp_ getInstance_(Context context, Object rootFragment) {
        return getInstance_(context);
    }

    private void init_() {
    }

    /**
     * Only context_ changes; the context given to the superclass constructor stays as it was.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
