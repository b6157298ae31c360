package sessioneffects

import app.callback.License
import app.callback.LicenseController

/**
 * The camera's effects configuration: the features that the SDK licence enables (LicenseController's licence),
 * from which CameraFragment sets up its layout modes and tools.
 */
object EffectsConfigHolder {

    @JvmStatic
    fun getConfig(): License = LicenseController.getLicense()
}
