package app.editor7

import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import app.captions.CaptionsAdapter as ExpressionAdapter
import app.audio.ComponentGetter
import app.editor7.ProviderLambda as ViewModelFactoryInternal
import app.editor7.CaptionsLambda as CaptionsUpdateCallback
import viewbinding.viewBinding
import app.captions2.FunctionObserver
import app.editor.ui.CaptionsViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.AppUi
import app.ui.binding2.CaptionsListBinding
import app.util2.Defaults
import app.util4.CoreUtils
import com.bumptech.glide.MiscUtils
import com.circliva.circliva.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom sheet dialog for editing captions.
 */
class CaptionsEditingSheet : BottomSheetDialogFragment(R.layout.captions_editing_bottom_sheet) {

    companion object : FragmentCompanion

    private val binding: CaptionsListBinding by viewBinding(CaptionsListBinding::bind)

    @JvmField
    var expandOnShow: Boolean = true

    /** The list's binding, as the captions observer scrolls its list to the current segment (CaptionsLambda kind 0). */
    val listBinding: CaptionsListBinding get() = binding

    val viewModel: CaptionsViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelFactoryInternal(0, this, ComponentGetter(this, 17)) as () -> CaptionsViewModel
    )

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        EditorLambda(this, 0)() as ExpressionAdapter
    }

    /** The captions list's adapter, as the save click reads it (EditorLambda kind 0 builds it). */
    val captionsAdapter: Lazy<ExpressionAdapter> get() = lazyOf(adapter)

    /** The sheet's view model, under the name its click and play handlers call. */
    fun captionsViewModel(): CaptionsViewModel = viewModel

    /**
     * Closing the view always drops the caption being edited and turns the captions preview back
     * on, whether or not changes were saved.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        with(viewModel) {
            Log.d("CaptionsVM", "Clear editing caption")
            currentCaption = null
            setCaptionsPreviewEnabled(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.run { // Remove background dimming
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        dialog?.let { dialog ->
            val bottomSheet: FrameLayout =
                dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)
            val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> =
                BottomSheetBehavior.from(bottomSheet)

            // The sheet fills the screen below the top margin, minus the navigation bar and the
            // value from MiscUtils.visibleFrameTop. Example: a 2400 px screen, 200 px margin, 120 px bar and 80 px
            // gives 2000 px.
            val height = Resources.getSystem().displayMetrics.heightPixels -
                    resources.getDimension(R.dimen.captions_editing_bottom_sheet_top_margin).toInt() -
                    AppUi.getNavigationBarHeight(requireContext()) -
                    MiscUtils.visibleFrameTop(this)
            bottomSheet.layoutParams.height = height
            bottomSheet.requestLayout()

            // The behavior gets the same height as the layout params so the two agree.
            bottomSheetBehavior.setPeekHeight(height)
            bottomSheetBehavior.setState(4)
            bottomSheetBehavior.isHideable = false
        }

        // Both buttons use one listener type, told apart by opcode 0 for close and 1 for save.
        with(binding) {
            captionsList.adapter = adapter
            closeEditingButton.setOnClickListener(
                CaptionsDialogClickListener(
                    this@CaptionsEditingSheet,
                    0
                )
            )
            saveChangesButton.setOnClickListener(
                CaptionsDialogClickListener(
                    this@CaptionsEditingSheet,
                    1
                )
            )
        }

        // Tied to the view lifecycle, so updates stop once the view is destroyed and resume with a
        // new view.
        viewModel.mergedSources.observe(viewLifecycleOwner,
            FunctionObserver(4, CaptionsUpdateCallback(this@CaptionsEditingSheet, 0)))
    }

}
