// Stand-in for ShareSDK (cn.sharesdk): no sign-in service is reached, so initSDK has nothing to
// set up; the platform stand-ins keep their accounts in the context they are made with.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context ctx) {
    }
}
