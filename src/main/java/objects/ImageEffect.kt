package objects

import android.graphics.Bitmap
import android.os.ParcelUuid
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import effects3.ObjectEffect
import objecteffects.SelectableObjectEffect

/**
 * An image placed over the video as an object effect: its bitmap (source) at coordinates on track layer, from
 * startOnTimelineMs for effectDurationMs. The editor's view model restores stored ones (EditorV1ViewModel, as
 * objecteffects.ImageObjectEffect: isSticker is true for a sticker-style image, drawn with a bitmap drawable), and
 * the timeline shifts them when clips are inserted, as it does draw effects (TimelineManager). The board selects
 * one at a time (isSelected, kept out of equality).
 */
data class ImageEffect(
    override val uuid: ParcelUuid,
    override val startOnTimelineMs: Long,
    override val effectDurationMs: Long,
    val layer: Int,
    val coordinates: ObjectEffectCoordinatesParams,
    override val creationTimestampMs: Long,
    val style: ObjectEffectStyle,
    val source: Bitmap,
    val isSticker: Boolean,
) : ObjectEffect(), SelectableObjectEffect {
    override var isSelected: Boolean = false
    override val timelineIndex: Int get() = layer
    override val stableUuid: ParcelUuid get() = uuid
    override val editable: Boolean get() = true

    override fun getCoordinatesParams2(): ObjectEffectCoordinatesParams = coordinates
}
