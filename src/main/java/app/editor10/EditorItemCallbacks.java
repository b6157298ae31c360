/*
 * Holds the shared item callbacks that ColorAdapter and TypefaceAdapter pass to their superclass.
 */
package app.editor10;

import app.gallery.ItemDiffCallback;

public abstract class  EditorItemCallbacks
{

    public static final ItemDiffCallback colorItemCallback = new ItemDiffCallback(4);
    public static final ItemDiffCallback typefaceItemCallback = new ItemDiffCallback(5);
}
