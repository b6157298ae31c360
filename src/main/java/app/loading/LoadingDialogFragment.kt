/*
 * Shows a bottom-sheet export progress dialog that the user cannot dismiss, titled from the
 * ExportMode stored in its arguments. Callers create it through newLoadingDialogFragment and then
 * push values with updateProgress. Values that arrive while no view exists are queued and replayed
 * in order once the view is built. A click on startTime runs onCancelAction, which callers
 * replace. For drafts, startTime is hidden and the slider is made indeterminate.
 */
package app.loading

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.content.res.use
import androidx.core.os.bundleOf
import app.audio.BackPressDialog
import app.camera.reset.BindingFactory
import app.editor9.ExportMode
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding2.SeekBarBinding
import viewbinding.EmptyViewBindingCallback
import viewbinding.viewBinding

class LoadingDialogFragment : BottomSheetDialogFragment(R.layout.fragment_loading) {

    /**
     * Resolved on first use without locking, so reads belong on the main thread. requireArguments
     * throws when no arguments were set, and the cast fails when the key is absent.
     */
    @JvmField
    val exportMode: Lazy<ExportMode> = lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getSerializable(ARG_EXPORT_MODE) as ExportMode
    }

    @JvmField
    var onCancelAction: () -> Unit = {}

    /**
     * Never cleared, so every onViewCreated replays all values queued so far.
     */
    private val progressValues: ArrayList<Number> = ArrayList()

    private val binding by viewBinding({ BindingFactory(1, 5)(this) as SeekBarBinding }, EmptyViewBindingCallback)

    override fun onDestroyView() {
        binding.startTime.background = null
        binding.startTime.foreground = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            value.text = getString(exportMode.value.titleRes)
            endTime.text = getString(exportMode.value.messageRes)
            AppHelpers.setOnClickListener(startTime) { onCancelAction() }

            // Replays in arrival order, so the slider ends on the newest value: queued 10 then 40
            // leaves it at 40.
            progressValues.forEach { progress ->
                slider.setProgress(progress.toInt(), true)
            }

            if (exportMode.value == ExportMode.EXPORT_DRAFT) {
                startTime.visibility = View.GONE
                slider.isIndeterminate = true
            }
        }
    }

    /**
     * Before the view exists the value waits in progressValues; afterwards the slider shows it
     * at once.
     */
    fun updateProgress(progress: Int) {
        // The view is null both before onViewCreated and after onDestroyView, and either way the
        // value waits in the queue.
        if (view == null) {
            progressValues.add(progress)
        } else {
            binding.slider.setProgress(progress, true)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BackPressDialog(this, requireContext(), theme, 3).apply {
            // Reads the dim level from the theme, falling back to 0f when the attribute is unset.
            val shadowDegree = requireContext()
                .obtainStyledAttributes(intArrayOf(R.attr.loadingScreenShadowDegree))
                .use { it.getFloat(0, 0f) }
            window?.setDimAmount(shadowDegree)
            setCanceledOnTouchOutside(false) // prevent cancel when touch outside
            this@LoadingDialogFragment.isCancelable = false // prevent cancel by Back button
            this@LoadingDialogFragment.dialog?.setCancelable(false)
            // Only a BottomSheetDialog gets the animated dismissal, and any other dialog type is
            // left unchanged.
            setOnShowListener {
                val bsd = it as? BottomSheetDialog ?: return@setOnShowListener
                bsd.dismissWithAnimation = true
            }
        }
    }

    companion object : app.media.MediaSupport(0x14) {
        /** Java reads the companion as `LoadingDialogFragment.COMPANION`, a MediaSupport. */
        @JvmField val COMPANION = this

        /**
         * Puts exportMode in the arguments so it survives fragment recreation and the lazy
         * exportMode can read it back.
         */
        fun newLoadingDialogFragment(exportMode: ExportMode): LoadingDialogFragment =
            LoadingDialogFragment().apply {
                arguments = bundleOf(ARG_EXPORT_MODE to exportMode)
            }

        private const val ARG_EXPORT_MODE = "export_mode"
    }

}
