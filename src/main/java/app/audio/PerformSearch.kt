/*
 * Action that carries a search query; equality compares the query text.
 */
package app.audio

internal data class PerformSearch(val query: String) : Action()
