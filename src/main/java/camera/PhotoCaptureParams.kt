package camera

import android.net.Uri

data class PhotoCaptureParams(
    @JvmField val imageResId: Int,
    @JvmField val corner: LayoutKind,
    val mode: CaptureMode,
    @JvmField val checked: Boolean,
    @JvmField val photoUri: Uri,
) {
    /**
     * True for either weatherman corner, top-left or bottom-left.
     */
    val isWeatherman: Boolean
        get() = corner == LayoutKind.WEATHERMAN_BOTTOM_LEFT ||
                corner == LayoutKind.WEATHERMAN_TOP_LEFT

    /** The layout's background uri, under the name CameraLayoutsDialog reads. */
    val uri: Uri
        get() = photoUri

    /** The layout's background uri, under the name the layout colour pick (androidx.lifecycle.SharedSuspendLambda kind 9) reads. */
    val previewUri: Uri
        get() = photoUri

    /** The layout's background as the view model compares it with the normal layout's (BackgroundMask.EMPTY). */
    val mask: Uri
        get() = photoUri

    /**
     * The image is left out of this string.
     */
    override fun toString(): String = "$mode/$corner/$checked/$photoUri"
}
