// Stand-in for the SenseTime OCR SDK: receives CameraUtil's preview frames and errors.
package com.sensetime.senseid.sdk.ocr.common.camera;

import com.sensetime.senseid.sdk.ocr.common.type.Size;

public interface OnCameraListener {
    void onError(CameraError error);

    void onCameraDataFetched(byte[] data, Size previewSize);
}
