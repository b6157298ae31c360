package analytics

/**
 * What the user did in the editor or the trimmer, as analytics reports it: the event's "type" is
 * the constant's name in lower case.
 */
enum class ActionType {
    DELETE,
    EXPORT,
    ROTATE,
    SPLIT,
    TRANSITION,
    UPDATE,
}
