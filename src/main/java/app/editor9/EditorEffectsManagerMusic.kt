package app.editor9

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

/**
 * A music effect put on the timeline in place of its stored copy (its music-list entry replaced, the list published),
 * selected when asked: the manager's applyEffect, as for any item (EffectApplyLambda, addMusicEffectAction).
 */
fun EditorEffectsManager.applyMusicEffect(effect: EditorMusicEffect, select: Boolean) = applyEffect(effect, select)
