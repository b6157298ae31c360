package audioeffects

import app.equalizer.EqualizerEffectData
import app.equalizer.SimpleEffectState

/** One row of the equalizer dialog (its effect and selection state), under the name its effect handler reads. */
typealias AudioEffectState = EqualizerEffectData

/**
 * The row state that the effect handler's list branch checks next to a checked effect: the selected preset's state,
 * as EffectsCollection.buildSelectionItems marks the row whose effect is the selected one.
 */
val NoVoiceEffect: SimpleEffectState = SimpleEffectState.FIRST
