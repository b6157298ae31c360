/*
 * Immutable description of one effect to apply: its source uri, crop type, optional placement and
 * color, beauty level and reload flag.
 */
package app.effects7

import android.net.Uri
import app.audio2.CropMode

data class Effect2(
    val uri: Uri?,
    val type: CropMode,
    val position: WeathermanPosition? = null,
    val color: String? = null,
    val beauty: Float = 0f,
    val reload: Boolean = true
) {
    override fun toString(): String {
        return "Effect(type = $type, color = $color, beauty = $beauty, reload = $reload, uri = $uri, position = $position)"
    }
}
