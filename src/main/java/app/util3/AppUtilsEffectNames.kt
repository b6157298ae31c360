package app.util3

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import effects2.TimelineItem
import effects3.CoordinatedEffect
import effects3.ObjectEffect

// The names under which AppUtils' effect serializers read an effect's timing and placement.

/** Where the effect starts on the timeline, in ms. */
internal val ObjectEffect.startTime: Long get() = startOnTimelineMs

/** How long the effect lasts on the timeline, in ms. */
internal val ObjectEffect.duration: Long get() = effectDurationMs

/** When the effect was created, in ms. */
internal val ObjectEffect.creationTimestamp: Long get() = creationTimestampMs

/** The placement of an effect drawn by coordinates; other timeline items have none. */
internal fun TimelineItem.coordinates(): ObjectEffectCoordinatesParams = when (this) {
    is ObjectEffect -> getCoordinatesParams2()
    is CoordinatedEffect -> coordinatesParams
    else -> throw IllegalArgumentException("${javaClass.simpleName} is not placed by coordinates")
}
