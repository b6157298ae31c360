/*
 * A bottom sheet dialog fragment for two volume settings. It reads a recorded volume and an
 * AdvancedAudioVolumeParams from its arguments, and builds its view binding by hand: two seek
 * bars, each with a title and value text, plus close and done buttons. On attach it takes a
 * VolumeSliderListener from the parent fragment or, failing that, the host context. Cancelling the
 * sheet reports the settings' original and additional volumes to that listener. The binding lives
 * between onCreateView and onDestroyView, and the callback between onAttach and onDetach.
 */
package trimmer

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.audio.BottomSheetShowListener
import app.gallery3.AdvancedAudioVolumeParams
import app.ui.binding2.VolumeSeekbarFragmentBinding
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AdvancedAudioVolumeBottomSheet : BottomSheetDialogFragment() {

    /**
     * Read on first access, unsynchronized. requireArguments throws if the sheet has no arguments.
     * A missing key yields null, which fails only where the value is used as an Int.
     */
    val lazyExternalVolume = lazy(LazyThreadSafetyMode.NONE) {
        attachValue<Int>(FragmentBottomSheetVolumeSeekbarFragment.EXTRA_RECORDED_VOLUME)
    }

    /**
     * Same rules as lazyExternalVolume. The unchecked cast means a value of the wrong type only
     * fails where it is used.
     */
    private val volumeSettingsLazy: Lazy<AdvancedAudioVolumeParams> = lazy(LazyThreadSafetyMode.NONE) {
        attachValue<AdvancedAudioVolumeParams>(FragmentBottomSheetVolumeSeekbarFragment.EXTRA_VOLUME_SETTINGS)
    }

    /** The argument under key, as the sheet's caller put it (DialogArgumentProvider reads the same two). */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun <T> attachValue(key: String): T = requireArguments().get(key) as T

    /**
     * The JVM getter for this property is already named getVolumeSettings, so the function below
     * needs its own JvmName to avoid a clashing signature.
     */
    val volumeSettings by volumeSettingsLazy

    /** The volume settings under the name the sheet's show listener calls (Java reads the property's getter). */
    @JvmName("volumeSettingsOf")
    fun getVolumeSettings(): AdvancedAudioVolumeParams = volumeSettings

    @JvmField
    var binding: VolumeSeekbarFragmentBinding? = null

    @JvmField
    var callback: VolumeSliderListener? = null

    /**
     * A null view is ignored. The value is passed as the format argument of the number_percent
     * string.
     */
    fun setPercentText(view: TextView?, value: Int) {
        view?.text = getString(R.string.number_percent, value)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the host context. When neither is a listener, the
        // callback stays null, so results are silently dropped.
        callback = when {
            parentFragment is VolumeSliderListener -> {
                parentFragment as VolumeSliderListener
            }
            getContext() is VolumeSliderListener -> getContext() as VolumeSliderListener
            else -> {
                if (getContext() == null)
                    Log.e(
                        AdvancedAudioVolumeBottomSheet::class.java.simpleName,
                        "Fragment not attached to host",
                    )
                else Log.w(
                    AdvancedAudioVolumeBottomSheet::class.java.simpleName,
                    "Can not get ${VolumeSliderListener::class.java.simpleName} callback",
                )
                null
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Touches outside do not cancel the sheet. The show listener receives the dialog, this
        // fragment and the code 9.
        val dialog = BottomSheetDialog(requireContext(), theme).apply {
            setCanceledOnTouchOutside(false)
            setOnShowListener(
                BottomSheetShowListener(this, this@AdvancedAudioVolumeBottomSheet, 9)
            )
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_advanced_audio_volume_bottom_sheet, container, false)
        // Id of the first view that could not be found, reported when binding fails
        var missingId = R.id.externalVideoVolumeSeekBar
        // Each cast is to a nullable type. A view that is absent gives null, but a view of the
        // wrong type throws ClassCastException instead of reaching the missing-view error.
        val externalSeekBar = AppHelpers.findChildViewById(R.id.externalVideoVolumeSeekBar, root) as AppCompatSeekBar?
        if (externalSeekBar != null) {
            missingId = R.id.externalVideoVolumeTitle
            val externalTitle = AppHelpers.findChildViewById(R.id.externalVideoVolumeTitle, root) as TextView?
            if (externalTitle != null) {
                missingId = R.id.externalVideoVolumeValue
                val externalValue = AppHelpers.findChildViewById(R.id.externalVideoVolumeValue, root) as TextView?
                if (externalValue != null) {
                    missingId = R.id.recordedVideoVolumeSeekBar
                    val recordedSeekBar = AppHelpers.findChildViewById(R.id.recordedVideoVolumeSeekBar, root) as AppCompatSeekBar?
                    if (recordedSeekBar != null) {
                        missingId = R.id.recordedVideoVolumeTitle
                        val recordedTitle = AppHelpers.findChildViewById(R.id.recordedVideoVolumeTitle, root) as TextView?
                        if (recordedTitle != null) {
                            missingId = R.id.recordedVideoVolumeValue
                            val recordedValue = AppHelpers.findChildViewById(R.id.recordedVideoVolumeValue, root) as TextView?
                            if (recordedValue != null) {
                                missingId = R.id.volumeCloseButton
                                val closeButton = AppHelpers.findChildViewById(R.id.volumeCloseButton, root) as AppCompatImageView?
                                if (closeButton != null) {
                                    missingId = R.id.volumeDoneButton
                                    val doneButton = AppHelpers.findChildViewById(R.id.volumeDoneButton, root) as AppCompatImageView?
                                    if (doneButton != null) {
                                        // Assumes the inflated root is a ConstraintLayout; any
                                        // other root type throws here.
                                        val layout = root as ConstraintLayout
                                        binding = VolumeSeekbarFragmentBinding(
                                            layout,
                                            externalSeekBar,
                                            externalTitle,
                                            externalValue,
                                            recordedSeekBar,
                                            recordedTitle,
                                            recordedValue,
                                            closeButton,
                                            doneButton
                                        )
                                        return layout
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message names the full resource name of
        // the first missing view.
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references after super.onDestroyView(), so binding is null from here on.
        binding = null
    }

    override fun onDetach() {
        // Cleared before super.onDetach(), so no result reaches the callback after this point.
        callback = null
        super.onDetach()
    }

    /**
     * Sends the volumes from the sheet's arguments, with null for each one not marked available.
     * Because outside touches do not cancel, this runs for other cancels such as back.
     */
    override fun onCancel(dialog: DialogInterface) {
        callback?.onRangeSelected(
            if (volumeSettings.originalAvailable) volumeSettings.originalVolume else null,
            if (volumeSettings.additionalAvailable) volumeSettings.additionalVolume else null
        )
    }
}

/** The volume sheet's argument keys, as its callers put them (TrimmerEventHandler, MusicEditorCallback). */
object FragmentBottomSheetVolumeSeekbarFragment {
    /**
     * Both keys are read through attachValue; the value under this one is read as an Int.
     */
    const val EXTRA_RECORDED_VOLUME = "EXTRA_DIALOG_HEIGHT"
    const val EXTRA_VOLUME_SETTINGS = "EXTRA_VOLUME_PARAMS"
}
