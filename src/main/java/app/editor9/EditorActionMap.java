/*
 * Lookup table sized to the EditorAction constants: index 5 holds 1 and every other entry stays 0.
 */
package app.editor9;

// Switch table over the EditorAction constants
public abstract class EditorActionMap {
    public static final int[] $SwitchMap$app$editor9$EditorAction;

    static {
        int[] mapping = new int[EditorAction.values().length];
        try {
            mapping[5] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$editor9$EditorAction = mapping;
    }
}
