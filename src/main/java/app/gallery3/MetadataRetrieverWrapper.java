/*
 * Wraps a MediaMetadataRetriever to read a video's width, height and rotation as ints and derive
 * its displayed aspect ratio from them. Closing releases the retriever, so the wrapper fits
 * try-with-resources and must not be queried after close.
 */
package app.gallery3;

import android.media.MediaMetadataRetriever;

import com.fenriro.sdk.core.AspectRatio;
import com.fenriro.sdk.core.Rotation;

import com.fenriro.sdk.ve.data.EditorAspectSettings;

import java.io.Closeable;
import java.io.IOException;

public final class MetadataRetrieverWrapper implements Closeable {
    public final MediaMetadataRetriever retriever;

    public MetadataRetrieverWrapper(MediaMetadataRetriever mmr) {
        this.retriever = mmr;
    }

    /**
     * For a 90 or 270 degree rotation the sides are swapped, so 1920x1080 rotated 90 gives
     * 1080/1920 = 0.5625. A ratio that is not positive, or NaN from missing sizes, falls back to
     * the editor's default (EditorAspectSettings.EDITOR_V2_DEFAULT_ASPECT_RATIO).
     */
    public AspectRatio getAspectRatio() {
        double width = getWidth();
        double height = getHeight();
        int rotation = getRotation();

        double aspectRatioValue;

        if (rotation == Rotation.ROTATION_90.getAngle() || rotation == Rotation.ROTATION_270.getAngle()) {
            aspectRatioValue = height / width;
        } else {
            aspectRatioValue = width / height;
        }

        if (aspectRatioValue > 0) {
            return new AspectRatio(aspectRatioValue);
        } else {
            return EditorAspectSettings.EDITOR_V2_DEFAULT_ASPECT_RATIO;
        }
    }

    @Override
    public void close() throws IOException {
        // Releases the retriever's resources; later metadata reads through this wrapper are not
        // valid.
        retriever.release();
    }

    /**
     * A missing key gives 0, while a value that is not a decimal integer makes parseInt throw
     * NumberFormatException; getRotation and getWidth follow the same rule.
     */
    public int getHeight() {
        Object result = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        return result != null ? Integer.parseInt(result.toString()) : 0;
    }

    public int getRotation() {
        Object result = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        return result != null ? Integer.parseInt(result.toString()) : 0;
    }

    public int getWidth() {
        Object result = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        return result != null ? Integer.parseInt(result.toString()) : 0;
    }
}
