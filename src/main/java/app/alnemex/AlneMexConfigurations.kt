/*
 * Bundles the Giphy key, rating filter and sticker mode into one immutable value.
 */
package app.alnemex

data class AlneMexConfigurations(
    val giphyApiKey: String = "<-- Paste Giphy key here to load gif images -->",
    @JvmField
    val giphyRating: String = "",
    val mode: StickersMode = EmptyFetcher,
)
