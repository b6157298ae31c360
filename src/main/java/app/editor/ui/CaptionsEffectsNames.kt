package app.editor.ui

import app.editor9.EditorEffectsManager
import app.editor9.TextEffectController
import effects3.TextEffect

/**
 * The captions reload's names (CaptionsLoadLambda): once the caption effects are taken off the timeline
 * (dispatchEffects(false)), the rebuilt segments go back on through the controller's editor, whose setItems
 * publishes them as the captions, as TextEffectController.updateItems hands restyled captions to it.
 */
internal val TextEffectController.selection: EditorEffectsManager get() = viewModel

internal fun EditorEffectsManager.setItems(captions: List<TextEffect>) = updateCaptions(captions, false)

/** The connection state as the captions screen keeps it (PlayerStateCollector): whether a network reaches the internet. */
internal fun com.bumptech.glide.CommonHelpers.hasInternet(state: app.gallery3.ConnectionState): Boolean =
    state == app.gallery3.ConnectionState.CONNECTED
