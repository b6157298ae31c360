/*
 * Maps one integer code to one of many UI actions, so a single class can serve as the click,
 * observer or list callback for music screens, camera screens and the timer dialog. The two
 * objects each action needs are fixed at construction in first and second. The value is supplied
 * by the caller at invoke time and is read only by codes 7, 8, 9, 11's target and 27. Each branch
 * casts first and second to its own pair of types, so an instance only works when built with the
 * matching objects. Every branch ends by returning Unit.
 */
package androidx.lifecycle

import camera.show
import camerabinding.anchorView
import camerabinding.durationTimeline
import alerttypes.AlertType
import android.view.View
import app.audio.CategoriesFragment
import app.audio.MusicCategoryAdapter as CategoryAdapter
import app.audio.LibraryAdapter
import app.audio.GarneRexFragment
import app.audio.TrackAdapter as MusicItemAdapter
import app.audio.CategoryViewHolder as MusicItemViewHolder
import app.audio.OpenCategory
import app.audio.MusicPlaylistAdapter as PlaylistAdapter
import app.audio.MultiTypeAdapter as SimpleListAdapter
import camera.CameraAction
import camera.CameraFragment
import camera.PhotoCaptureParams as LayoutOption
import camera.LayoutOptionViewHolder
import camera.StartTimerRunnable
import camera.TimerFragment
import camerabinding.TimerSettingsBinding
import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView
import com.circliva.circliva.R
import app.files.ListUtils as ListMerger
import prirenix.AutoCutThemeAdapter as OptionAdapter
import app.gallery3.CheckableData as SelectableItem
import app.gallery3.TrackData
import app.browser.CategoryItem
import app.browser.CategoryItem as MusicItem
import tooltips.Tooltips
import app.parcel.route.AspectRequest as Category
import app.parcel.route.PlaylistItemWrapper as TrackEntry
import app.parcel.route.DurationTrackData
import java.lang.ref.WeakReference

/**
 * Single-argument callback whose behaviour is selected by [type];
 * [first] and [second] hold the objects the chosen callback works on.
 */
