/*
 * Opens an Android camera when a preview surface appears, configures its preview size, focus,
 * exposure and display rotation, and passes every preview frame to a registered listener.
 * setPreviewView stores the requested sizes and installs a surface callback. The camera work
 * happens in surfaceCreated, and surfaceDestroyed releases the camera again, so a recreated
 * surface reopens and reconfigures it. The fields are shared between that callback, the per-frame
 * preview callback and the public getters. setOnCameraListener should run before the surface is
 * created, because open and configuration errors go only to a listener present at that moment.
 */
package com.sensetime.senseid.sdk.ocr.common.camera;

import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.sensetime.senseid.sdk.ocr.common.type.Size;

import java.util.List;

public final class CameraUtil {
    /**
     * Set when a continuous focus mode was applied; while true, the frame callback does not
     * request timed autofocus.
     */
    boolean continuousFocus = false; // ContinuousVideo,ContinuousPicture
    /**
     * Stays -1 until a configuration computes the rotation passed to setDisplayOrientation.
     */
    int displayOrientation = -1; // -1, 0, 90, 180, 270
    /**
     * Elapsed-realtime milliseconds of the last autofocus request, used to space requests at least
     * one second apart.
     */
    long lastFocusTime = 0;
    Camera camera = null;
    Camera.CameraInfo cameraInfo = null;
    OnCameraListener cameraListener = null;
    /**
     * Holds the caller's requested size until configuration, then the size the camera reports, so
     * a later surfaceCreated starts from the previously applied size.
     */
    Size previewSize = null;
    /**
     * Consulted only when no requested size matches a supported size exactly; it supplies the
     * aspect ratio to approximate.
     */
    Size targetSize = null;

    public final int getCameraOrientation() {
        // Prefers the computed display rotation, falls back to the sensor's mounting orientation,
        // and returns -1 when no camera info has been loaded yet.
        return displayOrientation >= 0 ? displayOrientation : cameraInfo == null ? -1 : cameraInfo.orientation;
    }

    public final Size getPreviewSize() {
        return previewSize;
    }

