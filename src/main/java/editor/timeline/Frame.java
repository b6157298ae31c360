package editor.timeline;

/**
 * The timeline action that has just started and that the editor reacts to (it stops playback):
 * a pinch zoom or the drag of a video clip's edge.
 */
public enum Frame {
    SCALE,
    VIDEO_DRAG
}
