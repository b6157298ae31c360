/*
 * Fills, once when the class loads, an int table sized to the number of ItemPosition constants,
 * putting 1, 2 and 3 at indexes 0, 1 and 3 and leaving the other entries at 0; each store
 * tolerates NoSuchFieldError.
 */
package app.editor7;

/** Maps {@link ItemPosition} ordinals to switch case numbers. */
public abstract class ModeSwitchMap {

    public static final int[] SWITCH_MAP;

    static {
        int[] map = new int[ItemPosition.values().length];
        try {
            ItemPosition position = ItemPosition.FIRST;
            map[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ItemPosition position = ItemPosition.FIRST;
            map[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ItemPosition position = ItemPosition.FIRST;
            map[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        SWITCH_MAP = map;
    }
}
