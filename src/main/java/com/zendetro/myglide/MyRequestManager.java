/*
 * Creates MyDrawableTypeRequest wrappers around Glide loads of the given source, each carrying the
 * stored Context. Only the String overload rewrites the URL through MyGlide's path mapper and
 * records it, and that recorded URL is what lets failed web loads be retried.
 */
package com.zendetro.myglide;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.RequestManager;

import java.io.File;

public class MyRequestManager {
    RequestManager mRequestManager;
    Context mContext;

    public MyRequestManager(RequestManager requestManager, Context context) {
        this.mRequestManager = requestManager;
        this.mContext=context;
    }

    /**
     * The mapped URL, not the caller's, is both loaded and recorded, so the "http" retry check
     * sees the rewritten value.
     */
    public MyDrawableTypeRequest load(String url) {
        if(MyGlide.mImageAbsolutePath != null){
            url = MyGlide.mImageAbsolutePath.getAbsolutePath(url);
        }
        return new MyDrawableTypeRequest(mRequestManager.load(url),mContext).setImageUrl(url);
    }

    public MyDrawableTypeRequest load(Uri uri) {
        return new MyDrawableTypeRequest(mRequestManager.load(uri),mContext);
    }

    public MyDrawableTypeRequest load(File file) {
        return new MyDrawableTypeRequest(mRequestManager.load(file),mContext);
    }

    public MyDrawableTypeRequest load(Integer resourceId) {
        return new MyDrawableTypeRequest(mRequestManager.load(resourceId),mContext);
    }

    public MyDrawableTypeRequest load(byte[] model) {
        return new MyDrawableTypeRequest(mRequestManager.load(model),mContext);
    }

    /**
     * A String argument binds to load(String) as the more specific overload. Any other model
     * leaves imageUrl null, so its failed loads are never retried.
     */
    public <T> MyDrawableTypeRequest load(T model) {
        return new MyDrawableTypeRequest(mRequestManager.load(model),mContext);
    }

}
