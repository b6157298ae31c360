/*
 * Builds the layouts sheet's list and tabs once its view exists, then lines the camera up with the
 * sheet. onViewCreated first sizes the view `a`, hands its touch flag up, and gives `c` a
 * MultiTypeAdapter with four bound item classes. It then uses the size of layoutsList to set the
 * visibility of `d` and the top margin of `c`, and attaches a listener that turns a tab position
 * into a layout reported to callback.onLayoutSelected. Last, when a callback exists, it switches a
 * back camera to the front and launches the background effect request. It also selects the tab
 * that matches the overlay controller's selected capture mode.
 */
package camera

// CameraLayoutsDialog's layout list as the first commit wrote it (layoutsAdapter, layoutsList and onViewCreated), moved
// here verbatim: it lists EffectItem.getLayoutsLegacyKotlin() through a MultiTypeAdapter bound to
// LegacyLayoutUniversalViewHolder and LayoutsGroup*ItemViewHolder2, and its tab listener (app.tabs.TabSelectionListener)
// reports EffectItem layouts to onLayoutSelected; app.effects.EffectItem, those holders, the listener and
// LayoutsManager.LAYOUT_BACKGROUND exist nowhere. CameraLayoutsDialog lists the capture modes' layouts
// (PhotoCaptureParams, MultiTypeAdapter type 1) and reports a click or a tab through CameraTouchHandler kinds 1 and 2.
// This file stays out of the build (README, not-compiled.txt).

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import com.circliva.circliva.R
import app.audio.MultiTypeAdapter
import app.effects.EffectItem
import app.stories.BaseTimelineDialog
import app.tabs.TabSelectionListener
import kotlinx.coroutines.launch

/**
 * Nests the dialog in a file-private object, so its name can be reached only from this file.
 */
private object CameraLayoutsDialogLibraryRoles {
/**
 * Inflates fragment_layouts_dialog, and all of its setup happens in onViewCreated; its callback is
 * cast to the camera screen further down.
 */
internal class CameraLayoutsDialog : BaseTimelineDialog(R.layout.fragment_layouts_dialog) {
    /**
     * Null until onViewCreated builds it and hands it to c.
     */
    private var layoutsAdapter: MultiTypeAdapter? = null
    /**
     * Computed on first read with no locking (NONE), so it must only be read from the main thread;
     * the tab listener gets the same list on every call.
     */
    private val layoutsList by lazy(LazyThreadSafetyMode.NONE) { EffectItem.getLayoutsLegacyKotlin() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            a.apply {
                // The height is replaced by getMaxVisibleItems(), taken in pixels; assigning
                // layoutParams back on the next line is what makes the view apply the change.
                val params = layoutParams as ViewGroup.LayoutParams
                params.height = getMaxVisibleItems()
                layoutParams = params
            }
            // The flag this listener receives goes to the parent fragment's view's parent, so that
            // container stops or resumes taking the gesture; with no parent fragment or view,
            // nothing is sent.
            a.setMotionEventListener { disallowIntercept ->
                parentFragment?.view?.parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
            }

            // Four item classes, each drawn by its own view holder.
            layoutsAdapter = MultiTypeAdapter {
                bind(EffectItem.LegacyLayout::class, LegacyLayoutUniversalViewHolder::class)
                bind(EffectItem.Group::class, LayoutsGroupFirstItemViewHolder2::class)
                bind(EffectItem.Bg::class, LayoutsGroupSecondItemViewHolder2::class)
                bind(EffectItem.Portrait::class, LayoutsGroupThirdItemViewHolder2::class)
            }
            c.adapter = layoutsAdapter
            c.itemAnimator = null
        }

        with(binding) {
            // Tabs are shown only when there is more than one layout
            val hasLayouts = layoutsList.size > 1
            d.isVisible = hasLayouts
            c.apply {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                // Example: with 2 layouts the small margin applies; with 0 or 1 layouts `d` is
                // hidden and the big margin applies.
                params.topMargin = if (hasLayouts) {
                    this@CameraLayoutsDialog.resources.getDimensionPixelSize(R.dimen.camera_layouts_recycler_margin_small)
                } else {
                    this@CameraLayoutsDialog.resources.getDimensionPixelSize(R.dimen.camera_layouts_recycler_margin_big)
                }
                layoutParams = params
            }

            // With an empty list no listener is attached; clearing first stops a repeated
            // onViewCreated from stacking a second listener.
            if (layoutsList.isNotEmpty()) {
                d.clearOnTabSelectedListeners()
                d.addOnTabSelectedListener(TabSelectionListener { position ->

                    val items = layoutsList

                    // A position outside the list is ignored, e.g. position 3 with 3 items.
                    if (position >= 0 && position < items.size) {
                        val listItem = items[position]
                        // Layouts with an empty name are never reported.
                        if (listItem.layoutName.isNotEmpty()) {
                            if (listItem is EffectItem.Layout) {
                                callback?.onLayoutSelected(listItem)
                            } else if (listItem is EffectItem.LegacyLayout) {
                                callback?.onLayoutSelected(
                                    EffectItem.Layout(
                                        listItem.layoutName,
                                        if (listItem.layoutName == LayoutsManager.LAYOUT_BACKGROUND) CaptureMode.Background else CaptureMode.Normal,
                                        item = listItem.item
                                    )
                                )
                            }
                        }
                    }
                })
            }
        }

        // The callback is always the camera screen
        val cameraFragment = (callback ?: return) as CameraFragment
        val viewModel = cameraFragment.getViewModel()
        // Only a back-facing camera is switched; a front camera, or a facing that has no value
        // yet, is left alone.
        if (viewModel.facingLiveData.value?.value == CameraFacingSide.BACK) {
            viewModel.setFacing(CameraFacingSide.FRONT)
        }
        // The request is a suspend call, so it runs in the view model's scope and carries on after
        // the sheet's view is gone, until the view model is cleared.
        viewModel.viewModelScope.launch {
            viewModel.applyExtension(ApplyLastEffectItemEffect())
        }
        // Returns early when the camera screen has no layouts dialog to select a tab in.
        val layoutsDialog = cameraFragment.getLayoutsDialog() ?: return
        val overlayController = cameraFragment.getViewModel().overlayController
        // indexOfFirst gives -1 when no active mode equals the selected item's capture mode; with
        // no selected item, the comparison is against null.
        val selectedIndex = overlayController.activeModes.indexOfFirst { mode ->
            mode == overlayController.resolveSelectedItem()?.captureMode
        }
        // Both bounds are checked, so -1, or index 2 with 2 tabs, selects nothing.
        if (selectedIndex >= 0 && selectedIndex < layoutsDialog.binding.d.tabCount) {
            val tabToSelect = layoutsDialog.binding.d.getTabAt(
                selectedIndex
            )
            layoutsDialog.binding.d.selectTab(tabToSelect, true)
        }
    }
}
}
