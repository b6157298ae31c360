/*
 * Holds one shared ItemDiffCallback, which SelectedThumbnailAdapter hands to its superclass.
 */
package app.gallery4;

import app.gallery.ItemDiffCallback;

public abstract class ThumbnailDiffHolder {
    public static final ItemDiffCallback thumbnailDiffCallback = new ItemDiffCallback(6);
}
