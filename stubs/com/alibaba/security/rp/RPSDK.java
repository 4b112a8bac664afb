// Stand-in for the Alibaba real-person verification SDK (RPSDK): the app only initializes it and
// starts no verification, so initialization has nothing to set up.
package com.alibaba.security.rp;

import android.content.Context;

public class RPSDK {
    public static void initialize(Context ctx) {
    }
}
