package exif

import androidx.exifinterface.media.ExifInterface
import java.io.FileDescriptor
import java.io.InputStream

/**
 * Reads an image's EXIF tags through androidx's ExifInterface: SlideImage reads a slide's orientation
 * tag from its file; the first commit's thumbnail and bitmap decoders read the rotation in degrees, from
 * a file or from the image's bytes. A source whose EXIF block can't be read throws ExifInterface's
 * IOException; Kotlin declares it to no caller, and SlideImage's catch-all closes the descriptor and
 * rethrows it.
 */
class ExifReader private constructor(private val exif: ExifInterface) {
    constructor(fileDescriptor: FileDescriptor) : this(ExifInterface(fileDescriptor))

    constructor(input: InputStream) : this(ExifInterface(input))

    /** The tag's value as an Int, or [defaultValue] when the image lacks the tag. */
    fun getIntAttribute(defaultValue: Int, tag: String): Int = exif.getAttributeInt(tag, defaultValue)

    /** How far the image is turned, in degrees (0, 90, 180 or 270), by its orientation tag. */
    fun rotationDegrees(): Int = exif.rotationDegrees

    /** The same rotation in degrees, under the name the thumbnail creator reads it by. */
    fun readOrientation(): Int = rotationDegrees()
}
