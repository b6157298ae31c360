package recording;

import android.util.Size;

import app.dispatch.ImageFrame;
import config.ConfigProvider;

import java.util.Arrays;

/**
 * What is known about the device's cameras and the running preview, sent to the UI as text.
 */
public final class CameraInfo {
    public boolean hasFrontCamera;
    public boolean hasBackCamera;
    public String[] cameraIds;
    public String previewFormatName;
    public String cameraReport;
    public String cameraId;
    public Size screenSize;
    public Size previewSize;
    public ConfigProvider performanceClass;
    /** The first preview frame, set when it arrives. */
    public ImageFrame imageFrame;

    @Override
    public String toString() {
        return "CameraInfo(cameraId=" + cameraId
                + ", cameraIds=" + Arrays.toString(cameraIds)
                + ", hasFrontCamera=" + hasFrontCamera
                + ", hasBackCamera=" + hasBackCamera
                + ", screenSize=" + screenSize
                + ", previewSize=" + previewSize
                + ", previewFormat=" + previewFormatName
                + ", performanceClass=" + performanceClass
                + ", firstFrame=" + imageFrame
                + ", cameras=" + cameraReport + ")";
    }
}
