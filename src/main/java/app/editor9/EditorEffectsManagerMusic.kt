package app.editor9

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

/**
 * A music effect put on the timeline in place of its stored copy (its music-list entry replaced, the list published),
 * selected when asked: the manager's applyEffect, as for any item (EffectApplyLambda, addMusicEffectAction).
 */
fun EditorEffectsManager.applyMusicEffect(effect: EditorMusicEffect, select: Boolean) = applyEffect(effect, select)

/**
 * addMusicEffectAction's name for setEffect: the music effect goes into the manager's lists in place of any entry with
 * its uuid.
 */
suspend fun EditorEffectsManager.setMusicEffect(effect: EditorMusicEffect) = setEffect(effect)

/**
 * addMusicEffectAction's name for restoreEffects: the given music list replaces the published entries with the same
 * stable uuid, and with addMissing those not yet on the timeline (the effect just added) are added; the list is published.
 */
fun EditorEffectsManager.replaceMusicEffects(effects: List<EditorMusicEffect>, addMissing: Boolean) =
    restoreEffects(effects, addMissing)
