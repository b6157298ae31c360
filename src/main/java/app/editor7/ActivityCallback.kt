package app.editor7

/**
 * The preview screen's host (its parent fragment or its activity): told whenever the preview's playback or its
 * processing starts (true) or stops (false).
 */
interface ActivityCallback {
    fun onProgressChanged(inProgress: Boolean)
}
