@file:Suppress("UNCHECKED_CAST")

package app.selection

import android.graphics.Bitmap
import app.timeline.EditorSession
import app.timeline.ThumbsUpdater
import app.ui.binding2.TimelineEffectEditorBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

/**
 * The names that MultiTaskLambda kind 21 reads: the timeline effect editor (TimelineEditorFragment
 * launches kind 21 with itself and its binding) collects its view model's thumbnail map into the
 * binding's timeline view. ThumbsUpdater is that collector; nothing else collects the map.
 */
internal typealias SelectionFragment = app.timeline.TimelineEditorFragment

/** The thumbnails made for the timeline strip, by position (TimelineBaseViewModel's sharedFlow). */
val EditorSession.selection: SharedFlow<Map<Int, Bitmap?>> get() = sharedFlow

/** The collector that puts each thumbnail map into the binding's timeline view. */
fun SelectionCollector(binding: Any?, kind: Int): FlowCollector<Any?> =
    ThumbsUpdater(binding as TimelineEffectEditorBinding, kind)
