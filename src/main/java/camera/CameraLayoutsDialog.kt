package camera

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import viewbinding.viewBinding
import com.fenriro.sdk.cameraui.databinding.FragmentLayoutsDialogBinding
import com.circliva.circliva.R
import app.audio.MultiTypeAdapter
import app.stories.BaseTimelineDialog
import tabs.TabSelectedAdapter
import kotlinx.coroutines.launch

/** What the dialog reports to: always the camera screen. */
internal typealias CameraLayoutsDialogCallback = CameraFragment

/**
 * Dialog listing layouts. Choosing a tab reports a layout through callback, and opening it
 * switches the camera to the front.
 */
internal class CameraLayoutsDialog : BaseTimelineDialog(R.layout.fragment_layouts_dialog) {

    private val binding by viewBinding(FragmentLayoutsDialogBinding::bind)

    var callback: CameraLayoutsDialogCallback? = null
    var layoutsAdapter: MultiTypeAdapter? = null
    /**
     * NONE adds no locking, so the first read must come from one thread. Here it is read from
     * onViewCreated and the tab listener.
     */
    val layoutsList = lazy(LazyThreadSafetyMode.NONE) { (requireArguments().getSerializable("EXTRA_MODES") as? List<*>).orEmpty() }

    override fun isTimelineEnabled(): Boolean = true

    /** What hears the touches outside the dialog (CameraFragment.handleOutsideMotionEvent): the sheet's touch handler. */
    var outsideTouchHandler: (MotionEvent) -> Any?
        get() = { event -> touchHandler.invoke(event) }
        set(handler) {
            touchHandler = { event: Any? -> handler(event as MotionEvent) }
        }

    /** Hands a touch that the sheet passed on to the activity (CameraTouchHandler kind 0) to the sheet's touch handler. */
    fun touchListener(event: MotionEvent) {
        touchHandler.invoke(event)
    }

    /**
     * The last effect is reapplied only while no background is active. A selected spotlight item
     * falls back to the default overlay before the UI state refreshes.
     */
    override fun onTimelineReady() {
        // The callback is always the camera screen
        val cameraFragment = callback ?: return
        val viewModel = cameraFragment.viewModel
        val overlayController = viewModel.overlayController
        if (overlayController.isBackgroundActive().not()) {
            viewModel.viewModelScope.launch {
                viewModel.applyExtension(ApplyLastEffectItemEffect())
            }
        }
        val currentItem = overlayController.resolveSelectedItem()
        if (currentItem?.uri == overlayController.spotlightItem.uri) {
            overlayController.selectedOverlay = overlayController.defaultOverlay
        }
        viewModel.updateUiState()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment wins over the host context. If neither implements the interface,
        // callback stays null and the steps that need it return early.
        callback = parentFragment as? CameraLayoutsDialogCallback
            ?: (getContext() as? CameraLayoutsDialogCallback).also { callback ->
                if (callback == null) {
                    // Separates an unattached fragment from a host that lacks the interface.
                    if (getContext() == null) {
                        Log.e(CameraLayoutsDialog::class.java.simpleName, "Fragment not attached to host", null)
                    } else {
                        Log.e(
                            CameraLayoutsDialog::class.java.simpleName,
                            "Can not get ${CameraLayoutsDialogCallback::class.java.simpleName} callback",
                            null
                        )
                    }
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is dropped with the view and rebuilt in onViewCreated.
        layoutsAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            parentView.apply {
                val params = layoutParams as ViewGroup.LayoutParams
                params.height = getMaxVisibleItems()
                layoutParams = params
            }
            // Passes parentView's request on, so the enclosing container stops intercepting touches while it
            // handles them.
            parentView.setMotionEventListener { disallowIntercept ->
                parentFragment?.view?.parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
            }

            // layoutsList lists the layouts (PhotoCaptureParams) of the selected mode; a click reaches CameraTouchHandler kind 1.
            layoutsAdapter = MultiTypeAdapter(CameraTouchHandler(this@CameraLayoutsDialog, 1))
            layoutsList.adapter = layoutsAdapter
            // No item animations run when layoutsList's items change.
            layoutsList.itemAnimator = null
        }

        with(binding) {
            // Tabs are shown only when there is more than one layout
            val hasLayouts = this@CameraLayoutsDialog.layoutsList.value.size > 1
            layoutsTabs.isVisible = hasLayouts
            layoutsList.apply {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                // With tabs shown the list sits closer to them. Without tabs it gets the big
                // margin.
                params.topMargin = if (hasLayouts) {
                    this@CameraLayoutsDialog.resources.getDimensionPixelSize(R.dimen.camera_layouts_recycler_margin_small)
                } else {
                    this@CameraLayoutsDialog.resources.getDimensionPixelSize(R.dimen.camera_layouts_recycler_margin_big)
                }
                layoutParams = params
            }

            if (this@CameraLayoutsDialog.layoutsList.value.isNotEmpty()) {
                // Clearing first keeps a recreated view from stacking a second listener.
                layoutsTabs.clearOnTabSelectedListeners()
                // One tab a mode, titled by its name; none is selected until the selected item's mode is, below.
                if (layoutsTabs.tabCount == 0) this@CameraLayoutsDialog.layoutsList.value.forEach { mode -> layoutsTabs.addTab(layoutsTabs.newTab().setText(mode.toString()), false) }
                layoutsTabs.addOnTabSelectedListener(TabSelectedAdapter(CameraTouchHandler(this@CameraLayoutsDialog, 2), 2))
            }
        }

        // The callback is always the camera screen
        val cameraFragment = callback ?: return
        val viewModel = cameraFragment.viewModel
        if (viewModel.facingLiveData.value?.facing == CameraFacingSide.BACK) {
            viewModel.setFacing(CameraFacingSide.FRONT)
        }
        viewModel.viewModelScope.launch {
            viewModel.applyExtension(ApplyLastEffectItemEffect())
        }
        // Nothing is selected when the camera screen has no layouts dialog.
        val layoutsDialog = cameraFragment.findLayoutsDialog() ?: return
        val overlayController = cameraFragment.viewModel.overlayController
        // The tab index follows the selected item's capture mode position in activeModes, and is
        // -1 when no mode matches.
        val selectedIndex = overlayController.activeModes.indexOfFirst { mode ->
            mode == overlayController.resolveSelectedItem()?.mode
        }
        if (selectedIndex >= 0 && selectedIndex < layoutsDialog.binding.layoutsTabs.tabCount) {
            val tabToSelect = layoutsDialog.binding.layoutsTabs.getTabAt(
                selectedIndex
            )
            layoutsDialog.binding.layoutsTabs.selectTab(tabToSelect, true)
        }
    }

    companion object : SessionFactory() {
        /** Java reads the companion as `CameraLayoutsDialog.companion`. */
        @JvmField val companion = this
    }
}
