/*
 * Shows the clips in a horizontal list inside a bottom-sheet dialog where they can be dragged into
 * a new order. On attach it resolves an EffectsSheetCallback from the parent fragment or the host
 * context and stores it in callback. On view creation it sizes the sheet, wires the header
 * controls and the touch area, and attaches the adapter, a snap helper and a drag helper to the
 * list. Each drag reports its moves to moveTrack. The view model, adapter and drag state are built
 * lazily on first access through DragDropSheetInitializer, which is given modes 0, 1 and 2.
 */
package app.editor7

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearSnapHelper
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import viewbinding.viewBinding
import app.captions2.TouchListener
import app.delegate.MultiTypeDelegate
import drag.ItemMoveCallback
import app.handlers.CallbackDispatcher
import app.stories.BaseTimelineDialog
import app.util2.Defaults
import app.gallery3.DurationFormatter
import com.fenriro.sdk.veui.databinding.VideoDragDropV2BottomSheetBinding
import camera.CompositeCallback
import com.circliva.circliva.R
import trimmer.TrimmerThumbAdapter
import unnamed.AssetPathUtils
import app.editor7.ProviderLambda as ViewModelInitializer
import app.editor7.EditorFactory as DragDropSheetInitializer

class DragDropBottomSheet : BaseTimelineDialog(R.layout.video_drag_drop_v2_bottom_sheet) {

    companion object : EditorFragmentFactory {
        /**
         * Inside the companion object, this is the companion itself, so Java code can reach the
         * factory as a plain static field.
         */
        @JvmField val companion = this
    }

    @JvmField
    var callback: EffectsSheetCallback? = null
    val binding by viewBinding(VideoDragDropV2BottomSheetBinding::bind)
    /**
     * This is the only lazy here that locks, so concurrent first reads share one view model; the
     * producer is a DragDropSheetInitializer in mode 0, wrapped by ViewModelInitializer in mode 3.
     */
    @JvmField val viewModel = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ViewModelInitializer(3, this, DragDropSheetInitializer(this, 0)),
    )
    /**
     * The cast runs on first access, in onViewCreated, and a producer of another type fails there
     * with ClassCastException.
     */
    @JvmField val adapter = lazy(LazyThreadSafetyMode.NONE) { DragDropSheetInitializer(this, 1).invoke() as TrimmerThumbAdapter }
    val dragCallback = CompositeCallback(this, 3)
    /**
     * A LinearSnapHelper whatever its name: after a fling it settles the list on the item nearest
     * the centre.
     */
    val itemTouchHelper = LinearSnapHelper()
    /**
     * The producer's result is cast to BrowserViewModel only when dragState is first read.
     */
    @JvmField val dragState = lazy(LazyThreadSafetyMode.NONE) { DragDropSheetInitializer(this, 2).invoke() as BrowserViewModel }

    /**
     * The dialog base's formatter under the Koin qualifier "timelineDurationFormatter" (a raw Lazy in the Java base),
     * typed as the clip-order list's track items take it (FragmentEventObserver).
     */
    @Suppress("UNCHECKED_CAST")
    val timelineDurationFormatter: Lazy<DurationFormatter?>
        get() = super.timelineDurationFormatter as Lazy<DurationFormatter?>

    /** The sheet's header, active while the clip order may still change (ToggleClickListener: off at done, on at cancel). */
    fun setTopPanelActive(isActive: Boolean) {
        binding.header.rootView.isActivated = isActive
    }

    override fun onTimelineReady() {
    }

    override fun isTimelineEnabled(): Boolean {
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = parentFragment
        // The parent fragment is preferred, the host context is the fallback.
        callback = if (parent is EffectsSheetCallback) {
            parent
        } else if (getContext() is EffectsSheetCallback) {
            getContext() as EffectsSheetCallback
        } else {
            if (getContext() == null) {
                Log.e(DragDropBottomSheet::class.java.simpleName, "Fragment not attached to host", null)
            } else {
                val tag = DragDropBottomSheet::class.java.simpleName
                AssetPathUtils.logError("Can not get ", EffectsSheetCallback::class.java.simpleName, " callback", tag, null)
            }
            // With no callback found the sheet still opens, so anything that uses callback must
            // allow for null.
            null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.clearFlags(2)

        val viewBinding = binding
        val root = viewBinding.sheetRoot
        val toolbar = viewBinding.header
        val recycler = viewBinding.videosList
        // The root has to be inside a parent that gave it layout params, or opening the sheet
        // fails here.
        val layoutParams = root.layoutParams
            ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
        // The value from getMaxVisibleItems becomes the sheet's fixed height.
        layoutParams.height = getMaxVisibleItems()
        // The params are assigned back to the root because changing them in place does not request
        // a new layout.
        root.layoutParams = layoutParams
        viewBinding.sheetRoot.motionEventListener = CallbackDispatcher(this, 10)
        (toolbar.titleView as TextView).text = getString(R.string.video_order)
        (toolbar.primaryEndControl as TextView).setOnClickListener(ToggleClickListener(this, 0))
        (toolbar.primaryStartControl as TextView).setOnClickListener(ToggleClickListener(this, 1))
        viewBinding.touchArea.setOnTouchListener(TouchListener(5))
        // Orientation 0 is horizontal, and the layout is not reversed, so clips run left to right.
        recycler.layoutManager = LinearLayoutManager(requireContext(), 0, false)
        itemTouchHelper.attachToRecyclerView(recycler)
        // Reading adapter.value here is what first creates the adapter.
        recycler.adapter = adapter.value
        val itemAnimator = recycler.itemAnimator
        if (itemAnimator != null) {
            // A change duration of 0 makes rebinding a moved item swap at once instead of
            // cross-fading.
            itemAnimator.changeDuration = 0L
        }
        // The snap helper and this drag helper are attached to the same list, and each drag move
        // is passed on to moveTrack.
        ItemTouchHelper(ItemMoveCallback(this::moveTrack)).attachToRecyclerView(recycler)
    }
}
