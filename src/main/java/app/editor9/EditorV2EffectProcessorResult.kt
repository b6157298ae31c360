/*
 * Holds the timeline items a processing pass updates, adds and deletes. Equality compares delete
 * as a set and update pair by pair in order, and it does not look at add.
 */
package app.editor9

import effects2.TimelineItem
import effects3.TextEffect

class EditorV2EffectProcessorResult(
    val update: List<TimelineItem>,
    val add: List<TimelineItem>,
    val delete: Set<TimelineItem>
) {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other?.javaClass != javaClass -> false
            delete != (other as EditorV2EffectProcessorResult).delete -> false
            // Pairs from zip are checked only after the sizes match. A pair differs when its
            // classes differ. For a TextEffect it differs when isEquivalentTo is false, and for
            // any other item when != holds.
            update.size != other.update.size -> false
            // text effects are compared by equivalence, everything else by equality
            update.zip(other.update).any { (current, old) ->
                current.javaClass != old.javaClass || when (current) {
                    is TextEffect -> !current.isEquivalentTo(old as TextEffect)
                    else -> old != current
                }
            } -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = delete.hashCode()
        result = 31 * result + update.hashCode()
        return result
    }

    override fun toString(): String {
        return "EditorV2EffectProcessorResult(update=$update, add=$add, delete=$delete)"
    }

}
