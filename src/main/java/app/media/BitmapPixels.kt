package app.media

import app.video.RangeUtils
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import effects2.SpeedTimedEffect

/**
 * Music plays at normal speed under the video's speed effects: its block on the timeline spans
 * the timeline time that those effects turn into its normal-speed length, from its start.
 */
object BitmapPixels {

    @JvmStatic
    fun applySpeedEffects(effect: EditorMusicEffect, speedEffects: Iterable<SpeedTimedEffect>): EditorMusicEffect =
        effect.copy(
            effectDurationMs = RangeUtils.computeDuration(
                speedEffects,
                effect.normalSpeedEffectDurationMs,
                effect.startOnTimelineMs
            )
        )
}
