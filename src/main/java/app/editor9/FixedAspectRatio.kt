package app.editor9

import com.fenriro.sdk.core.AspectRatio

data class FixedAspectRatio(
    val aspectRatio: AspectRatio
) {
    /** The ratio as Java reads it (ChannelHandler's getScale/getAspectRatio: a.getAspect()). */
    @JvmField val a: AspectRatio = aspectRatio

    /**
     * Prints as "Fixed(...)" and shows only the wrapped aspect ratio.
     */
    override fun toString(): String = "Fixed(aspectRatio=$aspectRatio)"
}
