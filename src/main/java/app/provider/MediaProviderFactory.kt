package app.provider

import app.settings.ContextStore
import config.ConfigProvider

/** Tells whether the device's performance class can run the camera and the editor. */
class MediaProviderFactory(@JvmField val settings: ContextStore) {
    val provider: ConfigProvider
        get() = settings.performanceClass

    fun isProviderAuthorized(performanceClass: ConfigProvider): Boolean =
        performanceClass != ConfigProvider.PERF_C0_NOT_SUPPORTED
}
