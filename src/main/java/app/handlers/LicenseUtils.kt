package app.handlers

import app.callback.LicenseController

/**
 * The licence's checks that VideoCreationViewModel reads by name, each from the licence itself (LicenseController,
 * which throws while no licence is set): isOnlyEffectsAvailable is true when the licence offers the AR effects
 * alone, without the video editor or the photo editor.
 */
object LicenseUtils {
    val isOnlyEffectsAvailable: Boolean
        get() {
            val license = LicenseController.getLicense()
            return license.supportsFaceAR && !license.supportsVeSdk && !license.supportsPhotoEditor
        }
}
