package exif

import androidx.exifinterface.media.ExifInterface
import java.io.FileDescriptor

/**
 * Reads an image's EXIF tags through androidx's ExifInterface (SlideImage reads the orientation of
 * a slide's file with it). A descriptor whose EXIF block can't be read throws ExifInterface's
 * IOException; Kotlin declares it to no caller, and SlideImage's catch-all closes the descriptor
 * and rethrows it.
 */
class ExifReader(fileDescriptor: FileDescriptor) {
    private val exif = ExifInterface(fileDescriptor)

    /** The tag's value as an Int, or [defaultValue] when the image lacks the tag. */
    fun getIntAttribute(defaultValue: Int, tag: String): Int = exif.getAttributeInt(tag, defaultValue)
}
