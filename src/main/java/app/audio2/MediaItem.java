package app.audio2;

import android.net.Uri;

import com.fenriro.sdk.core.Rotation;

import app.effects7.VideoSourceType;

/**
 * setOutputUri is the only mutator. All other members are read-only views of the item.
 */
public interface MediaItem {

    /**
     * Item name
     */
    public abstract String getName();

    /**
     * Item preview
     */
    public abstract Uri getPreviewUri();

    /**
     * Original item path
     */
    public abstract Uri getSourceUri();

    /**
     * The actual path to the processed item
     */
    public abstract Uri getOutputUri();

    /**
     * Set the actual path to the processed item
     */
    public abstract void setOutputUri(Uri outputUri);

    /**
     * Item type
     */
    public abstract VideoSourceType getType();

    /**
     * Duration of selected item
     */
    public abstract long getDuration();

    /**
     * Size of selected item
     */
    public abstract long getFileSize();

    /**
     * Video rotation
     */
    abstract Rotation getRotation();

    /**
     * Video speed
     */
    public abstract float getSpeed();

    /**
     * The position of the item inside the entire clip to show this element
     */
    public abstract long getPosition();

    /**
     * Volume for this item's audio. isMuted is a separate flag, so a muted item may still report a
     * nonzero volume.
     */
    public abstract float getVolume();

    /**
     * Looping status of item
     */
    public abstract boolean isLooping();

    /**
     * Mute video audio
     */
    public abstract boolean isMuted();
}
