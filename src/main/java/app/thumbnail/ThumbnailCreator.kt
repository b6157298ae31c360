/*
 * Turns an image Uri into a video written to the given file. It reads the image's bounds and EXIF
 * orientation, derives an even output size capped by the resolution config, and hands a single
 * FileSource to the export pipeline. Nothing is written when the Uri can't be opened or its bounds
 * can't be decoded.
 */
package app.thumbnail

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Size
import app.torridex.TimelineEffect
import app.editor4.EditorConfig
import app.effects7.AspectRatioProvider
import app.export.video.FileSource
import app.export.video.exportVideo
import app.parcel.base.ClipFactory
import app.util4.CoreUtils
import dispatchers.AppDispatchers
import config.EffectConfig
import camera.inOutOfBordersRange
import com.fenriro.sdk.core.AspectRatio
import exif.ExifReader
import export.createExportConfig
import kotlinx.coroutines.CoroutineScope
import java.io.File

class ThumbnailCreator(
    val uriHandler: TimelineEffect,
    val params: EditorConfig,
    val sizer: ClipFactory,
    val configRepository: EffectConfig,
    val aspectRatioRepository: AspectRatioProvider,
    val context: Context,

    ) {
    val coroutineScope = CoroutineScope(AppDispatchers.provider.main)

    suspend fun createThumbnail(uri: Uri, thumbnailTmpFile: File) {
        val contentResolver = context
        val fileDescriptor = CoreUtils.openReadFileDescriptor(contentResolver, uri)

        var orientation: Int? = null
        // With inJustDecodeBounds set, decoding fills only outWidth and outHeight and allocates no
        // pixels. Both are -1 when decoding fails, which ends the block with no export.
        fileDescriptor?.use { fd ->
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(fd.fileDescriptor, null, options)

            val imageW = options.outWidth
            val imageH = options.outHeight

            if (imageH == -1 || imageW == -1) {
                return@use
            }

            // A second descriptor is opened for the EXIF read, because the bounds decode has
            // already read the first one.
            CoreUtils.openReadFileDescriptor(contentResolver, uri)?.use { exifFd ->
                orientation = ExifReader(exifFd.fileDescriptor).readOrientation()
            }

            // Odd dimensions are rounded up to the next even value
            val width: Int
            val height: Int
            // An orientation of 90 or 270 swaps the axes before rounding: a 1081 x 1921 image at
            // 90 becomes 1922 x 1082.
            if (orientation == 90 || orientation == 270) {
                width = if (imageH % 2 == 1) imageH + 1 else imageH
                height = if (imageW % 2 == 1) imageW + 1 else imageW
            } else {
                width = if (imageW % 2 == 1) imageW + 1 else imageW
                height = if (imageH % 2 == 1) imageH + 1 else imageH
            }

            val aspectRatio = AspectRatio(width.toDouble() / height.toDouble())

            val cfg = configRepository.resolution

            // && binds tighter than ||, so the size is resolved when the ratio is out of the
            // border range and the width exceeds maxSize, or whenever the height exceeds maxSize.
            // Otherwise the even size is kept as it is.
            val size = if (
                aspectRatio.inOutOfBordersRange() && width > cfg.maxSize
                || height > cfg.maxSize
            ) {
                sizer.resolveSize(cfg, aspectRatio)
            } else {
                Size(width, height)
            }

            createExportConfig(
                contentResolver,
                size,
                thumbnailTmpFile,
                listOf(
                    FileSource(
                        source = uri,
                        durationMs = params.slideShowSourceVideoDurationMs,
                    ),
                ),
                params.slideShowFromGalleryAnimationEnabled,
            ).exportVideo()
        }
    }

    companion object {
        const val DEFAULT_SCALE = 1f
    }
}
