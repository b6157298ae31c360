package app.audio.encode

// CallbackAdapter's kinds 4, 6, 13, 17, 18, 19, 22 and 23 and its (ErrorCallback, ErrorSource) constructor, moved here
// verbatim: roles that nothing in the project creates (no CallbackAdapter(…, 4/6/13/17/18/19/22/23), no call of that
// constructor), on types that exist nowhere here: a flow holder's value (4), a platform channel result (6), a
// track-cut holder's playback position (13), a frame pipeline's executor hand-offs (17, 18; tasks.ResultDispatcher is
// a listed library copy), an audio recorder controller's pause toggle (19), an error callback's completion (22), and
// a copy of kotlin-stdlib's internal TypeReference argument formatting (23). This file stays out of the build (README,
// not-compiled.txt).

import app.callbacks.ErrorCallback
import app.callbacks.ErrorSource
import app.executors.ExecutorHolder
import app.executors.Task
import app.flow.FlowHolder
import app.frames.Frame
import app.platform.PlatformResult
import app.recorder.AudioRecorderController
import app.recorder.actions.RecorderAction
import tasks.ResultDispatcher
import app.tasks.ResultOwner
import app.trackcut.TrackCutHolder
import app.values.FlowValue
import com.fenriro.sdk.core.ui.widget.TrackCutView
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection

/**
 * Source is not stored; this constructor always selects case 22, which treats target as an
 * ErrorCallback.
 */
fun CallbackAdapter(callback: ErrorCallback, source: ErrorSource) = CallbackAdapter(callback, 22)

/** The moved kinds' bodies, as CallbackAdapter.invoke ran them. */
internal fun CallbackAdapter.invokeLibraryRole(arg: Any?): Any? {
    when (caseId) {
        4 -> {
            val holder = target as FlowHolder
            val value = arg as FlowValue
            holder.value = value
            return Unit
        }
        6 -> {
            (target as PlatformResult).onResult(arg as String)
            return Unit
        }
        13 -> {
            val holder = target as TrackCutHolder
            val position = arg as Long
            val trackCutView: TrackCutView = holder.trackCutView
            trackCutView.setPlaybackPosition(position)
            return Unit
        }
        17 -> {
            val holder = target as ExecutorHolder
            val frame = arg as Frame
            // The frame is handled on the holder's executor, not the calling thread.
            holder.executor().execute(Task(holder, frame, 1))
            return Unit
        }
        18 -> {
            val owner = target as ResultOwner
            val frame = arg as Frame
            // The frame is handled on the owner's result executor, not the calling thread.
            owner.resultExecutor().execute(ResultDispatcher(owner, frame, 2))
            return Unit
        }
        19 -> {
            val controller = target as AudioRecorderController
            val action = arg as RecorderAction
            if (action == RecorderAction.PAUSE_RESUME) {
                val recorder = controller.recorder
                // Pause is toggled only with a live session and an active recorder; other
                // actions are ignored.
                if (recorder != null && recorder.session != null && recorder.active.get()) {
                    recorder.togglePause()
                }
            }
            return Unit
        }
        22 -> {
            val callback = target as ErrorCallback
            val error = arg as Throwable
            // The throwable is not passed on; completion always gets null.
            callback.complete(null)
            return Unit
        }
        23 -> {
            return TypeReference.a(target as TypeReference, arg as KTypeProjection)
        }
    }
    return null
}
