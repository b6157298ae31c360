package app.audio

/**
 * The load state of a paged track list: first page, more pages, in progress, content shown.
 */
abstract class FeedState
