package app.camera.ar

import camera.CameraMode
import camera.MediaType
import camera.RemainingTimeCountdownType
import recording.FpsMode

/**
 * Durations are in milliseconds. videoDurations takes maxRecordedTotalVideoDurationMs as its first
 * entry when the object is built, so assigning the var later does not change that list.
 */
data class CameraConfig2(
    val minRecordedTotalVideoDurationMs: Long = 3000L,
    var maxRecordedTotalVideoDurationMs: Long = 120L * 1000,
    val supportsVideoDurationSwitcher: Boolean = true,
    @JvmField
    val supportsMultiRecords: Boolean = true,
    val takePhotoOnTap: Boolean = false,
    val supportsExternalMusic: Boolean = true,
    val minRecordedChunkVideoDurationMs: Long = 1000L,
    val fenriroMasksAssetsPath: String? = "effects",
    val autoStartLocalMask: String? = null,
    val fenriroColorEffectsAssetsPath: String? = "luts",
    val textOnMaskColorCountOnPage: Int = -1,
    val showCameraInfoAndPerformance: Boolean = false,
    val switchFacingOnDoubleTap: Boolean = true,
    val cameraFpsMode: FpsMode = FpsMode.FIXED,
    val isStartFrontFacingFirst: Boolean = true,
    val isSaveLastCameraFacing: Boolean = true,
    val supportsAudioRateEqualsVideoSpeed: Boolean = false,
    val supportsGallery: Boolean = true,
    val videoDurations: List<Long> = listOf(maxRecordedTotalVideoDurationMs,60000,30000,15000),
    val supportsPreviewAspectFit: Boolean = false,
    val supportsAudioForPhoto: Boolean = true,
    val supportsGalleryVideo: Boolean = true,
    val supportsGalleryImage: Boolean = true,
    val remainingTimeCountdownType: RemainingTimeCountdownType = RemainingTimeCountdownType.DISABLED,
    val supportsTopAddAudio: Boolean = true,
    val leftContainerFeatures: List<EffectsUpdate> = listOf(),
    val rightContainerFeatures: List<EffectsUpdate> =
        CameraToolLists.allTools,
    val recordingModes: List<CameraMode> = listOf(
        MediaType.VIDEO, MediaType.STORY
    )
) {
    // A feature counts as enabled if it appears in either container list. Which side it is on does
    // not matter here.
    fun hasFeature(feature: EffectsUpdate) = leftContainerFeatures.contains(feature)
            || rightContainerFeatures.contains(feature)

    // Whether the camera keeps several records (supportsMultiRecords), under the name CameraStateObserver reads from Java:
    // without it a recorded or picked item is confirmed at once and a restored session drops its records.
    @JvmField
    val isActive: Boolean = supportsMultiRecords

    // The double-tap flip setting under the name the camera preview's double tap (SwitchedThunk0 kind 15) reads from Java.
    @JvmField
    val flipCameraOnDoubleTap: Boolean = switchFacingOnDoubleTap

    // Whether the timer tool is listed; the camera view model shows the timer button by it.
    val isTimerEnabled: Boolean
        get() = hasFeature(EffectsUpdate.TIMER)

    // The masks' assets folder under the name the AR effect handler's definition (app/di2/ServiceFactory kind 5) reads from Java.
    @JvmField
    val masksAssetsPath: String? = fenriroMasksAssetsPath

    // The AR effect handler reads the local mask to start with under this name.
    val autoStartMask: String?
        get() = autoStartLocalMask

    // The gallery and music buttons' captions: CameraViewModel shows a button only while it has one, that is while
    // the config offers its tool.
    val galleryLabel: String?
        get() = if (supportsGallery) "gallery" else null

    val musicLabel: String?
        get() = if (supportsExternalMusic) "music" else null

    // Whether the gallery can be opened from the camera: it is offered and takes videos or images
    // (CameraViewModel reads it through the effect handler's settingsProvider).
    val isGalleryAvailable: Boolean
        get() = supportsGallery && (supportsGalleryVideo || supportsGalleryImage)

    // The recorded clips' list and its button, which only a camera that records several clips has.
    val showRecordedClips: Boolean
        get() = supportsMultiRecords

    // The recording tips over an empty camera, shown as the other tools are, by default.
    val showTips: Boolean = true
}
