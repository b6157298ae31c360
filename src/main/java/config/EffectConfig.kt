package config

import app.settings.ContextStore
import app.video.VideoResolution

/**
 * The resolution that the camera, the editor's player and its previews work at: the one that the
 * device's performance class gives.
 */
class EffectConfig(store: ContextStore) {
    @JvmField
    val resolution: VideoResolution = store.performanceClass.resolution
}
