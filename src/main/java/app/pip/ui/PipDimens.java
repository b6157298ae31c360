package app.pip.ui;

import app.editor3.ItemDiffCallback;

/**
 * Two shared ItemDiffCallback constants, built with the arguments 25 and 26.
 */
public abstract class PipDimens {
   public static final ItemDiffCallback PRIMARY = new ItemDiffCallback(25);
   public static final ItemDiffCallback SECONDARY = new ItemDiffCallback(26);
}
