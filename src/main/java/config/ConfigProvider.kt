package config

import app.video.VideoResolution
import effects.EffectsLevel

/**
 * The device's performance class, lowest first: it picks the resolution that the camera, the
 * editor and a default export work at, and whether face masks run. Callers compare ordinals
 * (ImageQualityParams, TrimmerFragment), so the order stays.
 */
enum class ConfigProvider(val resolution: VideoResolution, val effectsLevel: EffectsLevel) {
    PERF_C0_NOT_SUPPORTED(VideoResolution.VGA360, EffectsLevel.EFFECTS_L0_NO_MASK),
    PERF_C1_LOWEST(VideoResolution.VGA480, EffectsLevel.EFFECTS_L0_NO_MASK),
    PERF_C2_LOW(VideoResolution.QHD540, EffectsLevel.EFFECTS_L1_MASKS),
    PERF_C3_MEDIUM(VideoResolution.HD, EffectsLevel.EFFECTS_L1_MASKS),
    PERF_C4_HIGH(VideoResolution.FHD, EffectsLevel.EFFECTS_L1_MASKS),
    PERF_C5_HIGHEST(VideoResolution.FHD, EffectsLevel.EFFECTS_L1_MASKS)
}