class SwitchedCallback(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function1<Any?, Any?> {

    /**
     * The casts are unchecked for generic types such as MediatorLiveData<Any?>. A code paired with
     * the wrong objects fails at its as cast when invoked, not at construction.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // Any code without its own branch, such as 0, 14 or 20, falls to the else branch, which
        // requires first to be a TimerFragment.
        when (type) {
            // Reads the item from the row view's tag. A missing tag, or a tag of another type,
            // posts nothing.
            3 -> {
                val holder = first as MusicItemViewHolder
                val adapter = second as MusicItemAdapter
                val item = holder.itemView.tag as? MusicItem
                if (item != null) {
                    adapter.scope.postEvent(item)
                }
                return Unit
            }
            // Performs the same steps as code 3, reached under a second code.
            4 -> {
                val holder = first as MusicItemViewHolder
                val adapter = second as MusicItemAdapter
                val item = holder.itemView.tag as? MusicItem
                if (item != null) {
                    adapter.scope.postEvent(item)
                }
                return Unit
            }
            5 -> {
                val fragment = first as GarneRexFragment
                val track = second as DurationTrackData
                val callback = fragment.selectionCallback
                // A null selection callback skips the hand-off. The six track fields are copied
                // into TrackData in this order.
                if (callback != null) {
                    callback.onTrackSelected(
                        TrackData(track.id, track.title, track.uri, track.subtitle, track.fromMs, track.toMs)
                    )
                }
                // The screen closes whether or not a callback was set.
                fragment.closeScreen()
                return Unit
            }
            6 -> {
                val fragment = first as GarneRexFragment
                val category = second as CategoryItem
                val viewModel = fragment.viewModel
                // The Boolean returned by tryEmit is ignored, so a rejected emit is dropped
                // without notice.
                viewModel.actions.tryEmit(OpenCategory(category, false))
                return Unit
            }
            7 -> {
                val fragment = first as CategoriesFragment
                val selected = second as Category
                // Here value is the tag that was clicked, while second is the category fixed at
                // construction.
                val clicked = value as Category
                val viewModel = fragment.viewModel
                // The clicked tag's tracks within the page's category (its id is the tag's kind), as the event log keeps
                // such a page (AudioEffectItem).
                viewModel.postEvent(app.audio.AudioEffectItem(clicked, selected))
                return Unit
            }
            8 -> {
                val adapter = first as SimpleListAdapter
                val fragment = second as CategoriesFragment
                // Null is passed straight to submitList. Both null and an empty list show the
                // empty view; for example, zero items gives VISIBLE and three items gives GONE.
                val list = value as List<*>?
                adapter.submitList(list)
                fragment.binding.emptyView.visibility =
                    if (list == null || list.isEmpty()) View.VISIBLE else View.GONE
                return Unit
            }
            9 -> {
                // Performs the same steps as code 8, but with a LibraryAdapter.
                val adapter = first as LibraryAdapter
                val fragment = second as CategoriesFragment
                val list = value as List<*>?
                adapter.submitList(list)
                fragment.binding.emptyView.visibility =
                    if (list == null || list.isEmpty()) View.VISIBLE else View.GONE
                return Unit
            }
            10 -> {
                val adapter = first as CategoryAdapter
                val category = second as Category
                adapter.clickHandler.invoke(category)
                return Unit
            }
            11 -> {
                val adapter = first as SimpleListAdapter
                val entry = second as TrackEntry
                (adapter.callback as SwitchedCallback).invoke(entry.item)
                return Unit
            }
            12 -> {
                val adapter = first as LibraryAdapter
                val entry = second as TrackEntry
                (adapter.source as (Any?) -> Any?).invoke(entry.item)
                return Unit
            }
            13 -> {
                val adapter = first as PlaylistAdapter
                val entry = second as TrackEntry
                adapter.onItemClick.invoke(entry.item)
                return Unit
            }
            15 -> {
                val selectable = first as SelectableItem<*>
                val adapter = second as OptionAdapter
                // An option that is already checked is ignored, so only a change of selection
                // reaches themeSource. A null themeSource is skipped.
                if (!selectable.checked) {
                    adapter.themeSource?.invoke(selectable.data)
                }
                return Unit
            }
            25 -> {
                val fragment = first as CameraFragment
                val overlay = second as CameraOverlayView
                // With no recorded segments nothing happens. Otherwise the record button is reset
                // before the delete-last-video alert appears. The context is held through a
                // WeakReference so the alert does not keep it reachable.
                if (fragment.viewModel.session.segments.isNotEmpty()) {
                    fragment.binding.overlay.controls.recordButton.reset()
                    val alertHelper = fragment.viewModel.alertHelper
                    val contextRef = WeakReference(overlay.context)
                    val manager = fragment.childFragmentManager
                    alertHelper.show(
                        contextRef,
                        manager,
                        AlertType.DELETE_LAST_VIDEO,
                        CameraAction(fragment, 6),
                        CameraAction(fragment, 7),
                        CameraAction(fragment, 8)
                    )
                }
                return Unit
            }
            26 -> {
                val holder = first as LayoutOptionViewHolder
                val adapter = second as SimpleListAdapter
                val option = holder.itemView.tag as? LayoutOption
                if (option != null) {
                    adapter.callback.invoke(option)
                }
                return Unit
            }
            27 -> {
                // The value is the fresh list and second is the list captured at construction. The
                // merged result replaces the LiveData value, and LiveData's value setter must run
                // on the main thread.
                val liveData = first as MediatorLiveData<Any?>
                val current = second as List<*>
                val list = value as List<*>
                liveData.value = ListMerger.merge(list, current, true, app.time.ValueLambda(9))
                return Unit
            }
            else -> {
                val fragment = first as TimerFragment
                val binding = second as TimerSettingsBinding
                // Proceeds only when a CameraFragment is found under that tag and canRecord
                // returns true. Otherwise the dialog stays open and shows no feedback.
                val found = fragment.requireActivity().supportFragmentManager.findFragmentByTag("CameraFragment")
                val cameraFragment = found as? CameraFragment
                if (cameraFragment != null && cameraFragment.canRecord()) {
                    val recordedMs = fragment.cameraViewModel().session.recordedDurationMs()
                    val timeline = binding.durationTimeline
                    // Recording may start while recorded time fits within the timeline's max minus
                    // min. For example, max 60000 and min 3000 leave 57000, so 50000 recorded
                    // starts the timer while 58000 shows the tooltip.
                    if (recordedMs <= timeline.maxDurationMs - timeline.minDurationMs) {
                        fragment.closeScreen()
                        val requestedDurationMs = timeline.requestedDurationMs
                        // The dialog is closed first, and the start is posted to the handler, so
                        // it runs on a later pass of the handler's message loop.
                        fragment.handler.post(StartTimerRunnable(fragment, requestedDurationMs))
                    } else {
                        // Without a dialog window there is nothing to anchor the tooltip to, so
                        // nothing is shown.
                        val decorView = fragment.dialog?.window?.decorView
                        if (decorView != null) {
                            val anchor = binding.anchorView
                            // The remaining time is converted from milliseconds to seconds for the
                            // message; for example, 2500 ms formats as 2.5.
                            val message = fragment.getString(
                                R.string.err_no_time_left,
                                fragment.cameraViewModel().remainingDurationMs().toFloat() / 1000f
                            )
                            Tooltips.show(decorView, anchor, message)
                        }
                    }
                }
                return Unit
            }
        }
    }
}
