/*
 * Holds the single diff callback instance that AlbumAdapter passes to its superclass for comparing
 * album lists.
 */
package app.gallery.album;

import app.gallery.ItemDiffCallback;

public abstract class AlbumItemCallbacks {

    public static final ItemDiffCallback diffCallback = new ItemDiffCallback(9);
}
