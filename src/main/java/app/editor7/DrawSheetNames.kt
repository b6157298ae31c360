package app.editor7

import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import app.core2.ActionDispatcher
import com.fenriro.sdk.veui.ui.widget.PipetteView
import databinding.FragmentEditorV2Binding

// What the draw sheet (DrawBottomSheetFragment) does with the editor's draw controls: the editor's bottom controls
// (EditorFragment.bottomControls, whose views are the editor's FragmentEditorV2Binding), as DrawToolClickListener
// reaches them.

/** The editor's views that the bottom controls work on. */
internal val ActionDispatcher.binding: FragmentEditorV2Binding get() = primary as FragmentEditorV2Binding

/** The eyedropper over the video, while the controls work on the editor's views. */
internal val ActionDispatcher.pipette: PipetteView? get() = (primary as? FragmentEditorV2Binding)?.pipetteView

/** Turns the eyedropper on when it is off and off when it is on. */
internal fun PipetteView.toggle() {
    pinVisible = !pinVisible
}

/**
 * Shows the drawing surface, the editor's draw view (which the sheet's close hides again), with the controls' state icon,
 * enabled (setIconState), as the draw sheet applies its brush and as DrawToolClickListener does when the pipette goes off.
 */
internal fun ActionDispatcher.updateVisibility(visible: Boolean, enabled: Boolean) {
    binding.drawView.visibility = if (visible) View.VISIBLE else View.GONE
    setIconState(visible, enabled)
}

/** A touch on the draw sheet moves the eyedropper's pin while it shows. */
internal fun ActionDispatcher.onEyedropperViewTouchEvent(event: MotionEvent) {
    val pipette = pipette ?: return
    if (pipette.pinVisible) PipetteView.handleTouch(pipette, event)
}

/** A seek bar listener that reports each progress value (the draw sheet's size and opacity slider). */
internal fun SeekBarListener(onValueChanged: (Int) -> Unit): SeekBar.OnSeekBarChangeListener =
    object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = onValueChanged(progress)

        override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

        override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
    }

/**
 * Commits the drawing as a draw effect (the draw sheet's done buttons): the draw sheet's commit, DrawToolClickListener
 * kind 0, run for the open draw sheet.
 */
internal fun EditorFragment.applyDraw() {
    val sheet = findDrawSheet() ?: return
    DrawToolClickListener(sheet, 0).onClick(sheet.view)
}
