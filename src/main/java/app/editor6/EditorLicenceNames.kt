package app.editor6

import app.effects.gl.EffectsRendererFactory
import features.FeatureFlags

// The licence's features as the first editor reads them (the mask tool, the blur tool): the features that the licence
// in force turns on (FeatureFlags). Masks need face AR, as the camera's masks tool does (app.camera.ar.EffectsUpdate);
// blur needs background separation, which the camera's blurred backgrounds need (the solo layouts, camera.soloEnabled).

internal val EffectsRendererFactory.licenseChecker: FeatureFlags get() = FeatureFlags.get()

internal fun FeatureFlags.isMasksEnabled(): Boolean = isFaceArEnabled

internal val FeatureFlags.blurEnabled: Boolean get() = isBackgroundEnabled
