package app.stories

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import app.editor.MultiActionClickListener
import app.editor.SeekBarListener
import app.handlers.CallbackDispatcher
import app.ui.bindings.ColorPickerBindings
import app.util2.Defaults
import viewbinding.viewBinding
import com.circliva.circliva.R

class ColorPickerSheet : BaseTimelineDialog(R.layout.color_picker_bottom_sheet) {

    val binding by viewBinding(ColorPickerBindings::bind)

    var presenter: CaptionsBottomSheet? = null

    /** Takes the colour picked on done (MultiActionClickListener kind 12); its opener hands it on (CallbackDispatcher kind 8). */
    var colorListener: ColorListener? = null

    /** The sheet's height: the MAX_HEIGHT its opener limits it to (the editor's sheet height), 0 when missing. */
    val infoSheetPeekHeight: Int
        get() = requireArguments().getInt("MAX_HEIGHT", 0)

    override fun isTimelineEnabled(): Boolean = true

    override fun onTimelineReady() { }

    /**
     * Opacity changes reach the presenter while dragging; with no presenter set, they are dropped.
     */
    val seekBarListener = SeekBarListener { state, seekBar ->
        presenter?.onOpacityChange(state)
        // The bar is the hue bar too: each change turns the palette to its hue (kind 8).
        SeekBarListener(this, 8).onProgressChanged(seekBar, state, true)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            bottomSheet.updateLayoutParams {
                height = infoSheetPeekHeight
            }

            bottomSheet.motionEventListener = CallbackDispatcher(this@ColorPickerSheet, 21)

            includeTitle.run {
                (tvTitle as TextView).text = getString(R.string.menu_item_color_picker)

                (tvDone as TextView).setOnClickListener {
                    // Done sends the seek bar's final progress before the close callback, so the
                    // presenter has the last opacity when it handles closing.
                    presenter?.onSeekBarUpdated(binding.sbOpacitySeekbar.progress)
                    presenter?.onColorPickerClosed()
                    // The palette's colour goes to the colour listener (MultiActionClickListener kind 12 closes the sheet).
                    MultiActionClickListener(12, this@ColorPickerSheet, binding).onClick(it)
                    dismiss()
                }

                (ivBack as TextView).setOnClickListener {
                    // Back only dismisses, so the presenter gets neither the final progress nor
                    // the close callback.
                    dismiss()
                }
            }

            sbOpacitySeekbar.setOnSeekBarChangeListener(seekBarListener)
        }
        // The preview color is read from the seek bar when the view is created, then on each change (seekBarListener).
        binding.ivColorpickerMiddle.setColor(binding.sbOpacitySeekbar.currentColor)
    }

    companion object
}
