/*
 * Routes values from observed editor streams into the overlay view and view model. The
 * constructor's kind fixes one behavior per instance. Values arrive through onChanged or by
 * calling the instance as a function; both reach one when on kind, which casts the argument and,
 * for most kinds, passes it to the EditorOverlayView held as binding.firstView, doing nothing
 * while the binding is null. The owner's isCaptionsProcessed flag links two kinds: the else branch
 * sets it from an effect UUID, and kind 14 reads it to stretch the active timeline effect as
 * playback progress arrives. Kind 6 returns a Boolean; every other kind returns Unit.
 */
package app.editor6

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.editor3.EditorState
import app.editor3.EffectsData
import app.editor9.ModelItem
import app.editor9.TimeLineEntryPosition
import app.gallery3.TrackData
import app.stories.ConsumableValue
import app.ui.AppUi
import app.viewport.ScreenViewport
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import com.fenriro.sdk.veui.ui.widget.TimelineEffectsView
import com.circliva.circliva.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Stack
import java.util.UUID
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The argument type is fixed by kind, and passing any other type throws ClassCastException from
 * that branch's cast.
 */
class EditorOverlayHandler(
    private val owner: VideoEditorFragment,
    private val kind: Int
) : (Any?) -> Any, Observer<Any?> {
    /** The editor fragment observes its view model with these handlers too. */
    override fun onChanged(value: Any?) {
        invoke(value)
    }


    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {

                val owner = owner
                val effectMode = arg as EffectMode
                // This kind asserts the binding is non-null, so unlike the guarded setter kinds it
                // throws NullPointerException once the view is gone.
                val binding = owner.binding
                (binding!!.firstView as EditorOverlayView).applyActionsState(effectMode)
                return Unit
            }
            1 -> {

                val duration = arg as Int
                val binding = owner.binding
                if (binding != null) {

                    (binding.firstView as EditorOverlayView).setDuration(duration)
                }
                return Unit
            }
            2 -> {

                // false gives INVISIBLE rather than GONE, so the indicator keeps its layout space.
                val isLoading = arg as Boolean
                val binding = owner.binding
                if (binding != null) {

                    (binding.firstView as EditorOverlayView).binding.loadingIndicator.visibility = if (!isLoading) View.INVISIBLE else View.VISIBLE
                }
                return Unit
            }
            3 -> {

                val effects = arg as EffectsData
                val binding = owner.binding
                if (binding != null) {

                    (binding.firstView as EditorOverlayView).setEffects(effects)
                }
                return Unit
            }
            4 -> {

                val stack = arg as Stack<*>
                val binding = owner.binding
                if (binding != null) {

                    (binding.firstView as EditorOverlayView).setEffectsHistory(stack)
                }
                return Unit
            }
            5 -> {

                // Only a non-null DurationError from consume() shows the no-space snackbar,
                // anchored on secondView.
                val value: DurationError? = (arg as ConsumableValue<*>).consume() as DurationError?
                if (value != null) {
                    val binding = owner.binding
                    AppUi.createSnackbar(binding!!.secondView as FrameLayout, owner.getString(R.string.err_no_space_left))
                }
                return Unit
            }
            6 -> {

                val view = arg as View
                val binding = owner.binding!!
                // Returns false for the timeline container, the effects container and the bottom
                // panel container, and true for any other view.
                return when {
                    view == (binding.firstView as EditorOverlayView).binding.timelineContainer -> false
                    view == binding.firstView.binding.effectsContainer -> false
                    view == binding.firstView.binding.bottomPanel.container as LinearLayout -> false
                    else -> true
                }
            }
            7 -> {

                owner.onTrackPicked(arg as TrackData)
                return Unit
            }
            8 -> {

                val isStartDragging = arg as Boolean
                val vm = owner.viewModel
                if (isStartDragging) {

                    // Cancelling the pending dragStartJob first means a new drag start replaces
                    // the delayed event rather than adding a second one.
                    vm.dragStartJob?.cancel(null)
                    vm.dragStartJob = vm.viewModelScope.launch(EmptyCoroutineContext) { DelayedEventLambda(1, vm, this).invoke() }
                }

                // Runs on both drag start and drag end, on the IO dispatcher, with the drag flag
                // handed to NetworkCheckLambda.
                vm.dragStateJob = vm.viewModelScope.launch(Dispatchers.IO, block = NetworkCheckLambda(0, vm, isStartDragging) as suspend CoroutineScope.() -> Unit)
                return Unit
            }
            9 -> {

                val list = arg as List<*>
                val binding = owner.binding
                if (binding != null) {

                    (binding.firstView as EditorOverlayView).setColorEffects(list)
                }
                return Unit
            }
            10 -> {

                // A non-null ModelItem moves the overlay to view state 106 and then asks the host
                // activity to open interaction on the video; an actionCallback of another type
                // makes the cast throw.
                val value: ModelItem? = (arg as ConsumableValue<*>).consume() as ModelItem?
                if (value != null) {

                    val binding = owner.binding
                    binding?.let { (it.firstView as EditorOverlayView).setState(106) }
                    owner.actionCallback?.let { (it as VideoCreationActivity).openInteractionOnVideo(null) }
                }
                return Unit
            }
            11 -> {

                val viewport = arg as ScreenViewport
                val binding = owner.binding
                if (binding != null) {

                    (binding.firstView as EditorOverlayView).setScreenViewport(viewport)
                }
                return Unit
            }
            12 -> {

                val state = arg as EditorState?
                val binding = owner.binding
                if (binding != null) {

                    val overlayView = binding.firstView as EditorOverlayView
                    // The play/pause icon is activated in every state except PAUSED and
                    // USER_TRACKING_TIMELINE, and a null state also counts as activated.
                    val isActivated = !(state == EditorState.PAUSED || state == EditorState.USER_TRACKING_TIMELINE)
                    (overlayView.binding.playerControls.playPauseButton.icon as AppCompatImageView).isActivated = isActivated
                }
                return Unit
            }
            13 -> {

                val thumbsMeta = arg as ResultVideoThumbsMeta
                val binding = owner.binding
                if (binding != null) {

                    (binding.firstView as EditorOverlayView).setThumbsMeta(thumbsMeta)
                }
                return Unit
            }
            14 -> {

                val progressPosition = arg as Int
                val binding = owner.binding
                if (binding != null) {

                    (binding.firstView as EditorOverlayView).setProgressPosition(progressPosition)
                }
                // The position setter above runs either way, but the active effect is stretched
                // only while isCaptionsProcessed is true.
                if (owner.isCaptionsProcessed) {

                    val binding2 = owner.binding
                    if (binding2 != null) {
                        val overlayView = binding2.firstView as EditorOverlayView
                        val position = progressPosition
                        val viewState = overlayView.viewState
                        // Only view states 102, 103 and 108 accept timeline effects; any other
                        // state logs a warning and leaves the effects list alone.
                        if (viewState != 102 && viewState != 103 && viewState != 108) {

                            Log.w("EditorOverlayView", "Wrong view state (" + viewState + ") to apply timeline effect", null)
                        } else {
                            val timeline = overlayView.binding.timeline
                            // Position as a fraction of timeline length: position 1500 on a
                            // duration of 6000 gives 0.25, the scale that entry positions are
                            // compared on.
                            val progress = position.toFloat() / timeline.duration

                            val effectsView = timeline.views.first as TimelineEffectsView
                            val effectsState = timeline.effectsState
                            val effectsList = effectsView.effectsList

                            val activeEntry = effectsState.effect as TimeLineEntryPosition

                            // The active entry only grows forward: with endPosition 0.20 and
                            // progress 0.25 the end becomes 0.25, while progress at or before 0.20
                            // changes no entry.
                            if (progress > activeEntry.endPosition) {
                                activeEntry.endPosition = progress
                                val iterator = effectsList.iterator()
                                // Trims entries overlapped by the active one and drops the first entry it fully covers
                                while (iterator.hasNext()) {
                                    val next = iterator.next()
                                    val activeEnd = activeEntry.endPosition
                                    val nextStart = next.startPosition
                                    // Example: active entry 0.10–0.30 and a neighbour 0.25–0.28.
                                    // The neighbour's start moves to 0.30, and the check below
                                    // then finds it covered (0.10 ≤ 0.30 and 0.30 ≥ 0.28) and
                                    // removes it. The next != activeEntry tests keep the active
                                    // entry from trimming or removing itself.
                                    if (activeEnd > nextStart && activeEntry.startPosition <= nextStart && next != activeEntry) {
                                        next.startPosition = activeEntry.endPosition
                                    }
                                    if (activeEntry.startPosition <= next.startPosition && activeEntry.endPosition >= next.endPosition && next != activeEntry) {
                                        effectsList.remove(next)
                                        // The loop stops right after remove because the list was
                                        // changed outside the iterator; calling next() again on a
                                        // standard Java list would throw
                                        // ConcurrentModificationException.
                                        break
                                    }
                                }
                            }
                            // Written back through the effectsList setter on every accepted
                            // progress update, whether or not the active entry grew.
                            effectsView.effectsList = effectsList
                        }
                    }
                    return Unit
                } else {

                    return Unit
                }
            }
            else -> {

                // A non-null UUID marks an effect being applied, and null marks its end.
                val uuid = arg as UUID?
                if (owner.isCaptionsProcessed && uuid == null) {

                    val binding = owner.binding
                    if (binding != null) {
                        val overlayView = binding.firstView as EditorOverlayView
                        val viewState = overlayView.viewState
                        if (viewState != 102 && viewState != 103 && viewState != 108) {

                            Log.w("EditorOverlayView", "Wrong view state (" + viewState + ") to apply timeline effect", null)
                        } else {
                            val timeline = overlayView.binding.timeline
                            val effectsState = timeline.effectsState
                            val effectsList = (timeline.views.first as TimelineEffectsView).effectsList
                            effectsState.history.push(effectsList)
                        }
                    }
                }

                // A non-null UUID turns on the growth path of kind 14 for the following progress
                // updates.
                owner.isCaptionsProcessed = uuid != null
                val binding = owner.binding
                if (binding != null) {

                    (binding.firstView as EditorOverlayView).setEffectApplying(uuid != null)
                }
                return Unit
            }
        }
    }
}
