package effects

import app.effects7.BaseActions
import app.effects7.EffectCommandProvider

/**
 * The camera's mask, as CameraViewModel names it: the actions of the AR effect now on (the AR effect handler's
 * effectLive, which the view model reads as selectedMask), whose effect's path its analytics tags name.
 */
typealias Mask = BaseActions

/**
 * The mask that takes a layout background: the background effect's command provider (BeautyBGEffects), the one
 * kind of actions that CameraLayoutsManager applies a background through.
 */
internal typealias BackgroundMask = EffectCommandProvider
