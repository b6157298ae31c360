/*
 * Renders a still bitmap as a small quad inside a frame of a given size. On the first successful
 * createEffectRenderer call the source is scaled so its longer side is a quarter of the frame's
 * shorter side. The quad's corners are then placed by the concrete Change subtype of placement,
 * and both results are cached in lateinit fields. Later calls reuse those cached values, and
 * getRenderParamsProvider may only be called after such a call.
 */
package app.bitmap

import android.graphics.Bitmap
import android.util.Size
import androidx.core.graphics.scale
import app.crypto.legacy.ErrorReporter2
import app.effects.render.BitmapRenderer
import transform.Change
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.effects.QuadRenderParams
import com.fenriro.sdk.core.effects.RenderParamsProvider
import com.fenriro.sdk.core.effects.EffectDrawable
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

internal class StaticImageEffect(
    private val sourceBitmap: Bitmap,
    private val placement: Change
) : EffectDrawable {

    /**
     * Scaled copy that is actually drawn. It is assigned once, together with params, and then
     * reused even if later calls pass a different size.
     */
    private lateinit var drawBitmap: Bitmap
    /**
     * Corner coordinates for the quad. Reading it through getRenderParamsProvider before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var params: RenderParamsProvider

    /**
     * Random per instance, so getUuid stays the same for this object's whole lifetime.
     */
    private val uuid = UUID.randomUUID()

    override fun createEffectRenderer(size: Size): EffectRenderer? {
        if (!::drawBitmap.isInitialized) {
            val bitmap = sourceBitmap
            val max = max(bitmap.width, bitmap.height)
            val min = min(size.width, size.height)

            // Divides by whichever side is longer, so that side becomes a quarter of the frame's
            // shorter side; a square bitmap takes the first branch. Example: a 400x200 bitmap in a
            // 1080x1920 frame gives min 1080, scale 1080*0.25/400 = 0.675, and a 270x135 result.
            val scaleToEffect = if (max == bitmap.width) {
                min * 0.25F / bitmap.width
            } else {
                min * 0.25F / bitmap.height
            }
            val scaledBitmap = bitmap.scale(
                width = (bitmap.width * scaleToEffect).roundToInt(),
                height = (bitmap.height * scaleToEffect).roundToInt(),
                filter = true
            )

            val scaledBitmapSize = Size(scaledBitmap.width, scaledBitmap.height)

            // Every branch yields four corners as x,y pairs, ordered top-left, top-right,
            // bottom-left, bottom-right, in frame pixels. placement.value only shifts the quad
            // horizontally, while its top sits at 0 or at frame height minus quad height.
            val renderParams: QuadRenderParams = when (placement) {
                is RadiusChange -> {

                    // Top-left placement, inset from the left edge by placement.value; with value
                    // 20 and a 270x135 quad, x runs 20..290 and y runs 0..135.
                    val x0 = placement.value.toFloat()
                    val x1 = placement.value + scaledBitmapSize.width.toFloat()
                    val x0y0 = placement.value

                    val pipWidth = placement.value + scaledBitmapSize.width.toFloat()
                    val pipHeight = 0.0F + scaledBitmapSize.height

                    val y0 = 0F
                    val y1 = 0F + scaledBitmapSize.height

                    QuadRenderParams(
                        x0,
                        y0,
                        x1,
                        y0,
                        x0y0,
                        y1,
                        pipWidth,
                        pipHeight
                    )
                }

                is AlphaChange -> {
                    // Top-right placement, inset from the right edge by placement.value: a
                    // 1080-wide frame, a 270-wide quad and value 20 give x from 790 to 1060.
                    val x0y0 = size.width.toFloat() - scaledBitmapSize.width
                    val x0 = x0y0 - placement.value
                    val x1 = size.width - placement.value
                    val y0 = 0F

                    val y0y1 = 0F + scaledBitmapSize.height
                    val width = size.width.toFloat() - scaledBitmapSize.width
                    val pipWidth = size.width - placement.value
                    val pipHeight = 0F + scaledBitmapSize.height

                    QuadRenderParams(
                        x0,
                        y0,
                        x1,
                        y0,
                        width - placement.value,
                        y0y1,
                        pipWidth,
                        pipHeight
                    )
                }

                is ScaleChange -> {
                    // Bottom-left placement: x as in the RadiusChange branch, and y from frame
                    // height minus quad height to the bottom edge, for example 1785..1920.
                    val x0 = placement.value.toFloat()

                    val x1 = size.height.toFloat() - scaledBitmapSize.height - 0F

                    val rectStartRotate = placement.value + scaledBitmapSize.width.toFloat()

                    val y1 = size.height.toFloat() - scaledBitmapSize.height - 0F

                    val pipWidth = placement.value + scaledBitmapSize.width.toFloat()
                    val pipHeight = size.height - 0F
                    QuadRenderParams(
                        x0,
                        x1,
                        rectStartRotate,
                        y1,
                        x0,
                        pipHeight,
                        pipWidth,
                        pipHeight
                    )
                }

                is OffsetChange -> {
                    // Bottom-right placement, combining the right-edge inset of AlphaChange with
                    // the bottom edge of ScaleChange.
                    val x0y0 = size.width.toFloat() - scaledBitmapSize.width
                    val x0 = x0y0 - placement.value
                    val x1 = size.height.toFloat() - scaledBitmapSize.height - 0F

                    val x0x1 = size.width - placement.value

                    val rectStartRotate = size.height.toFloat() - scaledBitmapSize.height - 0F

                    val width = size.width.toFloat() - scaledBitmapSize.width - placement.value

                    val height = size.height - 0F
                    val pipWidth = size.width - placement.value
                    val pipHeight = size.height - 0F

                    QuadRenderParams(
                        x0,
                        x1,
                        x0x1,
                        rectStartRotate,
                        width,
                        height,
                        pipWidth,
                        pipHeight
                    )
                }

                is NoChange -> {
                    // Centered, with equal margins on each axis and placement.value unused. A
                    // 270x135 quad in 1080x1920 gives x 405..675 and y 892.5..1027.5.
                    val rectHeight = (size.width.toFloat() - scaledBitmapSize.width) / 2
                    val x0 =
                        (size.height.toFloat() - scaledBitmapSize.height) / 2
                    val x0x1 = size.width.toFloat() - rectHeight

                    val y0 =
                        (size.height.toFloat() - scaledBitmapSize.height) / 2

                    val y0y1 =
                        size.height.toFloat() - (size.height.toFloat() - scaledBitmapSize.height) / 2
                    val pipWidth = size.width.toFloat() - rectHeight
                    val pipHeight =
                        size.height.toFloat() - (size.height.toFloat() - scaledBitmapSize.height) / 2


                    QuadRenderParams(
                        rectHeight,
                        x0,
                        x0x1,
                        y0,
                        rectHeight,
                        y0y1,
                        pipWidth,
                        pipHeight
                    )
                }

                else -> {
                    // Any other Change subtype is reported and yields no renderer. Nothing is
                    // cached, so the next call repeats the whole computation from the still
                    // unrecycled source.
                    ErrorReporter2.report()
                    return null
                }
            }

            val (pipBitmap, params) = scaledBitmap to renderParams

            drawBitmap = pipBitmap
            // Recycles the source only when scaling produced a separate bitmap, since recycling
            // the object kept in drawBitmap would leave the renderer with an unusable bitmap.
            if (drawBitmap != bitmap) {
                bitmap.recycle()
            }
            this.params = params
        }

        // A new renderer is created on every call, always from the cached bitmap but with the size
        // passed to this call.
        return BitmapRenderer(drawBitmap, size)
    }

    /**
     * Keyed on sourceBitmap's toString rather than on the scaled copy, so the key does not depend
     * on the frame size.
     */
    override fun getCacheKey() = sourceBitmap.toString()

    /**
     * Valid only after createEffectRenderer has succeeded once; see params.
     */
    override fun getRenderParamsProvider(): RenderParamsProvider = params

    override fun getType(): Int = 5

    override fun getUuid(): UUID = uuid
}
