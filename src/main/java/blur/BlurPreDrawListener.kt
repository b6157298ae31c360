/*
 * Before each frame, renders the BlurView's root hierarchy into a downscaled bitmap and blurs that
 * bitmap through RenderScript into the BlurView's blurred bitmap. All state lives on the BlurView:
 * the scaled and blurred bitmaps, the scaled canvas, the bitmapsChanged flag and the blur
 * processor, which holds the script and allocations. When the target size changes, the bitmaps are
 * recreated and bitmapsChanged is set, so the script and allocations are rebuilt against the new
 * scaled bitmap before the next blur. A radius of zero frees all of it, and every path returns
 * true so drawing goes on.
 */
package blur

import android.graphics.Bitmap
import android.graphics.Canvas
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.ScriptIntrinsicBlur
import android.view.ViewTreeObserver

import com.fenriro.sdk.core.ui.widget.blur.BlurView

import kotlin.math.max
import kotlin.ranges.coerceIn

class BlurPreDrawListener(private val blurView: BlurView) : ViewTreeObserver.OnPreDrawListener {

	override fun onPreDraw(): Boolean {
		val location = IntArray(2)
		val previousBlurredBitmap = blurView.blurredBitmap
		val rootView = blurView.blurredRoot
		// With no root or a hidden view, nothing is rendered, but true still lets the frame draw.
		if (rootView == null || !blurView.isShown) return true

		val blurRadius = blurView.blurRadius
		if (blurRadius == 0f) {
			// Blur is off: free the bitmaps and the RenderScript resources
			blurView.scaledBitmap?.recycle()
			blurView.blurredBitmap?.recycle()
			blurView.scaledBitmap = null
			blurView.blurredBitmap = null
			blurView.scaledCanvas = null
			(blurView.blurProcessor as BlurProcessor?)?.let { bp ->
				bp.release()
			}
			return true
		}

		var blurRadiusScale = blurView.downscale
		var radius = blurRadius / blurRadiusScale

		// ScriptIntrinsicBlur takes radii up to 25, so a larger radius is turned into extra
		// downscaling. Example: blurRadius 100 with downscale 2 gives radius 50, then scale
		// 2*50/25 = 4 and radius 25, so a view 400 wide blurs a 100-pixel-wide bitmap.
		if (radius > 25) {
			blurRadiusScale = blurRadiusScale * radius / 25f
			radius = 25f
		}

		// max(1, …) keeps createBitmap from getting a zero size for views smaller than the scale
		// factor.
		val width = max(1, (blurView.width / blurRadiusScale).toInt())
		val height = max(1, (blurView.height / blurRadiusScale).toInt())

		// Resize the scaled bitmap if needed
		if (blurView.scaledBitmap == null || blurView.scaledCanvas == null || blurView.blurredBitmap == null ||
				blurView.blurredBitmap?.width != width || blurView.blurredBitmap?.height != height) {
			// The allocations still point at the recycled bitmap, so this flag forces the rebuild
			// below.
			blurView.bitmapsChanged = true
			blurView.scaledBitmap?.recycle()
			blurView.blurredBitmap?.recycle()
			blurView.scaledBitmap =
					Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

			blurView.scaledCanvas = blurView.scaledBitmap?.let {
				Canvas(it)
			}
			blurView.blurredBitmap =
					Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
		}

		if (blurView.bitmapsChanged) {
			val scaledBitmap = blurView.scaledBitmap ?: return true

			// Configure blur script
			(blurView.blurProcessor as BlurProcessor?)?.let { bp ->
				bp.release()

				with(bp.renderScript) {
					bp.blurScript = ScriptIntrinsicBlur.create(
							this,
							Element.U8_4(this)
					)
				}
				// Clamped into the range setRadius accepts; the bounds also cover a negative
				// blurRadius.
				bp.blurScript?.setRadius(radius.coerceIn(0.1f, 25f))

				with(bp.renderScript) {
					// The output allocation copies this input's type, so both match the scaled
					// bitmap's size and format.
					bp.inputAllocation = Allocation.createFromBitmap(
							this,
							scaledBitmap,
							Allocation.MipmapControl.MIPMAP_NONE,
							Allocation.USAGE_SCRIPT
					)
				}

				bp.outputAllocation = Allocation.createTyped(
						bp.renderScript,
						bp.inputAllocation?.type
				)
			}

			// Cleared only here, so a size change that arrives without a processor is handled on
			// the next pass that has one.
			blurView.bitmapsChanged = false
		}

		blurView.scaledCanvas?.let { canvas ->
			blurView.scaledBitmap?.let { bitmap ->
				blurView.blurredBitmap?.let { blurred ->
					val areBlurBitmapsTheSame = blurred == previousBlurredBitmap

					// Offset of the BlurView relative to the root view
					rootView.getLocationOnScreen(location)
					// The offset is the BlurView's screen position minus the root's, i.e. where
					// the view sits inside the root.
					var offsetX = -location[0]
					var offsetY = -location[1]

					blurView.getLocationOnScreen(location)
					offsetX += location[0]
					offsetY += location[1]

					// Reset the scaled bitmap to the overlay color before drawing.
					bitmap.eraseColor(blurView.overlayColor and 0xffffff)

					// Let's draw the view hierarchy on the scaled canvas.
					val scaleFactorW = bitmap.width * 1f / blurView.width
					val scaleFactorH = bitmap.height * 1f / blurView.height
					// drawingRoot is true only for the span of the root draw below.
					val saveCount = canvas.save()
					blurView.drawingRoot = true
					// Scale comes first, so the translation is in view pixels. Example: scale 0.25
					// and offset 40 shift the content by 10 bitmap pixels.
					canvas.scale(scaleFactorW, scaleFactorH)
					canvas.translate((-offsetX).toFloat(), (-offsetY).toFloat())

					rootView.background?.draw(canvas)
					rootView.draw(canvas)

					blurView.drawingRoot = false
					canvas.restoreToCount(saveCount)
					(blurView.blurProcessor as BlurProcessor?)?.let { bp ->
						bp.inputAllocation?.let { input ->
							if (bp.outputAllocation != null && bp.blurScript != null) {
								// The blur is skipped when the processor, script or an allocation
								// is missing, and the blurred bitmap then keeps its old contents.
								input.copyFrom(bitmap)
								bp.blurScript?.setInput(bp.inputAllocation)
								bp.blurScript?.forEach(bp.outputAllocation)
								bp.outputAllocation?.copyTo(blurred)
							}
						}
					}

					// previousBlurredBitmap was read before any reallocation, so invalidate only
					// runs when the blurred bitmap was replaced during this pass.
					if (!areBlurBitmapsTheSame) blurView.invalidate()
				}
			}
		}

		return true
	}

}
