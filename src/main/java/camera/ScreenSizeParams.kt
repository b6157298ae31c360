/*
 * Holds a top offset and a render size; as a data class it has value equality and copy.
 */
package camera

import android.util.Size

data class ScreenSizeParams(val topOffset: Int, val renderSize: Size)
