/*
 * Describes one decoded frame held in a SurfaceTexture on GL texture texName, with its lock,
 * timestamp and FrameTransform, as a DecodedData variant.
 */
package app.media

import android.graphics.SurfaceTexture
import camera.CompositeCallback
import com.fenriro.sdk.ve.media.FrameTransform

internal data class TextureFrame(
    val texName: Int,
    val surface: SurfaceTexture,
    val lock: CompositeCallback,
    val presentationTimeUs: Long,
    val params: FrameTransform,
) : DecodedData() {
    /**
     * Labels itself Texture in logs.
     */
    override fun toString(): String =
        "Texture(texName=$texName, surface=$surface, lock=$lock, presentationTimeUs=$presentationTimeUs, params=$params)"
}
