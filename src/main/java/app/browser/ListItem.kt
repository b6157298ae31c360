package app.browser

/**
 * A row of the music browser's list: a track (CaptionItem) or a category (CategoryItem).
 */
sealed class ListItem
