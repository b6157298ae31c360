/*
 * Holds a position and the effect list at that position. Equality is value-based, except that
 * pairs of TextEffect items are compared with isEquivalentTo, so two text effects that this check
 * accepts count as the same item.
 */
package editor2

import effects3.ObjectEffect
import effects3.TextEffect

data class ItemsPosition(val position: Long, val items: List<ObjectEffect>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (javaClass != other?.javaClass) {
            return false
        }

        other as ItemsPosition

        // Sizes are checked before zipping because zip stops at the shorter list. Without that
        // check, a list that extends the other would compare equal.
        if (items.size != other.items.size
            || !items.zip(other.items).all { (first, second) ->
                if (first is TextEffect && second is TextEffect) first.isEquivalentTo(second) else first == second
            }
            || position != other.position
        ) {
            return false;
        }

        return true;
    }

    override fun hashCode(): Int {
        items.hashCode()
        // The hash depends only on position. Any two instances that equals accepts share a
        // position, so they always hash alike, whatever their items.
        return position.toInt() * 31
    }

    override fun toString(): String {
        return "[position = $position, items = $items]";
    }
}
