package effects3

import android.graphics.Bitmap
import android.os.ParcelUuid
import app.speech.Caption
import app.util3.AppUtils
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import font.TextMireFen

/**
 * creationTimestampMs defaults to construction time, so two effects built separately differ in it
 * unless it is passed explicitly.
 */
data class TextEffect(
    override val uuid: ParcelUuid,
    override val startOnTimelineMs: Long,
    override val effectDurationMs: Long,
    override val timelineIndex: Int,
    override val coordinatesParams: ObjectEffectCoordinatesParams,
    override val creationTimestampMs: Long = System.currentTimeMillis(),
    @JvmField
    val appearanceParams: TextMireFen,
    override val bitmap: Bitmap,
    val isCaption: Boolean = false
) : ObjectEffect(), CoordinatedEffect {
    override val stableUuid: ParcelUuid get() = uuid
    /** uuid as the template editor's Java text step reads it (EditorLambda2 kind 13). */
    @JvmField val id: ParcelUuid = uuid
    override val editable: Boolean get() = true
    val textParams: TextMireFen get() = appearanceParams
    override fun getCoordinatesParams2(): ObjectEffectCoordinatesParams = coordinatesParams

    /**
     * The constructor with defaults as the captions task calls it (EditorTaskLambda's new captions): bit 32 of
     * defaults, the creation time's, stands for the default, now; isCaption keeps its default (a caption's flag
     * travels in appearanceParams, as TextEffectController.createEffectItem builds captions).
     */
    constructor(
        uuid: ParcelUuid, startOnTimelineMs: Long, effectDurationMs: Long, timelineIndex: Int,
        coordinatesParams: ObjectEffectCoordinatesParams, creationTimestampMs: Long, appearanceParams: TextMireFen,
        bitmap: Bitmap, defaults: Int,
    ) : this(
        uuid, startOnTimelineMs, effectDurationMs, timelineIndex, coordinatesParams,
        if (defaults and 32 != 0) System.currentTimeMillis() else creationTimestampMs, appearanceParams, bitmap,
    )

    /**
     * TimelineManager's video insert: a text that is placed by its end, as its other edits place a window-bound
     * text (EffectChecks.isWindowBound: a caption, made from its video's speech).
     */
    val isEndBound: Boolean get() = checks.EffectChecks.isWindowBound(this)

    // Equality stays by uuid, as defined in ObjectEffect
    override fun equals(other: Any?): Boolean = super.equals(other)
    override fun hashCode(): Int = super.hashCode()

    /**
     * Returns the caption time range of a locked effect, otherwise null.
     */
    fun toTimeRange(): Caption? {
        // Unlocked effects never produce a caption range.
        if (!AppUtils.isEffectLocked(this)) return null
        // End is start plus duration, e.g. 1000 ms start and 2500 ms duration give a range ending
        // at 3500 ms, with the effect's text attached.
        return Caption(uuid.uuid, startOnTimelineMs, startOnTimelineMs + effectDurationMs, appearanceParams.text)
    }

    /**
     * Don't consider bitmap in checking of equality
     */
    fun isEquivalentTo(other: TextEffect) =
            uuid == other.uuid
                    && timelineIndex == other.timelineIndex
                    && coordinatesParams == other.coordinatesParams
                    && appearanceParams == other.appearanceParams
                    && startOnTimelineMs == other.startOnTimelineMs
                    && effectDurationMs == other.effectDurationMs
                    && creationTimestampMs == other.creationTimestampMs

    companion object {
        /**
         * copy() with a defaults mask, as the editor's Java callers pass it (EditorEffectCallback, BaseEffectEditor):
         * bit i set keeps the effect's own i-th value; isCaption is always kept.
         */
        @JvmStatic
        fun copy(
            effect: TextEffect, uuid: ParcelUuid?, startOnTimelineMs: Long, effectDurationMs: Long, timelineIndex: Int,
            coordinatesParams: ObjectEffectCoordinatesParams?, creationTimestampMs: Long, appearanceParams: TextMireFen?,
            bitmap: Bitmap?, defaults: Int,
        ): TextEffect = effect.copy(
            if (defaults and 1 != 0) effect.uuid else uuid!!,
            if (defaults and 2 != 0) effect.startOnTimelineMs else startOnTimelineMs,
            if (defaults and 4 != 0) effect.effectDurationMs else effectDurationMs,
            if (defaults and 8 != 0) effect.timelineIndex else timelineIndex,
            if (defaults and 16 != 0) effect.coordinatesParams else coordinatesParams!!,
            if (defaults and 32 != 0) effect.creationTimestampMs else creationTimestampMs,
            if (defaults and 64 != 0) effect.appearanceParams else appearanceParams!!,
            if (defaults and 128 != 0) effect.bitmap else bitmap!!,
        )

        /** [copy] under the name that BaseEffectEditor calls. */
        @JvmStatic
        fun copyWithDefaults(
            effect: TextEffect, uuid: ParcelUuid?, startOnTimelineMs: Long, effectDurationMs: Long, timelineIndex: Int,
            coordinatesParams: ObjectEffectCoordinatesParams?, creationTimestampMs: Long, appearanceParams: TextMireFen?,
            bitmap: Bitmap?, defaults: Int,
        ): TextEffect = copy(effect, uuid, startOnTimelineMs, effectDurationMs, timelineIndex, coordinatesParams,
            creationTimestampMs, appearanceParams, bitmap, defaults)
    }
}
