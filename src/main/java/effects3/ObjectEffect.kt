package effects3

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import effects2.TimelineItem

abstract class ObjectEffect : TimelineItem {

    abstract val creationTimestampMs: Long
    abstract fun getCoordinatesParams2(): ObjectEffectCoordinatesParams
    /** The coordinates and creation time under the names that the editor's serializers read. */
    val transform: ObjectEffectCoordinatesParams get() = getCoordinatesParams2()
    val created: Long get() = creationTimestampMs

    override val attachToTimeline: Boolean get() = true
    override val endTotalMs: Long get() = startOnTimelineMs + effectDurationMs

    /** Text effects compare with isEquivalentTo (bitmap left out), all others with equals, as ItemsPosition does. */
    fun isSameAs(other: ObjectEffect): Boolean =
        if (this is TextEffect && other is TextEffect) isEquivalentTo(other) else this == other

    /**
     * Hash and equality depend only on uuid, so position or timing changes never move an effect in
     * hashed collections.
     */
    override fun hashCode(): Int = uuid.hashCode()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes keeps effects of different subclasses unequal even when their
        // uuids match.
        if (javaClass != other?.javaClass) return false
        other as ObjectEffect
        return uuid == other.uuid
    }
}
