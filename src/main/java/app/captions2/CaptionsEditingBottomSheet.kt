/*
 * Shows the caption list for editing in a bottom sheet that stays open at almost full screen
 * height, with close and save buttons. It forwards changes of the view model's captionsMerger to a
 * callback. The CaptionsProcessor comes from the owner that selector returns, so any state set
 * here is shared with that owner. onDestroyView resets that state when the sheet's view goes away.
 */
package app.captions2

import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelStoreOwner
import app.audio.ComponentGetter
import app.audio.ProviderLambda
import app.ui.binding2.CaptionsListBinding
import viewbinding.viewBinding
import app.export.AppHelper
import app.util2.Defaults
import app.util4.CoreUtils
import app.captions4.CaptionsProcessor
import com.circliva.circliva.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.captions.CaptionsAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class CaptionsEditingBottomSheet : BottomSheetDialogFragment(R.layout.captions_editing_bottom_sheet) {

    companion object {
        val appHelper = AppHelper()
    }

    private val selector = ComponentGetter(this, 10)

    @get:JvmName("viewModelOfOwner") // its getter's JVM name would clash with getViewModel()
    private val viewModel: CaptionsProcessor by viewModel(ownerProducer = { selector.invoke() as ViewModelStoreOwner })

    /**
     * Built on first access, which happens in onViewCreated. The NONE mode skips locking, so it
     * must only be read from the main thread.
     */
    val adapter: CaptionsAdapter by lazy(LazyThreadSafetyMode.NONE) { CaptionsFunction(this, 0).invoke() as CaptionsAdapter }

    var isInitialized = true


    val binding by viewBinding(CaptionsListBinding::bind)




    /**
     * Clears the selected style and turns the scroller back on. These settings live on the shared
     * view model and would otherwise stay in effect after the sheet closes.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        getViewModel().apply {
            Log.d("CaptionsProcessor","Clear editing caption")
            selectedStyle = null
            setScrollerEnabled(true)
        }
    }

    fun getViewModel(): CaptionsProcessor {
        return viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Removing the dim flag keeps the content behind the sheet fully visible.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        dialog?.apply {
           val bottomSheet =  findViewById<FrameLayout>(R.id.design_bottom_sheet)

            // The !! throws if the dialog has no design_bottom_sheet view.
            BottomSheetBehavior.from(bottomSheet!!).apply {
                // Peek height is the display height minus the top margin, with the margin
                // truncated to whole pixels. For example, a 2000 px display with a 120.5 px margin
                // gives 1880 px.
                setPeekHeight(Resources.getSystem().displayMetrics.heightPixels - resources.getDimension(R.dimen.captions_editing_bottom_sheet_top_margin).toInt())
                // State 4 is the collapsed state, which shows the sheet at its peek height.
                // Because it cannot be hidden, dragging down will not dismiss it.
                setState(4)
                isHideable = false
            }
        }

        // The sheet fills the screen except for the top margin
        (binding.rootView.layoutParams as ViewGroup.LayoutParams).let {
            it.height = Resources.getSystem().displayMetrics.heightPixels - resources.getDimension(R.dimen.captions_editing_bottom_sheet_top_margin).toInt()
            binding.rootView.layoutParams = it

            binding.captionsList.adapter = adapter

            binding.closeEditingButton.setOnClickListener(CaptionsClickListener2(this, 0))

            binding.saveChangesButton.setOnClickListener(CaptionsClickListener2(this, 1))

              // Tied to the view's lifecycle, so the observer stops when the view is destroyed.
              // Kind 0 makes FunctionObserver pass each value to HostFragment.
              getViewModel().captionsMerger.observe(viewLifecycleOwner,
                  FunctionObserver(0,
                  HostFragment(this,0)
              )
              )

        }
    }


}
