/*
 * Data class carrying loaded tracks and an optional error message.
 */
package app.prirenix

data class LoadingResult(val tracks: List<Any?>, val errorMessage: String?)
