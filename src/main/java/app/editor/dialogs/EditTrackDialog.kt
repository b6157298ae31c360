/*
 * A bottom sheet for editing a music track's trim range, fade in, fade out and volume, backed by a
 * lazily created MusicEditorViewModel. The layout is inflated under a theme resolved from an
 * attribute. onViewCreated wires the buttons and trimmer listeners, fills the controls from the
 * selected clip and registers EditTrackCallback observers for kinds 0 to 2. The trim range
 * controller follows the lifecycle: it plays in onStart, pauses with its job cancelled in onStop,
 * and is released in onDismiss. Touches outside the sheet do not cancel it.
 */
package app.editor.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.bumptech.glide.MiscUtils
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.audio.ComponentGetter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util2.Defaults
import androidx.appcompat.view.ContextThemeWrapper
import kotlin.LazyThreadSafetyMode
import app.music.MusicEditorPlayer
import camera.TrimChangeListener
import camera.TrimCursorListener
import app.editor7.ProviderLambda
import app.camera.reset.BindingFactory
import app.ui.binding2.AudioTrackBinding
import app.ui.AppUi
import app.util4.CoreUtils
import app.editor.dialogs.TrimmerCallback as DialogActions

class EditTrackDialog : BottomSheetDialogFragment() {
    var effect: EditorMusicEffect? = null
    /**
     * NONE means no locking; it relies on the first access coming from the main thread, where the
     * lifecycle callbacks run.
     */
    val viewModel: MusicEditorViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ProviderLambda(16, this, ComponentGetter(this, 25)) as () -> MusicEditorViewModel
    )

    val trimChangeListener = TrimChangeListener(this, 8)
    val cursorChangeListener = TrimCursorListener(this, 8)
    /**
     * Kept as a field so EditTrackCallback can remove this exact instance; removeObserver matches
     * by identity.
     */
    val effectObserver = androidx.lifecycle.SwitchedObserver(this, 8)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The wrapper carries the theme resolved from musicEditorTrimViewStyle.
        val themedContext = ContextThemeWrapper(
            activity,
            AppUi.resolveThemeResource(
                requireContext(),
                R.attr.musicEditorTrimViewStyle
            )
        )
        // Cloning the inflater applies that theme to this inflation only.
        return inflater
            .cloneInContext(themedContext)
            .inflate(R.layout.dialog_edit_track, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Started here and paused in onStop, so the two calls pair up.
        viewModel.trimRangeController.play()
        MusicEditorPlayer.startPlaybackJob(viewModel.trimRangeController, DialogActions(this, 0), 1)
    }

    override fun onStop() {
        super.onStop()
        viewModel.trimRangeController.pause()
        // The safe call makes this a no-op when no play job exists.
        viewModel.trimRangeController.playJob?.cancel(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            hintView.visibility = View.GONE
            // Kind 3 falls into the callback's else branch, which applies the trim.
            AppHelpers.setOnClickListener(applyButton, EditTrackCallback(this, this@EditTrackDialog, 3))
            AppHelpers.setOnClickListener(cancelButton, DialogActions(this@EditTrackDialog, 1))

            // Configure gesture-based trimming via MediaTrimmerContainerView
            with(trimmerContainer) {
                setOnTrimmerChangeListener(trimChangeListener)
                setOnTrimmerCursorChangeListener(cursorChangeListener)
            }

            // Read and apply initial values from the selected effect (if set)
            with(binding) {
                // Without a selected clip, the controls keep their layout defaults until the
                // observers fire.
                viewModel.selectedClip.value?.let { eff ->
                    // Audio controls
                    volumeSeekBar.max = 100
                    volumeSeekBar.progress = (eff.volume * 100).toInt()
                    
                    // Fade controls
                    val halfOfDurationMs = (eff.effectDurationMs / 2).toInt()
                    fadeInSeekBar.max = halfOfDurationMs
                    fadeInSeekBar.progress = eff.fadeEffect.fadeInMs.toInt()
                    fadeOutSeekBar.max = halfOfDurationMs
                    fadeOutSeekBar.progress = eff.fadeEffect.fadeOutMs.toInt()

                    // Fade label text
                    val fi = eff.fadeEffect.fadeInMs / MILLIS_IN_SECOND
                    fadeInLabel.text = getString(R.string.edit_track_fade_value, fi.toFloat())
                    val fo = eff.fadeEffect.fadeOutMs / MILLIS_IN_SECOND
                    fadeOutLabel.text = getString(R.string.edit_track_fade_value, fo.toFloat())
                }
            }

            // Fade and volume sliders wiring
            with(binding) {
                fadeInSeekBar.setOnSeekBarChangeListener(SeekBarListener(this@EditTrackDialog, 0))
                fadeOutSeekBar.setOnSeekBarChangeListener(SeekBarListener(this@EditTrackDialog, 1))
                volumeSeekBar?.setOnSeekBarChangeListener(SeekBarListener(this@EditTrackDialog, 2))
            }

            with(binding) {
                // Selected effect observer
                viewModel.selectedClip.observe(viewLifecycleOwner, effectObserver)
                // Playback position, trim range and trimmer data UI updates
                MiscUtils.nonNullValues(viewModel.playbackPosition).observe(viewLifecycleOwner, EditTrackCallback(this, this@EditTrackDialog, 0))
                MiscUtils.nonNullValues(viewModel.trimRangeLiveData).observe(viewLifecycleOwner, EditTrackCallback(this, this@EditTrackDialog, 1))
                MiscUtils.nonNullValues(viewModel.trimMediator).observe(viewLifecycleOwner, EditTrackCallback(this, this@EditTrackDialog, 2))
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The controller is released only on dismiss, because onStart and onStop merely play and pause it.
        viewModel.trimRangeController.release()
        // The view model's own job is cancelled with the controller, on dismiss only.
        viewModel.job?.cancel(null)
    }

    val binding: AudioTrackBinding by CoreUtils.viewBinding(
        this,
        BindingFactory(1, 7),
        Defaults.emptyCallback
    )
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(false)
            // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
            setOnShowListener(SheetShowListener(this as BottomSheetDialog, 1))
        }
    }

    companion object
}
