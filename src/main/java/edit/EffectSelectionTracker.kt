package edit

import timeline.EffectStore
import timeline.StoredEffect

/** EditorSuspendLambda kind 7's owner: the selected effect and the store it is re-selected in (no creation site shows one). */
interface EffectSelectionTracker {
    val selection: StoredEffect?
    val effectStore: EffectStore
}
