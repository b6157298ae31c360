package editor.timeline;

/**
 * Which of a timeline item's two pointers a touch holds: the left one (the start) or the right one
 * (the end). PointerTypeSwitchMapA/B map its two ordinals to their case numbers.
 */
public enum PointerType {
    LEFT_POINTER,
    RIGHT_POINTER
}
