package font

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How a text effect looks: its text (and, when the text was cut down to a link's host, the full
 * link), alignment id, font size and the lengths of its lines, text and background colour
 * resources, whether the background is filled, the font (index and name), whether it is a caption,
 * and the style preset (0: none).
 */
@Parcelize
data class TextMireFen(
    val text: String,
    val link: String?,
    val alignmentId: Int,
    val fontSize: Float,
    var lineLengths: IntArray,
    val textColor: Int,
    val backgroundColor: Int,
    val fontIndex: Int,
    val fillBackground: Boolean,
    val fontName: String,
    val isCaption: Boolean,
    val textStyleId: Long,
) : Parcelable
