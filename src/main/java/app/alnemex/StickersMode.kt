package app.alnemex

/**
 * Which stickers the sticker sheet offers: EmptyFetcher searches the GIF service (trending when
 * the query is empty), StickerIdsMode shows only the listed ids.
 */
sealed class StickersMode
