package features

import app.callback.License
import app.callback.LicenseController

/**
 * The features that the SDK licence turns on, under the names the screens read them by: the
 * camera's background separation and its PiP reaction mode, the editor's closed captions, face AR.
 */
class FeatureFlags(private val license: License) {

    // Background separation, under the name the AR effect handler's availability check (DoneCallback kind 0) reads
    // from Java.
    @JvmField
    val enabled: Boolean = license.supportsBgSeparation

    val isBackgroundEnabled: Boolean
        get() = enabled

    val isReactEnabled: Boolean
        get() = license.supportsPip

    val captionsEnabled: Boolean
        get() = license.supportsClosedCaptions

    val isFaceArEnabled: Boolean
        get() = license.supportsFaceAR

    companion object {
        /** The flags of the licence in force; like LicenseController, throws while none is known. */
        @JvmStatic
        fun current(): FeatureFlags = FeatureFlags(LicenseController.getLicense())

        @JvmStatic
        fun get(): FeatureFlags = current()
    }
}
