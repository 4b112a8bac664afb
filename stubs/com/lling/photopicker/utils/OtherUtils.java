// Stand-in for the PhotoPicker library (com.lling.photopicker): makes the file a camera shot is
// saved to, named by the current time, in the app's external pictures folder (or its cache folder
// when there is no external storage).
package com.lling.photopicker.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class OtherUtils {
    public static File createFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }
}
