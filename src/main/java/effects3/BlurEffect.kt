package effects3

import android.graphics.Bitmap
import android.os.ParcelUuid
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.ShapeType

/**
 * As a data class, this generates its own equals and hashCode over every constructor field,
 * including the mutable selected and maskBitmap. The uuid-only rule in ObjectEffect does not apply
 * here.
 */
data class BlurEffect(
        override val uuid: ParcelUuid,
        override val startOnTimelineMs: Long,
        override val effectDurationMs: Long,
        override val timelineIndex: Int,
        val coordinatesParams: ObjectEffectCoordinatesParams,
        override val creationTimestampMs: Long,
        var selected: Boolean,
        val title: String,
        val titleIndex: Int,
        val type: ShapeType,
        val maskBitmap: Bitmap,
        val squareSize: Int,
) : ObjectEffect() {
    override val stableUuid: ParcelUuid get() = uuid
    override val editable: Boolean get() = true
    val effectBlurType: ShapeType get() = type
    val isEditing: Boolean get() = selected
    val previewBitmap: Bitmap get() = maskBitmap

    /** The editor's move callback (EditorDispatcher) redraws the mask as mask, bounds and area: the mask bitmap, placement and shape. */
    val mask: Bitmap get() = maskBitmap
    val bounds: ObjectEffectCoordinatesParams get() = coordinatesParams
    val area: ShapeType get() = type

    /** The shape and placement, as EditorEffectsManager.setEffect reads them when it prepares a blur. */
    val shape: ShapeType get() = type
    val params: ObjectEffectCoordinatesParams get() = coordinatesParams

    /**
     * The editor utilities' names (EditorUtils: the next blur's number, its timeline drawable, the session writer's
     * SerializableBlurEffect title, titleIndex and squareSize): the title, the blur's number and the pixelation square.
     */
    val name: String get() = title
    val effectMask: Int get() = titleIndex
    val recommendedSize: Int get() = squareSize

    /** The blur's strength, as EditorEffectsManager.setEffect hands it to the blur helper: the pixelation square. */
    val intensity: Int get() = squareSize

    /** Set once EditorEffectsManager.setEffect has prepared the blur, before it converts it to an object effect. */
    var prepared: Boolean = false

    override fun getCoordinatesParams2(): ObjectEffectCoordinatesParams = coordinatesParams

    companion object {
        /**
         * copy() with a defaults mask, as EditorEffectCallback passes it (the uuid and the blur's own fields are kept):
         * bit i set keeps the effect's own i-th value.
         */
        @JvmStatic
        fun copy(
            effect: BlurEffect, startOnTimelineMs: Long, effectDurationMs: Long, timelineIndex: Int,
            coordinatesParams: ObjectEffectCoordinatesParams?, creationTimestampMs: Long, selected: Boolean, defaults: Int,
        ): BlurEffect = effect.copy(
            startOnTimelineMs = if (defaults and 2 != 0) effect.startOnTimelineMs else startOnTimelineMs,
            effectDurationMs = if (defaults and 4 != 0) effect.effectDurationMs else effectDurationMs,
            timelineIndex = if (defaults and 8 != 0) effect.timelineIndex else timelineIndex,
            coordinatesParams = if (defaults and 16 != 0) effect.coordinatesParams else coordinatesParams!!,
            creationTimestampMs = if (defaults and 32 != 0) effect.creationTimestampMs else creationTimestampMs,
            selected = if (defaults and 64 != 0) effect.selected else selected,
        )
    }
}
