package providers

import app.editor9.EditorEffects
import com.fenriro.sdk.core.effects.EffectProvider

/** Offers one equalizer effect; provide() builds it. The editor's providers share the type EffectProvider. */
typealias EqualizerProvider = EffectProvider

/** The equalizer providers among EditorEffects.equalizer, which holds them star-projected. */
val EditorEffects.equalizerProviders: List<EqualizerProvider>
  get() = equalizer.filterIsInstance<EqualizerProvider>()
