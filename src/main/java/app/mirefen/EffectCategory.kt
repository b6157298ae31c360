package app.mirefen

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.circliva.circliva.R

/**
 * Tool of the editors: the photo editor's toolbar shows its icon and label, and the video editor
 * logs effects under it. The photo editor's tools come first, in the order of its view model's tool
 * switch (PhotoEditorViewModel.selectTool: ADJUST 0, RETOUCH 2, MAKEUP 3, EFFECTS 4, TEXT 5).
 */
enum class EffectCategory(@DrawableRes val iconResId: Int, @StringRes val labelResId: Int) {
    ADJUST(R.drawable.ic_adjust, R.string.adjust_adjust),
    TRANSFORM(R.drawable.ic_v2_crop, R.string.menu_item_crop),
    RETOUCH(R.drawable.ic_pe_retouch, R.string.editor_category_retouch),
    MAKEUP(R.drawable.ic_pe_makeup, R.string.editor_category_makeup),
    EFFECTS(R.drawable.ic_effect, R.string.menu_item_effects),
    TEXT(R.drawable.ic_v2_text_effect_small, R.string.editor_category_text),
    COLOR(R.drawable.ic_v2_color_filter_small, R.string.menu_item_filter),
    MASK(R.drawable.ic_v2_mask_effect_small, R.string.menu_item_masks),
    VISUAL(R.drawable.ic_v2_visual_effects_small, R.string.menu_item_effects),
    SPEED(R.drawable.ic_v2_speed, R.string.menu_item_speed),
    TRANSITION(R.drawable.ic_transition_on, R.string.menu_item_transitions),
    PIXELATION(R.drawable.ic_v2_pixelations_effect_small, R.string.timeline_pixelation_effect_title),
    LOWER_THIRD(R.drawable.ic_v2_lower_third_effect_small, R.string.editor_category_lower_third);

    /** Stable id of the tool, used to tell toolbar items apart. */
    val categoryId: Int get() = ordinal
}
