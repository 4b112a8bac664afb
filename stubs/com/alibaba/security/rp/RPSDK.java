// Stand-in for the Alibaba real-person verification SDK (RPSDK): initialization only keeps the
// application context; the app starts no verification.
package com.alibaba.security.rp;

import android.content.Context;

public class RPSDK {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
