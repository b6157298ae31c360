/*
 * Holds the theme, music effects and video volume used for export, and compares them by value over
 * all three fields.
 */
package alvezo

import app.prirenix.ClippingTheme
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

class ExportParams(
    val theme: ClippingTheme,
    val musicEffects: List<EditorMusicEffect>,
    val videoVolume: Float
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExportParams) return false

        if (theme != other.theme) return false
        if (musicEffects != other.musicEffects) return false
        // Float.compareTo is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f,
        // which matches Float.hashCode so equal objects hash alike.
        if (videoVolume.compareTo(other.videoVolume) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = theme.hashCode()
        result = 31 * result + musicEffects.hashCode()
        result = 31 * result + videoVolume.hashCode()
        return result
    }

    override fun toString(): String {
        return "ExportParams(theme=$theme, musicEffects=$musicEffects, videoVolume=$videoVolume)"
    }
}
