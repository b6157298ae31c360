package trimmer;

import app.editor3.EditorState;
import app.editor9.EditTool;

// ordinal lookup tables for switches over these enums
public abstract class TrimmerSwitchMaps {
    /**
     * EditorState ordinal 0 (PLAYING) maps to case 1. Every other ordinal stays 0, which is the default
     * case.
     */
    public static final int[] EDITOR_OPTION_SWITCH_MAP;

    static {
        // Each entry sits in its own try, so a NoSuchFieldError on one leaves the others set.
        int[] editorOptions = new int[EditorState.values().length];
        try {
            editorOptions[0] = 1;
        } catch (NoSuchFieldError e) {}
        EDITOR_OPTION_SWITCH_MAP = editorOptions;
        // Action ordinals map as 3 to 1, 0 to 2, 2 to 3, 1 to 4 and 4 to 5, and unlisted ordinals
        // stay 0. Index 4 is written and only NoSuchFieldError is caught, so TrimmerActionType
        // needs at least five constants.
        int[] actionTypes = new int[EditTool.values().length];
        try {
            actionTypes[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            EditTool rotate = EditTool.ROTATE;
            actionTypes[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            EditTool rotate = EditTool.ROTATE;
            actionTypes[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            EditTool rotate = EditTool.ROTATE;
            actionTypes[1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            EditTool rotate = EditTool.ROTATE;
            actionTypes[4] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