    public final boolean isUsingFrontCamera() {
        return cameraInfo != null && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Clears the preview callback before stopping, so no further frames reach the listener.
     * Failures are printed and ignored, and the field is nulled either way, so a second call does
     * nothing.
     */
    public final void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera = null;
        }
    }

    public final void setOnCameraListener(OnCameraListener onCameraListener) {
        cameraListener = onCameraListener;
    }

    /**
     * 设置预览View，并开始预览
     *
     * @param cameraPreviewView 预览View
     * @param frontCamera       是否打开前置摄像头
     * @param previewSize       预览分辨率
     * @param targetSize        目标分辨率，适用在不确定预览分辨率时，自动匹配与目标分辨率比例相符的分辨率
     * @param screenOrientation 屏幕旋转方向
     */
    public final void setPreviewView(final CameraPreviewView cameraPreviewView, final boolean frontCamera, final Size previewSize, final Size targetSize, final int screenOrientation) {
        // A null view makes the whole call a no-op and leaves earlier state untouched.
        if (cameraPreviewView != null) {
            continuousFocus = false;
            // -1 makes the elapsed-time check pass on the first frame once the clock reads at
            // least 999 ms, so autofocus fires right away.
            lastFocusTime = -1;
            this.previewSize = previewSize;
            this.targetSize = targetSize;

            cameraPreviewView.setSurfaceHolderCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // Drops any camera left open from a previous surface before opening a new one.
                    releaseCamera();

                    // 打开指定朝向的摄像头, 如果打开失败则打开0号摄像头
                    Camera.CameraInfo camInfo = new Camera.CameraInfo();
                    int facing = frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                    // Takes the first camera whose facing matches. A camera that throws on open is
                    // skipped, and the loop moves on to the next one.
                    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                        Camera.getCameraInfo(i, camInfo);
                        if (camInfo.facing == facing) {
                            try {
                                camera = Camera.open(i);
                                cameraInfo = camInfo;
                                break;
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                if (camera != null) {
                                    camera.release();
                                    camera = null;
                                }
                            }
                        }
                    }
                    // Falls back to camera 0 whatever its facing. camInfo is reloaded for it,
                    // because the loop leaves camInfo holding the last camera examined.
                    if (camera == null) {
                        try {
                            camera = Camera.open(0);
                            Camera.getCameraInfo(0, camInfo);
                            cameraInfo = camInfo;
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            if (camera != null) {
                                camera.release();
                                camera = null;
                            }
                        }
                    }
                    // Open failure, preview-display failure and a failed configuration below
                    // report the same error. After a display failure the camera is released, so
                    // the configuration below is skipped.
                    if (camera == null) {
                        if (cameraListener != null) {
                            cameraListener.onError(CameraError.OPEN_CAMERA);
                        }
                    } else {
                        try {
                            camera.setPreviewDisplay(holder);
                        } catch (Exception e) {
                            releaseCamera();
                            if (cameraListener != null) {
                                cameraListener.onError(CameraError.OPEN_CAMERA);
                            }
                        }
                    }

                    try {
                        // 设置摄像头预览尺寸
                        final Camera cam = camera;
                        if (cam != null) {
                            Camera.Parameters parameters = cam.getParameters();
                            // 默认为NV21
                            parameters.setPreviewFormat(ImageFormat.NV21);
                            Size selectedSize = CameraUtil.this.previewSize;
                            List<Camera.Size> previewSizes = cam.getParameters().getSupportedPreviewSizes();
                            if (previewSizes == null || previewSizes.size() <= 0) {
                                selectedSize = null;
                            } else {
                                boolean matched = false;
                                if (selectedSize != null) {
                                    for (Camera.Size supportedSize : previewSizes) {
                                        // 也接受宽高互换的尺寸
                                        if ((supportedSize.width == selectedSize.getWidth() && supportedSize.height == selectedSize.getHeight()) || (supportedSize.width == selectedSize.getHeight() && supportedSize.height == selectedSize.getWidth())) {
                                            // The stored size takes the camera's width and height.
                                            // For example, a request of 720x1280 matches a
                                            // supported 1280x720 and becomes 1280x720.
                                            selectedSize = new Size(supportedSize.width, supportedSize.height);
                                            matched = true;
                                            break;
                                        }
                                    }
                                }
                                if (!matched) {
                                    // With neither a requested size nor a target size, the first
                                    // supported entry is used as is.
                                    if (selectedSize == null && CameraUtil.this.targetSize == null) {
                                        // 取第一个支持的预览尺寸
                                        selectedSize = new Size(previewSizes.get(0).width, previewSizes.get(0).height);
                                    } else {
                                        // 选择和预览尺寸比例最接近的预览尺寸
                                        float minRatioDiff = Float.MAX_VALUE;
                                        float targetRatio = 1.0F;
                                        // The reference ratio is the long side over the short
                                        // side, so it is at least 1. The requested size takes
                                        // precedence over targetSize when both exist.
                                        if (selectedSize == null) {
                                            if (CameraUtil.this.targetSize.getWidth() > CameraUtil.this.targetSize.getHeight()) {
                                                targetRatio = (float) CameraUtil.this.targetSize.getWidth() / (float) CameraUtil.this.targetSize.getHeight();
                                            } else {
                                                targetRatio = (float) CameraUtil.this.targetSize.getHeight() / (float) CameraUtil.this.targetSize.getWidth();
                                            }
                                        } else {
                                            if (selectedSize.getWidth() > selectedSize.getHeight()) {
                                                targetRatio = (float) selectedSize.getWidth() / (float) selectedSize.getHeight();
                                            } else {
                                                targetRatio = (float) selectedSize.getHeight() / (float) selectedSize.getWidth();
                                            }
                                        }
                                        for (Camera.Size supportedSize : previewSizes) {
                                            // Each supported size is compared as width over
                                            // height. For a target of 1280x720 the ratio is 1.778:
                                            // 1920x1080 differs by 0 and 640x480 by 0.444, so
                                            // 1920x1080 wins. The strict less-than keeps the
                                            // earliest of equal candidates.
                                            float ratioDiff = Math.abs((float) supportedSize.width / (float) supportedSize.height - targetRatio);
                                            if (ratioDiff < minRatioDiff) {
                                                minRatioDiff = ratioDiff;
                                                selectedSize = new Size(supportedSize.width, supportedSize.height);
                                            }
                                        }
                                    }
                                }
                            }
                            CameraUtil.this.previewSize = selectedSize;
                            parameters.setPreviewSize(CameraUtil.this.previewSize.getWidth(), CameraUtil.this.previewSize.getHeight());
                            // Resets exposure compensation to 0 only when the supported range is
                            // symmetric around zero, such as -12..12.
                            if (parameters.getMinExposureCompensation() < 0 && parameters.getMaxExposureCompensation() > 0 && Math.abs(parameters.getMinExposureCompensation()) == parameters.getMaxExposureCompensation()) {
                                parameters.setExposureCompensation(0);
                            }
                            // 开启自动对焦
                            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                                // 如果支持, 设置对焦模式
                                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                                    continuousFocus = true;
                                } else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                                    continuousFocus = true;
                                } else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                                    // AUTO leaves continuousFocus false, so focusing is driven by
                                    // the timed requests in the frame callback.
                                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                                } else {
                                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                                }
                            }
                            parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
                            // Any orientation other than landscape, including undefined, is
                            // treated as portrait and also sets the raw rotation parameter to 90.
                            if (cameraPreviewView.getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                                // portrait
                                parameters.set("orientation", "portrait");
                                parameters.set("rotation", 90);
                            } else {
                                // landscape
                                parameters.set("orientation", "landscape");
                            }

                            int degrees;
                            // Converts the Surface rotation constant to degrees; an unrecognised
                            // value counts as 0.
                            switch (screenOrientation) {
                                case Surface.ROTATION_0: {
                                    degrees = 0;
                                    break;
                                }
                                case Surface.ROTATION_90: {
                                    degrees = 90;
                                    break;
                                }
                                case Surface.ROTATION_180: {
                                    degrees = 180;
                                    break;
                                }
                                case Surface.ROTATION_270: {
                                    degrees = 270;
                                    break;
                                }
                                default: {
                                    degrees = 0;
                                    break;
                                }
                            }
                            // 前置摄像头需要屏幕与摄像头是同方向显示，即屏幕方向也要相对前置摄像头做镜像
                            int result;
                            // Front sensor at 270 and rotation 0 gives (360 - 270) % 360 = 90.
                            // Back sensor at 90 and rotation 90 gives (90 - 90 + 360) % 360 = 0.
                            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                result = (360 - (cameraInfo.orientation + degrees) % 360) % 360;
                            } else {
                                result = (cameraInfo.orientation - degrees + 360) % 360;
                            }
                            cam.setDisplayOrientation(result);
                            // Kept so that getCameraOrientation reports the rotation actually
                            // applied.
                            displayOrientation = result;
                            cam.setParameters(parameters);
                            // Read back after setParameters, so previewSize matches what the
                            // camera reports rather than the value requested.
                            Camera.Size size = cam.getParameters().getPreviewSize();
                            if (size != null) {
                                CameraUtil.this.previewSize = new Size(size.width, size.height);
                            }
                            // Passes the final preview dimensions to the view.
                            cameraPreviewView.updatePreviewSize(CameraUtil.this.previewSize.getWidth(), CameraUtil.this.previewSize.getHeight());

                            cam.setPreviewCallback(new Camera.PreviewCallback() {
                                @Override
                                public void onPreviewFrame(byte[] data, Camera frameCamera) {
                                    // Without a listener, frames are dropped and no autofocus is
                                    // requested either.
                                    if (cameraListener != null) {
                                        cameraListener.onCameraDataFetched(data, CameraUtil.this.previewSize);
                                        // 非连续对焦时, 至少间隔一秒触发一次自动对焦
                                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK && !continuousFocus && SystemClock.elapsedRealtime() - lastFocusTime >= 1000L) {
                                            lastFocusTime = SystemClock.elapsedRealtime();
                                            camera.autoFocus(new CameraFocusCallback(CameraUtil.this));
                                        }
                                    }
                                }
                            });
                            // Preview starts only after the parameters, display orientation and
                            // frame callback are in place.
                            cam.startPreview();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        releaseCamera();
                        if (cameraListener != null) {
                            cameraListener.onError(CameraError.OPEN_CAMERA);
                        }
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Frees the camera while the surface is gone; surfaceCreated opens it again.
                    releaseCamera();
                }
            });
        }
    }

}
