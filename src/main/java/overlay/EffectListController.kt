package overlay

import effects2.TimelineEffect

/**
 * A list of effects with one selected (EditorTask kind 16 selects the row of a given effect). Nothing in the
 * project creates that kind or implements this.
 */
interface EffectListController {
    /** The row of [effect] in the list. */
    fun positionOf(effect: TimelineEffect): Int

    /** Selects the row at [position]; [notify] tells the list to redraw the rows that changed. */
    fun select(position: Int, notify: Boolean)
}
