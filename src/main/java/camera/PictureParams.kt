/*
 * Pairs a captured bitmap with its photo Uri, which may be null.
 */
package camera

import android.graphics.Bitmap
import android.net.Uri

internal data class PictureParams(@JvmField val bitmap: Bitmap, @JvmField val photoUri: Uri?)
