/*
 * A bottom sheet that sets one volume level, for video or audio, with a seek bar. It reads its
 * flag and its AdvancedAudioVolumeParams lazily from the fragment arguments. On attach it looks
 * for a VolumeChangeListener in the parent fragment first and then in the host context. Every
 * change goes through `update`, whether it comes from dragging the bar, from the header's reset
 * action or from the initial progress. `update` moves the bar, rewrites the label and reports the
 * level with `isVideo` to the listener. `onTimelineReady` also reports the starting volume.
 */
package app.editor7

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import app.editor.dialogs.VolumeChangeListener
import app.gallery3.AdvancedAudioVolumeParams
import app.stories.BaseTimelineDialog
import app.ui.binding2.EditVolumeV2BottomSheetBinding
import com.circliva.circliva.R
import viewbinding.viewBinding

class EditVolumeBottomSheet : BaseTimelineDialog(R.layout.edit_volume_v2_bottom_sheet) {

    private val binding by viewBinding(EditVolumeV2BottomSheetBinding::bind)

    /**
     * Read without synchronization on first access; requireArguments throws if the sheet was
     * created without an argument bundle.
     */
    val isVideo by lazy(LazyThreadSafetyMode.NONE) { requireArguments().getBoolean(ARG_IS_VIDEO) }
    val params by lazy(LazyThreadSafetyMode.NONE) {
        // `!!` throws if the bundle lacks ARG_VOLUME_PARAMS, so callers must always supply it.
        requireArguments().getParcelable<AdvancedAudioVolumeParams>(ARG_VOLUME_PARAMS)!!
    }

    /**
     * Assigned in onAttach. While it is null, changes only update the sheet's own views.
     */
    var volumeCallback: VolumeChangeListener? = null

    companion object {
        private const val TAG = "VEV2EditVolume"
        const val ARG_IS_VIDEO = "EDIT_VIDEO_VOLUME"
        const val ARG_VOLUME_PARAMS = "EXTRA_VOLUME_PARAMS"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing host context counts as a match and leaves the callback null
        val parent = parentFragment
        // A parent fragment that implements the listener wins over the host context.
        volumeCallback = if (parent is VolumeChangeListener) {
            parent
        } else if (this.context is VolumeChangeListener?) {
            this.context as VolumeChangeListener?
        } else {
            if (this.context == null) {
                Log.e(EditVolumeBottomSheet::class.java.simpleName, "Fragment not attached to host", null)
            } else {
                Log.w(
                    EditVolumeBottomSheet::class.java.simpleName,
                    "Can not get " + VolumeChangeListener::class.java.simpleName + " callback",
                    null
                )
            }
            null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = params
        Log.d("VEV2EditVolume", "Open with params = $params")
        dialog?.window?.run {
            // Clearing FLAG_DIM_BEHIND leaves the content behind the sheet undimmed.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        binding.run {
            root.run {

                // The cast assumes the root already has layout params; its height is replaced with
                // maxVisibleItems.
                layoutParams = (layoutParams as ViewGroup.LayoutParams).apply { height = maxVisibleItems }

                // Any motion event the root reports closes the sheet.
                motionEventListener = { _ -> dismiss() }
            }

            header.run {
                titleText.text = getString(R.string.edit_volume_volume)

                // The reset goes through update, so the bar, the label and the listener all move
                // to 0.
                secondaryText.setOnClickListener { update(0) }

                primaryText.setOnClickListener { dismiss() }
            }

            typeLabel.text = getString(
                if (isVideo) R.string.edit_volume_video
                else R.string.edit_volume_audio
            )

            // Consuming every touch here keeps it from reaching the views underneath.
            touchArea.setOnTouchListener { _, _ -> true }
            seekBar.run {
                setOnSeekBarChangeListener(seekBarListener)
                // The seek bar listener is attached before progress is set. If originalVolume
                // differs from the bar's current value, onProgressChanged runs and the listener
                // hears it; for example, a bar at 0 with originalVolume 70 reports 70.
                progress = params.originalVolume
                // A disabled bar ignores drags, but the header reset still changes the value.
                isEnabled = params.originalAvailable
                // Set directly because setting an unchanged progress does not call
                // onProgressChanged.
                updateValueLabel(params.originalVolume)
            }
        }
    }

    override fun onTimelineReady() {
        // Reports the value from the arguments, not the bar's current position.
        volumeCallback?.onSelectionChanged(params.originalVolume, isVideo)
    }

    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // `fromUser` is ignored, so changes made in code reach the listener too.
            binding.update(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    fun updateValueLabel(progress: Int) {
        Log.d(TAG, "Update value = $progress")
        binding.valueLabel.text = progress.toString()
    }

    private fun EditVolumeV2BottomSheetBinding.update(progress: Int) {
        // When called from onProgressChanged, the bar already holds this value, so setting it
        // again fires nothing. When called from the reset, this line fires onProgressChanged once
        // more, so the listener gets the same value twice.
        seekBar.progress = progress
        updateValueLabel(progress)
        volumeCallback?.onSelectionChanged(progress, isVideo)
    }

    override fun isTimelineEnabled(): Boolean = true
}
