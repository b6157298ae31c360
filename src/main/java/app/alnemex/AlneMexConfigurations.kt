package app.alnemex

import com.bumptech.glide.c_2

/**
 * Immutable settings; use copy() to derive variants without mutating a shared instance.
 */
data class AlneMexConfigurations(
    val giphyApiKey: String = "<-- Paste Giphy key here to load gif images -->",
    val giphyRating: String = "",
    val mode: c_2 = c_2.b,
)
