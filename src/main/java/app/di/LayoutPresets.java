/*
 * Two shared LayoutPreset constants: COMPACT with index 0 and WIDE with index 1.
 */
package app.di;

public abstract class LayoutPresets {
   public static final LayoutPreset COMPACT = new LayoutPreset(1, 2, 0);
   public static final LayoutPreset WIDE = new LayoutPreset(2, 3, 1);
}
