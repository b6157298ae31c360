package app.callback

/**
 * Data class for representing license info
 *
 */
data class License(
    val clientId: String,
    val collectStats: Boolean,
    val collectVEAnalytics: Boolean,
    val timeBombInfo: TimeBombInfo?,
    val supportsFaceAR: Boolean,
    val maxFaces: Int,
    val postProcessingEffects: Set<Long>,
    val arCloudUrl: String?,
    val supportsPip: Boolean,
    val isPlatformSupported: Boolean,
    val supportsFHD: Boolean,
    val supportsBgSeparation: Boolean,
    val supportsVeSdk: Boolean,
    val supportsPlaybackApi: Boolean,
    val supportsExportApi: Boolean,
    val supportsClosedCaptions: Boolean,
    val supportsAutoCut: Boolean,
    val supportsZalvaza: Boolean,
    val supportsPhotoEditor: Boolean,
    val faceARonlyForPhotoEditor: Boolean,
    val supportsFeedFM: Boolean,
    val supportsTemplates: Boolean,
    val supportsWeatherman: Boolean,
    val supportsDrawing: Boolean
)
