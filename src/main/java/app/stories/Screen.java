/*
 * Base type for screens; it shares one ItemDiffCallback constant across all of them.
 */
package app.stories;

import app.editor3.ItemDiffCallback;

public abstract class Screen {
    public static final ItemDiffCallback DEFAULT_SCREEN_TRANSITION = new ItemDiffCallback(28);
}
