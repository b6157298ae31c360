/*
 * Writes one player frame to outputFile as a JPEG, optionally with an overlay drawn on top, and
 * reports the outcome through the shared resultUri reference. The RGBA pixels go into a Bitmap
 * sized to the row stride, which is then trimmed, overlaid, compressed and recycled. Afterwards
 * the output is handed to a render-thread task and closed.
 */
package app.photo.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.net.Uri
import android.util.Log
import androidx.lifecycle.FramePixels
import app.frameoutput.FrameConsumer
import app.frameoutput.FrameOutput
import app.pixel.FrameFormat as FramePixelBufferFormat
import kotlin.jvm.internal.Ref
import player.core.DispatchTask
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Saves the frame delivered by the player as a JPEG file.
 */
class PhotoExporter(
    val outputFile: File,
    val resultUri: Ref.ObjectRef<Uri>,
    val playerManager: PhotoPlayerManager,
    val overlayBitmap: Bitmap?,
    val exportQuality: Int
) : FrameConsumer {

    /**
     * when this method is invoked, it means the player has propagated some frames.
     */
    override fun onFrame(output: FrameOutput, frame: FramePixels) {
        if (frame.format == FramePixelBufferFormat.BPC8_RGBA) { // we can only process the format BPC8_RGBA
            try {
                // Creates or truncates outputFile; use closes the buffered stream, which also
                // closes this one.
                val fos = FileOutputStream(outputFile)
                BufferedOutputStream(fos).use { os ->
                    val planeWidths = frame.planeWidths
                    val planeHeights = frame.planeHeights
                    val planeStrides = frame.planeStrides
                    val planeBytesPerPixels = frame.planePixelStrides

                    // NOTE: We handle only one-plane rgba formats
                    val extraPixels = 
                        if (planeStrides[0] != 0) (planeStrides[0] / planeBytesPerPixels[0]) - planeWidths[0]
                        else 0

                    // Padding is counted in pixels per row. A stride of 4096 bytes at 4 bytes per
                    // pixel with width 1000 gives 1024 - 1000 = 24, so the bitmap is 1024 wide and
                    // each padded row is copied in place. A stride of 0 counts as no padding.
                    var outBmp = Bitmap.createBitmap(
                        planeWidths[0] + extraPixels, 
                        planeHeights[0], 
                        Bitmap.Config.ARGB_8888
                    )
                    
                    outBmp.copyPixelsFromBuffer(frame.buffer)
                    
                    if (extraPixels != 0) {
                        // Cuts off the padding columns and makes a mutable copy the Canvas can
                        // draw into.
                        outBmp = Bitmap.createBitmap(outBmp, 0, 0, planeWidths[0], planeHeights[0])
                            .copy(Bitmap.Config.ARGB_8888, true)
                    }

                    if (overlayBitmap != null) {
                        // The scale comes from the widths alone and is applied to both axes, so
                        // the overlay keeps its aspect ratio; a 2000-wide frame with a 1000-wide
                        // overlay gives a scale of 2.
                        val wScale = outBmp.getWidth().toFloat() / overlayBitmap.getWidth().toFloat()
                        val matrix = Matrix()
                        matrix.postScale(wScale, wScale)

                        val canvas = Canvas(outBmp)
                        canvas.drawBitmap(outBmp, Matrix(), null)
                        canvas.drawBitmap(overlayBitmap, matrix, null)
                    }
                    outBmp.compress(Bitmap.CompressFormat.JPEG, exportQuality, os)
                    outBmp.recycle()
                    Log.d("PhotoExportManager", "Photo is exported = $outputFile")
                }
                // Set only after the stream has closed without error; an unsupported format leaves
                // resultUri untouched.
                resultUri.element = Uri.fromFile(outputFile)
            } catch (e: IOException) {
                Log.w("PhotoExportManager", "Cannot save photo", e)
                resultUri.element = Uri.EMPTY
            }
        } else {
            Log.e("PhotoExportManager", "Unsupported format for saving photo. Use FramePixelBufferFormat.BPC8_RGBA format.", null)
        }
        
        // Runs after a save, an IOException or an unsupported format; any other exception
        // propagates and skips this step.
        Log.d("PhotoPlayerManager", "removeOutput")
        val player = playerManager.player
        player.runOnRenderThread { 
            DispatchTask(24, player, output).run() 
        }
        output.close()
    }
}
