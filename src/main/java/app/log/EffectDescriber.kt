package app.log

import app.decoder.EditorUtils
import effects2.TimelineItem

/** The log lines' description of a timeline effect (the adjust-audio screen's music effect): EditorUtils.describeEffect. */
object EffectDescriber {
    fun describe(effect: TimelineItem): String = EditorUtils.describeEffect(effect)
}
