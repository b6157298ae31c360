package app.editor7

import app.decoder.EditorUtils
import effects2.TimelineItem

/**
 * The effect helpers that EditorFragment calls as `Effects` (the effects' stacks class, effects2.Effects, holds no such
 * members): the null check of a text effect before it is stored again (EditorUtils.requireValid) and the number of
 * timeline rows that the restored effects take, the highest row plus one, speed and add-audio items aside
 * (EditorUtils.findMaxTimelineIndex, as the effects manager counts its tracks).
 */
object EditorEffectsUtils {
    fun validate(effect: Any?) = EditorUtils.requireValid(effect)

    fun countTimelines(effects: List<TimelineItem>): Int = EditorUtils.findMaxTimelineIndex(effects)
}
