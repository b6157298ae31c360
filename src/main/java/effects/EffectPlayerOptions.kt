package effects

import app.components.Initializable

/**
 * The effect SDK's resource manager under the name the service factory looks it up by: the fifth argument of
 * app.effects.EffectPlayerFactory, initialized before the first player is made (FarResourceManager is one).
 */
typealias EffectPlayerOptions = Initializable
