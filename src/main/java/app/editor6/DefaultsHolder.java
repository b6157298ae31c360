/*
 * Holds one shared ItemDiffCallback, created once when the class is loaded.
 */
package app.editor6;

import app.editor3.ItemDiffCallback;

public abstract class DefaultsHolder {
    public static final ItemDiffCallback effectsFactory = new ItemDiffCallback(13);
}
