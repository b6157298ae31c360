/*
 * A bottom sheet where secondaryList previews the camera items and primaryList shows the actions
 * of the checked layout. previewAdapter passes taps to PipSettingsCallback type 1, which updates
 * viewModel.cameraItems. The observer resends each value to PipSettingsCallback type 0, which
 * resubmits both lists.
 */
package app.pip.ui

import android.os.Bundle
import android.view.View
import app.audio.ComponentGetter
import app.audio.MultiTypeAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.camera.reset.BindingFactory
import app.editor7.ProviderLambda
import app.util2.Defaults
import app.util4.CoreUtils
import camera.CameraViewModel
import app.ui.binding.TwoRecyclerViewsBinding
import com.circliva.circliva.R

class PipSettingsFragment : BottomSheetDialogFragment(R.layout.fragment_pip_settings) {

    companion object : mode.ModeItem()

    private val binding: TwoRecyclerViewsBinding by CoreUtils.viewBinding(this, BindingFactory(1, 4), Defaults.DEFAULT)
    /**
     * The view model is created lazily without locking, so it must only be read on the main
     * thread.
     */
    val viewModel: CameraViewModel by lazy(LazyThreadSafetyMode.NONE, ProviderLambda(13, this, ComponentGetter(this, 23)) as () -> CameraViewModel)
    val previewAdapter: MultiTypeAdapter = MultiTypeAdapter(PipSettingsCallback(this, 1))

    val pipActionAdapter: PipActionAdapter by lazy(PipLayoutFunction(this, 0) as () -> PipActionAdapter)
    val secondaryAdapter by lazy(PipLayoutFunction(this, 1) as () -> Int)

    /** The screen's view binding, for PipLayoutFunction's width of the first list. */
    fun requireBinding(): TwoRecyclerViewsBinding = binding

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs after super each time the view is destroyed.
        viewModel.updatePipState()
    }

    /**
     * Adapters are attached before observing, so the first emitted value fills lists that are
     * already in place. The observer is tied to viewLifecycleOwner and stops with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            primaryList.adapter = pipActionAdapter
            // Without an item animator, resubmitted lists redraw at once.
            primaryList.itemAnimator = null

            secondaryList.adapter = previewAdapter
            secondaryList.itemAnimator = null
        }

        /** update ui on the first load + switching pip layouts */
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.cameraItems).observe(viewLifecycleOwner, PipSettingsCallback(this, 0))
    }

}
