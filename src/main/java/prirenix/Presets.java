/*
 * Two shared ItemDiffCallback instances, each created once with a different constructor argument.
 */
package prirenix;

import app.editor3.ItemDiffCallback;

public abstract class Presets {
    public static final ItemDiffCallback primaryPool = new ItemDiffCallback(4);
    public static final ItemDiffCallback secondaryPool = new ItemDiffCallback(5);
}
