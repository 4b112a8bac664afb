// Stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode): the scanner view. The camera is a
// device, so frames are handed in as pictures through decodeBitmap(Bitmap); while the camera is
// started and spotting is on, a picture is decoded and its text goes to the Delegate on the main
// thread. Spotting then stops until startSpot/startSpotAndShowRect is called again, as after a
// real scan. The scan box is drawn as a square frame while shown.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint boxPaint = new Paint();
    private Delegate delegate;
    private boolean cameraOn;
    private boolean spotting;
    private boolean showRect;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        boxPaint.setColor(Color.WHITE);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void changeToScanQRCodeStyle() {
        invalidate();
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        spotting = false;
        showRect = false;
        cameraOn = false;
        invalidate();
    }

    public void startSpotAndShowRect() {
        spotting = true;
        showRect = true;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * Hands a camera frame to the scanner. Returns true when a code was read; its text then
     * reaches the delegate on the main thread.
     */
    public boolean decodeBitmap(Bitmap bitmap) {
        if (!cameraOn || !spotting) {
            return false;
        }
        final String result = processBitmapData(bitmap);
        if (result == null) {
            return false;
        }
        spotting = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onScanQRCodeSuccess(result);
                }
            }
        });
        return true;
    }

    /** The text of the code in the picture, or null when none is found. */
    protected abstract String processBitmapData(Bitmap bitmap);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRect) {
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, boxPaint);
        }
    }
}
