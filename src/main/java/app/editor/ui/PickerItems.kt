package app.editor.ui

import app.callback.License
import app.editor4.EditorConfig

/**
 * The tools that a picker lists, in enum order, each only where the config (and for drawing the
 * licence) allows it. The template editor (PickerMode.TEMPLATE) has panels only for effects,
 * stickers and text, since the template fixes the clips and the music; text is listed only when
 * includeText is set.
 */
fun EffectsConstants.Companion.buildItems(license: License, config: EditorConfig, mode: PickerMode, includeText: Boolean): ArrayList<EffectsConstants> {
    val items = ArrayList<EffectsConstants>()
    for (tool in EffectsConstants.values()) {
        val allowed = when (tool) {
            EffectsConstants.VIDEO -> mode == PickerMode.EDITOR
            EffectsConstants.MUSIC -> mode == PickerMode.EDITOR && config.supportsAudioEditing
            EffectsConstants.TEXT -> includeText && config.supportsTextOnVideo
            EffectsConstants.STICKERS -> config.supportsStickersOnVideo
            EffectsConstants.FILTERS -> mode == PickerMode.EDITOR
            EffectsConstants.EFFECTS -> config.editorSupportsVisualEffects
            EffectsConstants.MASKS -> mode == PickerMode.EDITOR && config.editorSupportsMaskEffects
            EffectsConstants.PIXELATION -> mode == PickerMode.EDITOR && config.supportsBlurEffect
            EffectsConstants.DRAW -> mode == PickerMode.EDITOR && config.supportsDrawing && license.supportsDrawing
            EffectsConstants.LOWER_THIRD -> mode == PickerMode.EDITOR && config.lowerThirdConfig != null
            // The transitions panel opens from a tapped transition on the timeline, not from a picker.
            EffectsConstants.TRANSITIONS -> false
        }
        if (allowed) items.add(tool)
    }
    return items
}
