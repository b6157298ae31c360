/*
 * Wraps a SpeedEffect with start and end ranges and totals, which it passes to TimelineEffect at
 * layer 0 and not attached. Its stable identity is the private parcelUuid, which withRange carries
 * into each copy, while the base gets a new random ParcelUuid at every construction. Equality
 * ignores both uuids and the totals. Getters expose the speed, the ranges as frames, the source
 * uuid and the totals as milliseconds.
 */
package effects2

import android.os.ParcelUuid

import app.parcel.base.Range2

import speed.SpeedEffect

import java.util.UUID

class SpeedTimedEffect(
    effect: SpeedEffect,
    val startRange: Range2,
    startTotal: Int,
    val endRange: Range2,
    endTotal: Int,
    private val parcelUuid: ParcelUuid,
    val sourceUuid: ParcelUuid?) :
    TimelineEffect(effect, startRange.first, startRange.second, startTotal, endRange.first, endRange.second, endTotal, 0, false, ParcelUuid(
        UUID.randomUUID())) {

    /**
     * Defaults run from Range2(0, 0) at total 0 to Range2(0, Int.MAX_VALUE) at total
     * Int.MAX_VALUE, with a freshly generated parcelUuid; sourceUuid has no default and must be
     * given.
     */
    constructor(effect: SpeedEffect, startRange: Range2 = Range2(0, 0), startTotal:Int = 0, endRange:Range2 = Range2(0, Int.MAX_VALUE), endTotal: Int = Int.MAX_VALUE, sourceUuid:ParcelUuid?)
            : this(effect, startRange, startTotal, endRange, endTotal, ParcelUuid(UUID.randomUUID()), sourceUuid)

    /**
     * Two instances with the same ranges, layer, attached flag and effect are equal even when
     * their uuids or totals differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SpeedTimedEffect

        if (startRange != other.startRange) return false
        if (endRange != other.endRange) return false
        if (layerIndex != other.layerIndex) return false
        if (attached != other.attached) return false
        if (effect != other.effect) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal objects have equal hashes.
     */
    override fun hashCode(): Int {
        var result = startRange.hashCode()
        result = 31 * result + endRange.hashCode()
        result = 31 * result + layerIndex
        result = 31 * result + attached.hashCode()
        result = 31 * result + effect.hashCode()
        return result
    }

    override fun createStableUuid(): ParcelUuid {
        return parcelUuid
    }

    /**
     * The result shares this SpeedEffect instance, parcelUuid and sourceUuid, and this object
     * stays unchanged.
     */
    fun withRange(startTotal: Int, endTotal: Int, startRange: Range2, endRange: Range2): SpeedTimedEffect {
        val r = SpeedTimedEffect(effect as SpeedEffect, startRange, startTotal, endRange, endTotal, parcelUuid, sourceUuid)
        r.setStart(startRange, startTotal)
        r.setEnd(endRange, endTotal)
        return r
    }

    val speed:Float get() = (effect as SpeedEffect).speed

    // Read names: the frames are the ranges.
    val startFrame: Range2 get() = startRange
    val endFrame: Range2 get() = endRange
    // The range's uuid is the source clip's uuid.
    val rangeUuid: ParcelUuid? get() = sourceUuid
    // startMs and endMs are the totals: milliseconds on the whole timeline, as the editor's view model reads them
    // when it refits clip-bound effects after a split (as VisualTimedEffect's).
    val startMs: Int get() = startFrameIndex
    val endMs: Int get() = endFrameIndex

    override fun toString(): String {
        return "SpeedTimedEffect(x$speed/$startTotal->$endTotal/$startRange->$endRange)"
    }
}
