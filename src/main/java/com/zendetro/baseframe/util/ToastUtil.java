/*
 * Posts every toast to a main-looper Handler, so callers on any thread can use it. The toast
 * appears after the current main-thread work, shown with the application instance.
 */
package com.zendetro.baseframe.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zendetro.baseframe.base.BaseApplication;

/**
 * Toasts with the application context; safe from any thread.
 */
public class ToastUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void toast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
