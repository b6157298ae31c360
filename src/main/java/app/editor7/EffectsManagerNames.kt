package app.editor7

import app.editor9.EditorEffectsManager
import effects3.StickerEffect
import effects3.copy

// The names under which editor7's files read the effects manager's list and a loaded sticker.

/** The timeline's effects, the placeholders left out when asked: EditorEffectsManager.getEffectList. */
fun EditorEffectsManager.getEffects(excludePlaceholders: Boolean = false) = getEffectList(excludePlaceholders)

/**
 * The sticker once its high-resolution file is loaded (the effects manager's hi-res load, x0_2 kind 14, then
 * MultiTaskSuspendLambda kind 12 on the main thread): isLoaded is the effect's hi-res flag.
 */
fun StickerEffect.copy(isLoaded: Boolean): StickerEffect = copy(isCached = isLoaded)
