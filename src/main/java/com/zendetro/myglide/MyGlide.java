/*
 * Entry point shaped like Glide.with(). Each overload wraps Glide's RequestManager for the given
 * host together with a Context, which intoHead() later uses to build the circle transform. init()
 * stores one static path mapper that MyRequestManager.load(String) reads.
 */
package com.zendetro.myglide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public class MyGlide {
    /**
     * Static and null until init() is called; while null, string URLs reach Glide unchanged.
     */
    protected static ImageAbsolutePath mImageAbsolutePath;

    public static void init(ImageAbsolutePath imageAbsolutePath) {
        mImageAbsolutePath = imageAbsolutePath;
    }

    /**
     * The fragment's host activity is the Context passed along.
     */
    public static MyRequestManager with(Fragment fragment) {
        return new MyRequestManager(Glide.with(fragment), fragment.getActivity());
    }

    public static MyRequestManager with(android.app.Fragment fragment) {
        return new MyRequestManager(Glide.with(fragment), fragment.getActivity());
    }

    public static MyRequestManager with(FragmentActivity activity) {
        return new MyRequestManager(Glide.with(activity), activity);
    }

    public static MyRequestManager with(Activity activity) {
        return new MyRequestManager(Glide.with(activity), activity);
    }

    public static MyRequestManager with(Context context) {
        return new MyRequestManager(Glide.with(context), context);
    }


    public interface ImageAbsolutePath {
        String getAbsolutePath(String url);
    }
}
