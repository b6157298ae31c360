package app.editor.ui

/**
 * The editor's tools. EditorFragment dispatches a click by ordinal (1 music, 2 text, 3 stickers,
 * 4-6 the effects panels, 7 pixelation, 8 draw, anything else opens the type, which for 0 is the
 * video range editor), and EditorViewModel's "no free clip" message reads 4 as filters and 6 as
 * masks, so the order is fixed. TRANSITIONS comes last, as ordinal 10, which loadCheckableEffects reads as
 * the transitions panel (EditorViewModel.openPanel(EditorPanel.TRANSITIONS), a tapped transition); no
 * picker lists it.
 *
 * typeId is the effect type id that EditorViewModel.canAddEffectType checks (null: the type can't be
 * added): 1000 filters and 1001 masks need a free clip stretch ("no free filters/masks" for ordinals 4
 * and 6), 2007 transitions always fit; 2001 visual effects, 2010 pixelation and 2013 lower thirds as
 * EffectsEditorCallback names the categories and the view model creates its Pixelation effect. The
 * ids of the other tools aren't shown by any caller.
 */
enum class EffectsConstants(val typeId: Int?) {
    VIDEO(null),
    MUSIC(null),
    TEXT(null),
    STICKERS(null),
    FILTERS(1000),
    EFFECTS(2001),
    MASKS(1001),
    PIXELATION(2010),
    DRAW(null),
    LOWER_THIRD(2013),
    TRANSITIONS(2007);

    companion object {
        /** The video tool as the tool list's click callback names it (held back by the caption lock, as MUSIC). */
        @JvmField
        val EDIT = VIDEO
    }
}
