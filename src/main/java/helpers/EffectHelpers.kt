package helpers

import android.content.Context
import android.util.Size
import app.decoder.EditorUtils
import app.parcel.base.VideoRecordRange
import app.video.FrameRanges
import com.fenriro.sdk.veui.domain.effects.ShapeType
import effects2.SpeedTimedEffect
import effects2.TimelineItem
import effects2.VisualTimedEffect
import effects3.BlurEffect

/**
 * The second editor's view model's names for the effect helpers that EditorUtils holds: the speed
 * effect bound to a clip, an effect moved to a new start and duration, a new pixelation (blur)
 * effect and the object effect that draws it.
 */
object EffectHelpers {

    /** The speed effect whose source is the clip, or null (EditorUtils.findMatchingEffect). */
    @JvmStatic
    fun findVideoEffect(videoEffects: List<SpeedTimedEffect>, video: VideoRecordRange): SpeedTimedEffect? =
        EditorUtils.findMatchingEffect(videoEffects, video)

    /** The effect starting at startMs and lasting durationMs; null for a type that can't move (EditorUtils.retimeEffect). */
    @JvmStatic
    fun moveEffect(effect: TimelineItem, startMs: Long, durationMs: Long): TimelineItem? =
        EditorUtils.retimeEffect(effect, startMs, durationMs)

    /** A new pixelation of the shape at startMs on the layer, numbered above the existing ones (EditorUtils.createBlurEffect). */
    @JvmStatic
    fun createBlurEffect(
        shape: ShapeType,
        context: Context,
        startMs: Long,
        size: Size,
        layer: Int,
        durationMs: Long,
        existing: List<BlurEffect>,
        selected: Boolean,
        blurSize: Int,
    ): BlurEffect =
        EditorUtils.createBlurEffect(shape, context, startMs, size, layer, durationMs, ArrayList(existing), selected, blurSize)

    /** The object effect that the player draws for the blur on the timeline (EditorUtils.convertBlurToObjectEffect). */
    @JvmStatic
    fun toBlurOverlay(blurEffect: BlurEffect, ranges: FrameRanges, size: Size): VisualTimedEffect =
        EditorUtils.convertBlurToObjectEffect(blurEffect, ranges, size)
}
