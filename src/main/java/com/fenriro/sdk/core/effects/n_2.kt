package com.fenriro.sdk.core.effects

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * The fade of a music clip: c is the fade-in and u the fade-out, in milliseconds. v is no fade.
 */
@Parcelize
data class n_2(@JvmField val c: Long, @JvmField val u: Long) : Parcelable {

    companion object {
        @JvmField
        val v = n_2(0L, 0L)

        /**
         * copy() as compiled callers call it: each set bit of mask (1 fade-in, 2 fade-out) keeps
         * the fade's own value instead of the given one.
         */
        @JvmStatic
        fun a(fade: n_2, c: Long, u: Long, mask: Int): n_2 =
            fade.copy(c = if (mask and 1 != 0) fade.c else c, u = if (mask and 2 != 0) fade.u else u)
    }
}
