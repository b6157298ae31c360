package app.editor7

import android.net.Uri
import app.decoder.EditorUtils
import app.editor9.Snapshot
import app.util3.AppUtils
import captions.CaptionsStyle
import effects2.TimelineItem

// Names under which editor7's sheets and actions read members that exist under other names.

/** The brush line style's uri by index, which the draw sheet's line styles use (AppUtils.lineUri). */
fun EditorUtils.Companion.brushUri(index: Int): Uri = AppUtils.lineUri(index)

/** The captions sheet's style as its controls show it now. */
val CaptionsBottomSheet.currentCaptionStyle: CaptionsStyle
    get() = getCurrentCaptionStyle()

/** The effect as it was before the recorded edit (what undo selects again). */
val Snapshot.before: TimelineItem?
    get() = undoEffect

/** The effect that undoing a video's removal restores first: the video's own effect (the snapshot's undoEffect). */
val Snapshot.effect: TimelineItem?
    get() = undoEffect

/** The effects removed together with a video, which undoing its removal restores. */
val Snapshot.effects: List<TimelineItem>?
    get() = deletedEffects

/** The effect as it is after the recorded edit (what redo selects again). */
val Snapshot.after: TimelineItem?
    get() = redoEffect
