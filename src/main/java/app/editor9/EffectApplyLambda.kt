/*
 * Calls the owner's applyMusicEffect with the held effect and false; the index picks a branch, but
 * both branches make the same call.
 */
package app.editor9

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

class EffectApplyLambda(
    val owner: EditorEffectsManager,
    val effect: EditorMusicEffect,
    val index: Int
) {
    operator fun invoke() {
        when (index) {
            0 -> {
                owner.applyMusicEffect(effect, false)
            }

            else -> {
                owner.applyMusicEffect(effect, false)
            }
        }
    }
}
