/*
 * A bottom sheet that lists equalizer effects in a horizontal row and previews the track through
 * the view model's trim range controller. The view model and the row adapter are created lazily
 * and read through casting getters. The preview follows the sheet's lifecycle: onStart plays it
 * and starts its playback job, onStop pauses it and cancels that job, and onDismiss releases the
 * controller and cancels the equalizer job. The selected clip and the equalizer state are observed
 * with the view's lifecycle owner, so their observers end with the view.
 */
package app.editor.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.editor7.ProviderLambda as ViewModelInitializer
import app.audio.ComponentGetter as OwnerProducer
import app.editor.dialogs.LazyFactory as EqualizerDialogInitializer
import androidx.lifecycle.LambdaObserver as ObserverAdapter
import viewbinding.viewBinding
import viewbinding.EmptyViewBindingCallback
import app.ui.AppUi.resolveThemeResource as resolveThemeAttribute
import com.fenriro.sdk.veui.databinding.DialogEditEqualizerEffectsBinding
import com.bumptech.glide.MiscUtils
import app.editor.dialogs.MusicEffectHandler as EqualizerDialogAction
import app.music.MusicEditorPlayer
import app.effects7.ImageLoading
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers

class EqualizerEffectsDialog : BottomSheetDialogFragment() {

    companion object

    /**
     * The viewModel getter casts this lazy's value, so it must yield a MusicEditorViewModel or the
     * cast throws ClassCastException.
     */
    val viewModelLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(14, this, OwnerProducer(this, 24)))
    val timelineViewModelLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ViewModelInitializer(15, this, EqualizerDialogInitializer(this, 0)))
    /** The image loader the effects adapter (LazyFactory kind 1) shows the posters with, from Koin as the track cut sheet's. */
    @JvmField
    val imageLoader: Lazy<ImageLoading> = inject { parametersOf(requireContext()) }
    /**
     * The adapter is a fragment field, so a recreated view reuses the same adapter instance and
     * its rows.
     */
    val effectsAdapterLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, EqualizerDialogInitializer(this, 1))

    val binding: DialogEditEqualizerEffectsBinding by viewBinding(
        DialogEditEqualizerEffectsBinding::bind,
        EmptyViewBindingCallback
    )

    val viewModel: MusicEditorViewModel
        get() = viewModelLazy.value as MusicEditorViewModel

    /** The rows' adapter, under the name the effect handler's list branch submits the rows to. */
    val audioEffectsAdapter: EqualizerAdapter
        get() = effectsAdapterLazy.value as EqualizerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The clone is themed with the style resolved from musicEditorTrimViewStyle, so the
        // inflated views take that style instead of the sheet's own theme.
        val clonedInflater = inflater.cloneInContext(
            ContextThemeWrapper(
                activity,
                resolveThemeAttribute(requireContext(), R.attr.musicEditorTrimViewStyle)
            )
        )
        // attachToRoot is false because the fragment attaches the returned view itself.
        return clonedInflater.inflate(R.layout.dialog_edit_equalizer_effects, container, false)
    }

    /**
     * Starts the trim range controller. onStop stops it and cancels its job.
     */
    override fun onStart() {
        super.onStart()
        viewModel.trimRangeController.play()
        MusicEditorPlayer.startPlaybackJob(viewModel.trimRangeController, null, 2)
    }

    /**
     * A new track prepared for the sheet (the effect handler's kind 1, after onStart played the one before): the sheet's
     * preview plays it while the sheet is started, and the music editor's play button, which follows the view model's
     * playing state, shows the editor's own playback paused behind it.
     */
    fun updatePlayButtons() {
        viewModel.setPlayState(false, true)
        // Before onStart, or after onStop, play is left to the next onStart.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            viewModel.trimRangeController.play()
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping only pauses the controller, so a later onStart can resume it. The job is null
        // if none was started, and then nothing is cancelled.
        viewModel.trimRangeController.pause()
        viewModel.trimRangeController.playJob?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppHelpers.setOnClickListener(binding.editTrackDoneBtn, EqualizerDialogAction(this, 3))
        AppHelpers.setOnClickListener(binding.editTrackCloseBtn, EqualizerDialogAction(this, 4))

        binding.editTrackEqualizerRecyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = effectsAdapterLazy.value as EqualizerAdapter
            // Without an item animator, updated rows are redrawn in place with no change
            // animation.
            itemAnimator = null
        }
        val selectedEffect = viewModel.selectedClip
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // even if the fragment lives on.
        selectedEffect.observe(
            viewLifecycleOwner,
            ObserverAdapter(6, EqualizerDialogAction(this, 1))
        )

        MiscUtils.nonNullValues(viewModel.equalizerState).observe(viewLifecycleOwner, EqualizerDialogAction(this, 2))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Release happens here and not in onStop, because a stopped sheet can be started again.
        viewModel.trimRangeController.release()
        viewModel.equalizerJob?.cancel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Touches outside the sheet don't close it.
        dialog.setCanceledOnTouchOutside(false)
        // BottomSheetDialogFragment creates a BottomSheetDialog, so this cast holds.
        dialog.setOnShowListener(SheetShowListener(dialog as BottomSheetDialog, 0))
        return dialog
    }
}
