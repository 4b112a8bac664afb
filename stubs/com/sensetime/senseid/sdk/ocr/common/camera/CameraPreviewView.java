// Stand-in for the SenseTime OCR SDK: the SurfaceView CameraUtil previews into. It hands its
// surface events to CameraUtil, reports the screen orientation, and keeps the preview's aspect
// ratio once CameraUtil tells it the chosen preview size.
package com.sensetime.senseid.sdk.ocr.common.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreviewView extends SurfaceView {
    private SurfaceHolder.Callback callback;
    private int previewWidth;
    private int previewHeight;

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceHolderCallback(SurfaceHolder.Callback callback) {
        if (this.callback != null) {
            getHolder().removeCallback(this.callback);
        }
        this.callback = callback;
        getHolder().addCallback(callback);
    }

    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
    public int getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /** Camera sizes are landscape; in portrait the preview is shown rotated. */
    public void updatePreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (previewWidth > 0 && previewHeight > 0) {
            boolean portrait = getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE;
            int w = getMeasuredWidth();
            int h = portrait ? w * previewWidth / previewHeight : w * previewHeight / previewWidth;
            setMeasuredDimension(w, h);
        }
    }
}
