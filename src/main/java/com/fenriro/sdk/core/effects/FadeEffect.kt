package com.fenriro.sdk.core.effects

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The fades of a music track: fadeInMs the fade-in and fadeOutMs the fade-out, in milliseconds.
 */
@Parcelize
data class FadeEffect(@JvmField val fadeInMs: Long, @JvmField val fadeOutMs: Long) : Parcelable {

    companion object {
        /** No fade at either end. */
        @JvmField
        val NONE = FadeEffect(0L, 0L)

        /**
         * A copy of fade with the given fade-in and fade-out; a set mask bit (1 fade-in, 2
         * fade-out) keeps fade's own value instead.
         */
        @JvmStatic
        fun copyOf(fade: FadeEffect, fadeInMs: Long, fadeOutMs: Long, mask: Int): FadeEffect =
            FadeEffect(if (mask and 1 != 0) fade.fadeInMs else fadeInMs, if (mask and 2 != 0) fade.fadeOutMs else fadeOutMs)
    }
}
