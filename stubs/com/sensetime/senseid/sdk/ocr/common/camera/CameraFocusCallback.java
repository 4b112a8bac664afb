// Stand-in for the SenseTime OCR SDK: autofocus callback of CameraUtil. The one-second gap between
// autofocus requests is counted from the moment a focus run ends.
package com.sensetime.senseid.sdk.ocr.common.camera;

import android.hardware.Camera;
import android.os.SystemClock;

final class CameraFocusCallback implements Camera.AutoFocusCallback {
    private final CameraUtil cameraUtil;

    CameraFocusCallback(CameraUtil cameraUtil) {
        this.cameraUtil = cameraUtil;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        cameraUtil.lastFocusTime = SystemClock.elapsedRealtime();
    }
}
