/*
 * Base for gallery entries; its type's ordinal selects the adapter view type.
 */
package app.gallery;

public abstract class GalleryItem {
    public final AudioDecoderFactory type;

    public GalleryItem(AudioDecoderFactory type) {
        this.type = type;
    }
}
