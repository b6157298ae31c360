package app.editor.ui

/**
 * The editor's tools. EditorFragment dispatches a click by ordinal (1 music, 2 text, 3 stickers,
 * 4-6 the effects panels, 7 pixelation, 8 draw, anything else opens the type, which for 0 is the
 * video range editor), and EditorViewModel's "no free clip" message reads 4 as filters and 6 as
 * masks, so the order is fixed.
 */
enum class EffectsConstants {
    VIDEO,
    MUSIC,
    TEXT,
    STICKERS,
    FILTERS,
    EFFECTS,
    MASKS,
    PIXELATION,
    DRAW,
    LOWER_THIRD;

    companion object {
        /** The video tool as the tool list's click callback names it (held back by the caption lock, as MUSIC). */
        @JvmField
        val EDIT = VIDEO
    }
}
