package editor.timeline;

/**
 * What a drag on a timeline item moves, kept in the view's tag_timeline_drag_mode tag: its left
 * pointer (the start), the whole effect, or its right pointer (the end).
 */
public enum SpeedMode {
    LEFT_POINTER,
    EFFECT,
    RIGHT_POINTER
}
