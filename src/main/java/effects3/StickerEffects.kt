package effects3

import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams

/** A sticker made with its fields named (the saved session's restore, SyncEffectsLambda): the Java constructor's first form. */
fun StickerEffect(
    creationTimestampMs: Long,
    effectDurationMs: Long,
    filePath: Uri,
    timelineIndex: Int,
    startOnTimelineMs: Long,
    uuid: ParcelUuid,
    coordinatesParams: ObjectEffectCoordinatesParams,
    title: String,
    hiResUrl: String,
    isHiRes: Boolean,
): StickerEffect = StickerEffect(timelineIndex, startOnTimelineMs, effectDurationMs, creationTimestampMs, filePath, uuid, coordinatesParams, title, hiResUrl, isHiRes)
