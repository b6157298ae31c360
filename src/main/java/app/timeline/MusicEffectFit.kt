package app.timeline

import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect

/**
 * The music effect placed within the timeline's range, as MusicEditorViewModel.addEffect places a
 * picked track: a start before the range moves to its first millisecond, and the effect is cut
 * where the range ends. As in EditorUtils.trimEffect, music never runs longer than its source, and
 * the normal-speed length follows the timeline length. An effect that starts at or past the end
 * keeps no length.
 */
fun EditorMusicEffect.fitToTimeline(timelineRange: LongRange): EditorMusicEffect {
    val startMs = startOnTimelineMs.coerceIn(timelineRange.first, maxOf(timelineRange.first, timelineRange.last))
    val durationMs = minOf(effectDurationMs, sourceDurationMs, timelineRange.last - startMs).coerceAtLeast(0L)
    return copy(
        startOnTimelineMs = startMs,
        effectDurationMs = durationMs,
        normalSpeedEffectDurationMs = durationMs
    )
}
