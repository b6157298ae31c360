/*
 * Matches a timed effect by its effect uuid or its stable uuid.
 */
package effects2

import java.util.UUID

internal class UuidMatchPredicate(private val targetUuid: UUID, private val kind:Int) : (Any) -> Boolean {
    /**
     * Kind 0 casts to VisualTimedEffect and any other kind to SpeedTimedEffect, so a mismatched
     * element throws.
     */
    override fun invoke(target: Any): Boolean = when (kind) {
        0 -> (target as VisualTimedEffect).let { it.effectUuid == targetUuid || it.createStableUuid().uuid == targetUuid }
        else -> (target as SpeedTimedEffect).let { it.effectUuid == targetUuid || it.createStableUuid().uuid == targetUuid }
    }
}
