/*
 * Reacts to every later assignment of a delegated property by branching on a kind code that is
 * fixed by whichever constructor built the instance. That constructor also supplies the target and
 * the initial value, and afterChange casts both the target and the new value back to the types it
 * implies. The two timeline views turn a new scale into a rounded width-over-scale figure for
 * their callbacks. The creation activity drives its loader and screen-on flag from editor states,
 * and the camera model checks that a newly chosen track has a readable duration.
 */
package editor.timeline

import app.crypto.legacy.ErrorReporter2
import app.editor9.ExportAction
import app.gallery3.TrackData
import app.handlers.Cancelled
import app.handlers.EditorState
import app.handlers.ExportVideo
import app.handlers.ImportVideo
import app.handlers.VideoCreationCallback
import app.stories.ConsumableValue
import camera.CameraViewModel
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView
import com.circliva.circliva.R
import java.io.IOException
import kotlin.math.roundToLong
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * kind selects the branch in afterChange: 0 and 3 for the two timeline views, 1 for the activity
 * and 2 for the camera model; the private constructor keeps each kind paired with its target type.
 */
class ChangeObserver private constructor(private val kind: Int, private val target: Any, value: Any?) :
    ObservableProperty<Any?>(value) {

    /**
     * Starts in Cancelled.INSTANCE; the initial value does not itself run afterChange.
     */
    constructor(activity: VideoCreationActivity) : this(1, activity, Cancelled.INSTANCE)

    /**
     * The scale starts at 0.0, and later values must be Numbers because afterChange casts newValue
     * to Number.
     */
    constructor(view: TimelineContainerView) : this(0, view, 0.0)

    constructor(view: TimelineContainerV2View) : this(3, view, 0.0)

    /**
     * Starts with no track; assigning null later passes through branch 2 without any action.
     */
    constructor(camera: CameraViewModel) : this(2, camera, null)

    /**
     * ObservableProperty calls this after the new value is stored and does not compare it with the
     * old one, so assigning an equal value runs the branch again.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {
        when (kind) {
            0 -> {
                val pxPerSec = (newValue as Number).toDouble()
                val oldPxPerSec = (oldValue as Number).toDouble()
                val view = target as TimelineContainerView
                // Example: width 1000 and a new value 2.5 give 1000 / 2.5 = 400, passed to seekTo;
                // with no actionCallback nothing happens.
                view.actionCallback?.seekTo(((view.width / pxPerSec).roundToLong()))
            }
            1 -> {
                val editorState = newValue as EditorState?
                val oldEditorState = oldValue as EditorState?
                when {
                    editorState is Cancelled -> {
                        val activity = target as VideoCreationActivity
                        activity.keepScreenOn(false)
                        activity.hideLoader()
                    }
                    editorState is ImportVideo -> {
                        val progress = editorState.progress
                        val activity = target as VideoCreationActivity
                        // Progress 0 marks the start of an import, so the loader is shown; any
                        // other value only moves the existing loader's progress.
                        if (progress == 0) {
                            activity.showImportLoader()
                        } else {
                            activity.viewModel.loader.updateProgress(progress)
                        }
                    }
                    editorState is ExportVideo -> {
                        val progress = editorState.progress
                        val activity = target as VideoCreationActivity
                        // At export start the screen is kept on and the loader is shown with the
                        // EXPORT action; a later Cancelled state turns keepScreenOn off again.
                        if (progress == 0) {
                            activity.keepScreenOn(true)
                            activity.viewModel.loader.show(
                                activity.supportFragmentManager,
                                ExportAction.EXPORT,
                                VideoCreationCallback(activity, 22)
                            )
                        } else {
                            activity.viewModel.loader.updateProgress(progress)
                        }
                    }
                    else -> ErrorReporter2.report()
                }
            }
            2 -> {
                val music = newValue as TrackData?
                val oldValue = oldValue as TrackData?
                val camera = target as CameraViewModel
                if (music != null) {
                    /* Check its a good music */
                    var duration: Long = 0
                    try {
                        // Either caught exception leaves duration at 0, the same as a track whose
                        // duration reads as 0, and both cases post the damaged-file error.
                        duration = camera.frameExtractor.getDurationFromPath(music.localUri.path.toString())
                    } catch (e: IOException) {
                    } catch (e: IllegalArgumentException) {
                    }
                    if (duration == 0L) {
                        // The error reaches observers of effectAvailable wrapped in a
                        // ConsumableValue and carries the localized damaged-music message.
                        camera.effectAvailable.value = ConsumableValue(Exception(camera.context.getString(R.string.notification_damage_music_file)))
                    }
                }
            }
            3 -> {
                val pxPerSec = (newValue as Number).toDouble()
                val oldPxPerSec = (oldValue as Number).toDouble()
                val view = target as TimelineContainerV2View
                // Same computation as branch 0, but the rounded result goes to setDurationMs of
                // the V2 view's callback.
                view.actionCallback?.setDurationMs(((view.width / pxPerSec).roundToLong()))
            }
        }
    }
}
