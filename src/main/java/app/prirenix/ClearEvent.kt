package app.prirenix

/**
 * The track download failed; message is the failure's message, if it had one.
 */
data class ClearEvent(val message: String?) : ClippingState()
