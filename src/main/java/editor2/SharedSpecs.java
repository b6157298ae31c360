/*
 * Two shared ItemDiffCallback instances, created once with the arguments 3 and 2.
 */
package editor2;

import app.gallery.ItemDiffCallback;

public abstract class SharedSpecs {
    public static final ItemDiffCallback threeColumnSizer = new ItemDiffCallback(3);
    public static final ItemDiffCallback twoColumnSizer = new ItemDiffCallback(2);
}
