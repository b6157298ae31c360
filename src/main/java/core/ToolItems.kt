package core

import app.callback.LicenseController
import app.editor.ui.EffectListUtils
import app.editor.ui.EffectsConstants
import app.editor.ui.PickerMode
import app.editor.ui.buildItems
import app.editor4.EditorConfig
import features.FeatureFlags

/** Which editor a tool list is built for; the view model builds the V2 editor's. */
enum class EditorVersion {
    EDITOR_V2
}

/** The editor's tool list items: each tool with whether it is the selected one (EffectListUtils.markSelected). */
object ToolItems {
    fun build(tools: ArrayList<EffectsConstants>, selected: EffectsConstants?): ArrayList<*> =
        EffectListUtils.markSelected(tools, selected)
}

/**
 * The V2 editor's tools: those the editor config and the licence in force allow, as a picker for the
 * editor lists them (buildItems, text included), the music tool only when a track picker is there to
 * pick its track (the view model's secondary provider).
 */
fun EffectsConstants.Companion.createToolTypes(
    flags: FeatureFlags,
    config: EditorConfig,
    version: EditorVersion,
    hasTrackPicker: Boolean,
): ArrayList<EffectsConstants> {
    val tools = buildItems(LicenseController.getLicense(), config, PickerMode.EDITOR, true)
    tools.removeAll { it == EffectsConstants.MUSIC && !hasTrackPicker }
    return tools
}
