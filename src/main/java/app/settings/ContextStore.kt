package app.settings

import android.os.Build
import config.ConfigProvider

/**
 * The device-configuration store of the DI graph (a singleton): the device's performance class,
 * found once. A device that declares an Android media performance class (Android 12 and later)
 * is ranked by it; any other by its processor count (a device this app runs on is at least the
 * lowest supported class).
 */
class ContextStore {
    @JvmField
    val performanceClass: ConfigProvider = detect(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Build.VERSION.MEDIA_PERFORMANCE_CLASS else 0,
        Runtime.getRuntime().availableProcessors()
    )

    private fun detect(mediaPerformanceClass: Int, cores: Int): ConfigProvider = when {
        mediaPerformanceClass >= Build.VERSION_CODES.TIRAMISU -> ConfigProvider.PERF_C5_HIGHEST
        mediaPerformanceClass >= Build.VERSION_CODES.S -> ConfigProvider.PERF_C4_HIGH
        mediaPerformanceClass >= Build.VERSION_CODES.R || cores >= 8 -> ConfigProvider.PERF_C3_MEDIUM
        cores >= 6 -> ConfigProvider.PERF_C2_LOW
        else -> ConfigProvider.PERF_C1_LOWEST
    }
}
