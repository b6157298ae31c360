/*
 * Fixed two-entry attribute id array; readers index it by position.
 */
package app.handlers;

public abstract class ThemeAttributes {
    public static final int[] attributes = {2130970125, 2130970126};
}
