// Stand-in for the SenseTime OCR SDK: errors CameraUtil reports to its OnCameraListener.
package com.sensetime.senseid.sdk.ocr.common.camera;

public enum CameraError {
    OPEN_CAMERA
}
