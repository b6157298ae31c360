package app.prirenix

/**
 * The download state of an AI clipping track: its progress, the downloaded file, or a failed
 * download.
 */
sealed class ClippingState
