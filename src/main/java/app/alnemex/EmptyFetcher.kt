package app.alnemex

/**
 * The search mode: stickers come from the GIF service's search, and the search field shows.
 */
object EmptyFetcher : StickersMode()
