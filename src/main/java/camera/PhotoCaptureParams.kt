package camera

import android.net.Uri

data class PhotoCaptureParams(
    val rotation: Int,
    val corner: LayoutKind,
    val captureMode: CaptureMode,
    val mirrored: Boolean,
    val photoUri: Uri,
) {
    /**
     * True for either weatherman corner, top-left or bottom-left.
     */
    val isWeatherman: Boolean
        get() = corner == LayoutKind.WEATHERMAN_BOTTOM_LEFT ||
                corner == LayoutKind.WEATHERMAN_TOP_LEFT

    /**
     * The rotation is left out of this string.
     */
    override fun toString(): String = "$captureMode/$corner/$mirrored/$photoUri"
}
