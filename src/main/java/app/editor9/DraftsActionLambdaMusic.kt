package app.editor9

// addMusicEffectAction, moved out of DraftsActionLambda.kt verbatim: a suspend block that applies a music effect, sets
// it and replaces the music list with it added (EditorEffectsManagerMusic.kt); nothing calls it. DraftsActionLambda.kt
// keeps makeGifAction (the drafts' preview GIF).

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import kotlinx.coroutines.CoroutineScope

/**
 * Only returns the work; nothing runs until the lambda is invoked. The effect is appended to
 * musicEffects even if it is already present.
 */
internal fun addMusicEffectAction(
    applyEffect: Boolean,
    manager: EditorEffectsManager,
    effect: EditorMusicEffect,
    musicEffects: List<EditorMusicEffect>,
): suspend CoroutineScope.() -> Unit = {
    if (applyEffect) {
        manager.applyMusicEffect(effect, true)
    }
    manager.setMusicEffect(effect)
    manager.replaceMusicEffects(musicEffects + effect, true)
}
