/*
 * A text overlay: its id, text, color, rendered bitmap and placement parameters.
 */
package app.mirefen

import android.graphics.Bitmap
import androidx.annotation.ColorInt
import java.util.UUID

data class TextEffectData(
    val id: UUID,
    val text: String,
    @ColorInt
    val textColor: Int,
    val bitmap: Bitmap,
    val coordinatesParams: TextCoordinatesParams
)
