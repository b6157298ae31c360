package camera

import android.net.Uri
import app.effects7.EffectCommandProvider

/**
 * The layout background that puts no background on: the normal layout's (its commands are the provider's
 * defaults, and CameraLayoutsManager never counts it as an active background). CameraViewModel shows a layout's
 * applied effect only for the others.
 */
internal val EffectCommandProvider.Companion.EMPTY: Uri
    get() = EffectCommandProvider.LAYOUT_NORMAL_URI
