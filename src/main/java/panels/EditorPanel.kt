package panels

/**
 * A panel of the second editor that its timeline and captions callbacks open or check: the music panel
 * (a tapped music clip), the transitions panel (a tapped transition) and the captions panel (the captions
 * sheet's edit). Only the panels that their callers name.
 */
enum class EditorPanel {
    MUSIC,
    TRANSITIONS,
    CAPTIONS,
}
