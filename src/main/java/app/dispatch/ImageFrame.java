package app.dispatch;

import android.media.Image;

/**
 * What one camera image showed, copied out while it is open so it can be reported after the
 * image is closed (the first preview frame in recording.CameraInfo).
 */
public final class ImageFrame {
    public final int width;
    public final int height;
    public final int format;
    public final long timestamp;

    public ImageFrame(Image image) {
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.format = image.getFormat();
        this.timestamp = image.getTimestamp();
    }

    @Override
    public String toString() {
        return "ImageFrame(" + width + "x" + height + ", format=" + format + ", timestamp=" + timestamp + ")";
    }
}
