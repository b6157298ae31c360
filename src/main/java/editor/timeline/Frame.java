package editor.timeline;

/**
 * The timeline action that has just started and that the editor reacts to (it stops playback):
 * a pinch zoom, the drag of a video clip's edge or the drag of an effect on the timeline.
 */
public enum Frame {
    SCALE,
    VIDEO_DRAG,
    EFFECT_DRAG
}
