package app.util3

import android.net.Uri
import android.os.ParcelUuid
import app.torridex.SerializableStickerEffect
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import effects2.TimelineItem
import effects3.CoordinatedEffect
import effects3.ObjectEffect
import effects3.StickerEffect
import effects3.TextEffect
import font.TextMireFen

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

/** A caption's text effect is locked to the speech that it shows (EffectChecks.isCaption). */
internal val ObjectEffect.isLocked: Boolean get() = this is TextEffect && isCaption

/** The text parameters that an effect is drawn from: a text effect's appearance; other effects have none. */
internal val ObjectEffect.source: TextMireFen? get() = (this as? TextEffect)?.appearanceParams

/** Text parameters made for a caption lock their effect too. */
internal val TextMireFen?.isLocked: Boolean get() = this?.isCaption == true

// AppUtils' saved-effect JSON (parseEffectsFromJson, toJsonObject) holds a sticker's fields: its uri, title and
// hi-res picture, as StickerEffect keeps them.

/**
 * The effect that a saved entry describes: the session's saved sticker (the session's objects, which the editors' restores
 * read as SerializableStickerEffect), made with StickerEffect's arguments in their order.
 */
internal fun ObjectEffect(
    timelineIndex: Int,
    startOnTimelineMs: Long,
    effectDurationMs: Long,
    creationTimestampMs: Long,
    uri: Uri,
    uuid: ParcelUuid,
    coordinatesParams: ObjectEffectCoordinatesParams,
    title: String,
    hiResUrl: String,
    isHiRes: Boolean,
): SerializableStickerEffect = SerializableStickerEffect(
    timelineIndex, startOnTimelineMs, effectDurationMs, creationTimestampMs, uri, uuid, coordinatesParams,
    title, hiResUrl, isHiRes,
)

internal val ObjectEffect.uri: Uri get() = (this as StickerEffect).uri
internal val ObjectEffect.title: String get() = (this as StickerEffect).title
internal val ObjectEffect.isHiRes: Boolean get() = (this as StickerEffect).isHiRes
internal val ObjectEffect.hiResUrl: String get() = (this as StickerEffect).hiResUrl
