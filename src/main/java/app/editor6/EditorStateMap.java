package app.editor6;

import app.editor3.EditorState;

/**
 * Case numbers of the play button's switch over EditorState: PAUSED is case 1 (play); the other
 * states stay 0 (pause).
 */
public abstract class EditorStateMap {
    public static final int[] $SwitchMap$app$editor3$EditorState;

    static {
        int[] map = new int[EditorState.values().length];
        map[EditorState.PAUSED.ordinal()] = 1;
        $SwitchMap$app$editor3$EditorState = map;
    }
}
