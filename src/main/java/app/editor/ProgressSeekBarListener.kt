package app.editor

import android.widget.SeekBar

/** A seek bar listener that hands each progress value, with its bar, to [onChange] (the colour picker's opacity bar). */
fun SeekBarListener(onChange: (Int, SeekBar) -> Unit): SeekBar.OnSeekBarChangeListener =
    object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = onChange(progress, seekBar)

        override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

        override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
    }
