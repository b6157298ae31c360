package app.editor7

import app.editor9.EditorEffectsManager
import app.editor9.TextEffectController
import captions.CaptionsStyle
import effects3.TextEffect

// The editor's names that the captions sheet's click listener (CaptionsClickListener) reads through the captions view
// model: the timeline's captions, and the controller that restyles the captions.

/** The caption effects on the timeline. */
internal fun EditorEffectsManager.getCaptionEffects(): List<TextEffect> = captionEffects

/** The editor whose captions the controller restyles. */
internal val TextEffectController.effectsManager: EditorEffectsManager get() = viewModel

/** The style confirmed in the sheet re-renders the captions already on the timeline (updateItems). */
internal fun TextEffectController.updateStyleOnExistingEffects(effects: List<TextEffect>, style: CaptionsStyle) =
    updateItems(ArrayList(effects), style)
