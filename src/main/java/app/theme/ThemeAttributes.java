/*
 * Holds one static int array of resource ids for other code to look up; the class has no methods.
 */
package app.theme;

public abstract class ThemeAttributes {
    // Styleable attribute resource ids.
    public static final int[] attributes = {
        2130968887, 2130968910, 2130970166,
        2130970202, 2130970421,
        2130970423, 2130970650
    };
}
