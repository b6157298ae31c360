package editor2

/**
 * What the template editor tells its host: the next button was pressed, or the template could
 * not be loaded.
 */
interface OnActionCallback {
    fun onNextClicked()

    fun onError()
}
