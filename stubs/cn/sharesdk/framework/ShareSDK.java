// Stand-in for ShareSDK (cn.sharesdk): no sign-in service is reached; initSDK keeps the
// application context that the platform stand-ins store their accounts under.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    static Context context;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
