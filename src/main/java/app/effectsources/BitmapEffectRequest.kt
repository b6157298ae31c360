package app.effectsources

/** The saved-session restore's name for the blur's timeline drawable (SyncEffectsLambda). */
typealias BitmapEffectRequest = blur.BlurDrawable
