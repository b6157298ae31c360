package app.browser

/**
 * The browser page that lists the tracks found for the entry's query.
 */
object SearchPage
