package app.editor6

import app.torridex.SerializableStickerEffect
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import objects.ObjectEffectStyle
import session.StoredObjectEffect

// A stored object effect's fields under the names the view model's restore reads (restoreObjectEffect).
internal val StoredObjectEffect.startMs: Long get() = startOnTimelineMs
internal val StoredObjectEffect.durationMs: Long get() = effectDurationMs
internal val StoredObjectEffect.layer: Int get() = timelineIndex
internal val StoredObjectEffect.coordinates: ObjectEffectCoordinatesParams get() = coordinatesParams
internal val StoredObjectEffect.createdAtMs: Long get() = creationTimestampMs

// How a stored effect is drawn again: a stored sticker as a sticker, any other as an image.
internal val StoredObjectEffect.style: ObjectEffectStyle
    get() = if (this is SerializableStickerEffect) StoredStyle.STICKER else StoredStyle.IMAGE

private enum class StoredStyle(override val isSticker: Boolean) : ObjectEffectStyle { STICKER(true), IMAGE(false) }
