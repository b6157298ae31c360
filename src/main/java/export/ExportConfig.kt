package export

import android.content.Context
import android.graphics.Bitmap
import android.os.ParcelFileDescriptor
import android.util.Size
import app.export.video.ExportSource
import app.export.video.FileSource
import app.export.video.PictureSource
import app.export.video.SlideFitMode
import app.export.video.SlideShowParams
import app.util4.CoreUtils
import java.io.File

/**
 * The params of a slideshow export of [sources] into [file] at [size]: each file is opened for
 * reading (one that can't be opened is left out), each picture is taken as it is, each with its
 * duration; [animationEnabled] switches the slides' zoom and shift effects on. Images are fitted
 * whole into the frame.
 */
fun createExportConfig(
    context: Context,
    size: Size,
    file: File,
    sources: List<ExportSource>,
    animationEnabled: Boolean,
): SlideShowParams {
    val images = ArrayList<Pair<ParcelFileDescriptor, Long>>()
    val pictures = ArrayList<Pair<Bitmap, Long>>()
    for (source in sources) {
        when (source) {
            is FileSource -> CoreUtils.openReadFileDescriptor(context, source.source)?.let { images.add(it to source.durationMs) }
            is PictureSource -> pictures.add(source.source to source.durationMs)
        }
    }
    return SlideShowParams(size, animationEnabled, file, SlideFitMode.FIT, images, pictures)
}
