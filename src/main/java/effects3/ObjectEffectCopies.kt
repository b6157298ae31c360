package effects3

import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams

/**
 * Kotlin's named-argument copy for the object effects written in Java: each hands every value on to the
 * class's own copy$default, the ones not named being the effect's own. Callers that name the coordinates
 * `coordinates` and the creation time `updatedAtMs` give the same two fields; the gif replacement names a
 * sticker's uuid `id`, coordinates `params`, file `gifUri`, hi-res flag `isCached` and hi-res key `stickerId`
 * (the sticker id that addStickerEffect stores as hiResUrl).
 */
fun StickerEffect.copy(
    uuid: ParcelUuid = this.uuid,
    startOnTimelineMs: Long = this.startOnTimelineMs,
    effectDurationMs: Long = this.effectDurationMs,
    timelineIndex: Int = this.timelineIndex,
    coordinatesParams: ObjectEffectCoordinatesParams = this.coordinatesParams,
    creationTimestampMs: Long = this.creationTimestampMs,
    uri: Uri = this.uri,
    isHiRes: Boolean = this.isHiRes,
    title: String = this.title,
    hiResUrl: String = this.hiResUrl,
    coordinates: ObjectEffectCoordinatesParams = coordinatesParams,
    updatedAtMs: Long = creationTimestampMs,
    id: ParcelUuid = uuid,
    params: ObjectEffectCoordinatesParams = coordinates,
    gifUri: Uri = uri,
    isCached: Boolean = isHiRes,
    stickerId: String = hiResUrl,
): StickerEffect = StickerEffect.`copy$default`(
    this, id, startOnTimelineMs, effectDurationMs, timelineIndex, params, updatedAtMs, gifUri, isCached, title,
    stickerId, 0
)

/** The sticker's track under the name the gif replacement reads. */
val StickerEffect.trackIndex: Int get() = timelineIndex

fun DrawEffect.copy(
    startOnTimelineMs: Long = this.startOnTimelineMs,
    effectDurationMs: Long = this.effectDurationMs,
    timelineIndex: Int = this.timelineIndex,
    coordinatesParams: ObjectEffectCoordinatesParams = this.coordinatesParams,
    creationTimestampMs: Long = this.creationTimestampMs,
): DrawEffect = DrawEffect.`copy$default`(
    this, startOnTimelineMs, effectDurationMs, timelineIndex, coordinatesParams, creationTimestampMs, 0
)

fun InteractionEffect.copy(
    startOnTimelineMs: Long = this.startOnTimelineMs,
    effectDurationMs: Long = this.effectDurationMs,
    timelineIndex: Int = this.timelineIndex,
    coordinatesParams: ObjectEffectCoordinatesParams? = this.coordinatesParams,
    creationTimestampMs: Long = this.creationTimestampMs,
    coordinates: ObjectEffectCoordinatesParams? = coordinatesParams,
    updatedAtMs: Long = creationTimestampMs,
): InteractionEffect = InteractionEffect.`copy$default`(
    this, startOnTimelineMs, effectDurationMs, timelineIndex, coordinates, updatedAtMs, 0
)

/** Bits 64 and 128 keep the effect's bitmap and data, the only way copy$default takes them. */
fun LowerThirdEffect.copy(
    startOnTimelineMs: Long = this.startOnTimelineMs,
    effectDurationMs: Long = this.effectDurationMs,
    timelineIndex: Int = this.timelineIndex,
    coordinatesParams: ObjectEffectCoordinatesParams = this.coordinatesParams,
    creationTimestampMs: Long = this.creationTimestampMs,
): LowerThirdEffect = LowerThirdEffect.`copy$default`(
    this, startOnTimelineMs, effectDurationMs, timelineIndex, coordinatesParams, creationTimestampMs, 64 or 128
)
