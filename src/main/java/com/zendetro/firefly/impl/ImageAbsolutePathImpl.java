/*
 * Turns server-relative image references into full URLs for the image loader, leaving every other
 * string as it is, and offers checks that classify an image string as server-relative or as an
 * existing local file.
 */
package com.zendetro.firefly.impl;

import android.text.TextUtils;

import com.zendetro.firefly.MyApplication;
import com.zendetro.myglide.MyGlide;

import java.io.File;

public class ImageAbsolutePathImpl implements MyGlide.ImageAbsolutePath{
    @Override
    public String getAbsolutePath(String url) {
        if (isWebServerImageUrl(url)) {
            return ((("OFFICIAL".equals(MyApplication.getMetaData("serverType"))) ? "http://img.server.example/" :
                    "http://img.server.example/") ) +
                    url;
        }

        return url;
    }

    public static boolean isWebServerImageUrl(String imageUrl) {
        return !TextUtils.isEmpty(imageUrl) && imageUrl.contains("[") && imageUrl.contains("]") && !imageUrl.contains("://");
    }

    public static boolean isLocalImageUrl(String imageUrl) {
        return TextUtils.isEmpty(imageUrl) ? false : new File(imageUrl).exists();
    }
}
