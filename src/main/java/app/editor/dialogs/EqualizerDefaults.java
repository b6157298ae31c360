/*
 * Holds the single diff callback instance that EqualizerAdapter passes to its base class.
 */
package app.editor.dialogs;

import app.editor3.ItemDiffCallback;

public abstract class EqualizerDefaults {
    public static final ItemDiffCallback ITEM_CALLBACK = new ItemDiffCallback(27);
}
