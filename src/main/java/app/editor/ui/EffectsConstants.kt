package app.editor.ui

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.circliva.circliva.R
import org.koin.core.context.GlobalContext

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
 * EffectsEditorCallback names the categories and the view model creates its Pixelation effect; 2009 text,
 * 2008 stickers and 2012 drawing as the editor places a text (placeEffect), a sticker (HandleStickerEffect) and the
 * draw sheet's lines are typed. The video and music tools' ids aren't shown by any caller.
 *
 * Each tool has the title and icon that the template editor's tools menu shows (EffectMode is this enum: the
 * menu's rows are the tools that EffectListUtils.markSelected checks, and its tap, EditorCallback kind 1, reads
 * the tool by ordinal).
 */
enum class EffectsConstants(
    val typeId: Int?,
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int,
    @DrawableRes val iconOverride: Int? = null
) {
    VIDEO(null, R.string.menu_item_edit, R.drawable.ic_v2_crop),
    MUSIC(null, R.string.music_library_header_music, R.drawable.ic_v2_add_audio),
    TEXT(2009, R.string.editor_category_text, R.drawable.ic_v2_text_effect_add),
    STICKERS(2008, R.string.menu_item_stickers, R.drawable.ic_v2_stickers_add),
    FILTERS(1000, R.string.menu_item_filter, R.drawable.ic_v2_color_filters_add),
    EFFECTS(2001, R.string.menu_item_effects, R.drawable.ic_v2_visual_effect_add),
    MASKS(1001, R.string.menu_item_masks, R.drawable.ic_v2_mask_effects_add),
    PIXELATION(2010, R.string.add_pixelation, R.drawable.ic_v2_pixelation_square_add),
    DRAW(2012, R.string.menu_item_draw, R.drawable.ic_v2_draw_effects),
    LOWER_THIRD(2013, R.string.editor_category_lower_third, R.drawable.ic_v2_lower_third_effect_small),
    TRANSITIONS(2007, R.string.menu_item_transitions, R.drawable.ic_transition_on);

    /** The tool's name as the tools menu (EffectOptionAdapter, rows read as EffectMode) shows it, in the app's language. */
    val title: String get() = GlobalContext.get().get<Context>().getString(titleRes)

    companion object {
        /** The video tool as the tool list's click callback names it (held back by the caption lock, as MUSIC). */
        @JvmField
        val EDIT = VIDEO
    }
}
