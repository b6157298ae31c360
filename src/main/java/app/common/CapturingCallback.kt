package app.common

import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.FramePixels
import app.frameoutput.FrameConsumer
import app.frameoutput.FrameOutput
import app.photo.ui.PhotoPlayerManager
import app.pixel.FrameFormat
import kotlin.jvm.internal.Ref
import player.core.DispatchTask

/**
 * Takes the frame that the photo player exports and keeps it as a bitmap in [result], for the photo
 * editor's transform tool (TaggedSuspendLambda kind 10, the only kind created: 3), which opens the crop
 * view on it. The frame is read as PhotoExporter reads it for saving (one BPC8_RGBA plane, rows padded to
 * the stride and cropped back to the width); then the output is detached from the player and closed, as
 * after every export. A frame in another format leaves [result] empty, so the transform is not opened.
 */
class CapturingCallback(
    val kind: Int,
    private val result: Ref.ObjectRef<Bitmap>,
    private val playerManager: PhotoPlayerManager,
) : FrameConsumer {

    override fun onFrame(output: FrameOutput, pixelBuffer: FramePixels) {
        if (pixelBuffer.format == FrameFormat.BPC8_RGBA) {
            val widths = pixelBuffer.planeWidths
            val heights = pixelBuffer.planeHeights
            val strides = pixelBuffer.planeStrides
            val bytesPerPixel = pixelBuffer.planePixelStrides
            val extraPixels = if (strides[0] != 0) strides[0] / bytesPerPixel[0] - widths[0] else 0
            var bitmap = Bitmap.createBitmap(widths[0] + extraPixels, heights[0], Bitmap.Config.ARGB_8888)
            bitmap.copyPixelsFromBuffer(pixelBuffer.buffer)
            if (extraPixels != 0) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, widths[0], heights[0])
            }
            result.element = bitmap
        } else {
            Log.e("PhotoExportManager", "Unsupported format for exporting bitmap. Use FramePixelBufferFormat.BPC8_RGBA format.", null)
        }
        Log.d("PhotoPlayerManager", "removeOutput")
        val player = playerManager.player
        player.runOnRenderThread { DispatchTask(24, player, output).run() }
        output.close()
    }
}
