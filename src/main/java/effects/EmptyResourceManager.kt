package effects

import app.components.Initializable

/**
 * The effect SDK's resource manager when face AR is off (by the licence or the device's effects
 * level): no mask resources are unpacked for the SDK then, so there is nothing to prepare or let go.
 */
class EmptyResourceManager : Initializable {
    override fun initialize() = Unit

    override fun release() = Unit
}
