package analytics

/**
 * An editor feature whose use analytics reports, with the screen it was used on ("editor_v2").
 */
enum class EditorFeature {
    CAPTIONS,
    DRAW,
    VOICE,
    ADJUST_CLIPS,
}
