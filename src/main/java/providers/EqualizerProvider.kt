package providers

import app.editor9.EditorEffects
import com.fenriro.sdk.core.effects.k_2

/** Offers one equalizer effect; provide() builds it. The editor's providers share the type k_2. */
typealias EqualizerProvider = k_2

/** The equalizer providers among EditorEffects.equalizer, which holds them star-projected. */
val EditorEffects.equalizerProviders: List<EqualizerProvider>
  get() = equalizer.filterIsInstance<EqualizerProvider>()
