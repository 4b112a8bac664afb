/*
 * Wraps a Glide request and loads it into an ImageView with fixed error and loading images;
 * intoHead() also applies a circle transform. When a load fails and the recorded URL starts with
 * "http", the target sends the same request into the same view again until the failure count
 * reaches five. The count is a single field per instance, shared by into() and intoHead().
 */
package com.zendetro.myglide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.zendetro.myglide.transform.GlideCircleTransform;

public class MyDrawableTypeRequest {
    DrawableTypeRequest mDrawableTypeRequest;
    Context mContext;
    String imageUrl;

    public MyDrawableTypeRequest(DrawableTypeRequest mDrawableTypeRequest, Context context) {
        this.mDrawableTypeRequest = mDrawableTypeRequest;
        this.mContext = context;
    }

    public DrawableTypeRequest<?> getmDrawableTypeRequest() {
        return mDrawableTypeRequest;
    }

    /**
     * Incremented before the check. Starting from 0, the request is sent again after failures 1 to
     * 4, and the fifth failure stops the retries. Failures from into() and intoHead() add to the
     * same total.
     */
    int count = 0;

    public Target<GlideDrawable> into(final ImageView target) {
        return mDrawableTypeRequest.error(R.drawable.error_image)//失败显示
                .placeholder(R.drawable.holder_loading) //占位图
                .into(new GlideDrawableImageViewTarget(target) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        count++;
                        super.onLoadFailed(e, errorDrawable);
                        if(isWebImage()&&count<5) {
                            into(target);
                        }
                    }
                });
    }

    /**
     * Each retry calls intoHead() again, which applies the circle transform and the error and
     * placeholder images once more to the same wrapped request.
     */
    public Target<GlideDrawable> intoHead(final ImageView target) {
        return mDrawableTypeRequest.transform(new GlideCircleTransform(mContext))
                .error(R.drawable.error_head)//失败显示
                .placeholder(R.drawable.holder_loading) //占位图
                .into(new GlideDrawableImageViewTarget(target) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        count++;
                        super.onLoadFailed(e, errorDrawable);
                        if(isWebImage()&&count<5) {
                            intoHead(target);
                        }
                    }
                });
    }

    /**
     * Passes the transformations on to the wrapped request but returns this wrapper, not Glide's
     * builder, so the chain can still end in into() or intoHead().
     */
    public MyDrawableTypeRequest transform(BitmapTransformation... value) {
        mDrawableTypeRequest.transform(value);
        return this;
    }

    public MyDrawableTypeRequest setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * imageUrl stays null unless setImageUrl was called, so only requests given an "http" URL that
     * way are retried.
     */
    private boolean isWebImage(){
        return imageUrl!=null&&imageUrl.startsWith("http");
    }
}
