package app.editor7

import android.os.Bundle
import app.editor4.EditorConfig
import app.editor9.EditorEffectsManager
import app.gallery3.TrackData
import aspects.AspectSource
import com.fenriro.sdk.veui.ui.widget.DrawView
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

// The names under which the editor fragment (EditorFragment) prepares its effects manager, wires its drawing and puts a
// picked track on the timeline.

/**
 * The holder through which an editor sheet reaches the editor (the fragment's sheetCallback), as DrawCallback is the
 * draw sheet's: EditorHolder (the speed sheet reads one as its videoEditor).
 */
typealias SheetCallback = EditorHolder

/**
 * The aspects source that the fragment's prepare hands the music library's extras to (com.fenriro.sdk.ve.data.EditorAspectSource.trackBundle):
 * the one a_2 the effects manager holds, its aspectSource.
 */
val EditorEffectsManager.effectStorage: AspectSource get() = aspectSource

/**
 * The music library's extras as the effects manager's prepare reads them: the DI's "garneRexExtraBundle", the same
 * bundle that the view model holds as its trackBundle.
 */
val EditorEffectsManager.trackBundle: Bundle get() = GlobalContext.get().get(named("garneRexExtraBundle"))

/**
 * Whether a picked track repeats (onTrackSelected hands it to TrackTask): the editor config holds no such setting, so
 * it is false, a track plays once.
 */
val EditorConfig.loopTrack: Boolean get() = false

/**
 * A picked track cut to the slot of the clip it replaces (onTrackSelected): it keeps its start in its source and ends
 * the slot's length later (a slot from 3000 to 8000 ms leaves 5000 ms of the track).
 */
fun TrackData.copy(startOnTimelineMs: Long, endOnTimelineMs: Long): TrackData =
    copy(toMs = fromMs + (endOnTimelineMs - startOnTimelineMs))

/**
 * What hears the drawing's undo and redo stacks change (hasUndo, hasRedo): the view's onRedoUndoChanged (the fragment
 * hands it VideoEditorCallbacks kind 3, which enables the draw sheet's undo and clear buttons).
 */
fun DrawView.setOnRedoUndoChanged(listener: (Any?, Any?) -> Any?) {
    onRedoUndoChanged = { hasUndo, hasRedo -> listener(hasUndo, hasRedo) }
}

/**
 * What the player plays a clip with, which the view's restore compares between the clip on the timeline and the one it
 * gets back (a history step only when they differ): its play range, speed, rotation, draw params (scale and crop rect),
 * crop settings and added audio's volume.
 */
val app.parcel.base.VideoRecordRange.playbackParams: List<Any?>
    get() = listOf(playFromMs, playToMs, speed, rotation, drawParams, cropSettings, additionalAudioSourceVolume)
