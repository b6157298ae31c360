package app.editor6

import app.effects.gl.EffectsRendererFactory
import features.FeatureFlags

// The licence's features as the first editor reads them (the mask tool, the blur tool): the features that the licence
// in force turns on (FeatureFlags). Neither masks nor blur is among the features a licence grants (app.callback.License),
// so both stay off.

internal val EffectsRendererFactory.licenseChecker: FeatureFlags get() = FeatureFlags.get()

internal fun FeatureFlags.isMasksEnabled(): Boolean = false

internal val FeatureFlags.blurEnabled: Boolean get() = false
