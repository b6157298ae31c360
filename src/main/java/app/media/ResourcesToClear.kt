/*
 * Groups the GL texture, SurfaceTexture, lock and Surface that VideoDecoderWorker.close hands back
 * to its caller.
 */
package app.media

import android.graphics.SurfaceTexture
import android.view.Surface
import camera.CompositeCallback

data class ResourcesToClear(
    val texture: Int,
    val surfaceTexture: SurfaceTexture,
    val surfaceLock: CompositeCallback,
    val surface: Surface,
)
