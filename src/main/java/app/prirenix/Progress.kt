/*
 * A ClippingState carrying a track id and its integer progress value.
 */
package app.prirenix

data class Progress(val trackId: String, val progress: Int) : ClippingState()
