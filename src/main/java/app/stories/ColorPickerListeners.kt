package app.stories

/**
 * What the colour picker sheet (ColorPickerSheet.presenter) tells the screen that opened it: each opacity change while the
 * bar is dragged, the bar's last progress on done, then the close.
 */
interface CaptionsBottomSheet {
    fun onOpacityChange(opacity: Int)

    fun onSeekBarUpdated(progress: Int)

    fun onColorPickerClosed()
}

/** Takes the colour picked in the colour picker sheet (ColorPickerSheet.colorListener, on the palette's done). */
fun interface ColorListener {
    fun onColorSelected(color: Int)
}
