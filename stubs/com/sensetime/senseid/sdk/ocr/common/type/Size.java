// Stand-in for the SenseTime OCR SDK: a width/height pair used for camera preview sizes.
package com.sensetime.senseid.sdk.ocr.common.type;

public final class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
