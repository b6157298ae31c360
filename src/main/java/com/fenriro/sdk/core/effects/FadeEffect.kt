package com.fenriro.sdk.core.effects

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The fades of a music track: c the fade-in and u the fade-out, in milliseconds.
 */
@Parcelize
data class FadeEffect(@JvmField val c: Long, @JvmField val u: Long) : Parcelable {

    companion object {
        /** No fade at either end. */
        @JvmField
        val v = FadeEffect(0L, 0L)

        /**
         * A copy of fade with the given fade-in and fade-out; a set mask bit (1 fade-in, 2
         * fade-out) keeps fade's own value instead.
         */
        @JvmStatic
        fun a(fade: FadeEffect, c: Long, u: Long, mask: Int): FadeEffect =
            FadeEffect(if (mask and 1 != 0) fade.c else c, if (mask and 2 != 0) fade.u else u)
    }
}
