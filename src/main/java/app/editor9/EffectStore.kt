/*
 * Keeps a timed item list and an effects state that clear resets together.
 */
package app.editor9

import app.parcel.base.TimedVideoItem
import app.parcel.base.VideoRecordRange

class EffectStore {
    val effects: ArrayList<TimedVideoItem> = ArrayList()

    var state: TemplateEditorEffectsState = TemplateEditorEffectsState()

    /**
     * Returns the first index whose item's mediaId equals effect's, scanning a copy; -1 if none
     * match.
     */
    fun indexOfEffect(effect: VideoRecordRange): Int {
        for ((index, existing) in effects.toList().withIndex()) {
            if (existing.item.mediaId == effect.mediaId) return index
        }
        return -1
    }

    fun clear() {
        effects.clear()
        state = TemplateEditorEffectsState()
    }
}
